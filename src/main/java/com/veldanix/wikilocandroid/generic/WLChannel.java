package com.veldanix.wikilocandroid.generic;

/**
 * A channel (an organisation's page) that a trail was published in: its id, name, descriptions and
 * logo address.
 */
public class WLChannel {
	private long channelId;
	private String name;
	private String desc;
	private String descHtml;
	private String logoUrl;

	public long getChannelId() {
		return channelId;
	}
	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getDescHtml() {
		return descHtml;
	}
	public void setDescHtml(String descHtml) {
		this.descHtml = descHtml;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}

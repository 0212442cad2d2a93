package com.veldanix.wikilocandroid.legacy.legacyCode;

/**
 * A video attached to a trail: its id and the id of the video on YouTube.
 */
public class WLVideo {
	private long videoId;
	private String youtubeId;

	public long getVideoId() {
		return videoId;
	}
	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}
	public String getYoutubeId() {
		return youtubeId;
	}
	public void setYoutubeId(String youtubeId) {
		this.youtubeId = youtubeId;
	}
}

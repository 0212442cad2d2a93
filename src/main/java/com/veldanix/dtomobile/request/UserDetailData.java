package com.veldanix.dtomobile.request;

public class UserDetailData {

    private String detail;
    private String source;
    private String sourceDetail;
    private String campaignId;

    public UserDetailData() {
    }

    public UserDetailData(String detail, String source, String sourceDetail) {
        this.detail = detail;
        this.source = source;
        this.sourceDetail = sourceDetail;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceDetail() {
        return sourceDetail;
    }

    public void setSourceDetail(String sourceDetail) {
        this.sourceDetail = sourceDetail;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }
}

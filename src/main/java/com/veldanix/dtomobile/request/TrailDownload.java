package com.veldanix.dtomobile.request;

public class TrailDownload {

    private String mid;
    private String hashGAC;
    private String fullUrlGAC;
    private String campaignId;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getHashGAC() {
        return hashGAC;
    }

    public void setHashGAC(String hashGAC) {
        this.hashGAC = hashGAC;
    }

    public String getFullUrlGAC() {
        return fullUrlGAC;
    }

    public void setFullUrlGAC(String fullUrlGAC) {
        this.fullUrlGAC = fullUrlGAC;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }
}

package com.veldanix.dtomobile.request;

public class TrailFollow {

    private long spaId;
    private int followPercent;
    private String mid;
    private long timeStamp;
    private String transactionId;
    private String hashGAC;
    private String fullUrlGAC;
    private String campaignId;

    public long getSpaId() {
        return spaId;
    }

    public void setSpaId(long spaId) {
        this.spaId = spaId;
    }

    public int getFollowPercent() {
        return followPercent;
    }

    public void setFollowPercent(int followPercent) {
        this.followPercent = followPercent;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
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

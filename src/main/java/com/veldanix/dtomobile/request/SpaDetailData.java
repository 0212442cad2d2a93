package com.veldanix.dtomobile.request;

public class SpaDetailData {

    private String primaryDetail;
    private String secondaryDetail;
    private String source;
    private String sourceDetail;
    private Long fromFavoritesOrgId;
    private String campaignId;

    public SpaDetailData() {
    }

    public SpaDetailData(String primaryDetail, String secondaryDetail, String source, String sourceDetail) {
        this.primaryDetail = primaryDetail;
        this.secondaryDetail = secondaryDetail;
        this.source = source;
        this.sourceDetail = sourceDetail;
    }

    public String getPrimaryDetail() {
        return primaryDetail;
    }

    public void setPrimaryDetail(String primaryDetail) {
        this.primaryDetail = primaryDetail;
    }

    public String getSecondaryDetail() {
        return secondaryDetail;
    }

    public void setSecondaryDetail(String secondaryDetail) {
        this.secondaryDetail = secondaryDetail;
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

    public Long getFromFavoritesOrgId() {
        return fromFavoritesOrgId;
    }

    public void setFromFavoritesOrgId(Long fromFavoritesOrgId) {
        this.fromFavoritesOrgId = fromFavoritesOrgId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }
}

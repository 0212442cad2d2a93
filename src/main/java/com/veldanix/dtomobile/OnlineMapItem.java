package com.veldanix.dtomobile;

public class OnlineMapItem {

    private String nom;
    private String urlTemplate;
    private String urlDetail;
    private Boolean opaque;
    private String credit;
    private String attribution;
    private OnlineMapType type;
    private Long data;
    private Bbox[] bbox;
    private Integer zoomMin;
    private Integer zoomMax;

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getUrlTemplate() {
        return urlTemplate;
    }

    public void setUrlTemplate(String urlTemplate) {
        this.urlTemplate = urlTemplate;
    }

    public String getUrlDetail() {
        return urlDetail;
    }

    public void setUrlDetail(String urlDetail) {
        this.urlDetail = urlDetail;
    }

    public Boolean getOpaque() {
        return opaque;
    }

    public void setOpaque(Boolean opaque) {
        this.opaque = opaque;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getAttribution() {
        return attribution;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public OnlineMapType getType() {
        return type;
    }

    public void setType(OnlineMapType type) {
        this.type = type;
    }

    public Long getData() {
        return data;
    }

    public void setData(Long data) {
        this.data = data;
    }

    public Bbox[] getBbox() {
        return bbox;
    }

    public void setBbox(Bbox[] bbox) {
        this.bbox = bbox;
    }

    public Integer getZoomMin() {
        return zoomMin;
    }

    public void setZoomMin(Integer zoomMin) {
        this.zoomMin = zoomMin;
    }

    public Integer getZoomMax() {
        return zoomMax;
    }

    public void setZoomMax(Integer zoomMax) {
        this.zoomMax = zoomMax;
    }

    public enum OnlineMapType {
        TMS,
        WMS
    }
}

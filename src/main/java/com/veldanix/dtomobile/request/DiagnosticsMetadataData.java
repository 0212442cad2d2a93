package com.veldanix.dtomobile.request;

public class DiagnosticsMetadataData {

    private String diagnosticsVersion;
    private String manufacturer;
    private String model;
    private String device;
    private String osVersion;
    private String playServicesVersion;
    private Long trailId;
    private Long userId;

    public DiagnosticsMetadataData() {
    }

    public DiagnosticsMetadataData(String diagnosticsVersion, String manufacturer, String model, String device, String osVersion, String playServicesVersion, Long trailId, Long userId) {
        this.diagnosticsVersion = diagnosticsVersion;
        this.manufacturer = manufacturer;
        this.model = model;
        this.device = device;
        this.osVersion = osVersion;
        this.playServicesVersion = playServicesVersion;
        this.trailId = trailId;
        this.userId = userId;
    }

    public String getDiagnosticsVersion() {
        return diagnosticsVersion;
    }

    public void setDiagnosticsVersion(String diagnosticsVersion) {
        this.diagnosticsVersion = diagnosticsVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPlayServicesVersion() {
        return playServicesVersion;
    }

    public void setPlayServicesVersion(String playServicesVersion) {
        this.playServicesVersion = playServicesVersion;
    }

    public Long getTrailId() {
        return trailId;
    }

    public void setTrailId(Long trailId) {
        this.trailId = trailId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}

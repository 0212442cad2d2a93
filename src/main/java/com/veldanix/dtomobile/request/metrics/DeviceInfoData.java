package com.veldanix.dtomobile.request.metrics;

public class DeviceInfoData {

    private String device;
    private String deviceId;
    private String osVersion;

    public DeviceInfoData() {
    }

    public DeviceInfoData(String device, String deviceId, String osVersion) {
        this.device = device;
        this.deviceId = deviceId;
        this.osVersion = osVersion;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}

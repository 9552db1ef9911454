/*
 * Guest device-login request. Each field stays null until its setter is called, and
 * SplashActivity.deviceTokenApi fills all seven from the OS and DeviceUtils.
 */
package com.zalterix.guesong.api.customer;

import com.hjq.http.config.IRequestApi;

/**
 * 设备登录（游客），不带 Authorization 和 clientId 请求头
 */
public class DeviceTokenApi implements IRequestApi {

    /**
     * There are no getters; these values are sent as the request's fields, so renaming one changes
     * the name the server receives.
     */
    private String mac;
    private String os;
    private String carrier;
    private String netType;
    private String model;
    private String osVersion;
    private String deviceBrand;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    @Override
    public String getApi() {
        return "/api/account/deviceLogin";
    }
}

/*
 * Holds the common request parameters as fields that are only written here. There are no getters,
 * so the values are read by field name.
 */
package com.cyroza.core.bean;

/**
 * 每个请求都带的公共参数；字段名即参数名，只能放这些 String 字段
 */
public class SdkEntity {

    /**
     * Renaming any field renames its request parameter; fields that are never set stay null.
     */
    private String platform;
    private String appVersion;
    private String v;
    private String format;
    private String device;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}

package com.cyroza.aftersale;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cyroza.aftersale";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 491;
    public static final String VERSION_NAME = "4.9.1";
    public static final String API_BASE_URL = "https://aftersale-service.example";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
}

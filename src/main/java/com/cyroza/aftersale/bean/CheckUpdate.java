/*
 * Gson model of an update-check response: whether an update is needed or forced, the new version,
 * its description, download URL and update time.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

public class CheckUpdate {
    @SerializedName("updateDesc")
    public String updateDesc;           //安装包的修改描述
    @SerializedName("updateVersion")
    public String updateVersion;        // 新版本号
    @SerializedName("url")
    public String url;                  // 下载软件的地址
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("forceUpdate")
    public boolean forceUpdate;         // 是否强制更新
    /**
     * Both flags stay false when their keys are missing, so an incomplete response reads as no
     * update.
     */
    @SerializedName("needUpdate")
    public boolean needUpdate ;         // 是否需要更新
}

/*
 * Getter/setter holder for an uploaded image's URL, plus the flag that tells placeholder cells
 * apart from real photos.
 */
package com.cyroza.aftersale.bean;

/**
 * 上传后的图片, isFake 为图片网格中的添加占位
 */
public class Photo {
    private String url;
    private boolean isFake;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFake() {
        return isFake;
    }

    public void setFake(boolean fake) {
        isFake = fake;
    }
}

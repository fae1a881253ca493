/*
 * Holds the exit-ad settings as plain strings: button text, a launch target, an ad id, an image
 * URL and a start and end time. Each field has its own getter and setter.
 */
package com.valvavia.sdk.plugin.android.exit.model;

public class ExitConfig {
    private String buttonText; // 按钮文字
    /**
     * ExitView opens a value that starts with "http" in a browser. Any other value opens
     * GameCenterActivity.
     */
    private String launchEffect; // 跳转链接
    private String adid;// 广告ID
    private String imageUrl; // 图片连接
    /**
     * ExitView parses startTime and endTime with the pattern yyyy-MM-dd HH:mm:ss. A value in any
     * other format makes the ad count as out of its time window.
     */
    private String startTime; // 开始时间
    private String endTime; // 结束时间

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public void setLaunchEffect(String launchEffect) {
        this.launchEffect = launchEffect;
    }

    public String getLaunchEffect() {
        return this.launchEffect;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdid() {
        return this.adid;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return this.endTime;
    }
}

/*
 * Gson model for an image upload result that maps the JSON keys showurl and submiturl onto two
 * string fields with plain getters and setters.
 */
package com.valvavia.sdk.plugin.android.curstomer.model;

import com.google.gson.annotations.SerializedName;

/**
 * 作用:上传图片实体
 */
public class UploadImageUrl {
    @SerializedName("showurl")
    private String showUrl;

    @SerializedName("submiturl")
    private String submitUrl;

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }
}

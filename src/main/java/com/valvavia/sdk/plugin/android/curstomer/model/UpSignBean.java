package com.valvavia.sdk.plugin.android.curstomer.model;

/**
 * 作用:上传图片签名, handed to the image upload as its "sign" field
 */
public class UpSignBean {
    private String sign;

    public String getSign() {
        return sign;
    }
}

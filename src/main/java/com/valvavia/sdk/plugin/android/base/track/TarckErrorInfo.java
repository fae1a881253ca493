/*
 * Error-event record built on the device and base tracking fields. It fixes the event code to 7 at
 * construction and adds an error code, a module, an error type and a page URL. Callers fill the
 * extra fields through setters and read the result from toString. toString puts a chosen subset of
 * inherited and own fields into a Params object and leaves out device-only fields such as imei and
 * android_id.
 */
package com.valvavia.sdk.plugin.android.base.track;

import android.content.Context;
import android.text.TextUtils;

import com.valvavia.sdk.plugin.android.base.bean.Params;

import java.net.URLEncoder;

public class TarckErrorInfo extends TrackDeviceInfo {

    public TarckErrorInfo(Context context) {
        super(context);
        // Set after super, so every error record reports event 7 unless a caller later calls
        // setEvent.
        setEvent("7");
    }

    private String errcode;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    private String module;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * 错误类型(1、网络错误。2、数据错误。3、代码错误。4、系统错误)
     */
    private String err_type;

    public String getErr_type() {
        return err_type;
    }

    public void setErr_type(String err_type) {
        this.err_type = err_type;
    }

    /**
     * 当前页面url
     */
    private String pageurl;

    public String getPageurl() {
        return pageurl;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }

    @Override
    public String toString() {

        Params params = new Params();
        params.put("uid", getUid());
        params.put("event", getEvent());
        params.put("errcode", getErrcode());
        params.put("module", getModule());
        params.put("err_type", getErr_type());
        params.put("channel_id", getChannel_id());
        params.put("game_code", getGame_code());
        params.put("game_type", getGame_type());
        params.put("app_package", getApp_package());
        params.put("app_v_code", getApp_v_code());
        params.put("app_v_name", getApp_v_name());
        params.put("dev_id", getDev_id());
        params.put("dev_type", getDev_type());
        params.put("mobile_type", getMobile_type());
        params.put("net_type", getNet_type());
        params.put("sdk_ver", getSdk_ver());
        params.put("sdk_v_code", getSdk_v_code());
        // A null or empty pageurl is sent as an empty string; other values are URL-encoded with
        // the platform default charset, so a/b?c=d becomes a%2Fb%3Fc%3Dd.
        params.put("pageurl", TextUtils.isEmpty(getPageurl())?"":URLEncoder.encode(getPageurl()));
        params.put("plugin_v_code", getPlugin_v_code());
        params.put("plugin_v_name", getPlugin_v_name());
        params.put("send_time", getSend_time());

        return params.toString();
    }
}

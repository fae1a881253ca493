/*
 * Page-load record that adds an action id, a type and a page URL to the device and base tracking
 * fields. The four-argument constructor sets all three at once; the one-argument constructor
 * leaves them null for setters to fill. toString serializes these fields with a subset of
 * inherited ones. No event code is set or sent.
 */
package com.valvavia.sdk.plugin.android.base.track;

import android.content.Context;
import android.text.TextUtils;

import com.valvavia.sdk.plugin.android.base.bean.Params;

import java.net.URLEncoder;

public class TrackWebViewLoadInfo extends TrackDeviceInfo {

    public TrackWebViewLoadInfo(Context context) {
        super(context);
    }

    public TrackWebViewLoadInfo(Context context, String action_id, String type, String pageurl) {
        super(context);
        setAction_id(action_id);
        setType(type);
        setPageurl(pageurl);
    }

    private String action_id;

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * pageurl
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
        params.put("uid",getUid());
        params.put("action_id",getAction_id());
        params.put("type",getType());

        params.put("channel_id",getChannel_id());
        params.put("game_code",getGame_code());

        params.put("game_type",getGame_type());
        params.put("app_package",getApp_package());

        params.put("app_v_code",getApp_v_code());
        params.put("app_v_name",getApp_v_name());
        params.put("dev_id",getDev_id());
        params.put("dev_type",getDev_type());

        params.put("mobile_type",getMobile_type());
        params.put("net_type",getNet_type());

        params.put("sdk_ver",getSdk_ver());
        params.put("sdk_v_code",getSdk_v_code());

        // A null or empty pageurl becomes an empty string; other values are URL-encoded with the
        // platform default charset, so spaces become + and slashes become %2F.
        params.put("pageurl", TextUtils.isEmpty(getPageurl())?"": URLEncoder.encode(getPageurl()));
        params.put("plugin_v_code",getPlugin_v_code());
        params.put("plugin_v_name",getPlugin_v_name());
        params.put("send_time",getSend_time());
        return params.toString();
    }
}

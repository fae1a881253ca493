/*
 * Common tracking fields shared by every record type: user, channel, game, host app version, SDK
 * and plugin versions, plus a send time. The constructor fills all of them from Constants,
 * DeviceUtil and TimeUtils and leaves only the event name for subclasses or callers. Subclasses
 * add their own fields and decide in toString which of these are serialized. Every field has a
 * public setter, so any value can be replaced after construction.
 */
package com.valvavia.sdk.plugin.android.base.track;

import android.content.Context;

import com.android.suileyoo.opensdk.common.Constants;
import com.valvavia.sdk.plugin.android.base.util.TimeUtils;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceUtil;

public class TrackBaseInfo {

    /**
     * Values are stored as returned, without checks, so a null from Constants stays null and
     * reaches the subclasses' Params output. send_time is captured here, so a record built early
     * and sent later carries its creation time, not its sending time.
     */
    public TrackBaseInfo(Context context) {
        setUid(Constants.getUid());//用户uid
        setChannel_id(Constants.getChanelId()); //渠道号
        setGame_code(Constants.getGameId());//游戏code
        setGame_type("3");
        setApp_package(DeviceUtil.getPackageName(context));
        setApp_v_code(Constants.getAppVersionCode()); // 当前应用内购游戏主app版本
        setApp_v_name(Constants.getAppVersionName()); // 当前应用内购游戏的v名称
        setSdk_ver(Constants.getSdkVersion()); //sdk的v名称
        setSdk_v_code(Constants.getSdkVersionCode());//sdk版本code
        setPlugin_v_code(Constants.getPluginVersionCode());//当前插件app版本code
        setPlugin_v_name(Constants.getPluginVersionName());//当前插件app版本名称
        setSend_time(TimeUtils.getNowString());
    }

    /**
     * 用户uid
     */
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 事件名称
     */
    private String event;

    /**
     * Null until a subclass or caller sets it; this constructor never does.
     */
    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * 渠道号
     */
    private String channel_id;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * 游戏code
     */
    private String game_code;

    public String getGame_code() {
        return game_code;
    }

    public void setGame_code(String game_code) {
        this.game_code = game_code;
    }

    /**
     * Starts as "3" from this initializer, and the constructor sets "3" again, so only a later
     * setGame_type call changes it.
     */
    private String game_type = "3";

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    /**
     * 当前应用的包名
     */
    private String app_package;

    public String getApp_package() {
        return app_package;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    /**
     * 当前应用内购游戏主app版本
     */
    private String app_v_code;

    public String getApp_v_code() {
        return app_v_code;
    }

    public void setApp_v_code(String app_v_code) {
        this.app_v_code = app_v_code;
    }

    /**
     * 当前应用内购游戏的v名称
     */
    private String app_v_name;

    public String getApp_v_name() {
        return app_v_name;
    }

    public void setApp_v_name(String app_v_name) {
        this.app_v_name = app_v_name;
    }

    /**
     * sdk的v名称
     */
    private String sdk_ver;

    public String getSdk_ver() {
        return sdk_ver;
    }

    public void setSdk_ver(String sdk_ver) {
        this.sdk_ver = sdk_ver;
    }

    /**
     * sdk平台版本 代码数字v
     */
    private String sdk_v_code;

    public String getSdk_v_code() {
        return sdk_v_code;
    }

    public void setSdk_v_code(String sdk_v_code) {
        this.sdk_v_code = sdk_v_code;
    }

    /**
     * 当前插件app版本
     */
    private String plugin_v_code;

    public String getPlugin_v_code() {
        return plugin_v_code;
    }

    public void setPlugin_v_code(String plugin_v_code) {
        this.plugin_v_code = plugin_v_code;
    }

    /**
     * 当前插件app版本名称
     */
    private String plugin_v_name;

    public String getPlugin_v_name() {
        return plugin_v_name;
    }

    public void setPlugin_v_name(String plugin_v_name) {
        this.plugin_v_name = plugin_v_name;
    }

    /**
     * 发送时间
     */
    private String send_time;

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }



}

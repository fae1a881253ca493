/*
 * Player activity record that adds the current role name, server area, grade and an interval time
 * to the device and base tracking fields. The constructor copies role, server, grade and uid from
 * Constants when the record is created. Later changes in Constants therefore do not reach an
 * existing record. toString combines a subset of inherited fields with these in a Params object.
 * No event code is set here, so it stays null unless a caller sets it.
 */
package com.valvavia.sdk.plugin.android.base.track;

import android.content.Context;

import com.android.suileyoo.opensdk.common.Constants;
import com.valvavia.sdk.plugin.android.base.bean.Params;

public class TrackAppActivityInfo extends TrackDeviceInfo {

    public TrackAppActivityInfo(Context context) {
        super(context);
        setPlayer_grade(Constants.getRoleGradle());
        setPlayer_role_name(Constants.getRoleName());
        setPlayer_service_area(Constants.getServerName());
        setUid(Constants.getUid());
    }

    //间隔时间
    private long last_time;

    /**
     * last_time defaults to 0 when never set, and toString then sends it as "0".
     */
    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    //用户当前的角色名称
    private String player_role_name;

    public String getPlayer_role_name() {
        return player_role_name;
    }

    public void setPlayer_role_name(String player_role_name) {
        this.player_role_name = player_role_name;
    }

    //游戏区服
    private String player_service_area;

    public String getPlayer_service_area() {
        return player_service_area;
    }

    public void setPlayer_service_area(String player_service_area) {
        this.player_service_area = player_service_area;
    }

    //用户当前的等级
    private String player_grade;

    public String getPlayer_grade() {
        return player_grade;
    }

    public void setPlayer_grade(String player_grade) {
        this.player_grade = player_grade;
    }


    @Override
    public String toString() {

        Params params = new Params();
        params.put("uid", getUid());
        params.put("event", getEvent());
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
        // Concatenation turns the long into text; for example, 1500 becomes "1500".
        params.put("last_time", getLast_time()+"");
        params.put("player_role_name", getPlayer_role_name());
        params.put("player_service_area", getPlayer_service_area());
        params.put("player_grade", getPlayer_grade());
        params.put("plugin_v_code", getPlugin_v_code());
        params.put("plugin_v_name", getPlugin_v_name());

        params.put("send_time", getSend_time());

        return params.toString();
    }
}

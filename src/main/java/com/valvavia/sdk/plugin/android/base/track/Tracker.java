/*
 * Builds analytics records and passes each one, as a string, to DefaultTracker.sendTrack together
 * with a cache name and a table name taken from the pairs declared here. Pay, game, action and
 * account records start from the device Params returned by PluginUtil and add their own fields,
 * each converted to a string. Page-visit, app-exit and error records instead fill a dedicated info
 * object. The integer constants are codes that callers pass in as those fields, and no method here
 * checks them, so any int is sent as given.
 */
package com.valvavia.sdk.plugin.android.base.track;

import android.content.Context;

import com.android.suileyoo.opensdk.common.Constants;
import com.valvavia.sdk.plugin.android.base.bean.Params;
import com.valvavia.sdk.plugin.android.base.common.Contants;
import com.valvavia.sdk.plugin.android.base.util.PluginUtil;

/**
 * 对外使用的track接口
 */
public class Tracker {

    /**
     * Each event kind uses a cache name and a table name together, and every method here passes
     * one fixed pair to sendTrack.
     */
    public static final String CACHE_SLY_SDK_ACTION = "cache_sly_sdk_action";
    public static final String TABLE_SLY_SDK_ACTION = "sly_sdk_action";

    public static final String CACHE_SLY_SDK_PAY = "cache_sly_sdk_pay";
    public static final String TABLE_SLY_SDK_PAY = "sly_sdk_pay";

    public static final String CACHE_SLY_SDK_ACCOUNT = "cache_sly_sdk_account";
    public static final String TABLE_SLY_SDK_ACCOUNT = "sly_sdk_account";

    public static final String CACHE_SLY_SDK_GAME = "cache_sly_sdk_game";
    public static final String TABLE_SLY_SDK_GAME = "sly_sdk_game";

    // 界面访问数据统计
    public static final String CACHE_YILEWAN_MOILE_BEHAVIOR = "cache_yilewan_mobile_behavior";
    public static final String TABLE_YILEWAN_MOILE_BEHAVIOR = "yilewan_mobile_behavior";

    // 启动数据统计
    public static final String CACHE_YILEWAN_MOBILE_APP_BOOT = "cache_yilewan_mobile_app_boot";
    public static final String TABLE_YILEWAN_MOBILE_APP_BOOT = "yilewan_mobile_app_boot";

    // 插件异常统计
    public static final String CACHE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR = "cache_yilewan_mobile_app_plugin_abnor";
    public static final String TABLE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR = "yilewan_mobile_app_plugin_abnor";

    public static final String CACHE_YILEWAN_MOBILE_INFO = "cache_yilewan_mobile_info";
    public static final String TABLE_YILEWAN_MOBILE_INFO = "yilewan_mobile_info";

    /**
     * 行为个更ACTION_TYPE
     */
    public static final int LABLE_ACTION_TYPE_DEFAULT = 0;//默认
    public static final int LABLE_ACTION_TYPE_LOGIN = 1;//登录
    public static final int LABLE_ACTION_TYPE_REGIST = 2;//注册

    /**
     * Codes for the action_place argument of trackActionEvent and trackActionEvent_EX, written to
     * the record as decimal strings, so 12 becomes "12".
     */
    public static final int LABEL_ACTION_PLACE_1 = 1; //启动SDK成功
    public static final int LABEL_ACTION_PLACE_2 = 2; //启动SDK失败
    public static final int LABEL_ACTION_PLACE_3 = 3; //启动帐号登录登录
    public static final int LABEL_ACTION_PLACE_4 = 4; //启动帐号注册
    public static final int LABEL_ACTION_PLACE_5 = 5; //启动支付
    public static final int LABEL_ACTION_PLACE_6 = 6; //启动支付宝/微信/百度
    public static final int LABEL_ACTION_PLACE_7 = 7; //弹出悬浮窗功能成功
    public static final int LABEL_ACTION_PLACE_8 = 8; //启动弹出悬浮窗用户点击功能1（
    public static final int LABEL_ACTION_PLACE_9 = 9; //启动弹出悬浮窗用户点击功能2
    public static final int LABEL_ACTION_PLACE_10 = 10;//启动弹出悬浮窗用户点击功能3
    public static final int LABEL_ACTION_PLACE_11 = 11;//启动弹出悬浮窗用户点击功能4
    public static final int LABEL_ACTION_PLACE_12 = 12;//调用SDK用户登录成功(非启动帐号登录，应用调用sdk登录功能)

    /**
     * 行为埋点ACTION_TYPE
     */
    public static final int LABLE_ACCOUNT_ACTION_TYPE_DEFAULT = 0;//默认
    public static final int LABLE_ACCOUNT_ACTION_TYPE_LOGIN = 1;//登录
    public static final int LABLE_ACCOUNT_ACTION_TYPE_REGISTER = 2;//注册

    /**
     * 行为埋点 ACTION_STATUS
     */
    public static final int LABLE_ACCOUNT_ACTION_STATUS_SUCCESS = 1;//成功
    /**
     * Status codes are not ordered by outcome: 1 and 9 mean success, 7 and 8 mean failure, and 2
     * to 6, declared below, give the register-module failure reasons.
     */
    public static final int LABLE_ACCOUNT_ACTION_STATUS_FAILED = 8;//失败
    public static final int LABLE_ACCOUNT_ACTION_STATUS_SUCCESS_AUTH = 9;//授权登陆 成功
    public static final int LABLE_ACCOUNT_ACTION_STATUS_FAILED_AUTH = 7;//授权登陆 失败
    /**
     * 行为埋点 行为类型
     */
    public static final int LABLE_ACCOUNT_ACTION_TYPE_START = 1;//起始点
    public static final int LABLE_ACCOUNT_ACTION_TYPE_FINISH = 2;//结束点
    /**
     * 行为埋点 行为类型--注册模块--网络错误
     */
    public static final int LABLE_ACCOUNT_ACTION_STATUS_FAILED_NET = 2;//网络错误
    /**
     * 行为埋点 行为类型--注册模块--token失败
     */
    public static final int LABLE_ACCOUNT_ACTION_STATUS_FAILED_TOKEN = 3;//token失败
    /**
     * 行为埋点 行为类型--注册模块--短信发送失败
     */
    public static final int LABLE_ACCOUNT_ACTION_STATUS_FAILED_SMS = 4;//短信发送失败
    /**
     * 行为埋点 行为类型--注册模块--验证码失败
     */
    public static final int LABLE_ACCOUNT_ACTION_STATUS_FAILED_CODE = 5;//验证码失败
    /**
     * 行为埋点 行为类型--注册模块--passport失败
     */
    public static final int LABLE_ACCOUNT_ACTION_STATUS_FAILED_PASSPORT = 6;//passport失败

    /**
     * 账号操作类型 ac_op_type
     */
    public static final int LABLE_ACCOUNT_OP_TYPE_SMS = 1;
    /**
     * ac_op_type codes run from 1 to 14 without gaps; trackAccountEvent takes them as its ac_type
     * argument and writes them under the ac_op_type key.
     */
    public static final int LABLE_ACCOUNT_OP_TYPE_PHONE = 2;
    public static final int LABLE_ACCOUNT_OP_TYPE_TOKEN = 3;
    public static final int LABLE_ACCOUNT_OP_TYPE_PASSPORT = 4;
    public static final int LABLE_ACCOUNT_OP_TYPE_QQ = 5;
    public static final int LABLE_ACCOUNT_OP_TYPE_WX = 6;
    public static final int LABLE_ACCOUNT_OP_TYPE_WB = 7;
    public static final int LABLE_ACCOUNT_OP_TYPE_UPDATE = 8;
    public static final int LABLE_ACCOUNT_OP_TYPE_SET_PW = 9;
    public static final int LABLE_ACCOUNT_OP_TYPE_QUICK_REGISTER = 10;
    public static final int LABLE_ACCOUNT_OP_TYPE_START_LOGIN = 11;
    public static final int LABLE_ACCOUNT_OP_TYPE_FORGET_PW = 12;
    public static final int LABLE_ACCOUNT_OP_TYPE_ACCOUNT_REGIST = 13;
    public static final int LABLE_ACCOUNT_OP_TYPE_USERNAME_PW_REGIST = 14;

    /**
     * 游戏行为
     */
    public static final int LABLE_GAME_STATUS_START = 1;//进入游戏
    public static final int LABLE_GAME_STATUS_RUNING = 2;//进入游戏之后的其他的游戏行为
    public static final int LABLE_GAME_STATUS_QUIT = 3;//退出游戏

    /**
     * 充值行为
     */
    public static final int LABEL_PAY_ACTION_1 = 1; //充值成功
    /**
     * Pay action codes feed the pay_action argument of trackPayEvent, the type codes below feed
     * pay_type and the scene codes feed pay_scene.
     */
    public static final int LABEL_PAY_ACTION_2 = 2; //充值失败
    public static final int LABEL_PAY_ACTION_3 = 3; //发起充值


    /**
     * 充值方式
     */
    public static final int LABEL_PAY_TYPE_1 = 1; //游戏币
    public static final int LABEL_PAY_TYPE_2 = 2; //游戏点卡
    public static final int LABEL_PAY_TYPE_3 = 3; //短信
    public static final int LABEL_PAY_TYPE_4 = 4; //支付宝
    public static final int LABEL_PAY_TYPE_5 = 5; //手机卡充值
    public static final int LABEL_PAY_TYPE_6 = 6; //网页充值
    public static final int LABEL_PAY_TYPE_7 = 7; //微信充值
    /**
     * 充值场景
     */
    public static final int LABEL_PAY_SCENE_1 = 1; //游戏对话框
    public static final int LABEL_PAY_SCENE_2 = 2; //悬浮框
    public static final int LABEL_PAY_SCENE_3 = 3; //网页
    public static final int LABEL_PAY_SCENE_4 = 4; //充值界面（sdk自带）
    public static final int LABEL_PAY_SCENE_5 = 5; //礼包界面（sdk自带）
    /**
     * Holds the same value as LABEL_PAY_SCENE_1 and LABLE_ACTION_TYPE_LOGIN, so which meaning
     * applies depends only on the argument it is passed as.
     */
    public static final int LABEL_ACTION_TYPE_1 = 1; //自定义埋点


    /**
     * 充值行为信息统计
     * @param context
     * @param pay_action
     * @param pay_scene
     * @param pay_type
     * @param cp_order
     * @param stnt_order
     */
    public static void trackPayEvent(Context context,int pay_action, int pay_scene, int pay_type,String cp_order, String stnt_order) {
        // Pay fields are added on top of the base device info. The two order ids are put as given,
        // while the three codes go through String.valueOf, so pay_action 3 becomes "3".
        Params params = PluginUtil.getBaseDeviceInfo(context);
        params.put("pay_action", String.valueOf(pay_action));
        params.put("pay_scene", String.valueOf(pay_scene));
        params.put("pay_type", String.valueOf(pay_type));
        params.put("cp_order_id", cp_order);
        params.put("stnt_order_id", stnt_order);
        // The whole Params is sent in its toString() form, so the record layout is whatever
        // Params.toString produces.
        DefaultTracker.sendTrack(context, CACHE_SLY_SDK_PAY, TABLE_SLY_SDK_PAY, params.toString());
    }

    /**
     * 统计游戏时长以及游戏状态
     * @param context
     * @param game_time
     * @param game_state
     */
    public static void trackGameEvent(Context context, long game_time, int game_state) {
        Params params = PluginUtil.getBaseDeviceInfo(context);
        params.put("game_time", String.valueOf(game_time));
        params.put("game_state", String.valueOf(game_state));
        // Server area and player grade are not parameters but are read from Contants at call time,
        // so they must be set before this call for the record to carry current values.
        params.put("player_service_area", String.valueOf(Contants.GAME_SERVER_AREA));
        params.put("player_grade", String.valueOf(Contants.GAME_PLAYER_GRADE));
        DefaultTracker.sendTrack(context, CACHE_SLY_SDK_GAME, TABLE_SLY_SDK_GAME, params.toString());
    }

    /**
     * Fills config_id and function_id with the fixed value "0" and writes to the same action table
     * as trackActionEvent_EX.
     */
    public static void trackActionEvent(Context context, int action_type,int action_place) {
        Params params = PluginUtil.getBaseDeviceInfo(context);
        params.put("action_type", String.valueOf(action_type));
        params.put("action_place", String.valueOf(action_place));
        params.put("config_id", "0");
        params.put("function_id", "0");
        DefaultTracker.sendTrack(context, CACHE_SLY_SDK_ACTION, TABLE_SLY_SDK_ACTION, params.toString());
    }

    /**
     * Uses the same action table as trackActionEvent, but config_id comes from the caller and the
     * integer goes under the key function_type; no function_id key is added.
     */
    public static void trackActionEvent_EX(Context context,int action_type,int action_place, String configid,int function_type) {
        Params params = PluginUtil.getBaseDeviceInfo(context);
        params.put("action_type", String.valueOf(action_type));
        params.put("action_place", String.valueOf(action_place));
        params.put("config_id", configid);
        params.put("function_type", String.valueOf(function_type));
        DefaultTracker.sendTrack(context, CACHE_SLY_SDK_ACTION, TABLE_SLY_SDK_ACTION, params.toString());
    }
    /**
     * 账号行为统计
     * @param context
     */
    public static void trackAccountEvent(Context context,int ac_type,int ac_action_type,int ac_action_status,int action_type) {
        // The caller's ac_type is stored under the key ac_op_type, while the other three arguments
        // keep their own names as keys.
        Params params = PluginUtil.getBaseDeviceInfo(context);
        params.put("ac_op_type", String.valueOf(ac_type));
        params.put("ac_action_type", String.valueOf(ac_action_type));
        params.put("ac_action_status", String.valueOf(ac_action_status));
        params.put("action_type", String.valueOf(action_type));
        DefaultTracker.sendTrack(context, CACHE_SLY_SDK_ACCOUNT, TABLE_SLY_SDK_ACCOUNT, params.toString());
    }
    /**
     * 账号行为统计 无uid时
     * @param context
     */
    public static void trackAccountEventNoUid(Context context,int ac_type,int ac_action_type,int ac_action_status,int action_type) {
        // Matches trackAccountEvent except that the base Params come from getBaseDeviceInfoNoUid;
        // the records still go to the account table.
        Params params = PluginUtil.getBaseDeviceInfoNoUid(context);
        params.put("ac_op_type", String.valueOf(ac_type));
        params.put("ac_action_type", String.valueOf(ac_action_type));
        params.put("ac_action_status", String.valueOf(ac_action_status));
        params.put("action_type", String.valueOf(action_type));
        DefaultTracker.sendTrack(context, CACHE_SLY_SDK_ACCOUNT, TABLE_SLY_SDK_ACCOUNT, params.toString());
    }



    /**
     * 界面访问，统计接口
     * @param context
     */
    public static void trackWebLoadInfo(Context context,String type,String pageurl) {
        // Page visits fill a TrackWebViewLoadInfo built from the context instead of Params.
        // action_id is always "1", and type and pageurl are passed through unchanged.
        TrackWebViewLoadInfo trackWebViewLoadInfo = new TrackWebViewLoadInfo(context);
        trackWebViewLoadInfo.setAction_id("1");
        trackWebViewLoadInfo.setType(type);
        trackWebViewLoadInfo.setPageurl(pageurl);
        DefaultTracker.sendTrack(context, CACHE_YILEWAN_MOILE_BEHAVIOR, TABLE_YILEWAN_MOILE_BEHAVIOR, trackWebViewLoadInfo.toString());
    }
    /**
     * 用户退出APP之后时需要调用，统计接口
     * @param context
     */
    public static void trackeAppExit(Context context){
        long now = System.currentTimeMillis();
        long launchtime = Constants.getLaunchTime();
        // Elapsed seconds since launch, truncated by integer division: a launch at 1,000,000 ms
        // and an exit at 1,125,900 ms give 125,900 / 1000 = 125. The value depends on whatever
        // Constants.getLaunchTime returns.
        long ret = (now - launchtime)/1000L;
        TrackAppActivityInfo trackAppActivityInfo = new TrackAppActivityInfo(context);
        // The exit record is event "6" in the app-boot table and carries the duration as
        // last_time.
        trackAppActivityInfo.setEvent("6");
        trackAppActivityInfo.setLast_time(ret);
        DefaultTracker.sendTrack(context, CACHE_YILEWAN_MOBILE_APP_BOOT, TABLE_YILEWAN_MOBILE_APP_BOOT, trackAppActivityInfo.toString());
    }


    public static void trackErrorInfo(Context context,String errcode, String module,String err_type,String pageurl){
        // Error records fill a TarckErrorInfo with the four caller strings unchanged and go to the
        // _PLUGIN_ABNOR table.
        TarckErrorInfo trackErrorInfo = new TarckErrorInfo(context);
        trackErrorInfo.setErrcode(errcode);
        trackErrorInfo.setModule(module);
        trackErrorInfo.setErr_type(err_type);
        trackErrorInfo.setPageurl(pageurl);
        DefaultTracker.sendTrack(context, CACHE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR, TABLE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR, trackErrorInfo.toString());

    }
}

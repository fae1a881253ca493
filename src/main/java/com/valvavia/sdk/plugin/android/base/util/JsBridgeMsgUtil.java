/*
 * Wraps a message into a JSON reply string, with code 0 for errors and 200 for success.
 */
package com.valvavia.sdk.plugin.android.base.util;

/**
 * @Package: com.valvavia.sdk.plugin.android.base.util
 * @ClassName: JsBridgeMsgUtil
 * @Description: JsBridge回复消息的格式处理
 */
public class JsBridgeMsgUtil {
    public static String getErrorMsg(String msg ){
        //错误返回消息
        String eMsg="{\"code\": 0, \"errorMsg\":%s}";
        // msg is inserted raw, so it must already be a JSON value: "\"timeout\"" gives errorMsg
        // "timeout".
        return String.format(eMsg,msg);
    }

    public static String getSuccessMsg(String msg){
        //成功返回信息
        String sMsg = "{\"code\": 200, \"data\":%s}";
        return String.format(sMsg,msg);
    }



    public static String getUserInfoJson(){
        return "{\"uid\":\"test123\", \"passport\":\"testpassport\"}";
    }
}

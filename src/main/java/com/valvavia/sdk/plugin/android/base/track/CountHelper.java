/*
 * Reports app openings to two count endpoints under Constants.COUNT_URL: firstOpenApp and openApp.
 * A shared, lazily created instance is the entry point. Each call collects device data through
 * DeviceUtil and Constants on the calling thread and builds a fresh parameter map. It then hands
 * the URL and the map to a new CountTask, which sends them in the background; the response is only
 * logged.
 */
package com.valvavia.sdk.plugin.android.base.track;

import android.content.Context;

import com.android.suileyoo.opensdk.common.Constants;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class CountHelper {

    private static CountHelper instance;
    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static CountHelper getInstance(){
        if(instance == null){
            instance = new CountHelper();
        }

        return instance;
    }

    /**
     * Sends a fuller set of parameters than start: manufacturer, OS version, carrier and a network
     * type string. It works out the resolution from the screen itself instead of taking it from
     * the caller.
     */
    public void firstStart(Context context){
        String url = Constants.COUNT_URL + "/reyun/firstOpenApp";
        Map<String,String> params = new HashMap<>();
        params.put("game_code", Constants.getGameId());
        params.put("_deviceid", DeviceUtil.getReyunDeviceId(context));
        params.put("_imei", DeviceUtil.getImei(context));
        params.put("_androidid", DeviceUtil.getAndroidId(context));
        params.put("_manufacturer",DeviceUtil.getDeviceManufacturer());
        params.put("_ryos",  "Android");
        params.put("os_type",  "android");
        params.put("_ryosversion",DeviceUtil.getSystemVersionCode());
        params.put("_devicetype",  DeviceUtil.getDeviceName());
        params.put("_network",DeviceUtil.getNetworkTypeResultString(context));
        params.put("_resolution",  DeviceUtil.getDefaultScreenDensity(context));
        params.put("_op",  DeviceUtil.getProvidersName(context));

        // Builds a new task on each call, because an AsyncTask instance can be executed only once.
        CountTask countTask = new CountTask(url,params);
        countTask.execute();

    }

    /**
     * The caller's resolution is passed through unchanged. _devicetype is "Android" followed by
     * the system version; for example, a version of "10" gives "Android10".
     */
    public void start(Context context,String resolution){
        String url = Constants.COUNT_URL + "/reyun/openApp";
        Map<String,String> params = new HashMap<>();
        params.put("game_code", Constants.getGameId());
        params.put("_deviceid", DeviceUtil.getReyunDeviceId(context));
        params.put("_imei", DeviceUtil.getImei(context));
        params.put("os_type",  "android");
        params.put("_devicetype",  "Android" +  DeviceUtil.getSystemVersionCode());
        // Concatenating with an empty string turns the network value into text.
        params.put("_network", DeviceUtil.getNetworkType(context)+"");
        params.put("_os",  "Android");
        params.put("_resolution", resolution);
        params.put("_androidid", DeviceUtil.getAndroidId(context));

        CountTask countTask = new CountTask(url,params);
        countTask.execute();

    }
 }

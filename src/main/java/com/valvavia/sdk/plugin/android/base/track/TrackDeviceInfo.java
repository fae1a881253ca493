/*
 * Extends the base tracking record with device facts read once at construction. The Android ID
 * comes from secure settings; board, model and manufacturer come from Build; brand, pseudo ID,
 * IMEI, system version and network type come from DeviceUtil. The device type comes from
 * Constants, and mobile_type is fixed to 1. Its toString serializes only device fields, none of
 * the base ones. TarckErrorInfo, TrackAppActivityInfo and TrackWebViewLoadInfo each replace it
 * with their own field lists, which reuse dev_id, dev_type, mobile_type and net_type.
 */
package com.valvavia.sdk.plugin.android.base.track;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.android.suileyoo.opensdk.common.Constants;
import com.valvavia.dl.utils.LOG;
import com.valvavia.sdk.plugin.android.base.bean.Params;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceUtil;

public class TrackDeviceInfo  extends  TrackBaseInfo {

    public TrackDeviceInfo(Context context) {
        super(context);

        setAndroid_id( Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        setDev_board(android.os.Build.BOARD);
        LOG.i("",String.format("stsdk plugin getDeviceType %s", Constants.getDeviceType()));
        setDev_type(Constants.getDeviceType());
        LOG.i("",String.format("stsdk plugin getDeviceType %s", Constants.getDeviceType()));
        setDev_brand(DeviceUtil.getDeviceBrand());//设备brand
        // dev_id comes from DeviceUtil.getUniquePsuedoID, not from the Android ID or IMEI stored
        // alongside it.
        setDev_id(DeviceUtil.getUniquePsuedoID(context));
        setDev_model(android.os.Build.MODEL);// 机型

        setImei(DeviceUtil.getImei(context));
        setManufacturer(android.os.Build.MANUFACTURER);
        setSys_v(DeviceUtil.getSystemVersionCode());
        // Constant "1" for every record built through this constructor.
        setMobile_type("1");

        // This is a snapshot taken at construction; if the network changes before the record is
        // sent, net_type still holds the old value.
        setNet_type(DeviceUtil.getNetworkType(context)+"");
    }

    private String dev_id;

    public String getDev_id() {
        return dev_id;
    }
    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }
    private String sys_v;

    public String getSys_v() {
        return sys_v;
    }

    public void setSys_v(String sys_v) {
        this.sys_v = sys_v;
    }

    private String dev_brand;

    public String getDev_brand() {
        return dev_brand;
    }

    public void setDev_brand(String dev_brand) {
        this.dev_brand = dev_brand;
    }

    private String dev_board;

    public String getDev_board() {
        return dev_board;
    }

    public void setDev_board(String dev_board) {
        this.dev_board = dev_board;
    }

    private String manufacturer;

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    private String dev_model;

    public String getDev_model() {
        return dev_model;
    }

    public void setDev_model(String dev_model) {
        this.dev_model = dev_model;
    }

    private String android_id;

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }
    private String imei;


    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    private String dev_type;

    public String getDev_type() {
        return dev_type;
    }

    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }

    private String mobile_type;

    public String getMobile_type() {
        return mobile_type;
    }

    public void setMobile_type(String mobile_type) {
        this.mobile_type = mobile_type;
    }

    /**
     * 网络类型
     */
    private String net_type;

    public String getNet_type() {
        return net_type;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }


    /**
     * Builds a Params object of device keys only; uid, game_code and other base fields are left
     * out.
     */
    @Override
    public String toString() {

        Params params = new Params();
        params.put("dev_id",getDev_id());
        // dev_type is sent here as the literal "android", while the subclasses send the dev_type
        // field taken from Constants.
        params.put("dev_type","android");

        params.put("sys_v",getSys_v());
        params.put("dev_brand",getDev_brand());
        params.put("dev_board",getDev_board());
        params.put("manufacturer",getManufacturer());

        // 机型
        params.put("dev_model",getDev_model());
        params.put("android_id",getAndroid_id());
        params.put("imei",getImei());
        //iOS 特有
        params.put("idfa","");
        // The idfa key is always present, with an empty value.
        return params.toString();
    }
}

/*
 * Turns the text callbacks of TextHttpResponseHandler into a typed result: onStart can show a
 * loading dialog, and onSuccess rewrites empty "data" values to {}, parses the body with Gson into
 * the given Type and passes the bean to the subclass's onSuccessResponse. Empty bodies and parse
 * failures go to onFailure as StException codes 3001 and 3002, which onFailure turns into toasts.
 * onFinish dismisses the dialog that onStart created, so the two must run in that order when
 * loading is enabled.
 */
package com.valvavia.sdk.plugin.android.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valvavia.sdk.plugin.android.base.exception.StException;
import com.valvavia.sdk.plugin.android.base.widget.progress.STProgressDialog;
import com.valvavia.sdk.plugin.android.base.widget.toast.STToast;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.TextHttpResponseHandler;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.yilewan.R;

import java.lang.reflect.Type;

import org.apache.http.Header;

public abstract class MyHttpResponseHandler<T> extends TextHttpResponseHandler {

    private static final String TAG = "MyHttpResponseHandler";
    /**
     * These match only the exact text with no space after the colon, so {"data":[]} becomes
     * {"data":{}}, while "data": [] with a space is left as it is.
     */
    private static final String DATA_STRING = "\"data\":\"\"";
    private static final String DATA_ARRAY = "\"data\":[]";
    private static final String DATA_OBJECT = "\"data\":{}";

    /**
     * Passed straight to Gson.fromJson, so it must describe T.
     */
    private Type type;
    private Context context;
    // 加载动画
    private STProgressDialog progressDialog;
    // 是否显示加载进度框
    private boolean loadingEnable = true;

    public MyHttpResponseHandler(Type type, Context context) {
        this(type, context, true);
    }

    public MyHttpResponseHandler(Type type, Context context, boolean enable) {
        this.type = type;
        this.context = context;
        this.loadingEnable = enable;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.t(TAG).i(String.format("%s:onStart", this));
        if (loadingEnable) {
            progressDialog = STProgressDialog.show(context, false, context
                    .getResources().getString(R.string.loading));
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        Logger.t(TAG).i(String.format("%s:onSuccess", this));
        Logger.t(TAG).i(String.format("%s:onSuccess", response));
        // A null or empty body is reported as code 3001 and never reaches the parser.
        if (TextUtils.isEmpty(response)) {
            onFailure(statusCode, headers, response, new StException(3001));
        } else {
            try {
                response.replace("\\s*", "");
                if (response.contains(DATA_STRING)) {
                    response = response.replace(DATA_STRING, DATA_OBJECT);
                }
                /**
                 * [] 解析报错
                 */
                if (response.contains(DATA_ARRAY)) {
                    response = response.replace(DATA_ARRAY, DATA_OBJECT);
                }

                Logger.t(TAG).json(response);

                // 正常操作
                T bean = new Gson().fromJson(response, type);
                onSuccessResponse(bean);
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(statusCode, headers, e.getMessage(), new StException(3002));
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        Logger.t(TAG).i(String.format("%s:onFailure", this));

        // 抛出StException
        if (throwable instanceof StException) {
            StException e = (StException) throwable;
            // Only codes 3001 and 3002 show a toast, so a StException with any other code shows
            // nothing; any other throwable shows the generic service error.
            if (e.getErrorCode() == 3001) {
                STToast.show(context, context.getResources().getString(
                        R.string.return_data_empty));
            } else if (e.getErrorCode() == 3002) {
                STToast.show(context, context.getResources().getString(
                        R.string.return_data_format_error));
            }
        } else {
            STToast.show(context, context.getResources().getString(
                    R.string.service_error));
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.t(TAG).i(String.format("%s:onFinish", this));
        if (loadingEnable) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs inside onSuccess's try block, so an exception thrown here is also reported as 3002.
     */
    protected abstract void onSuccessResponse(T bean);
}

/*
 * Queues a tracking record in a cache file in the app cache directory and tries to upload every
 * queued record at once. A background task reads the cache, decrypts it unless it already starts
 * as a JSON array, and appends the new record to the array. Back in onPostExecute, the array is
 * wrapped as a para object and posted through SDKResHttp.retention. Success deletes the cache
 * file. Failure writes the whole array, new record included, back encrypted, so records pile up
 * until a send succeeds.
 */
package com.valvavia.sdk.plugin.android.base.track;

import android.content.Context;
import android.os.AsyncTask;

import com.valvavia.sdk.plugin.android.base.util.STAESSecurity;
import com.valvavia.sdk.plugin.android.base.util.file.FileUtils;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.AsyncHttpResponseHandler;
import com.valvavia.sdk.plugin.android.logger.Logger;

import org.apache.http.Header;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

public class DefaultTracker {

    public static void sendTrack(Context context, final String cacheFileName, final String tableName, final String trackData){
        // Each cacheFileName is its own queue; calls that use the same name share one pending
        // list.
        final String cachePath = context.getCacheDir().getAbsolutePath()+ File.separator+cacheFileName;

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Each record is a query-style string; for example, table login with data x gives
                // mq=login&data=x.
                String jsonStr = String.format("mq=%s&data=%s",tableName,trackData);
                String key = STAESSecurity.getKey();
                StringBuilder sb = FileUtils.readFile(cachePath,"UTF-8");
                // A missing or unreadable file gives an empty string here, which
                // addJsonArrayWithString turns into a new one-element array.
                String cacheString = sb == null? "" : sb.toString();

                // the cache file is stored encrypted unless it is still a plain JSON array
                if(cacheString != null && !cacheString.startsWith("[")){
                    cacheString  = STAESSecurity.decrypt(key,cacheString);
                }

                return addJsonArrayWithString(cacheString,jsonStr);
            }

            @Override
            protected void onPostExecute(String result) {
                // Example: a cached ["mq=a&data=x"] plus the new record mq=b&data=y is sent as
                // {"para":["mq=a&data=x","mq=b&data=y"]}.
                final String jsonStr = "{\"para\":"+result+"}";
                AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        Logger.t(DefaultTracker.class.getSimpleName()).i("onSuccess:"+i);
                        FileUtils.deleteFile(cachePath);
                    }

                    @Override
                    public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
                        Logger.t(DefaultTracker.class.getSimpleName()).i("onFailure:"+error.getMessage());
                        // Encryption and the file write run on their own thread, outside the
                        // failure callback.
                        new Thread(){
                            @Override
                            public void run() {
                                String key = STAESSecurity.getKey();
                                FileUtils.writeFile(cachePath,STAESSecurity.encrypt(key, result));
                            }
                        }.start();
                    }
                };


                SDKResHttp.retention(jsonStr, responseHandler);

            }
        }.execute();

    }


    /**
     * Appends addString to the JSON array text. Null or empty input, or text that does not parse
     * as a JSON array, yields a new one-element array, so cached content that cannot be parsed is
     * dropped.
     */
    static String addJsonArrayWithString(String strJsonArray, String addString){
        String jsonString = "";
        if (strJsonArray == null || "".equals(strJsonArray)) {
            jsonString = new JSONArray().put(addString).toString();
        } else {
            try {
                JSONArray jsonArray = new JSONArray(strJsonArray);

                jsonArray.put(addString);

                jsonString = jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                jsonString = new JSONArray().put(addString).toString();
            }
        }
        return jsonString;
    }
}

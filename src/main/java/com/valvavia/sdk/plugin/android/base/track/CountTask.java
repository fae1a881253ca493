/*
 * Runs one request through HttpUtils.httpGet with the given URL and parameters on AsyncTask's
 * worker thread, then logs the returned text in onPostExecute.
 */
package com.valvavia.sdk.plugin.android.base.track;

import android.os.AsyncTask;
import android.util.Log;

import com.valvavia.sdk.plugin.android.http.HttpUtils;

import java.util.Map;

public class CountTask extends AsyncTask<Void, Void, String> {

    private String url;
    private Map<String, String> paramsData;

    public CountTask(String url, Map<String, String> data){
        this.url = url;
        this.paramsData = data;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The return value here becomes the argument of onPostExecute.
        return HttpUtils.httpGet(url,paramsData);
    }

    @Override
    protected void onPostExecute(String message) {
        super.onPostExecute(message);
        Log.i("valvavia","tongji result:"+message);

    }
}

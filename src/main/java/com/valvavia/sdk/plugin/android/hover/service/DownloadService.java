/*
 * Downloads the game center APK through the system DownloadManager and opens the installer once it
 * finishes. Each start registers a completion receiver, enqueues the download and records its id.
 * The receiver reacts only to the broadcast carrying that id: it launches the installer for the
 * saved file and stops the service.
 */
package com.valvavia.sdk.plugin.android.hover.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.valvavia.dl.dynamicload.STDLBasePluginService;
import com.valvavia.sdk.plugin.android.logger.Logger;

import java.io.File;

public class DownloadService extends STDLBasePluginService {
    private static final String TAG = "DownloadService";

    private static final String FILE_NAME = "STGameCenter.apk";
    private static final String MIME_TYPE = "application/vnd.android.package-archive";

    private static final String APK_URL = "https://dl.gamecenter.example/apkres/apps/b328bb34c4a0f6fe9b5d2ea6bb7c7a76.apk";

    private BroadcastReceiver receiver;
    /**
     * Holds the id that DownloadManager.enqueue returned for the latest request; it is 0 until the
     * first download is queued.
     */
    private long enqueue;

    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.t(TAG).i("onStartCommand()");
        // Without this, repeated starts would leave earlier receivers registered, each able to
        // open the installer again.
        if (receiver != null) {
            that.unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //检查是否为本次下载的apk
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Broadcasts for any other download carry a different id and are ignored.
                if (enqueue == id) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This is the same path startDownload asked DownloadManager to write to.
                    String downloadFileName = String.format("%s/%s/%s", that.getExternalFilesDir(null), Environment.DIRECTORY_DOWNLOADS, FILE_NAME);
                    i.setDataAndType(Uri.fromFile(new File(downloadFileName)), MIME_TYPE);
                    that.startActivity(i);
                    that.stopSelf();
                }
            }
        };
        that.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The receiver is registered before the download is queued, and enqueue is assigned within
        // this same call, before onReceive can run on the main thread.
        startDownload(APK_URL);
        // START_STICKY asks the system to recreate the service if it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            // Unregistering fails when the receiver is null or not registered; that exception is
            // ignored so super.onDestroy still runs.
            that.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    private void startDownload(String url) {
        DownloadManager dm = (DownloadManager) that.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(MIME_TYPE);
        request.setTitle("盛天游戏中心");
        // Saves to <external files dir>/Download/STGameCenter.apk, the path GameCenterActivity
        // checks before starting this service.
        request.setDestinationInExternalFilesDir(that, Environment.DIRECTORY_DOWNLOADS, FILE_NAME);
        enqueue = dm.enqueue(request);
    }

}

/*
 * Routes a tap to the game center in one of three ways and then closes itself. If the target
 * package is installed, its start activity is launched by explicit component. Otherwise a
 * previously downloaded APK is handed to the system installer, and only when neither exists is
 * DownloadService started to fetch the file.
 */
package com.valvavia.sdk.plugin.android.hover.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.valvavia.dl.dynamicload.internal.STDLIntent;
import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.base.util.PluginUtil;
import com.valvavia.sdk.plugin.android.base.util.file.FileUtils;
import com.valvavia.sdk.plugin.android.hover.service.DownloadService;

import java.io.File;

public class GameCenterActivity extends BaseActivity {

    private static final String PACKAGE_NAME = "com.wepie.snake";
    private static final String CLASS_NAME = "com.wepie.snake.activity.StartActivity";

    /**
     * Both values must match those in DownloadService, which writes the file this class looks for.
     */
    private static final String FILE_NAME = "STGameCenter.apk";
    private static final String MIME_TYPE = "application/vnd.android.package-archive";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PluginUtil.checkApkExist(that, PACKAGE_NAME)) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(PACKAGE_NAME, CLASS_NAME);
            intent.setComponent(componentName);
            that.startActivity(intent);
        } else {
            // Builds the same path that setDestinationInExternalFilesDir uses with the Downloads
            // directory, e.g. <external files dir>/Download/STGameCenter.apk.
            String downloadFileName = String.format("%s/%s/%s", that.getExternalFilesDir(null), Environment.DIRECTORY_DOWNLOADS, FILE_NAME);
            if (FileUtils.isFileExist(downloadFileName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(new File(downloadFileName));
                intent.setDataAndType(uri, MIME_TYPE);
                that.startActivity(intent);
            } else {
                STDLIntent intent = new STDLIntent(getPackageName(), DownloadService.class);
                startPluginService(intent);
            }
        }
        // Reached on every branch, so this activity never stays on screen after dispatching.
        finish();
    }

}

/*
 * Tests how GameCenterActivity gets the player to the game centre app. With neither the file nor
 * the package present, it queues a DownloadManager request into the app's external downloads
 * folder, and on the completion broadcast it starts an install intent for that file. With the file
 * already present it offers the install at once. With the package installed it starts that app's
 * activity and queues no download. Results are read from the external intents Host captures and
 * from the shadow DownloadManager.
 */
package com.valvavia.sdk.plugin.android.hover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.valvavia.sdk.plugin.android.hover.activity.GameCenterActivity;
import com.valvavia.sdk.plugin.android.testing.Host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

/** The game centre: start the game centre app, install it, or download it first. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {

	/**
	 * MIME type Android uses for package archives, which the install intent must carry.
	 */
	private static final String APK = "application/vnd.android.package-archive";

	private final Host host = new Host();

	@Test
	public void downloadsTheAppThenOffersToInstallIt() {
		// With no file and no installed package, the activity queues a download and finishes.
		host.open(GameCenterActivity.class);
		assertNull(host.top());

		DownloadManager dm = (DownloadManager) host.app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager downloads = shadowOf(dm);
		assertEquals(1, downloads.getRequestCount());
		ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
		assertEquals("https://dl.gamecenter.example/apkres/apps/b328bb34c4a0f6fe9b5d2ea6bb7c7a76.apk",
				request.getUri().toString());
		File apk = new File(host.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "STGameCenter.apk");
		assertEquals(apk.getPath(), request.getDestination().getPath());

		// The broadcast names id 0 as the finished download, and the install intent that follows
		// shows the activity acted on it.
		host.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		// Runs the receiver so the install intent gets started.
		host.pump();
		Intent install = host.external.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(APK, install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void startsOrInstallsTheAppWhenPresent() throws Exception {
		// An empty file under the expected name is enough for the activity to skip the download
		// and go straight to install.
		File apk = new File(host.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "STGameCenter.apk");
		apk.getParentFile().mkdirs();
		assertTrue(apk.createNewFile());
		host.open(GameCenterActivity.class);
		assertEquals(APK, host.external.get(0).getType());
		assertEquals(apk.getPath(), host.external.get(0).getData().getPath());

		// Once the package is installed, opening again starts its launch activity instead of
		// installing.
		PackageInfo game = new PackageInfo();
		game.packageName = "com.wepie.snake";
		shadowOf(host.app.getPackageManager()).installPackage(game);
		host.open(GameCenterActivity.class);
		assertEquals("com.wepie.snake/.activity.StartActivity", host.external.get(1).getComponent().flattenToShortString());
		// Neither case queued a download.
		assertEquals(0, shadowOf((DownloadManager) host.app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}
}

/*
 * Checks how UserManager persists the signed-in user. The saved file must not hold the passport as
 * plain text, and a manager obtained after Game.start() runs again must read the uid and passport
 * back. The file is looked for under shared storage first, then in the app's files directory. With
 * shared storage mounted, it must be only in the app's own files.
 */
package com.valvavia.sdk.plugin.android.user.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.user.model.User;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

	@Test
	public void storedUserIsEncryptedAndReadBackByAFreshManager() throws Exception {
		Game.start();
		User user = new User();
		user.setUid("4242");
		user.setPassport("lily");
		UserManager.getInstance(RuntimeEnvironment.getApplication()).setUser(user);

		File external = new File(Environment.getExternalStorageDirectory(), ".com.valvavia.sdk.plugin.yilewan/.valvavia");
		// Whichever of the two locations exists is read, so this test holds for either place the
		// manager chose.
		File file = external.exists() ? external : new File(RuntimeEnvironment.getApplication().getFilesDir(), ".valvavia");
		String stored = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertFalse(stored, stored.contains("lily"));

		// The second start comes before the read, so the assertions below check what was kept
		// across it.
		Game.start();
		User read = UserManager.getInstance(RuntimeEnvironment.getApplication()).getUser();
		assertNotNull(read);
		assertEquals("4242", read.getUid());
		assertEquals("lily", read.getPassport());
	}

	@Test
	public void withSharedStorageMountedTheUserIsSavedInTheAppsOwnFiles() throws Exception {
		// Set before Game.start so the mounted state is already in effect when the user is saved.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Game.start();
		User user = new User();
		user.setUid("4343");
		UserManager.getInstance(RuntimeEnvironment.getApplication()).setUser(user);

		assertFalse(new File(Environment.getExternalStorageDirectory(), ".com.valvavia.sdk.plugin.yilewan/.valvavia").exists());
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), ".valvavia").exists());
	}
}

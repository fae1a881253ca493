package com.valvavia.sdk.plugin.android.user.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;

import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.user.model.User;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		File file = external.exists() ? external : new File(RuntimeEnvironment.getApplication().getFilesDir(), ".valvavia");
		String stored = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertFalse(stored, stored.contains("lily"));

		Game.start();
		User read = UserManager.getInstance(RuntimeEnvironment.getApplication()).getUser();
		assertNotNull(read);
		assertEquals("4242", read.getUid());
		assertEquals("lily", read.getPassport());
	}
}

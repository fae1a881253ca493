/*
 * Holds the signed-in user for the process in one shared instance, both in memory and in a private
 * file under the app's files directory. setUser turns the user into JSON with Gson, encrypts it
 * with a key built from the device ID and writes the file. getUser prefers the in-memory user and
 * otherwise reads, decrypts and parses the file. Failures are logged and give false or null.
 */
package com.valvavia.sdk.plugin.android.user.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.util.MD5;
import com.valvavia.sdk.plugin.android.base.util.STAESSecurity;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceUtil;
import com.valvavia.sdk.plugin.android.base.util.file.FileUtils;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.User;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 用户管理类
 */
public class UserManager {
	
	private static String TAG = UserManager.class.getSimpleName();
	
	private static final String USER_FILE_NAME = ".valvavia";
	private String filePath;
	private Context mContext;
	private User mUser = null;
	private volatile static UserManager sInstance;
	
	/**
	 * 用户管理类构造
	 * 
	 * @param context
	 */
	private UserManager(Context context) {
		filePath = context.getFilesDir().getAbsolutePath()
				+ File.separator + USER_FILE_NAME;
		Logger.t(TAG).i(filePath);
		mContext = context;
	}

	/**
	 * 获取实例
	 * 
	 * @param context
	 * @return
	 */
	public static UserManager getInstance(Context context) {
		// Double-checked locking on the volatile field creates one instance; only the first call's
		// context sets the file path, and contexts passed to later calls are ignored.
		if (sInstance == null) {
			synchronized (UserManager.class) {
				if (sInstance == null) {
					sInstance = new UserManager(context);
				}
			}
		}
		return sInstance;
	}

	public boolean setUser(User user) {
		try {
			// The cached user is replaced before the null check, so setUser(null) clears memory
			// but leaves the file in place, and getUser then falls back to that file.
			mUser = user;
			if (user == null) {
				return false;
			}
			return FileUtils.writeFile(filePath,
					STAESSecurity.encrypt(getAesSecret(), new Gson().toJson(user)));
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
		return false;
	}

	public User getUser() {
		User user = null;
		try {
			if (mUser != null) {
				return mUser;
			}
			StringBuilder builder = FileUtils.readFile(filePath, "UTF-8");
			if (builder == null || TextUtils.isEmpty(builder.toString())) {
				return null;
			}
			String userJson = STAESSecurity.decrypt(getAesSecret(), builder.toString());
			Type type = new TypeToken<User>() {
			}.getType();
			// The parsed user is not stored in mUser, so each call made while mUser is null reads
			// and decrypts the file again.
			user = new Gson().fromJson(userJson, type);
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
		return user;
	}

	/**
	 * 获得加密密钥
	 * 
	 * @return
	 */
	private String getAesSecret() {
		// The key depends on the device ID, so if that ID changes the key changes and a file
		// written earlier no longer decrypts to the same JSON.
		return MD5.md5(".yilewan" + DeviceUtil.getUniquePsuedoID());
	}
	
}

/*
 * Saves Serializable objects as files in an STCache folder under the app cache directory and reads
 * them back with Java serialization. Each key gets one file named after key.hashCode(), e.g. key
 * "a" is stored as file "97". put creates the folder when it first needs it. Failures are logged:
 * a failed write is skipped and a failed read returns null, so neither throws.
 */
package com.valvavia.sdk.plugin.android.base.util;

import android.content.Context;

import com.valvavia.sdk.plugin.android.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存：每个 key 一个文件，放在 context.getCacheDir()/STCache 下，对象以 Java 序列化保存
 */
public class CacheManager {

	private static final String TAG = CacheManager.class.getSimpleName();

	private static final String CACHE_DIR = "STCache";

	private final File mCacheDir;

	private CacheManager(File cacheDir) {
		mCacheDir = cacheDir;
	}

	/**
	 * Each call builds a new lightweight instance; instances share nothing but the folder on disk.
	 */
	public static CacheManager get(Context context) {
		return new CacheManager(new File(context.getCacheDir(), CACHE_DIR));
	}

	public void put(String key, Serializable value) {
		// An existing folder skips mkdirs; if the folder cannot be created, the write is dropped.
		if (!mCacheDir.exists() && !mCacheDir.mkdirs()) {
			Logger.t(TAG).i("cannot create " + mCacheDir);
			return;
		}
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(newFile(key)));
			out.writeObject(value);
		} catch (IOException e) {
			Logger.t(TAG).i("put " + key + ": " + e);
		} finally {
			close(out);
		}
	}

	/**
	 * The object saved under key, or null when there is none or it cannot be read back.
	 */
	public Object getAsObject(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			Logger.t(TAG).i("get " + key + ": " + e);
			return null;
		} finally {
			close(in);
		}
	}

	private File newFile(String key) {
		// A null key throws NullPointerException here.
		return new File(mCacheDir, String.valueOf(key.hashCode()));
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}

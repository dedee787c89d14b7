/*
 * Holds one SharedPreferences handle behind a singleton. getInstance(name) switches the handle to
 * the named private file, or to the default preferences when the name is empty, and the getters
 * and putters act on whichever handle the latest getInstance call chose. Because currentName is
 * static and shared, calling getInstance("x") and then getInstance() switches every holder of the
 * instance back to the default preferences. Each put commits synchronously.
 */
package com.pelvobex.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 偏好存储类,采用单例模式实现
 * 
 */
public final class PreferenceStore {
	private static PreferenceStore instance = new PreferenceStore();

	private SharedPreferences preferences = null;
	private static String currentName = null;

	public static PreferenceStore getInstance() {
		return getInstance(null);
	}

	public static PreferenceStore getInstance(final String name) {
		boolean reset = false;
		if (instance == null) {
			instance = new PreferenceStore();
		}
		if (instance.preferences == null) {
			reset = true;
		} else if (CheckUtil.isEmpty(name) && CheckUtil.isEmpty(currentName)) {
			/* 名称均为空时，重新取默认的 "偏好存储" */
			reset = true;
		} else {
			final String cname = currentName;

			/* 判断是否需要重置 "偏好存储" */
			/*------------------------------------------------------------------*/
			/* 值相等 ? 不需要重置 : 需要重置 */
			/*------------------------------------------------------------------*/
			/* null , null --> 不需要重置 */
			/* name , null --> 需要重置 */
			/* null , name --> 需要重置 */
			/* name 1, name 2 --> 需要重置 */
			/* name 1, name 1 --> 不需要重置 */
			reset = !((name == null && cname == null)
					|| ((name != null && cname != null) && name.trim().equals(cname.trim())));
		}

		if (!(reset)) {
			/* 不需要重置 ... 保留当前的 "偏好存储"... */
			return instance;
		}

		if (CheckUtil.isEmpty(name)) {
			instance.preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
			currentName = null;
		} else {
			instance.preferences = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
			currentName = name;
		}

		return instance;
	}

	public final void putInt(final String key, final int value) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public final void putLong(final String key, final long value) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public final void putString(final String key, final String value) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public final String getString(final String key) {
		return preferences.getString(key, "");
	}

	public final int getInt(final String key) {
		// Returns -1 for a missing key, so a stored -1 cannot be told apart from an absent key.
		return preferences.getInt(key, -1);
	}

	public final long getLong(final String key) {
		// Returns 1 for a missing key, not 0.
		return preferences.getLong(key, 1);
	}

}

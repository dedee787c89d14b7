/*
 * Reports whether external storage is mounted by delegating to FileUtils.
 */
package com.pelvobex.android.sdk.util;

/**
 * 存储卡状态
 */
public final class StorageUtil {

	public static boolean isSdCardAvailable() {
		return FileUtils.isExternalStorageMounted();
	}
}

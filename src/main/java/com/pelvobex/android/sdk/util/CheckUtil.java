/*
 * Static helpers for null and emptiness checks, formatting the current time and looking up
 * resource ids by name. isEmpty counts null, a zero-length CharSequence, an empty Collection or
 * Map and a zero-length array as empty.
 */
package com.pelvobex.android.sdk.util;

import android.content.Context;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * 空值检查及资源查找
 */
public final class CheckUtil {

	public static boolean isNotNull(Object obj) {
		return obj != null;
	}

	/** 字符串、集合、Map、数组为空或长度为0时为空 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		// This is reached only for non-null objects of other types. An array of length 0 is empty,
		// but any non-array object, such as an Integer 0, is not empty.
		return obj.getClass().isArray() && Array.getLength(obj) == 0;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	/** 按格式返回当前日期 */
	public static String formatDate(String pattern) {
		// Each call builds a new SimpleDateFormat with the default locale.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static int getStringId(Context context, String packageName, String name) {
		return context.getResources().getIdentifier(name, "string", packageName);
	}

	public static int getDrawableId(Context context, String packageName, String name) {
		return context.getResources().getIdentifier(name, "drawable", packageName);
	}
}

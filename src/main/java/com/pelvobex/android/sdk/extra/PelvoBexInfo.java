/*
 * Plain mutable holder for the game's Context, numeric app id and app key; nothing is checked, so
 * unset fields stay null or 0.
 */
package com.pelvobex.android.sdk.extra;

import android.content.Context;

/**
 * 游戏应用的信息：Context、AppId和AppKey
 */
public class PelvoBexInfo {
	private Context ctx;
	private int appId;
	private String appKey;

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}

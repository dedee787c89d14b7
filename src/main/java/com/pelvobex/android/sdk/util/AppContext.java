/*
 * Process-wide static helpers that depend on the Context set by setContext, which must run before
 * any resource lookup, toast or device query. Resources are found by name at runtime through
 * getIdentifier in the context's package, which gives 0 for an unknown name. The broadcast helpers
 * put the result code under APPAAME_CODE for PelvoBexProcessReceiver. A single loading dialog is
 * kept in a static field so each screen can show or hide it.
 */
package com.pelvobex.android.sdk.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toast;

import com.pelvobex.android.sdk.PelvoBex;

/**
 * 应用Context、按名称查找资源、提示、对话框及广播
 */
public final class AppContext {
	private static Context context;
	private static ProgressDialog loading;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}

	private static int getId(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringId(String name) {
		return getId(name, "string");
	}

	public static int getLayoutId(String name) {
		return getId(name, "layout");
	}

	public static int getViewId(String name) {
		return getId(name, "id");
	}

	public static int getDrawableId(String name) {
		return getId(name, "drawable");
	}

	public static int getAnimId(String name) {
		return getId(name, "anim");
	}

	public static String getString(int id) {
		return context.getString(id);
	}

	public static void showToast(int id) {
		showToast(context.getText(id));
	}

	public static void showToast(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 发送带结果码的广播 */
	public static void broadcast(String action, int code, Context ctx) {
		ctx.sendBroadcast(new Intent(action).putExtra("APPAAME_CODE", code));
	}

	/** 发送带结果码及类型的广播 */
	public static void broadcastWithArg(String action, int code, int arg, Context ctx) {
		ctx.sendBroadcast(new Intent(action).putExtra("APPAAME_CODE", code).putExtra(PelvoBex.TPYE, arg));
	}

	/** 发送错误广播(结果码3)，附带bundle */
	public static void broadcastWithBundle(String action, Context ctx, Bundle bundle) {
		// putExtra after putExtras makes code 3 replace any APPAAME_CODE already in the bundle.
		ctx.sendBroadcast(new Intent(action).putExtras(bundle).putExtra("APPAAME_CODE", 3));
	}

	public static void showConfirmDialog(Context ctx, String title, String content, int positiveId,
			DialogInterface.OnClickListener positive, int negativeId, DialogInterface.OnClickListener negative) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(content).setCancelable(false)
				.setPositiveButton(positiveId, positive).setNegativeButton(negativeId, negative).show();
	}

	/** 只有一个按钮且不可取消的对话框 */
	public static void showRetryDialog(Context ctx, String title, String content,
			DialogInterface.OnClickListener retry) {
		// The dialog cannot be cancelled, so the single button is the only way to close it.
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(content).setCancelable(false)
				.setPositiveButton(getStringId("pelvobex_btn_confirm"), retry).show();
	}

	public static String getMacAddress() {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String mac = wifi.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}

	public static String getVersionName() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any lookup failure gives an empty version rather than an exception.
			return "";
		}
	}

	public static void showLoading(Context ctx) {
		// Any earlier dialog is dismissed first, so only one loading dialog is held and a later
		// hideLoading closes the newest.
		hideLoading();
		loading = ProgressDialog.show(ctx, "", ctx.getString(getStringId("pelvobex_hint_loading")));
	}

	public static void hideLoading() {
		if (loading != null) {
			loading.dismiss();
			// Cleared after dismissing so a second hideLoading does nothing.
			loading = null;
		}
	}
}

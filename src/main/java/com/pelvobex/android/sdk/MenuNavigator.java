/*
 * Static helpers that drive the floating menu and the account screens. Most screen openers first
 * broadcast a menu-pause action, then build an explicit intent through launchActivity, which
 * attaches the screen orientation, the caller's flag and any extra string params. Menu state is
 * otherwise changed only through broadcasts whose actions are prefixed with the host package name,
 * and by starting or stopping PelvoBexMenuService. The account helpers merge cached AccountItem
 * fields from AccountManager. The logout path clears stored login data, shows a toast, closes the
 * menu and broadcasts code 6, either to the menu message action or to the caller's flag as an
 * action.
 */
package com.pelvobex.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.pelvobex.android.sdk.activity.PelvoBexAcountCenterActivity;
import com.pelvobex.android.sdk.activity.PelvoBexGridMenuActivity;
import com.pelvobex.android.sdk.activity.PelvoBexLoginActivity;
import com.pelvobex.android.sdk.activity.PelvoBexShowWebViewActivity;
import com.pelvobex.android.sdk.activity.PelvoBexVoucherActivity;
import com.pelvobex.android.sdk.config.ServerUrls;
import com.pelvobex.android.sdk.account.AccountItem;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.net.AsyncHttpPost;
import com.pelvobex.android.sdk.service.PelvoBexMenuService;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CheckUtil;
import com.pelvobex.android.sdk.util.DeviceInfo;
import com.pelvobex.android.sdk.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles menu screen navigation.
 */
public class MenuNavigator {
	public static final String TAG = MenuNavigator.class.getSimpleName();

	/**
	 * The action string is the host package name plus a fixed suffix, so receivers must build the
	 * action the same way to get it.
	 */
	public static void startMenu(Context context) {
		Intent startMenuAction = new Intent(PelvoBex.getPackageName()
			+ ".PELVOBEX_ACTION_START_MENU_POSTFIX");
		context.sendBroadcast(startMenuAction);
	}

	/**
	 * Builds an explicit intent for toOpen that carries the orientation and flag, then copies each
	 * params entry as a string extra; null or empty params add nothing. Params are added after the
	 * fixed extras, so a param with the same key replaces them. Only "flag_menu" adds
	 * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a non-Activity
	 * context.
	 */
	public static void launchActivity(Context context,
		@SuppressWarnings("rawtypes") Class toOpen, String flag,
		HashMap<String, String> params) {
		Intent launchIntent = new Intent(context, toOpen);
		launchIntent.putExtra("APPAAME_SCREEN_ORIENTATION",
			PelvoBex.getScreen_orientation());
		launchIntent.putExtra("APPAAME_flag", flag);

		if(CheckUtil.isNotEmpty(params)) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				launchIntent.putExtra(entry.getKey(), entry.getValue());
			}
		}

		if ("flag_menu".equals(flag)) {
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(launchIntent);
	}

	/**
	 * Broadcasts the close action with the flag as APPAAME_CLOSEFLAG. When auto-show is on, it
	 * also clears the service's static hidden state and broadcasts the show-start action, in that
	 * order.
	 */
	public static void closeMenu(Context context, String flag) {
		Intent closeMenuActivity = new Intent(PelvoBex.getPackageName()
			+ "_APPAAME_ACTION_CLOSEACTIVITY_MENU");
		closeMenuActivity.putExtra("APPAAME_CLOSEFLAG", flag);
		context.sendBroadcast(closeMenuActivity);

		if (AccountManager.getInstance().isAutoShowMenu()) {
			PelvoBexMenuService.setStartMenuHidden(false);
			Intent showStartIcon = new Intent(PelvoBex.getPackageName()
				+ ".PELVOBEX_ACTION_MENU_SHOW_START_POSTFIX");
			context.sendBroadcast(showStartIcon);
		}
	}

	/**
	 * goodId is added only when it is non-empty, so a null or empty id opens the voucher screen
	 * without a goods id; APPAAME_BACKSENDMESSAGE is always "1".
	 */
	public static void openVoucher(Context context, String flag, String goodId) {
		notifyMenuPaused(context);

		HashMap<String, String> params = new HashMap<String, String>();

		if(CheckUtil.isNotEmpty(goodId)) {
			params.put("goodsid", goodId);
		}

		params.put("APPAAME_BACKSENDMESSAGE", "1");

		launchActivity(context, PelvoBexVoucherActivity.class, flag, params);
	}

	public static void openWebView(Context context, String title, String url,
		String loginFlag, String flag) {
		// Flag "3" with no logged-in account opens the login screen with loginFlag and no title or
		// url. Any other case opens the web view. Both branches use loginFlag as the launch flag,
		// so flag itself is never passed on.
		if("3".equals(flag) && !AccountManager.getInstance().isLogined()) {
			notifyMenuPaused(context);

			launchActivity(context, PelvoBexLoginActivity.class, loginFlag, null);
		} else {
			notifyMenuPaused(context);

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("APPAAME_title", title);
			params.put("APPAAME_url", url);

			launchActivity(context, PelvoBexShowWebViewActivity.class, loginFlag, params);
		}
	}

	/**
	 * Copies the bind flag, rename flag, password-change flag and password from the stored account
	 * with the same userId onto info. If no account is stored, info is left unchanged; info must
	 * be non-null because its userId is read first.
	 */
	public static void restoreCachedFields(AccountItem info) {
		final AccountItem cachedInfo = AccountManager.getInstance().getUserInfo(info.userId);

		if(CheckUtil.isNotNull(cachedInfo)) {
			info.bindFlag = cachedInfo.bindFlag;
			info.userNameChangedFlag = cachedInfo.userNameChangedFlag;
			info.passwordChangedFlag = cachedInfo.passwordChangedFlag;
			info.password = cachedInfo.password;
		}
	}

	/**
	 * Compares the new credentials with the stored ones and does nothing when no account with
	 * info.userId is stored. When one is stored, username must be non-null because
	 * equalsIgnoreCase is called on it.
	 */
	public static void mergeCachedFields(AccountItem info, String username,
		String password) {
		AccountItem storedInfo = AccountManager.getInstance().getUserInfo(info.userId);

		if(CheckUtil.isNotNull(storedInfo)) {
			final String storedUserName = storedInfo.userName;
			final String storedPassword = storedInfo.password;

			// 判断用户名是否修改过
			if(!username.equalsIgnoreCase(storedUserName)) {
				// The comparison ignores case, so "Bob" against a stored "bob" keeps the stored
				// rename flag and does not clear the bind flag.
				info.userNameChangedFlag = "1";
			} else {
				info.userNameChangedFlag = storedInfo.userNameChangedFlag;
			}

			// 判断密码是否修改过
			boolean isPasswordChanged = false;

			// With no stored password there is nothing to compare, so the stored flag and password
			// are kept and the password never counts as changed.
			if(CheckUtil.isNotEmpty(storedPassword)) {
				if(!password.equals(storedPassword)) {
					isPasswordChanged = true;

					// For example, a stored "a1" with a given "b2" yields passwordChangedFlag "1",
					// an empty cached password and, below, bindFlag "0".
					info.passwordChangedFlag = "1";
					info.password = "";
				} else {
					info.passwordChangedFlag = storedInfo.passwordChangedFlag;
					info.password = storedInfo.password;
				}
			} else {
				info.passwordChangedFlag = storedInfo.passwordChangedFlag;
				info.password = storedInfo.password;
			}

			// 用户名或密码修改过则清除绑定标记
			if(!username.equalsIgnoreCase(storedUserName) || isPasswordChanged) {
				info.bindFlag = "0";
			} else {
				info.bindFlag = storedInfo.bindFlag;
			}
		}
	}

	public static void notifyOrientationChange(Context context) {
		Intent changeIntent = new Intent(PelvoBex.getPackageName()
			+ ".PELVOBEX_ACTION_SCREENORIENTATION_CHANGE");
		context.sendBroadcast(changeIntent);
	}

	/**
	 * Pauses the menu, then opens the account center when logged in or the login screen otherwise;
	 * both get the same flag.
	 */
	public static void openAccountCenter(Context context, String flag) {
		notifyMenuPaused(context);

		if(AccountManager.getInstance().isLogined()) {
			launchActivity(context, PelvoBexAcountCenterActivity.class, flag, null);
		} else {
			launchActivity(context, PelvoBexLoginActivity.class, flag, null);
		}
	}

	/**
	 * With a login present, this logs the user out through finishLogout with the logout-success
	 * text. Without one, it toasts the please-login hint, closes the menu and broadcasts code 38:
	 * to the menu message action for the two menu flags, otherwise with flag itself as the action.
	 */
	public static void handleLoginRequired(Context context, String flag,
		String packageName) {
		if(!AccountManager.getInstance().isLogined()) {
			final int hintId = CheckUtil.getStringId(context, packageName, "pelvobex_hint_please_login");

			// Toast errors are caught and printed, so a failure here still lets the menu close and
			// the broadcast go out.
			try {
				Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
				if(CheckUtil.isNotNull(toast)) {
					toast.setText(context.getText(hintId));
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.show();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}

			closeMenu(context, flag);

			if("flag_menu".equals(flag) || "flag_manual_menu".equals(flag)) {
				AppContext.broadcast(PelvoBex.getPackageName()
					.concat("_APPAAME_ACTION_MESSAGE_POSTFIX"), 38,
					context);
			} else {
				AppContext.broadcast(flag, 38, context);
			}
		} else {
			finishLogout(context, flag, AppContext.getString(CheckUtil.getStringId(
				context, packageName, "pelvobex_hint_logout_success")));
		}
	}

	/**
	 * openVoucher, openWebView, openAccountCenter and openGridMenu send this before launching
	 * their screens; openAgreement does not.
	 */
	public static void notifyMenuPaused(Context context) {
		Intent startMenuAction = new Intent(PelvoBex.getPackageName()
			+ ".PELVOBEX_ACTION_MENU_PAUSE_START_POSTFIX");
		context.sendBroadcast(startMenuAction);
	}

	public static void stopMenuService(Context context) {
		Log.e(TAG, "stopService............");
		Intent intent = new Intent();
		intent.setClass(context, PelvoBexMenuService.class);
		context.stopService(intent);
	}

	/**
	 * Starts the menu service by explicit class and passes the host package name as
	 * APPAAME_PACKAGENAME; stopMenuService stops it the same way.
	 */
	public static void startMenuService(Context context, String packageName) {
		Log.e(TAG, "startService............");
		Intent intent = new Intent();
		intent.setClass(context, PelvoBexMenuService.class);
		intent.putExtra("APPAAME_PACKAGENAME", packageName);
		context.startService(intent);
	}

	/**
	 * Public entry to the private finishLogout, with a toast message supplied by the caller.
	 */
	public static void logoutAndNotify(Context context, String flag,
		String message) {
		finishLogout(context, flag, message);
	}

	/**
	 * Opens the agreement page in the web view with an empty flag, so FLAG_ACTIVITY_NEW_TASK is
	 * not added, and sets APPAAME_ISSHOW_SDKVERSION to "1".
	 */
	public static void openAgreement(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();

		final String title = context.getString(
			AppContext.getStringId("pelvobex_text_protocol_title"));
		params.put("APPAAME_title", title);
		params.put("APPAAME_url", "https://www.sdk-portal.example/Agreement.php");
		params.put("APPAAME_ISSHOW_SDKVERSION", "1");
		launchActivity(context, PelvoBexShowWebViewActivity.class, "", params);
	}

	public static void openGridMenu(Context context, String flag) {
		notifyMenuPaused(context);

		launchActivity(context, PelvoBexGridMenuActivity.class, flag, null);
	}

	/**
	 * The logout request is built only when a network is available, and LogoutCallback only logs
	 * its result. Local login data is cleared either way, before the toast, the menu close and the
	 * code-6 broadcast.
	 */
	private static void finishLogout(Context context, String flag,
		String message) {
		// 发送注销信息
		if(NetworkUtil.isNetworkAvailable(context)) {
			// 调用注销接口，不关心注销结果
			new AsyncHttpPost(ServerUrls.LOGOUT_URL,
				DeviceInfo.buildTypeParams("1"), DeviceInfo.buildSignedParams(), new LogoutCallback());
		}

		// 清空登录信息
		AccountManager.getInstance().clearCachedLogin();
		AccountManager.getInstance().clearAccount();

		try {
			Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
			if(CheckUtil.isNotNull(toast)) {
				toast.setText(message);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		closeMenu(context, flag);
		// The menu flags route the broadcast to the shared menu message action; any other flag is
		// itself used as the broadcast action string.
		if ("flag_menu".equals(flag) || "flag_manual_menu".equals(flag)) {
			AppContext.broadcast(PelvoBex.getPackageName().concat("_APPAAME_ACTION_MESSAGE_POSTFIX"),
				6, context);
		} else {
			AppContext.broadcast(flag, 6, context);
		}
	}
}

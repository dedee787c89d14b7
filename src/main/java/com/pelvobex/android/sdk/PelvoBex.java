/*
 * A lazily created singleton that is the SDK's entry point. The init, login, logout, voucher and
 * payment calls each build an action string from the stored package name plus a fixed suffix and
 * register the caller's OnProcessListener for it through registerProcessReceiver. They then start
 * navigation, an activity or an HTTP request whose outcome is broadcast back on that action. The
 * static receivers map holds at most one receiver per action, and init and finish empty it along
 * with messageCallbacks. init has to run before the other calls, because it stores the application
 * Context and the package name that every action string depends on. Replies from the network reach
 * PelvoBexMessageHandler through messageDispatcher, and that handler calls back into the
 * package-level static helpers here.
 */
package com.pelvobex.android.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.pelvobex.android.sdk.account.AccountItem;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.activity.PelvoBexLoginActivity;
import com.pelvobex.android.sdk.activity.PelvoBexRegisterActivity;
import com.pelvobex.android.sdk.activity.PelvoBexWindowAdsActivity;
import com.pelvobex.android.sdk.config.ServerUrls;
import com.pelvobex.android.sdk.extra.PelvoBexInfo;
import com.pelvobex.android.sdk.extra.PelvoBexUserInfo;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.AsyncHttpGet;
import com.pelvobex.android.sdk.net.AsyncHttpPost;
import com.pelvobex.android.sdk.net.MessageDispatcher;
import com.pelvobex.android.sdk.receiver.PelvoBexProcessReceiver;
import com.pelvobex.android.sdk.service.PelvoBexMenuService;
import com.pelvobex.android.sdk.util.ActionSender;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CacheEncoder;
import com.pelvobex.android.sdk.util.CheckUtil;
import com.pelvobex.android.sdk.util.DataUtils;
import com.pelvobex.android.sdk.util.DeviceInfo;
import com.pelvobex.android.sdk.util.LogUtils;
import com.pelvobex.android.sdk.util.NetworkUtil;
import com.pelvobex.android.sdk.util.PreferenceStore;
import com.pelvobex.android.sdk.util.SdkUtils;
import com.pelvobex.android.sdk.util.StorageUtil;
import com.pelvobex.android.sdk.widget.FloatMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;


/**
 * SDK的主入口，在需要启动浮标、登陆时，都需要实例化此类。
 * 使用{@link PelvoBex#getInstance()} 获取实例。
 */
public class PelvoBex {

	/** 右上角 */
	public static final int DUCKPOSITION_RIGHTTOP = 3;
	/** 左上角*/
	public static final int DUCKPOSITION_LEFTTOP = 1;
	/** 右下角*/
	public static final int DUCKPOSITION_RIGHTBOTTOM = 4;
	/** 左下角*/
	public static final int DUCKPOSITION_LEFTBOTTOM = 2;
	/** 屏幕方向——横屏 */
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
	/** 屏幕方向——竖屏 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
	/** 屏幕方向——横屏(自适应重力感应)*/
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	/** 屏幕方向——竖屏(自适应重力感应)*/
	public static final int SCREEN_ORIENTATION_SENSOR_PORTRAIT = 7;

	/** 返回消息错误信息Key。 */
	public static final String ERROR_MESSAGE = "key_error_message";
	/** 发送菜单项时，菜单项名称Key。 */
	public static final String MENUITEM_NAME = "MENUITEM_NAME";
	/** LOG标签。 */
	public static final String TAG = PelvoBex.class.getSimpleName();
	/** 返回消息种类Key。 */
	public static final String TPYE = "key_type";
	/** 接口返回消息中的广告ID */
	public static final String KEY_ADSID = "ads_id";
	/** 接口返回消息中的商品ID */
	public static final String KEY_GOODS_ID = "goodsid";
	/** 接口返回消息中的充值订单号 */
	public static final String KEY_ORDER_CODE = "ordercode";
	/** 生成时间戳时的日期格式 */
	public static final String FORMAT_TIME_STAMP = "yyyyMMddHHmmssSSS";
	/**
	 * Assigned only in getInstance and never reset in this class, so the dispatcher and the flags
	 * below live as long as the process.
	 */
	private static PelvoBex instance;

	/**
	 * Keyed by action string, with the PelvoBexProcessReceiver currently registered for that
	 * action on the application Context as the value; registerProcessReceiver and clearReceivers
	 * are the only writers.
	 */
	private static HashMap receivers = new HashMap<Object, Object>();
	/** 管理返回消息注册注销的集合 */
	static ArrayList<OnProcessListener> messageCallbacks = new ArrayList<OnProcessListener>();

	/**
	 * 动态注册广播接收器
	 */
	private static void registerProcessReceiver(String actionFlag, OnProcessListener callback) {

		// A newer callback for the same action replaces the one registered before.
		if (receivers.containsKey(actionFlag)) {
			// Unregistering first keeps the application Context from holding two receivers on one
			// action, which would otherwise both fire for a single broadcast.
			AppContext.getContext().unregisterReceiver((PelvoBexProcessReceiver) receivers.get(actionFlag));
		}

		// The receiver keeps the callback and is filtered on exactly this action, so only
		// broadcasts sent with this same string reach it.
		PelvoBexProcessReceiver receiver = new PelvoBexProcessReceiver(actionFlag, callback);
		IntentFilter filter = new IntentFilter();
		filter.addAction(actionFlag);
		AppContext.getContext().registerReceiver(receiver, filter);
		// put overwrites the old entry, keeping the map one-to-one with the receivers actually
		// registered.
		receivers.put(actionFlag, receiver);
	}

	/**
	 * Rebuilt on every init and bound to this instance; it listens on the message-postfix action.
	 */
	private OnProcessListener messageListener;
	/**
	 * Delivers messages to PelvoBexMessageHandler, which holds this instance so it can reach the
	 * flags and the static helpers; LoginCallback posts to the same dispatcher.
	 */
	MessageDispatcher messageDispatcher = new MessageDispatcher(AppContext.getContext(),
			new PelvoBexMessageHandler(this));
	/**
	 * Set by setPlayerInfo and setServerInfo and cleared only through clearPlayerInfoFlag and
	 * clearServerInfoFlag; reportPlayerInfo sends nothing until both are true.
	 */
	boolean playerInfoSet = false;
	boolean serverInfoSet = false;

	/**
	 * 菜单更新完成，发送更新完成广播
	 */
	/* package */ static void notifyMenuUpdateComplete() {
		// The updating flag is lowered before the broadcast, so a listener reacting to the
		// broadcast already sees the update as finished.
		AccountManager.getInstance().setUpdatingMenu(false);
		LogUtils.info(TAG, "正在更新菜单...设置为false");
		// The action is the package name stored by init plus a fixed suffix, so listeners must
		// build the same string to receive it.
		Intent intent = new Intent(getPackageName().concat("_APPAAME_ACTION_UPDATEMENUCOMPLETE_MENU"));
		AppContext.getContext().sendBroadcast(intent);
	}

	/* package */ static void clearPlayerInfoFlag(PelvoBex app) {
		app.playerInfoSet = false;
	}

	/**
	 * 根据更新类型显示对话框
	 */
	/* package */ static void showUpdateDialog(PelvoBex app, Context context, String updateType, String title,
			String content, String url) {
		// Choice by updateType: "0" shows one confirm button that only dismisses; "1" confirms by
		// navigating to url and cancels by dismissing; "2" shows a retry dialog bound to url. Any
		// other value, null included since "0".equals(null) is false, skips the dialog and reports
		// init finished.
		if ("0".equals(updateType)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					context);
			builder.setTitle(title);
			builder.setMessage(content);
			builder.setPositiveButton(
					context.getString(AppContext.getStringId("pelvobex_btn_confirm")),
					new DismissListener(app ,context));
			builder.show();
		} else if ("1".equals(updateType)) {
			AppContext.showConfirmDialog(
					context,
					title,
					content,
					AppContext.getStringId("pelvobex_btn_confirm"),
					new DismissAndNavigateListener(app ,url, context),
					AppContext.getStringId("pelvobex_btn_cancel"),
					new DismissListener(app ,context));
		} else if ("2".equals(updateType)) {
			AppContext.showRetryDialog(
					context,
					title,
					content,
					new RetryDialogListener(app ,url, context));
		} else {
			sendInitBroadcast(context);
		}
	}

	/**
	 * 排序并缓存菜单信息及最后更新时间
	 */
	/* package */ static void saveMenuInfo(PelvoBex app, ArrayList menuItems, String lastUpdate) {
		// Sorting happens in place before caching, so the stored text follows
		// NumericOrderComparator's order. The list's toString output is what CacheEncoder encodes.
		Collections.sort(menuItems, new NumericOrderComparator(app));
		PreferenceStore.getInstance().putString("PELVOBEX_KEY_MENUINFO", CacheEncoder.encode(menuItems.toString()));
		// Falls back to 1 when lastUpdate is empty or unparsable. For example "abc" makes
		// parseLong throw, which is swallowed, and 1 is stored; "1700" stores 1700.
		long lastUpdateTime = 1L;
		if (CheckUtil.isNotEmpty(lastUpdate)) {
			try {
				lastUpdateTime = Long.parseLong(lastUpdate);
			} catch (Exception e) {
				// 解析失败时保留默认值
			}
		}
		PreferenceStore.getInstance().putLong("PELVOBEX_KEY_LASTUPDATE_MENU", lastUpdateTime);
	}

	/**
	 * 下载新的安装包，并发送初始化广播
	 */
	/* package */ static void startApkDownload(String url, Context ctx, int resultCode) {
		// Without an SD card nothing is downloaded, and init result 10 is broadcast in place of
		// the caller's resultCode.
		if (StorageUtil.isSdCardAvailable()) {
			SdkUtils.downloadApk(url, ctx);
			AppContext.broadcast(AccountManager.getInstance().getAppPackageName().concat("_APPAAME_ACTION_INIT"),
					resultCode, ctx);
		} else {
			AppContext.showToast(AppContext.getStringId("pelvobex_downnewapk_down_fail_sdcard"));
			AppContext.broadcast(AccountManager.getInstance().getAppPackageName().concat("_APPAAME_ACTION_INIT"),
					10, ctx);
		}
	}

	/**
	 * 发送初始化完成广播
	 */
	/* package */ static void sendInitBroadcast(Context ctx) {
		String actionFlag = AccountManager.getInstance().getAppPackageName().concat("_APPAAME_ACTION_INIT");
		// 39 is the same result that the fallback branch of showUpdateDialog produces through this
		// method.
		AppContext.broadcast(actionFlag, 39, ctx);
	}

	/* package */ static void clearServerInfoFlag(PelvoBex app) {
		app.serverInfoSet = false;
	}

	/**
	 * 清除当前AppFame下注册的所有广播接收器
	 */
	private static void clearReceivers() {
		// 清除返回消息注册的监听器
		if (CheckUtil.isNotEmpty(messageCallbacks)) {
			messageCallbacks.clear();
		}
		// Each stored receiver is unregistered before the map is cleared, so a later
		// registerProcessReceiver for the same action will not try to unregister it a second time.
		if (CheckUtil.isNotEmpty(receivers)) {
			Set<Map.Entry<Object, Object>> entrys = receivers.entrySet();
			for (Map.Entry entry : entrys) {
				PelvoBexProcessReceiver receiver = (PelvoBexProcessReceiver) entry.getValue();
				if (receiver != null) {
					AppContext.getContext().unregisterReceiver(receiver);
				}
			}
			receivers.clear();
		}
	}

	/**
	 * 发送运行日志到服务器
	 */
	private static void recordLaunchCount() {
		// 如果有网络，将数据发送到服务器，将本地缓存数据清空
		// 如果没网络，先将次数保存到本地缓存，格式为 日期,次数|日期,次数
		if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
			// Online path: any counts cached while offline are formatted and sent, then the cache
			// is blanked so they are not sent twice. reportOnlineLog is also called with an empty
			// string on every online launch.
			String oldValue = PreferenceStore.getInstance("pelvobex_pfrfile_project_config").getString(
					"PELVOBEX_KEY_LANUCH_INFO");
			if (CheckUtil.isNotEmpty(oldValue)) {
				oldValue = DataUtils.formatPayload(oldValue);
				SdkUtils.reportOnlineLog(oldValue);
				PreferenceStore.getInstance("pelvobex_pfrfile_project_config").putString(
						"PELVOBEX_KEY_LANUCH_INFO", "");
			}
			SdkUtils.reportOnlineLog("");
		} else {
			String oldValue = PreferenceStore.getInstance("pelvobex_pfrfile_project_config").getString(
					"PELVOBEX_KEY_LANUCH_INFO");
			// Offline path: the cache holds entries like "d1,2|d2,1", which give d1→2 and d2→1.
			// Any piece that does not split into exactly two parts on a comma is dropped.
			String[] datas = oldValue.split("\\|");
			HashMap<String, Integer> map = new HashMap<String, Integer>();

			if (CheckUtil.isNotNull(datas) && datas.length > 0) {
				for (int index = 0; index < datas.length; index++) {
					String message = datas[index];
					String[] params = message.split(",");
					if (CheckUtil.isNotNull(params) && params.length == 2) {
						map.put(params[0], Integer.parseInt(params[1]));
					}
				}
			}

			// Today's key is counted up, so a stored 2 becomes 3, or it starts at 1 when absent.
			String today = CheckUtil.formatDate("yyyy-MM-dd");
			if (map.containsKey(today)) {
				int count = map.get(today);
				map.put(today, ++count);
			} else {
				map.put(today, 1);
			}

			// The text is rebuilt from the HashMap, so the entry order follows map iteration, not
			// the order the entries were read in.
			StringBuffer buffer = new StringBuffer();
			if (CheckUtil.isNotEmpty(map)) {
				Set<Map.Entry<String, Integer>> entrys = map.entrySet();
				for (Map.Entry<String, Integer> entry : entrys) {
					buffer.append(entry.getKey()).append(",").append(entry.getValue());
					buffer.append("|");
				}
			}

			String value = buffer.toString();
			// Removes the trailing separator, so "d1,3|d2,1|" is saved as "d1,3|d2,1".
			if (value.endsWith("|")) {
				int lastIndex = value.lastIndexOf("|");
				value = value.substring(0, lastIndex);
			}
			PreferenceStore.getInstance("pelvobex_pfrfile_project_config").putString(
					"PELVOBEX_KEY_LANUCH_INFO", value);
		}
	}

	/**
	 * 打开账号页面
	 */
	/* package */
	static void openAccountPage(Context ctx, String actionFlag) {
		// A stored account leads to the login page and no account leads to the register page. Both
		// receive APPAAME_BACKSENDMESSAGE=1 and the caller's action, so their result comes back on
		// it.
		if (AccountManager.getInstance().hasAccount()) {
			// 弹出登陆页面
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("APPAAME_BACKSENDMESSAGE", "1");
			MenuNavigator.launchActivity(ctx, PelvoBexLoginActivity.class, actionFlag, params);
		} else {
			// 弹出注册页面
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("APPAAME_BACKSENDMESSAGE", "1");
			MenuNavigator.launchActivity(ctx, PelvoBexRegisterActivity.class, actionFlag, params);
		}
	}

	/**
	 * 上报用户信息
	 */
	private void reportPlayerInfo() {
		// Null ids and keys are sent as empty strings. The flags are not cleared here, so every
		// later setPlayerInfo or setServerInfo call sends again once both have been set.
		if (serverInfoSet && playerInfoSet) {
			String playerId = AccountManager.getInstance().getPlayerId() == null ? "" : AccountManager.getInstance().getPlayerId();
			String playerKey = AccountManager.getInstance().getPlayerKey() == null ? ""
					: AccountManager.getInstance().getPlayerKey();
			String serverId = AccountManager.getInstance().getServerId() == null ? "" : AccountManager.getInstance().getServerId();
			String serverKey = AccountManager.getInstance().getServerKey() == null ? ""
					: AccountManager.getInstance().getServerKey();
			new AsyncHttpPost(ServerUrls.PLAYER_INFO_URL,
					DeviceInfo.buildUserParams(playerId, playerKey, serverId, serverKey),
					DeviceInfo.buildSignedParams(), new InfoRefreshCallback(this));
		}
	}

	/**
	 * 当登陆出错时的处理
	 */
	/* package */
	static void notifyLoginFailed(Context ctx, String actionFlag) {
		// Shared by login's offline branch, LoginCallback.onFailure and the invalid-reply branch
		// of the message handler; it always reports result 3 and then closes the menu for that
		// action.
		AppContext.broadcast(actionFlag, 3, ctx);
		MenuNavigator.closeMenu(ctx, actionFlag);
	}

	/**
	 * 发送初始化失败广播
	 */
	/* package */static void sendInitError(Context ctx, String errorMsg) {
		// Unlike sendInitBroadcast, no numeric result is sent; the error text travels in the
		// bundle under ERROR_MESSAGE on the same init action.
		Bundle bundle = new Bundle();
		bundle.putString(ERROR_MESSAGE, errorMsg);
		String actionFlag = AccountManager.getInstance().getAppPackageName().concat("_APPAAME_ACTION_INIT");
		AppContext.broadcastWithBundle(actionFlag, ctx, bundle);
	}

	/**
	 * 在需要使用接口时，调用 PelvoBex.getInstance()，获取AppFame的实例。
	 * 
	 * @return AppFame的实例对象
	 */
	public static PelvoBex getInstance() {
		// Created on the first call; every later call returns that same object.
		if (instance == null) {
			instance = new PelvoBex();
		}

		return instance;
	}

	/**
	 * 获取应用包名
	 * 
	 * @return 应用包名
	 */
	public static String getPackageName() {
		// Reads the name that init stored, so every action string built from it depends on init
		// having run.
		return AccountManager.getInstance().getAppPackageName();
	}

	/**
	 * 获取屏幕方向
	 */
	public static int getScreen_orientation() {
		int orientation = AccountManager.getInstance().getScreenOrientation();

		// Any value outside the four constants falls back to landscape; for example 2 or -1 both
		// return 0.
		if (orientation != SCREEN_ORIENTATION_LANDSCAPE && orientation != SCREEN_ORIENTATION_PORTRAIT
			&& orientation != SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				&& orientation != SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
			orientation = SCREEN_ORIENTATION_LANDSCAPE;
		}

		return orientation;
	}


	/**
	 * 进入支付页面
	 */
	public void enterPaymentCenter(Context context, String packageName, final OnProcessListener callback) {
		// Same action as enterVoucherCenter, so calling either one replaces the callback
		// registered by the other.
		String actionFlag = PelvoBex.getPackageName().concat("_APPAAME_ACTION_VOUCHERCENTER");
		registerProcessReceiver(actionFlag, callback);
		MenuNavigator.openVoucher(context, actionFlag, packageName);
	}

	/**
	 * 调出游戏代金券界面
	 *
	 * @param context 请传入Context作为参数调用该方法
	 * @param callback 请传入OnProcessListener对象作为参数调用该方法
	 */
	public void enterVoucherCenter(Context context, final OnProcessListener callback) {
		String actionFlag = PelvoBex.getPackageName().concat("_APPAAME_ACTION_VOUCHERCENTER");
		registerProcessReceiver(actionFlag, callback);
		// An empty package name is the only difference from enterPaymentCenter.
		MenuNavigator.openVoucher(context, actionFlag, "");
	}

	/**
	 * 退出SDK。请在这里释放SDK所使用的资源。调用此方法后，浮标将消失。
	 */
	public void finish(Context ctx) {
		// 保存浮标位置
		if (PelvoBexMenuService.getMenuStarted()) {
			// The position is read before the service is stopped below; if the menu never started,
			// nothing is saved.
			int position = FloatMenu.getPosition();
			PreferenceStore.getInstance("pelvobex_pfrfile_user_config").putInt("PELVOBEX_KEY_LASTDUCHPOSITION",
					position);
		}

		// 停止服务
		MenuNavigator.stopMenuService(ctx);
		// 清除logo按钮信息
		AccountManager.getInstance().setLogoButtonVisible(false);
		// 清除用户账号在内存中的缓存数据
		AccountManager.getInstance().clearAccount();
		// 清除SDK中所有广播
		clearReceivers();
	}

	/**
	 * 获取AppFame的用户信息
	 * @return AppFame的用户信息
	 */
	public PelvoBexUserInfo getUserInfo() {
		// Returns null while not logged in instead of returning stale account data.
		if(isLogined()) {
			return AccountManager.getInstance().getUserInfo();
		}
		
		return null;
	}

	/**
	 * 获取内部版本号。
	 * 
	 * @return 当前SDK的版本号
	 */
	public String getVersion() {
		return "1.7.2.1";
	}

	/**
	 * 隐藏浮标。
	 */
	public void hiddenLogoButton(Context ctx) {
		AccountManager.getInstance().setLogoButtonVisible(false);
		MenuNavigator.notifyMenuPaused(ctx);
	}

	/**
	 * 屏蔽用户的切换账号功能。
	 */
	public void hideSwitchAccount() {
		AccountManager.getInstance().disableSwitchAccount();
	}

	/**
	 * SDK初始化接口，必须调用。
	 * 
	 * @param pelvoBexInfo
	 *            游戏应用的信息，包括Context，AppId和AppKey
	 * @param processCallback
	 *            初始化时的回调函数
	 */
	public void init(PelvoBexInfo pelvoBexInfo, OnProcessListener processCallback) {
		// Order matters: the application Context and the package name must be stored before
		// anything below uses AppContext or builds an action string.
		Context context = pelvoBexInfo.getCtx();
		AppContext.setContext(context.getApplicationContext());
		// Marks init as not done at the start of every call, including repeated ones.
		AccountManager.getInstance().setInitFlag(false);
		String packageName = context.getApplicationContext().getPackageName();
		Log.i(TAG, "当前包名: " + packageName);
		AccountManager.getInstance().setPackageName(packageName);
		AccountManager.getInstance().setAppId(pelvoBexInfo.getAppId());
		AccountManager.getInstance().setAppKey(pelvoBexInfo.getAppKey());
		AccountManager.getInstance().setUmengKey(SdkUtils.getUmengAppKey(AppContext.getContext(), getPackageName()));
		// 清空返回消息的Receiver
		clearReceivers();
		// 注册返回消息的Receiver
		messageListener = new PostfixMessageListener(this);
		// Registered after clearReceivers so the clear does not remove it; the listener is bound
		// to this instance.
		registerProcessReceiver(getPackageName().concat("_APPAAME_ACTION_MESSAGE_POSTFIX"), messageListener);
		MenuNavigator.startMenuService(context, packageName);
		// 记录运行次数
		recordLaunchCount();

		String actionFlag = getPackageName().concat("_APPAAME_ACTION_INIT");
		// The caller's callback is registered before any request is sent, so it can receive either
		// the result from the update check or the error from sendInitError below.
		registerProcessReceiver(actionFlag, processCallback);
		// 检测更新
		if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
			// Set true here; notifyMenuUpdateComplete sets it back to false.
			AccountManager.getInstance().setUpdatingMenu(true);
			LogUtils.info(TAG, "正在更新菜单...设置为true");
			new AsyncHttpPost("https://api.sdkvendor.example/version.php", DeviceInfo.buildTimestampParams(),
					DeviceInfo.buildSignedParams(), new UpdateCheckCallback(this, context));
		} else {
			// Without network, init ends at once, and the callback receives only the no-network
			// text through sendInitError.
			String errorMsg = AppContext
					.getString(AppContext.getStringId("pelvobex_hint_has_not_network"));
			PelvoBex.sendInitError(context, errorMsg);
		}
	}

	/**
	 * 用户是否已经登陆。
	 * 
	 * @return 当前是否已经登陆
	 */
	public boolean isLogined() {
		return AccountManager.getInstance().isLogined();
	}

	/**
	 * 用户登陆
	 *
	 * @param context
	 *            游戏的Context
	 * @param callback
	 *            登陆时的回调
	 */
	public void login(Context context, OnProcessListener callback) {
		final String actionFlag = getPackageName().concat("_APPAAME_ACTION_LOGIN");
		registerProcessReceiver(actionFlag, callback);

		// The menu is paused on every login path before any branch runs.
		MenuNavigator.notifyMenuPaused(context);
		if (PelvoBex.getInstance().isLogined()) {
			// Already logged in: reports result 35 with argument 17 right away, the same broadcast
			// the handler's success path sends.
			AppContext.broadcastWithArg(actionFlag, 35, 17, context);
			MenuNavigator.closeMenu(context, actionFlag);
		} else {
			AccountItem item = AccountManager.getInstance().getCachedAccount();

			// With a cached account: autoLogin "1" opens the login page prefilled with the account
			// and password. Otherwise, when online, message 114 is sent and a background request
			// runs whose reply LoginCallback handles. Offline, the login fails at once. With no
			// cached account, the account page opens instead.
			if (CheckUtil.isNotNull(item)) {
				if ("1".equals(item.autoLogin)) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("APPAAME_BACKSENDMESSAGE", "1");
					params.put("APPAAME_INIT_ACCOUNT", item.account);
					params.put("APPAAME_INIT_PASSWORD", item.password);
					MenuNavigator.launchActivity(context, PelvoBexLoginActivity.class, actionFlag, params);
				} else if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
					ActionSender.sendMessage(messageDispatcher, 114, context);
					
					// The request uses rawAccount, while the prefilled login page above receives
					// account.
					new AsyncHttpGet(ServerUrls.LOGIN_URL, DeviceInfo.buildLoginParams(item.rawAccount, item.password),
							DeviceInfo.buildSignedParams(),
							new LoginCallback(this, context, actionFlag));
				} else {
					AppContext.showToast(AppContext.getStringId("pelvobex_hint_has_not_network"));
					PelvoBex.notifyLoginFailed(context, actionFlag);
				}
			} else {
				PelvoBex.openAccountPage(context, actionFlag);
			}
		}
	}

	/**
	 * 用户注销登陆
	 * 
	 * @param ctx
	 *            游戏的Context
	 * @param processCallback
	 *            注销登陆后成功后的回调
	 */
	public void logout(Context ctx, OnProcessListener processCallback) {
		String actionFlag = getPackageName().concat("_APPAAME_ACTION_LOGOUT");
		registerProcessReceiver(actionFlag, processCallback);
		String packageName = getPackageName();
		// The outcome arrives on the logout action registered above.
		MenuNavigator.handleLoginRequired(ctx, actionFlag, packageName);
	}

	/**
	 * 调整浮标菜单的方向。
	 */
	public void notifyMenuScreenOrientationChange(Context ctx) {
		MenuNavigator.notifyOrientationChange(ctx);
	}

	/**
	 * 删除返回消息监听器
	 */
	public void removeMessageCallBack(OnProcessListener callback) {
		if (messageCallbacks == null) {
			messageCallbacks = new ArrayList<OnProcessListener>();
		}

		// A null callback, or one not in the list, leaves the list unchanged.
		if (CheckUtil.isNotNull(callback) && messageCallbacks.contains(callback)) {
			messageCallbacks.remove(callback);
		}
	}

	/**
	 * 设置是否打印调试信息。
	 */
	public void setDebugMode(boolean debug) {
		AccountManager.getInstance().setDebugMode(debug);
	}

	/**
	 * 指示浮标的初始位置，左上角，右上角等。详细信息见{@link PelvoBex#DUCKPOSITION_LEFTTOP}、
	 * {@link PelvoBex#DUCKPOSITION_RIGHTTOP}、{@link PelvoBex#DUCKPOSITION_LEFTBOTTOM}、
	 * {@link PelvoBex#DUCKPOSITION_RIGHTBOTTOM}
	 */
	public void setLogoButtonInitDuckPosition(int position) {
		AccountManager.getInstance().setDuckPosition(position);
	}

	/**
	 * 添加消息返回
	 */
	public void setMessageCallBack(OnProcessListener callback) {
		if (messageCallbacks == null) {
			messageCallbacks = new ArrayList<OnProcessListener>();
		}

		// Null and duplicate callbacks are skipped, so each listener is held at most once.
		if (CheckUtil.isNotNull(callback) && !messageCallbacks.contains(callback)) {
			messageCallbacks.add(callback);
		}
	}

	/** 设置透传参数 */
	public void setPayExpandData(String payExpandData) {
		AccountManager.getInstance().setPayExpandData(payExpandData);
	}

	/**
	 * 设置用户信息。
	 * @param playerid 用户ID
	 * @param playerKey 用户名
	 */
	public void setPlayerInfo(String playerid, String playerKey) {
		AccountManager.getInstance().setPlayerId(playerid);
		AccountManager.getInstance().setPlayerKey(playerKey);
		// The flag is set before reportPlayerInfo, which sends only when setServerInfo has also
		// run.
		playerInfoSet = true;
		reportPlayerInfo();
	}

	/**
	 * 设置屏幕方向
	 *
	 * @param screenOrientation
	 *            PelvoBex.SCREEN_ORIENTATION_LANDSCAPE,
	 *            PelvoBex.SCREEN_ORIENTATION_PORTRAIT,
	 *            PelvoBex.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
	 *            PelvoBex.SCREEN_ORIENTATION_SENSOR_PORTRAIT
	 */
	public void setScreenOrientation(int screenOrientation) {
		AccountManager.getInstance().saveScreenOrientation(screenOrientation);
	}

	/**
	 * 设置服务器信息
	 * @param serverId 用户所在的服务器ID
	 * @param serverKey 	用户所在的服务器名
	 */
	public void setServerInfo(String serverId, String serverKey) {
		AccountManager.getInstance().setServerId(serverId);
		AccountManager.getInstance().setServerKey(serverKey);
		// Mirrors setPlayerInfo: whichever of the two setters runs last triggers the report.
		serverInfoSet = true;
		reportPlayerInfo();
	}
	
	public void setShowLog(boolean showLog) {
		AccountManager.getInstance().setShowLog(showLog);
	}

	/**
	 * 让浮标菜单显示。
	 */
	public void showLogoButton(Context ctx) {
		// The visibility flag is raised before the menu starts; hiddenLogoButton and finish lower
		// it.
		AccountManager.getInstance().setLogoButtonVisible(true);
		MenuNavigator.startMenu(ctx);
	}
	
	/**
	 * 手动显示菜单。
	 * @param ctx 游戏的Context
	 */
	public void showMenu(Context ctx) {
		MenuNavigator.openGridMenu(ctx, "flag_manual_menu");
	}

	/**
	 * 根据广告ID展示广告
	 * @param adsId 广告ID
     */
	public void showWindowAds(String adsId, Context ctx) {
		// Offline shows a toast and starts nothing; when online, the ad activity gets the
		// normalized orientation from getScreen_orientation.
		if (NetworkUtil.isNetworkAvailable(ctx)) {
			int orientation = PelvoBex.getScreen_orientation();
			Intent window_ads = new Intent(ctx, PelvoBexWindowAdsActivity.class);
			window_ads.putExtra("APPAAME_SCREEN_ORIENTATION", orientation);
			window_ads.putExtra(PelvoBex.KEY_ADSID, adsId);
			ctx.startActivity(window_ads);
		}else {
			AppContext.showToast(AppContext.getStringId("pelvobex_hint_has_not_network"));
		}
	}

}

/*
 * Holds the SDK's runtime settings and the player's accounts in one lazily created instance. Saved
 * accounts live as a JSON array string and the last login as one JSON object string in
 * preferences; each read parses them again, so no account list is kept in memory. The current
 * login is a plain field: saveAccount sets it, and the email, password and bind-flag setters
 * change it and then write it through saveAccount, so the stored copies follow.
 */
package com.pelvobex.android.sdk.account;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.extra.PelvoBexUserInfo;
import com.pelvobex.android.sdk.util.PreferenceStore;
import com.pelvobex.android.sdk.widget.FloatMenu;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * SDK的运行设置及账号：已保存的账号和上次登录的账号存放在"pelvobex_pfrfile_user_config"中，当前登录只在内存中
 */
public final class AccountManager {
	private static final String PREFS = "pelvobex_pfrfile_user_config";
	private static final String KEY_ACCOUNTS = "PELVOBEX_KEY_ACCOUNTS";
	private static final String KEY_CACHED = "PELVOBEX_KEY_CACHED_ACCOUNT";
	private static AccountManager instance;

	/**
	 * null means no login in this process; only saveAccount and clearAccount reassign it.
	 */
	private AccountItem current;
	private String packageName = "";
	private int appId;
	private String appKey = "";
	private String channelId = "";
	private boolean channelLoaded;
	private String umengKey = "";
	private boolean debugMode;
	private boolean showLog;
	private boolean initFlag;
	private boolean updatingMenu;
	private boolean logoButtonVisible;
	private boolean switchAccountDisabled;
	private boolean welcomePending;
	private int duckPosition = PelvoBex.DUCKPOSITION_RIGHTBOTTOM;
	private int screenOrientation;
	private String payExpandData = "";
	/**
	 * Unlike the other text settings, the player and server values start as null, not empty.
	 */
	private String playerId;
	private String playerKey;
	private String serverId;
	private String serverKey;

	public static AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	/** 登录成功：设为当前登录，记为上次登录，并保存到账号列表(同一用户替换) */
	public void saveAccount(AccountItem item) {
		current = item;
		PreferenceStore.getInstance(PREFS).putString(KEY_CACHED, item.toString());
		// The stored list is reread here, so an entry with the same userid is replaced in its old
		// position and a new user is appended at the end.
		ArrayList<AccountItem> accounts = getAccounts();
		int index = indexOf(accounts, item.userId);
		if (index >= 0) {
			accounts.set(index, item);
		} else {
			accounts.add(item);
		}
		putAccounts(accounts);
	}

	public ArrayList<AccountItem> getAccounts() {
		ArrayList<AccountItem> accounts = new ArrayList<AccountItem>();
		try {
			// With no stored list or unreadable text the result is empty; if a later entry fails
			// to parse, the entries read before it are still returned.
			JSONArray array = new JSONArray(PreferenceStore.getInstance(PREFS).getString(KEY_ACCOUNTS));
			for (int i = 0; i < array.length(); i++) {
				accounts.add(new AccountItem(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			// 没有保存的账号
		}
		return accounts;
	}

	/**
	 * Only the first entry with this userid is removed, and the last login is cleared when it
	 * belongs to the same user; the in-memory current login is left as it is.
	 */
	public void deleteAccount(String userId) {
		ArrayList<AccountItem> accounts = getAccounts();
		int index = indexOf(accounts, userId);
		if (index >= 0) {
			accounts.remove(index);
			putAccounts(accounts);
		}
		AccountItem cached = getCachedAccount();
		if (cached != null && cached.userId.equals(userId)) {
			clearCachedLogin();
		}
	}

	/**
	 * Returns the first position whose userid equals the given one, or -1.
	 */
	private static int indexOf(ArrayList<AccountItem> accounts, String userId) {
		for (int i = 0; i < accounts.size(); i++) {
			if (accounts.get(i).userId.equals(userId)) {
				return i;
			}
		}
		return -1;
	}

	private void putAccounts(ArrayList<AccountItem> accounts) {
		// ArrayList.toString joins each item's JSON text inside brackets with ", ", which is
		// itself a JSON array, e.g. [{"status":"0",...}, {...}]; an empty list is stored as "[]".
		PreferenceStore.getInstance(PREFS).putString(KEY_ACCOUNTS, accounts.toString());
	}

	public boolean hasAccount() {
		return !getAccounts().isEmpty();
	}

	/** 已保存的该用户的账号，没有时为null */
	public AccountItem getUserInfo(String userId) {
		ArrayList<AccountItem> accounts = getAccounts();
		int index = indexOf(accounts, userId);
		return index >= 0 ? accounts.get(index) : null;
	}

	/** 上次登录的账号，没有时为null */
	public AccountItem getCachedAccount() {
		// After clearCachedLogin the stored text is empty, which fails to parse and so yields
		// null.
		AccountItem item = new AccountItem(PreferenceStore.getInstance(PREFS).getString(KEY_CACHED));
		return item.isValid() ? item : null;
	}

	/** 下次登录不再使用上次登录的账号 */
	public void clearCachedLogin() {
		PreferenceStore.getInstance(PREFS).putString(KEY_CACHED, "");
	}

	/** 结束内存中的当前登录 */
	public void clearAccount() {
		current = null;
	}

	public AccountItem getCurrentAccount() {
		return current;
	}

	public boolean isLogined() {
		return current != null;
	}

	public PelvoBexUserInfo getUserInfo() {
		// A new PelvoBexUserInfo is built on each call from the current token, userid and
		// nickname.
		return current == null ? null : new PelvoBexUserInfo(current.token, current.userId, current.nickname);
	}

	/**
	 * current must be non-null here, since it is dereferenced without a check; setPassword and
	 * setBindFlag have the same precondition.
	 */
	public void setEmail(String email) {
		current.email = email;
		saveAccount(current);
	}

	public void setPassword(String password) {
		current.password = password;
		saveAccount(current);
	}

	public void setBindFlag(String bindFlag) {
		current.bindFlag = bindFlag;
		saveAccount(current);
	}

	public String getLoginName() {
		return current == null ? null : current.loginName;
	}

	public String getLoginType() {
		return current == null ? null : current.loginType;
	}

	public String getLoginKey() {
		return current == null ? null : current.loginKey;
	}

	public String getNickname() {
		return current == null ? null : current.nickname;
	}

	public String getMode() {
		return current == null ? null : current.mode;
	}

	public String getUserToken() {
		return current == null ? null : current.token;
	}

	public String getEmail() {
		return current == null ? null : current.email;
	}

	public String getAppPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public boolean isChannelLoaded() {
		return channelLoaded;
	}

	/**
	 * Once set, channelLoaded is never reset by this class.
	 */
	public void markChannelLoaded() {
		channelLoaded = true;
	}

	public String getUmengKey() {
		return umengKey;
	}

	public void setUmengKey(String umengKey) {
		this.umengKey = umengKey;
	}

	public boolean isDebugEnabled() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setShowLog(boolean showLog) {
		this.showLog = showLog;
	}

	public void setInitFlag(boolean initFlag) {
		this.initFlag = initFlag;
	}

	public void setUpdatingMenu(boolean updatingMenu) {
		this.updatingMenu = updatingMenu;
	}

	public void setLogoButtonVisible(boolean visible) {
		logoButtonVisible = visible;
	}

	/**
	 * Returns the value given to setLogoButtonVisible.
	 */
	public boolean isAutoShowMenu() {
		return logoButtonVisible;
	}

	public void disableSwitchAccount() {
		switchAccountDisabled = true;
	}

	public boolean isSwitchAccountDisabled() {
		return switchAccountDisabled;
	}

	public boolean isWelcomePending() {
		return welcomePending;
	}

	public void setWelcomePending(boolean welcomePending) {
		this.welcomePending = welcomePending;
	}

	/** 浮标停靠的角落，立即用于下一个浮标 */
	public void setDuckPosition(int duckPosition) {
		// The position is passed to FloatMenu as well as kept for getDefaultMenuPosition.
		this.duckPosition = duckPosition;
		FloatMenu.setPosition(duckPosition);
	}

	public int getDefaultMenuPosition() {
		return duckPosition;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public void saveScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	public String getPayExpandData() {
		return payExpandData;
	}

	public void setPayExpandData(String payExpandData) {
		this.payExpandData = payExpandData;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getPlayerKey() {
		return playerKey;
	}

	public void setPlayerKey(String playerKey) {
		this.playerKey = playerKey;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerKey() {
		return serverKey;
	}

	public void setServerKey(String serverKey) {
		this.serverKey = serverKey;
	}
}

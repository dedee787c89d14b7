/*
 * Holds every server endpoint as a constant built from three private base addresses plus a
 * separate ads host. Account actions use the API base, order and payment calls use the pay base,
 * and the notice and bind pages use the portal base. Changing a base address moves every endpoint
 * built on it.
 */
package com.pelvobex.android.sdk.config;

/**
 * 服务器接口地址
 */
public final class ServerUrls {
	private static final String API = "https://api.sdkvendor.example/";
	private static final String PAY = "https://mpay.example/";
	private static final String PORTAL = "https://www.sdk-portal.example/";

	public static final String LOGIN_URL = API + "login.php";
	public static final String LOGOUT_URL = API + "logout.php";
	public static final String REGISTER_URL = API + "register.php";
	public static final String RETRIEVE_PASSWORD_URL = API + "findpwd.php";
	public static final String CHANGE_PASSWORD_URL = API + "changepwd.php";
	public static final String CHANGE_EMAIL_URL = API + "changeemail.php";
	public static final String PLAYER_INFO_URL = API + "playerinfo.php";
	public static final String ORDER_INFO_URL = PAY + "orderinfo.php";
	public static final String PAY_RESULT_URL = PAY + "payresult.php";
	public static final String PAYMENT_URL = PAY + "pay.php";
	public static final String WINDOW_ADS_URL = "https://adapi.sdkvendor.example/ads.php";
	public static final String NOTICE_URL = PORTAL + "notice.php";
	public static final String BIND_URL = PORTAL + "bind.php";
}

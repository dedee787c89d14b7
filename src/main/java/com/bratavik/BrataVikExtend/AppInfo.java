package com.bratavik.BrataVikExtend;

/**
 * Read by SDKPelvobexPlatform.start. The orientation is passed to the SDK before init uses the id
 * and key.
 */
public class AppInfo {
	/**应用横竖屏设置*/
	public static int APP_SCREEN_ORIENTATION = 1;
	/**Appfame配置信息*/
	public static final int APPID = 0;
	public static final String APPKEY = "YOUR_APP_KEY";
	/**Appfame广告组件配置信息*/
	public static final String ADS_ID_BANNED = "2";
	public static final String ADS_ID_WINDOW = "3";
}

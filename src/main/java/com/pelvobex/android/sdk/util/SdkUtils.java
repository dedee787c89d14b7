/*
 * SDK helpers that read device and app settings and send reports. getLanguageCode and getChannelId
 * supply fields to DeviceInfo.buildSignedParams. The report methods combine DeviceInfo payloads
 * with request parameters and hand them to AsyncHttpGet or AsyncHttpPost, along with a callback
 * that ignores or logs the result. The channel ID is read from an asset once and cached in
 * AccountManager. The remaining helpers wrap analytics events, URL viewing and APK downloads.
 */
package com.pelvobex.android.sdk.util;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.net.AsyncHttpGet;
import com.pelvobex.android.sdk.net.AsyncHttpPost;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import org.apache.http.message.BasicNameValuePair;

/**
 * @file SdkUtils.java
 * @comment 这里封装一下SDK常用的内部工具方法
 */
public class SdkUtils {
	static final String tag = SdkUtils.class.getSimpleName();
	private static HashMap localeMap = null;

	/**
	 * 获取语言代码
	 * 
	 * @return 返回语言代码(例如：zh-tw，zh-cn)
	 */
	public static String getLanguageCode() {
		// The table is built on first use, and only "zh" has region entries.
		if (CheckUtil.isEmpty(localeMap)) {
			localeMap = new HashMap();
			HashMap zhRegions = new HashMap();
			zhRegions.put("default", "cn");
			zhRegions.put("HANS", "cn");
			zhRegions.put("HANT", "tw");
			zhRegions.put("TW", "tw");
			localeMap.put("zh", zhRegions);
		}
		String language = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();

		// For example, locale zh_TW gives "zh-tw". zh_CN has no "CN" entry, so it falls back to
		// default and gives "zh-cn". en_US has no table and stays "en".
		HashMap tmpMap = (HashMap) localeMap.get(language);
		if (CheckUtil.isNotEmpty(tmpMap)) {
			if (tmpMap.containsKey(country)) {
				language += "-" + tmpMap.get(country);
			} else if (tmpMap.containsKey("default")) {
				language += "-" + tmpMap.get("default");
			}
		}


		return language;
	}

	/**
	 * 获取当前手机的渠道号
	 * 
	 * @param context
	 * @return 渠道号
	 */
	public static String getChannelId(Context context) {
		// The asset is read only while the loaded flag is unset. A missing asset caches "", and a
		// missing key caches null.
		if (!AccountManager.getInstance().isChannelLoaded()) {
			AccountManager.getInstance().setChannelId(readChannelConfig(context));
			AccountManager.getInstance().markChannelLoaded();
		}
		return AccountManager.getInstance().getChannelId();
	}

	/**
	 * 得到友盟统计的AppKey
	 * 
	 * @param context
	 * @param packageName
	 * @return 友盟AppKey
	 */
	public static String getUmengAppKey(Context context, String packageName) {
		String rVal = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			if (appInfo != null) {
				Bundle bundle = appInfo.metaData;
				// metaData is null when the manifest has no meta-data entries, and a missing key
				// leaves the result "".
				if (CheckUtil.isNotNull(bundle) && bundle.containsKey("UMENG_APPKEY")) {
					rVal = appInfo.metaData.getString("UMENG_APPKEY");
					LogUtils.info(tag, "得到友盟key: " + rVal);
				}
			}
		} catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
		}

		return rVal;
	}

	/**
	 * 发送自定义事件统计。
	 * 
	 * @param context
	 * @param event_id
	 * @param label
	 */
	public static void reportEvent(Context context, String event_id, String label) {
		// Events are sent only when an analytics key is set in AccountManager. Otherwise they are
		// dropped silently.
		if (CheckUtil.isNotEmpty(AccountManager.getInstance().getUmengKey()))
			MobclickAgent.onEvent(context, event_id, label);
	}

	/**
	 * 发送广告点击通知
	 * 
	 * @param adCode
	 */
	public static void reportAdClick(String adCode) {
		ArrayList nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("ver", "3"));
		nvps.add(new BasicNameValuePair("adcode", adCode));
		// The click report sends the short buildSignature payload as a parameter and also passes
		// the full buildSignedParams payload to AsyncHttpGet.
		nvps.add(new BasicNameValuePair("data", DeviceInfo.buildSignature()));
		new AsyncHttpGet("https://adapi.sdkvendor.example/click.php", nvps, DeviceInfo.buildSignedParams(),
				new NoOpCallback());
	}

	/**
	 * 关于url跳转
	 * 
	 * @param aUrl
	 * @param context
	 *            要做事的context
	 */
	public static void openUrl(String aUrl, Context context) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(aUrl));
			// When no app can handle the view intent, a toast shows a hint string looked up by its
			// resource name.
			context.startActivity(i);
		} catch (ActivityNotFoundException anfe) {
			AppContext.showToast(
					context.getString(CheckUtil.getStringId(
							context,
							PelvoBex.getPackageName(),
							"pelvobex_hint_intentview_error")));
		}
	}

	/**
	 * 用系统下载管理器下载新的安装包
	 * 
	 * @param url
	 * @param context
	 */
	public static void downloadApk(String url, Context context) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// No destination or title is set on the request, so the download manager's defaults apply.
		// The returned download id is discarded.
		manager.enqueue(new DownloadManager.Request(Uri.parse(url)));
	}

	/**
	 * 读取渠道信息
	 * 
	 * @param context
	 * @return 读取到的渠道信息
	 */
	private static String readChannelConfig(Context context) {
		String rVal = "";
		// try-with-resources closes the asset stream. A missing asset or read error yields "", and
		// a missing key yields null.
		try (InputStream is = context.getAssets().open("ChannelConfig.properties")) {

			Properties p = new Properties();
			p.load(is);

			rVal = p.getProperty("pelvobex_channelid");
		} catch (IOException e) {
		}
		return rVal;
	}

	/**
	 * 发送日志给服务器
	 * 
	 * @param onLogDatas
	 */
	public static void reportOnlineLog(String onLogDatas) {
		/* 参数 */
		ArrayList nvps = new ArrayList();

		/* device version info */
		{
			nvps.add(new BasicNameValuePair("v", "3"));
			nvps.add(new BasicNameValuePair("data", DeviceInfo.buildSignedParams()));
			if (CheckUtil.isNotEmpty(onLogDatas))
				nvps.add(new BasicNameValuePair("ollog", onLogDatas));
			else
				nvps.add(new BasicNameValuePair("ollog", ""));

			final String filePathName;
			final String stored;
			final String running;

			/*
			 * 取存储的版本信息，与运行版本比较
			 */
			filePathName = FileUtils.getInternalFilesDir().concat("pelvobex_version");
			// readFile returns "" for a file that does not exist, so a first run counts as "not an
			// update".
			stored = FileUtils.readFile(filePathName);
			/* 版本不一致, 设备更新 */
			running = AppContext.getVersionName();
			// For example, stored "1.0" and running "1.1" send "2". A stored "" or an unchanged
			// version sends "1".
			if ((CheckUtil.isNotEmpty(stored)) && (!(stored.equals(running)))) {
				/* 不是新用户 and 设备更新 */
				nvps.add(new BasicNameValuePair("is_device_update", "2")); // 是更新设备
			} else {
				/* 是新用户 or 没有更新过设备 */
				nvps.add(new BasicNameValuePair("is_device_update", "1")); // 不是更新设备值为1
			}

			/* 存储信息，覆盖原来的 */
			FileUtils.writeString(running, FileUtils.getInternalFilesDir(), "pelvobex_version");
			/* END: device version info */
		}

		/* 发送 */
		new AsyncHttpPost("https://serv.sdkvendor.example/idsapi.php", nvps, DeviceInfo.buildSignedParams(),
				new LogCallback(), (byte) 0);
	}

}

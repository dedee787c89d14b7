/*
 * Assembles device and account fields into query-string payloads for server requests.
 * buildSignedParams fills a fixed key template from system services, AccountManager, Build
 * constants and identifiers kept in files, then passes the whole string through
 * DataUtils.formatPayload and keeps the result in sign. buildSignature does the same for a shorter
 * key set. The other builders return lists of name-value pairs, and each list starts with a "v"
 * entry. The UUID and BSSID helpers read a value from an internal file and from a copy on external
 * storage, and write both copies when neither has content.
 */
package com.pelvobex.android.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;

import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.config.AppConfig;

/**
 * @file DeviceInfo
 * @comment 组装要提交到服务器的数据，并对其加密
 */

public class DeviceInfo {
	private static final String tag = DeviceInfo.class.getSimpleName();
	/** 最近一次组装并编码的数据 */
	private static String sign;
	/**
	 * 参数格式
	 */
	private static final String PARAMS_FORMAT = "sid=%s&dt=%s&mtype=%s&lang=%s"
			+ "&net=%s&mac=%s&osver=%s&adtid=%s&token=%s&openid=%s&pid=%s&pt=%s&ch=%s&ver=%s"
			+ "&uno=%s&login=%s&loginkey=%s&nickname=%s&mode=%s&isbbsbind=%s&usertoken=%s&sd=%s&sq=%s&bssid=%s";

	/**
	 * 组装设备及用户数据，并对其编码
	 * 
	 * @return 编码后的数据
	 */
	public static String buildSignedParams() {
		ConnectivityManager connectivityManager = (ConnectivityManager) (AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
		// getActiveNetworkInfo gives null when there is no active network, and the net field then
		// becomes empty. A "wifi" type name gives "1" and any other type gives "2".
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Arguments fill the 24 placeholders of PARAMS_FORMAT by position. A key added without a
		// matching argument makes String.format throw, and an extra trailing argument is silently
		// ignored. The sd field hashes the wall-clock time of boot (current time minus
		// elapsedRealtime), formatted to the second, so it stays the same across calls within one
		// boot unless the clock is changed.
		return sign = DataUtils.formatPayload(new StringBuilder()
		.append(String.format(PARAMS_FORMAT, getDeviceId(),
				"50",
				Build.MANUFACTURER,
				SdkUtils.getLanguageCode(),
				activeNetInfo != null ? ("wifi".equalsIgnoreCase(activeNetInfo.getTypeName()) ? "1" : "2") : "", // 网络类型
				AppContext.getMacAddress(), Build.VERSION.RELEASE, "",
				"",// 访问令牌,
				"", // OpenID
				AccountManager.getInstance().getAppId(),
				"11", // partnerType
				SdkUtils.getChannelId(AppContext.getContext()), // 渠道号
				AppContext.getVersionName(),
				"", // UNO
				(AccountManager.getInstance().getLoginName() == null) ? "" : AccountManager.getInstance().getLoginName(),
				((AccountManager.getInstance().getLoginKey() == null) ? "" : AccountManager.getInstance().getLoginKey()),
				(AccountManager.getInstance().getNickname() == null) ? "" : AccountManager.getInstance().getNickname(),
				(AccountManager.getInstance().getMode() == null) ? "" : AccountManager.getInstance().getMode(),
				"", // isbbsbind
				(AccountManager.getInstance().getUserToken() == null) ? "" : AccountManager.getInstance().getUserToken(), 
				Md5Util.md5(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime()))), getUuid(), getWifiBssid()))
				.append("&lbssid=").append(getLocalBssid())
		.toString());
	}

	public static ArrayList buildTypeParams(String aType) {
		ArrayList out = new ArrayList();
		out.add(new BasicNameValuePair("v", "3"));
		out.add(new BasicNameValuePair("type", aType));
		return out;
	}

	/** 登录参数：加密的账号及密码的MD5 */
	public static ArrayList buildLoginParams(String account, String password) {
		ArrayList out = new ArrayList();
		out.add(new BasicNameValuePair("v", "4"));
		out.add(new BasicNameValuePair("account", Encryptor.encrypt(account)));
		// The password is hashed first and the hex digest is lowercased, so the transform always
		// receives a lowercase digest.
		out.add(new BasicNameValuePair("password", Encryptor.encrypt(Md5Util.md5(password).toLowerCase())));
		return out;
	}

	public static ArrayList buildAdParams(String adCode, int w, int h) {
		ArrayList out = new ArrayList();
		out.add(new BasicNameValuePair("v", "3"));
		out.add(new BasicNameValuePair("ad", adCode));
		out.add(new BasicNameValuePair("width", "" + w));
		out.add(new BasicNameValuePair("height", "" + h));
		// The "data" field carries the shorter buildSignature payload, not buildSignedParams.
		out.add(new BasicNameValuePair("data", buildSignature()));
		out.add(new BasicNameValuePair("f", "1"));
		return out;
	}

	public static ArrayList buildUserParams(String uid, String nickname, String serverId, String serverName) {
		ArrayList out = new ArrayList();
		out.add(new BasicNameValuePair("v", "3"));
		// Each user field is transformed on its own. Note that serverId fills appservercode, the
		// second entry, even though nickname comes before it in the parameter list.
		out.add(new BasicNameValuePair("appuserid", Encryptor.encrypt(uid)));
		out.add(new BasicNameValuePair("appservercode", Encryptor.encrypt(serverId)));
		out.add(new BasicNameValuePair("appnickname", Encryptor.encrypt(nickname)));
		out.add(new BasicNameValuePair("appservername", Encryptor.encrypt(serverName)));
		return out;
	}

	public static ArrayList buildTimestampParams() {
		ArrayList out = new ArrayList();
		out.add(new BasicNameValuePair("v", "3"));
		// PreferenceStore.getLong returns 1 for a key that was never stored, so before the first
		// menu update this sends "timestamp=1".
		out.add(new BasicNameValuePair("timestamp",
				"" + PreferenceStore.getInstance().getLong("PELVOBEX_KEY_LASTUPDATE_MENU")));
		return out;
	}

	public static String buildSignature() {
		StringBuilder sb = new StringBuilder();
		// lan is the raw locale language, unlike the lang field of buildSignedParams, which uses
		// SdkUtils.getLanguageCode with a region suffix such as "zh-cn". crc is always the fixed
		// text "1234".
		sb.append("appid=").append(AccountManager.getInstance().getAppId())
			.append("&sid=").append(getDeviceId())
			.append("&mac=").append(AppContext.getMacAddress())
			.append("&mtype=").append(Build.MANUFACTURER)
			.append("&os=").append(Build.VERSION.RELEASE)
			.append("&appver=").append(AppContext.getVersionName())
			.append("&lan=").append(Locale.getDefault().getLanguage())
			.append("&crc=1234");
		return DataUtils.formatPayload(sb.toString());
	}

	private static String getDeviceId() {
		String deviceId = ((TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		deviceId = getSerialNumber();
		deviceId = getBuildFingerprint();
		if (CheckUtil.isEmpty(deviceId))
			deviceId = getSerialNumber();
		if (CheckUtil.isEmpty(deviceId))
			deviceId = getBuildFingerprint();
		return deviceId;
	}

	private static String getSerialNumber() {
		String serialNumber = null;

		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			// The receiver argument of invoke is ignored because the method is static. Any
			// reflection failure is swallowed and leaves null.
			serialNumber = (String) (get.invoke(c, "ro.serialno"));

		} catch (Exception e) {
		}

		return serialNumber;
	}

	private static String getBuildFingerprint() {
		// Each digit is the length of a Build field modulo 10, placed after "35". For example, a
		// BRAND of "google" (6 characters) gives the digit 6. The thirteen fields always produce a
		// 15-character string.
		return "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
				+ (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
				+ (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
				+ (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
				+ (Build.USER.length() % 10); // 13位;
	}

	private static String getLocalBssid() {
		// The internal copy wins over the external one, and "" is returned when both are empty.
		// When external storage is not mounted, the external path starts from "" and becomes
		// relative.
		String sdBssid = Encryptor.decrypt(FileUtils.readFile(FileUtils.getInternalFilesDir().concat("pelvobex_ua_ul")));
		String demoBssid = Encryptor.decrypt(FileUtils.readFile(FileUtils.getExternalFilesDir().concat(AppConfig.STORAGE_DIR).concat("pelvobex_ua_ul")));
		return CheckUtil.isNotEmpty(sdBssid) ? sdBssid : (CheckUtil.isNotEmpty(demoBssid) ? demoBssid : "");
	}

	private static String getWifiBssid() {
		WifiManager wifi = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String bssid = info.getBSSID();
		try {
			String sdBssid = Encryptor.decrypt(FileUtils.readFile(FileUtils.getInternalFilesDir().concat("pelvobex_ua_ul")));
			String demoBssid = Encryptor.decrypt(FileUtils.readFile(FileUtils.getExternalFilesDir().concat(AppConfig.STORAGE_DIR).concat("pelvobex_ua_ul")));
			// Files are written only when both copies are empty. After that the live BSSID is
			// still returned here, while the stored first value stays fixed and is reported as
			// lbssid.
			if (CheckUtil.isEmpty(sdBssid) && CheckUtil.isEmpty(demoBssid)) {
				String tmp = Encryptor.encrypt(bssid);
				FileUtils.writeString(tmp, FileUtils.getInternalFilesDir(), "pelvobex_ua_ul");
				FileUtils.writeString(tmp, FileUtils.getExternalFilesDir().concat(AppConfig.STORAGE_DIR), "pelvobex_ua_ul");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bssid;
	}

	private static String getUuid() {

		String sdUuid = Encryptor.decrypt(FileUtils.readFile(FileUtils.getInternalFilesDir().concat("pelvobex_ua_uuid_ul")));
		String demoUuid = Encryptor.decrypt(FileUtils.readFile(FileUtils.getExternalFilesDir().concat(AppConfig.STORAGE_DIR).concat("pelvobex_ua_uuid_ul")));
		try {
			if (CheckUtil.isEmpty(sdUuid) && CheckUtil.isEmpty(demoUuid)) {
				// A random UUID is made only when neither copy has content. It is written to both
				// locations so that later calls read it back instead of creating a new one.
				sdUuid = UUID.randomUUID().toString();
				String tmp = Encryptor.encrypt(sdUuid);
				FileUtils.writeString(tmp, FileUtils.getInternalFilesDir(), "pelvobex_ua_uuid_ul");
				FileUtils.writeString(tmp, FileUtils.getExternalFilesDir().concat(AppConfig.STORAGE_DIR), "pelvobex_ua_uuid_ul");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// When only the external copy exists, it is returned but is not copied back to internal
		// storage.
		return CheckUtil.isNotEmpty(sdUuid) ? sdUuid : (CheckUtil.isNotEmpty(demoUuid) ? demoUuid : "");
	}
}

/*
 * Builds an account from a server reply or a stored JSON string and writes it back in the same
 * shape, so a saved item can be read again with the String constructor. User fields are filled
 * only when the reply carries a user with a non-empty userid; otherwise only status and message
 * are set and isValid stays false.
 */
package com.pelvobex.android.sdk.account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号信息，由服务器的应答(状态、消息及用户)构造，并以同样的JSON格式保存在本地
 */
public class AccountItem {
	public String status = "";
	public String message = "";
	public String userId = "";
	public String userName = "";
	public String password = "";
	public String token = "";
	public String nickname = "";
	public String mode = "";
	public String loginKey = "";
	public String email = "";
	public String bindFlag = "0";
	public String userNameChangedFlag = "0";
	public String passwordChangedFlag = "0";
	public String loginStatus = "";
	public String autoLogin = "0";
	public String account = "";
	public String rawAccount = "";
	public String displayName = "";
	public String loginName = "";
	public String loginType = "";
	private boolean valid;

	/**
	 * Text that is not valid JSON, including an empty string, becomes null and so an empty,
	 * invalid item.
	 */
	public AccountItem(String json) {
		this(parse(json));
	}

	public AccountItem(JSONObject json) {
		if (json == null) {
			return;
		}
		status = json.optString("status");
		message = json.optString("message");
		JSONObject user = json.optJSONObject("user");
		valid = user != null && user.optString("userid").length() > 0;
		if (!valid) {
			return;
		}
		userId = user.optString("userid");
		userName = user.optString("username");
		password = user.optString("password");
		token = user.optString("token");
		nickname = user.optString("nickname");
		mode = user.optString("mode");
		loginKey = user.optString("loginkey");
		email = user.optString("email");
		bindFlag = user.optString("bindflag", "0");
		userNameChangedFlag = user.optString("usernamechanged", "0");
		passwordChangedFlag = user.optString("passwordchanged", "0");
		loginStatus = user.optString("loginstatus");
		autoLogin = user.optString("autologin", "0");
		// Missing names fall back in a chain: for a user of only {"userid":"7","username":"a"},
		// account, rawAccount, displayName and loginName all become "a", and loginType becomes
		// "1".
		account = user.optString("account", userName);
		rawAccount = user.optString("rawaccount", account);
		displayName = user.optString("displayname", userName);
		loginName = user.optString("loginname", userName);
		loginType = user.optString("logintype", "1");
	}

	private static JSONObject parse(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}

	/** 应答中含有用户 */
	public boolean isValid() {
		return valid;
	}

	/** 应答状态为成功 */
	public boolean isSuccess() {
		return "0".equals(status);
	}

	@Override
	public String toString() {
		JSONObject user = new JSONObject();
		try {
			user.put("userid", userId).put("username", userName).put("password", password).put("token", token)
					.put("nickname", nickname).put("mode", mode).put("loginkey", loginKey).put("email", email)
					.put("bindflag", bindFlag).put("usernamechanged", userNameChangedFlag)
					.put("passwordchanged", passwordChangedFlag).put("loginstatus", loginStatus)
					.put("autologin", autoLogin).put("account", account).put("rawaccount", rawAccount)
					.put("displayname", displayName).put("loginname", loginName).put("logintype", loginType);
			// message is not written, so an item read back from this text has an empty message; a
			// JSONException yields "", which reads back as invalid.
			return new JSONObject().put("status", status).put("user", user).toString();
		} catch (JSONException e) {
			return "";
		}
	}
}

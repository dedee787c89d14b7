/*
 * Parses one menu item from JSON, with id defaulting to "0" and the other fields to empty strings
 * when absent. toString rebuilds the same five keys and returns "{}" if building fails.
 */
package com.pelvobex.android.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜单项。type：1 账号中心，2 网页，3 代金券中心，4 绑定，5 注销；flag "3" 的网页需要登录
 */
public class MessageData {
	public String id;
	public String title;
	public String url;
	public String flag;
	public String type;

	public MessageData(JSONObject json) {
		id = json.optString("id", "0");
		title = json.optString("title");
		url = json.optString("url");
		flag = json.optString("flag");
		type = json.optString("type");
	}

	/** 以JSON表示，缓存的菜单即为这些JSON的数组 */
	@Override
	public String toString() {
		try {
			return new JSONObject().put("id", id).put("title", title).put("url", url).put("flag", flag)
					.put("type", type).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}

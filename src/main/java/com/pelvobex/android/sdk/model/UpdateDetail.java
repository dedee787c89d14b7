/*
 * Reads the update title, content, download url and type from JSON; missing keys become empty
 * strings, so the update type can be empty.
 */
package com.pelvobex.android.sdk.model;

import org.json.JSONObject;

/**
 * 新版本信息。updateType：0 提示，1 可选更新，2 强制更新
 */
public class UpdateDetail {
	public String title;
	public String content;
	public String updateUrl;
	public String updateType;

	public UpdateDetail(JSONObject json) {
		title = json.optString("title");
		content = json.optString("content");
		updateUrl = json.optString("url");
		updateType = json.optString("type");
	}
}

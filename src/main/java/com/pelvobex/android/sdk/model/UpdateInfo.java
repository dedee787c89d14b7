/*
 * Parses the update check reply; a missing update object yields an UpdateDetail of empty strings
 * rather than null.
 */
package com.pelvobex.android.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 更新检查的应答。status：1 菜单有更新，2 应用有新版本；menuFlag "1" 显示公告
 */
public class UpdateInfo {
	public String status;
	public String menuFlag;
	public String lastUpdate;
	public UpdateDetail detail;
	public ArrayList<MessageData> menuItems = new ArrayList<MessageData>();

	public UpdateInfo(JSONObject json) {
		status = json.optString("status");
		menuFlag = json.optString("menuflag");
		lastUpdate = json.optString("lastupdate");
		JSONObject update = json.optJSONObject("update");
		detail = new UpdateDetail(update == null ? new JSONObject() : update);
		JSONArray menu = json.optJSONArray("menu");
		// A missing menu array leaves menuItems empty, and the items keep the server's order.
		for (int i = 0; menu != null && i < menu.length(); i++) {
			menuItems.add(new MessageData(menu.optJSONObject(i)));
		}
	}
}

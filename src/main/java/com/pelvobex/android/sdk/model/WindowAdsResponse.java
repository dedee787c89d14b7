/*
 * Reads image url, ad code and link from the ad reply, using empty strings for missing keys.
 */
package com.pelvobex.android.sdk.model;

import org.json.JSONObject;

/**
 * 窗口广告的应答：图片地址、广告代码及链接
 */
public class WindowAdsResponse {
	public String imageUrl;
	public String adCode;
	public String link;

	public WindowAdsResponse(JSONObject json) {
		imageUrl = json.optString("imageurl");
		adCode = json.optString("adcode");
		link = json.optString("link");
	}
}

/*
 * Wraps the change-email reply; isSuccess is true only when status is exactly "0", so a missing
 * status counts as failure.
 */
package com.pelvobex.android.sdk.model;

import org.json.JSONObject;

/**
 * 修改邮箱的应答
 */
public class UpdateEmailResponse {
	public String status;
	public String message;

	public UpdateEmailResponse(JSONObject json) {
		status = json.optString("status");
		message = json.optString("message");
	}

	public boolean isSuccess() {
		return "0".equals(status);
	}
}

/*
 * Reads status, message, order info and order id from the order reply, each as an empty string
 * when the key is absent.
 */
package com.pelvobex.android.sdk.model;

import org.json.JSONObject;

/**
 * 订单信息的应答。status "1" 为失败，message为原因
 */
public class OrderInfoResponse {
	public String status;
	public String message;
	public String orderInfo;
	public String orderId;

	public OrderInfoResponse(JSONObject json) {
		status = json.optString("status");
		message = json.optString("message");
		orderInfo = json.optString("orderinfo");
		orderId = json.optString("orderid");
	}
}

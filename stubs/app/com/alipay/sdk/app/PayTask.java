package com.alipay.sdk.app;

import android.app.Activity;

/**
 * STAND-IN for Alipay's payment (billing is not rebuilt): no payment is made. Every payment answers
 * unpaid, status 6001, unless a test's own call to answerPaid(true) sets it to answer paid, 9000.
 */
public class PayTask {
	private static boolean paid = false;

	/** For tests only: whether the next payments answer paid. */
	public static void answerPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={支付未完成(支付宝替身不付款)};result={}";
	}
}

/*
 * Exposes two script-callable methods, onpay with a serial number and onpaywapcomplete with a
 * result string, and forwards each as is to the callback. Only methods with the
 * JavascriptInterface annotation are visible to the page.
 */
package com.pelvobex.android.sdk.jslocalobj;

import android.webkit.JavascriptInterface;

/**
 * 支付页面调用的本地对象(JS名 local_obj)
 */
public class PelvoBexPaymentInJavascriptLocalObj {

	public interface PelvoBexPaymentInJavascriptCallback {
		void onpay(String serialno);

		void onpaywapcomplete(String result);
	}

	private final PelvoBexPaymentInJavascriptCallback callback;

	public PelvoBexPaymentInJavascriptLocalObj(PelvoBexPaymentInJavascriptCallback callback) {
		this.callback = callback;
	}

	@JavascriptInterface
	public void onpay(String serialno) {
		callback.onpay(serialno);
	}

	@JavascriptInterface
	public void onpaywapcomplete(String result) {
		callback.onpaywapcomplete(result);
	}
}

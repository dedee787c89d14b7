/*
 * Runs a payment from a web page through the pay thread and back out as a broadcast. onCreate
 * loads the payment page, optionally for one goods id, with a script bridge named local_obj whose
 * calls reach VoucherPaymentJsCallback. requestOrderInfo posts the page's serial number for an
 * order, and startPay records orderId and starts AlipayPayThread with the order info.
 * reportPayResult tells the server the outcome, and finishWithResult sends code 37 with type and
 * order code, closes the menu and ends the activity.
 */
package com.pelvobex.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.pelvobex.android.sdk.MenuNavigator;
import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.config.ServerUrls;
import com.pelvobex.android.sdk.jslocalobj.PelvoBexPaymentInJavascriptLocalObj;
import com.pelvobex.android.sdk.model.OrderInfoResponse;
import com.pelvobex.android.sdk.net.AsyncHttpPost;
import com.pelvobex.android.sdk.net.MessageDispatcher;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CheckUtil;
import com.pelvobex.android.sdk.util.DeviceInfo;
import com.pelvobex.android.sdk.util.Encryptor;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 充值页面：支付网页选择商品后请求订单信息，再交给支付宝支付，结果以37返回
 */
public class PelvoBexVoucherActivity extends PelvoBexBaseActivity {
	public static final String TAG = PelvoBexVoucherActivity.class.getSimpleName();
	/** 正在支付的订单号 */
	static String orderId = "";
	Handler handler;
	private String goodsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppContext.getLayoutId("pelvobex_activity_voucher"));
		handler = new MessageDispatcher(this, new VoucherPayHandler(this));
		goodsId = getIntent().getStringExtra(PelvoBex.KEY_GOODS_ID);
		WebView webView = (WebView) findView("pelvobex_voucher_webview");
		// Scripts must be enabled for the page to call the local_obj bridge.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new PelvoBexPaymentInJavascriptLocalObj(new VoucherPaymentJsCallback(this)),
				"local_obj");
		webView.setWebViewClient(new VoucherWebViewClient(this));
		AppContext.showLoading(this);
		// With no goods id the plain payment page loads; otherwise goodsid is appended, so goods
		// id 12 gives PAYMENT_URL?goodsid=12.
		webView.loadUrl(ServerUrls.PAYMENT_URL + (CheckUtil.isEmpty(goodsId) ? "" : "?goodsid=" + goodsId),
				getExtraHeaders());
	}

	/** 按页面给出的流水号请求订单信息，附带透传参数 */
	void requestOrderInfo(int mode, String serialNo, String remark) {
		AppContext.showLoading(this);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("v", "3"));
		params.add(new BasicNameValuePair("serialno", serialNo));
		// A null goods id is sent as an empty value rather than left out.
		params.add(new BasicNameValuePair(PelvoBex.KEY_GOODS_ID, goodsId == null ? "" : goodsId));
		params.add(new BasicNameValuePair("payexpanddata",
				Encryptor.encrypt(AccountManager.getInstance().getPayExpandData())));
		params.add(new BasicNameValuePair("remark", remark));
		// mode is not sent; it is handed to VoucherOrderInfoCallback for use when the reply
		// arrives.
		new AsyncHttpPost(ServerUrls.ORDER_INFO_URL, params, DeviceInfo.buildSignedParams(),
				new VoucherOrderInfoCallback(this, mode));
	}

	void startPay(OrderInfoResponse response) {
		// Kept in a static field, so the order id outlives this activity instance while the
		// payment runs.
		orderId = response.orderId;
		AppContext.showLoading(this);
		new AlipayPayThread(this, response.orderInfo).start();
	}

	/** 发送支付结果(37)并关闭 */
	void finishWithResult(String orderCode, int type) {
		sendBroadcast(new Intent(resultAction()).putExtra("APPAAME_CODE", 37).putExtra(PelvoBex.TPYE, type)
				.putExtra(PelvoBex.KEY_ORDER_CODE, orderCode));
		MenuNavigator.closeMenu(this, closeFlag);
		finish();
	}

	/** 上报支付结果(status 1 成功，2 失败)，并显示支付宝的说明 */
	void reportPayResult(String orderCode, String status, String memo) {
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("v", "3"));
		params.add(new BasicNameValuePair(PelvoBex.KEY_ORDER_CODE, orderCode));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("memo", memo));
		// A null callback means the server reply is dropped, and the toast below shows whether or
		// not the report succeeds.
		new AsyncHttpPost(ServerUrls.PAY_RESULT_URL, params, DeviceInfo.buildSignedParams(), null);
		if (CheckUtil.isNotEmpty(memo)) {
			AppContext.showToast(memo);
		}
	}
}

package com.bratavik.BrataVikExtend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.jslocalobj.PelvoBexPaymentInJavascriptLocalObj;

import org.junit.Test;

/** Pay and voucher centre. */
public class PayTest extends GameTestBase {

	/**
	 * Registers before buying so that the order requests carry a logged-in user, then hands back
	 * the page's JavaScript object so a test can press its buttons.
	 */
	private PelvoBexPaymentInJavascriptLocalObj buy(String params) throws Exception {
		startGame();
		register("hero", "secret");
		platform.buy(params);
		settle();
		return page();
	}

	private static PelvoBexPaymentInJavascriptLocalObj page() {
		WebView web = (WebView) view("pelvobex_voucher_webview");
		// "local_obj" is the name that the server's pay.php button calls, as local_obj.onpay('SN-'
		// + goodsid).
		return (PelvoBexPaymentInJavascriptLocalObj) shadowOf(web).getJavascriptInterface("local_obj");
	}

	private static String pageUrl() {
		return shadowOf((WebView) view("pelvobex_voucher_webview")).getLastLoadedUrl();
	}

	@Test
	public void paidOrderReachesTheGameAndClearsTheExtraData() throws Exception {
		PayTask.answerPaid(true);
		PelvoBexPaymentInJavascriptLocalObj page = buy("{\"payExpandData\":\"x\",\"goodCode\":\"g1\"}");
		// goodCode "g1" reaches the page URL as goodsid=g1.
		assertEquals("https://mpay.example/pay.php?goodsid=g1", pageUrl());
		// Does what the pay page's button does for goodsid g1. The server's first stored order is
		// named "PB" + (orders.size() + 1), which gives PB1.
		page.onpay("SN-g1");
		settle();
		assertEquals("x", server.order("PB1").get("payexpanddata"));
		assertEquals("1", server.order("PB1").get("status"));
		assertEquals("buyCallback({\"type\":30,\"oId\":\"PB1\"})", gameCalls().get(gameCalls().size() - 1));
		assertEquals("", AccountManager.getInstance().getPayExpandData());
		assertEquals("BrataVikExtend", screen());
	}

	@Test
	public void unpaidOrderIsReportedAndShownButNotSentToTheGame() throws Exception {
		buy("{\"payExpandData\":\"x\",\"goodCode\":\"g1\"}").onpay("SN-g1");
		settle();
		assertTrue(server.requestsTo("/payresult.php").get(0).contains("status=2"));
		assertEquals("支付未完成(支付宝替身不付款)", toast());
		assertTrue(gameCalls().get(gameCalls().size() - 1).startsWith("goToLoginCallback"));
		assertEquals("PelvoBexVoucherActivity", screen());
	}

	@Test
	public void wapPaymentCompletesWithTypeTwentySeven() throws Exception {
		buy("{\"payExpandData\":\"x\",\"goodCode\":\"g1\"}").onpaywapcomplete("W7");
		settle();
		assertEquals("buyCallback({\"type\":27,\"oId\":\"W7\"})", gameCalls().get(gameCalls().size() - 1));
	}

	@Test
	public void refusedOrderShowsTheServerMessage() throws Exception {
		// An empty serial number makes orderinfo.php answer status 1 with the message shown below,
		// so no order is stored.
		buy("{\"payExpandData\":\"x\",\"goodCode\":\"g1\"}").onpay("");
		settle();
		assertEquals("流水号为空", toast());
		assertEquals("PelvoBexVoucherActivity", screen());
	}

	@Test
	public void badBuyJsonOpensNothingAndBackTellsTheGame() throws Exception {
		startGame();
		// Without payExpandData the request is dropped, so the game stays on top.
		platform.buy("{\"goodCode\":\"g1\"}");
		settle();
		assertEquals("BrataVikExtend", screen());
		platform.buy("{\"payExpandData\":\"x\",\"goodCode\":\"g1\"}");
		settle();
		top().onBackPressed();
		settle();
		assertEquals("主人,继续游戏", toast());
		assertEquals("BrataVikExtend", screen());
	}

	@Test
	public void voucherCentreOpensThePageWithoutGoods() throws Exception {
		startGame();
		// With no goods the page loads without a goodsid query.
		PelvoBex.getInstance().enterVoucherCenter(game, null);
		settle();
		assertEquals("https://mpay.example/pay.php", pageUrl());
	}
}

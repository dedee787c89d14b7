/*
 * Tests the window ad. showWindowAds opens the ad screen and sizes the image from the display.
 * Tapping the image reports the click to the server and opens the ad link outside the app. An
 * empty ad code, or no network, gives a toast instead and leaves the game on top.
 */
package com.bratavik.BrataVikExtend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.pelvobex.android.sdk.PelvoBex;

import org.junit.Test;

import standin.AndroidHost;

/** Window ad. */
public class AdsTest extends GameTestBase {

	@Test
	public void adIsShownScaledAndATapOpensItsLink() throws Exception {
		startGame();
		PelvoBex.getInstance().showWindowAds("3", game);
		settle();
		assertEquals("PelvoBexWindowAdsActivity", screen());
		View image = view("pelvobex_windowads_image");
		ViewGroup.LayoutParams size = image.getLayoutParams();
		// The height is half the shorter side of the display and the width is 1.5 times that; for
		// example, 480 by 800 pixels gives 240 high and 360 wide.
		int adHeight = Math.min(game.getResources().getDisplayMetrics().widthPixels,
				game.getResources().getDisplayMetrics().heightPixels) / 2;
		assertEquals(adHeight, size.height);
		assertEquals(adHeight * 3 / 2, size.width);
		assertEquals(View.VISIBLE, view("pelvobex_windowads_close").getVisibility());

		image.performClick();
		settle();
		// The click request carries adcode=3, and the first outside intent holds the ad page.
		assertTrue(server.requestsTo("/click.php").get(0).contains("adcode=3"));
		assertEquals("https://www.sdk-portal.example/ad.php?ad=3", AndroidHost.outsideIntents.get(0).getDataString());
		assertEquals("BrataVikExtend", screen());
	}

	@Test
	public void adFailureShowsAToastAndCloses() throws Exception {
		startGame();
		PelvoBex.getInstance().showWindowAds("", game);
		settle();
		assertEquals("获取广告失败", toast());
		assertEquals("BrataVikExtend", screen());

		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next showWindowAds fails the SDK's network check.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		PelvoBex.getInstance().showWindowAds("3", game);
		settle();
		assertEquals("网络不可用，请检查网络连接", toast());
		assertEquals("BrataVikExtend", screen());
	}
}

/*
 * Tests the UHPlatform bridge calls other than login and payment: player-info reports, a channel
 * without the SDK, finish, local notifications, analytics logging and the JSON helper. Some tests
 * set or read private fields by reflection.
 */
package com.bratavik.BrataVikExtend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.util.PreferenceStore;
import com.pelvobex.android.sdk.widget.FloatMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Player info, exit, local notification, analytics, JSON helper. */
public class BridgeTest extends GameTestBase {

	@Test
	public void playerInfoIsReportedOnceBothPartsAreSet() throws Exception {
		startGame();
		// otherFunction1 sets the zone part and otherFunction2 sets the player part. Text that is
		// not JSON sets nothing, so no report goes out until a valid player part arrives.
		platform.otherFunction1("{\"zoneId\":\"s1\",\"zoneName\":\"一区\"}");
		platform.otherFunction2("not json");
		settle();
		assertEquals(0, server.requestsTo("/playerinfo.php").size());
		platform.otherFunction2("{\"uId\":\"u9\",\"name\":\"勇者\"}");
		settle();
		assertEquals(1, server.requestsTo("/playerinfo.php").size());
		// both flags were cleared by the answer
		platform.otherFunction1("{\"zoneId\":\"s2\",\"zoneName\":\"二区\"}");
		settle();
		// A new zone part on its own sends no second report.
		assertEquals(1, server.requestsTo("/playerinfo.php").size());

		// With the server stopped, the report fails: the SDK is logged out and the private
		// serverInfoSet flag is false again.
		server.stop();
		platform.otherFunction2("{\"uId\":\"u9\",\"name\":\"勇者\"}");
		settle();
		assertTrue(!PelvoBex.getInstance().isLogined());
		java.lang.reflect.Field serverInfoSet = PelvoBex.class.getDeclaredField("serverInfoSet");
		serverInfoSet.setAccessible(true);
		assertEquals(false, serverInfoSet.get(PelvoBex.getInstance()));
	}

	@Test
	public void aChannelWithoutAnSdkTakesTheGamesCallsAndDoesNothing() throws Exception {
		// Another channel name in accessPlatform, with the platform singleton cleared, gives a
		// UHPlatform that passes none of the game's calls on.
		reset(BrataVikExtend.class, "accessPlatform", "com.bratavik.qjola.baidu");
		reset(UHPlatform.class, "_uhPlatform", null);
		UHPlatform baidu = new UHPlatform();
		baidu.onCreate(game);
		baidu.onResume();
		baidu.start();
		baidu.goToLogin();
		baidu.onPause();
		settle();
		assertTrue(gameCalls().isEmpty());
		assertEquals("BrataVikExtend", screen());
	}

	@Test
	public void finishSavesTheCornerStopsTheMenuAndEndsTheLogin() throws Exception {
		startGame();
		register("hero", "secret");
		// duckPos 3 shows the button at corner 3. finish stores that corner, removes the button
		// window, ends the login and turns off showing the menu automatically.
		platform.otherFunction3("{\"isShow\":true,\"duckPos\":3}");
		settle();
		platform.finish();
		settle();
		assertEquals(3, PreferenceStore.getInstance("pelvobex_pfrfile_user_config").getInt("PELVOBEX_KEY_LASTDUCHPOSITION"));
		assertEquals(0, windows(2002).size());
		assertTrue(!PelvoBex.getInstance().isLogined());
		assertTrue(!AccountManager.getInstance().isAutoShowMenu());

		// The next start reads the stored corner 3 back, replacing the position set here.
		FloatMenu.setPosition(1);
		startGame();
		assertEquals(3, FloatMenu.getPosition());
	}

	@Test
	public void localNotificationReplacesTheLastOne() {
		// Two registrations leave a single notification with id 1.
		platform.registerForLocalNotifications("{}");
		platform.registerForLocalNotifications("{}");
		NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		assertNotNull(shadowOf(manager).getNotification(1));
	}

	@Test
	public void analyticsFollowTheLifecycleAndTheLogin() throws Exception {
		startGame();
		register("hero", "secret");
		platform.onPause();
		// The analytics calls show up as log lines under the MobclickAgent tag: resume and pause
		// for the game activity, plus event 10002 from the login.
		String log = ShadowLog.getLogsForTag("MobclickAgent").toString();
		assertTrue(log, log.contains("onResume BrataVikExtend"));
		assertTrue(log, log.contains("onEvent 10002"));
		assertTrue(log, log.contains("onPause BrataVikExtend"));
	}

	@Test
	public void jsonHelperGivesAnObjectOrNull() throws Exception {
		// jsonToObject returns null instead of throwing for text that is not JSON.
		assertEquals(1, UHPlatform.jsonToObject("{\"a\":1}").getInt("a"));
		assertNull(UHPlatform.jsonToObject("not json"));
	}
}

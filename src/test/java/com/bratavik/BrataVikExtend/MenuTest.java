/*
 * Tests the floating button, the grid menu opened from it or from goToCenter, the account centre
 * behind the first row, and the web view screens. The button is driven with synthetic touch events
 * and found as the window of type 2002. waitForButtons waits wherever a separate watcher thread
 * adds or removes the button.
 */
package com.bratavik.BrataVikExtend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvobex.android.sdk.MenuNavigator;
import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.jslocalobj.PelvoBexBindBlogJavascriptLocalObj;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CacheEncoder;
import com.pelvobex.android.sdk.util.Md5Util;
import com.pelvobex.android.sdk.util.PreferenceStore;
import com.pelvobex.android.sdk.widget.FloatMenu;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;

import standin.AndroidHost;

/** User centre menu, account centre, floating button, web pages. */
public class MenuTest extends GameTestBase {

	/**
	 * Returns the layout params of the only button window, failing unless there is exactly one.
	 */
	private static WindowManager.LayoutParams button() throws Exception {
		assertEquals(1, windows(2002).size());
		return (WindowManager.LayoutParams) windows(2002).get(0).getLayoutParams();
	}

	/**
	 * Sends one touch event at x, y, with the down time and the event time both set to now.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** The watcher polls the running tasks every 200 ms on its own thread. */
	private static void waitForButtons(int count) throws Exception {
		// Tries up to 100 times with a 50 ms sleep, about five seconds in all, then asserts the
		// count so that a timeout fails the test.
		for (int i = 0; i < 100 && windows(2002).size() != count; i++) {
			Thread.sleep(50);
			settle();
		}
		assertEquals(count, windows(2002).size());
	}

	@Test
	public void floatingButtonDocksSnapsOpensTheMenuAndHides() throws Exception {
		startGame();
		platform.otherFunction3("{\"isShow\":true,\"duckPos\":1}");
		settle();
		assertEquals(0, button().x);
		assertEquals(0, button().y);

		View view = windows(2002).get(0);
		// A drag from 5,5 to 300,400 moves the button; on release it snaps to position 4 with
		// positive x and y.
		touch(view, MotionEvent.ACTION_DOWN, 5, 5);
		touch(view, MotionEvent.ACTION_MOVE, 300, 400);
		touch(view, MotionEvent.ACTION_UP, 300, 400);
		assertEquals(4, FloatMenu.getPosition());
		assertTrue(button().x > 0 && button().y > 0);

		// A release a few pixels from the press counts as a tap: it opens the grid menu and
		// removes the button window while the menu is shown.
		touch(view, MotionEvent.ACTION_DOWN, 300, 400);
		touch(view, MotionEvent.ACTION_UP, 305, 402);
		settle();
		assertEquals("PelvoBexGridMenuActivity", screen());
		assertEquals(0, windows(2002).size());
		click("pelvobex_gridmenu_close");
		assertEquals("BrataVikExtend", screen());
		assertTrue(button().x > 0);

		platform.otherFunction3("{\"isShow\":false,\"duckPos\":1}");
		settle();
		assertEquals(0, windows(2002).size());
	}

	@Test
	public void floatingButtonFollowsPauseResumeAndOrientation() throws Exception {
		startGame();
		platform.otherFunction3("{\"isShow\":true,\"duckPos\":3}");
		settle();
		View first = windows(2002).get(0);
		// In the background the watcher removes the button; back in the foreground it adds the
		// same view again.
		AndroidHost.setForeground(false);
		waitForButtons(0);
		AndroidHost.setForeground(true);
		waitForButtons(1);
		assertEquals(first, windows(2002).get(0));
		// with no task left the game counts as in the background
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(java.util.Collections.<ActivityManager.RunningTaskInfo>emptyList());
		waitForButtons(0);
		AndroidHost.setForeground(true);
		waitForButtons(1);
		// the watcher's loop leaves the process's serial AsyncTask queue free
		final CountDownLatch ran = new CountDownLatch(1);
		// The latch shows that a task on the default serial executor still runs within five
		// seconds.
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				ran.countDown();
				return null;
			}
		}.execute();
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		// An orientation change rebuilds the button as a new view, here at y 0.
		PelvoBex.getInstance().notifyMenuScreenOrientationChange(game);
		settle();
		assertNotSame(first, windows(2002).get(0));
		assertEquals(0, button().y);
	}

	private ViewGroup list(String name) {
		return (ViewGroup) view(name);
	}

	private void openMenuItem(int index) throws InterruptedException {
		list("pelvobex_gridmenu_list").getChildAt(index).performClick();
		settle();
	}

	/**
	 * Finishes the top activity directly, so that screen's back handling is not run.
	 */
	private void back() throws InterruptedException {
		top().finish();
		settle();
	}

	@Test
	public void closingTheMenuLeavesTheScreensOpenedBeforeIt() throws Exception {
		startGame();
		register("hero", "secret");
		// The voucher screen opened by buy stays under the menu, and closing the menu returns to
		// it.
		platform.buy("{\"payExpandData\":\"x\",\"goodCode\":\"g1\"}");
		settle();
		platform.goToCenter();
		settle();
		click("pelvobex_gridmenu_close");
		assertEquals("PelvoBexVoucherActivity", screen());
	}

	@Test
	public void menuItemsOpenTheirScreens() throws Exception {
		startGame();
		register("hero", "secret");
		platform.goToCenter();
		settle();
		ViewGroup items = list("pelvobex_gridmenu_list");
		assertEquals(6, items.getChildCount());
		assertEquals("账号中心", ((TextView) items.getChildAt(0)
				.findViewById(AppContext.getViewId("mContentView_pelvobex_view_listitem"))).getText().toString());
		// Expected screen for each row; index 4 is the logout row, checked after the loop because
		// it ends the login.
		String[] screens = { "PelvoBexAcountCenterActivity", "PelvoBexShowWebViewActivity", "PelvoBexVoucherActivity",
				"PelvoBexBindBlogActivity", null, "PelvoBexShowWebViewActivity" };
		for (int i = 0; i < screens.length; i++) {
			if (screens[i] != null) {
				openMenuItem(i);
				assertEquals(screens[i], screen());
				back();
			}
		}
		openMenuItem(4);
		assertEquals("goToLoginOutCallback(success)", gameCalls().get(gameCalls().size() - 1));
		platform.goToCenter();
		settle();
		// With no login, row 5 opens the login screen instead of its web page.
		openMenuItem(5);
		assertEquals("PelvoBexLoginActivity", screen());
	}

	@Test
	public void backReturnsToTheScreenThatOpenedItAndTellsTheGameNothing() throws Exception {
		startGame();
		register("hero", "secret");
		platform.goToCenter();
		settle();
		// The final check against this count shows that none of these steps sent the game a call.
		int calls = gameCalls().size();
		openMenuItem(0);
		// The third account-centre item opens a screen, and three back presses then step down
		// through account centre, grid menu and game.
		list("pelvobex_accountcenter_menu").getChildAt(2).performClick();
		settle();
		String[] below = { "PelvoBexAcountCenterActivity", "PelvoBexGridMenuActivity", "BrataVikExtend" };
		for (String screen : below) {
			top().onBackPressed();
			settle();
			assertEquals(screen, screen());
		}
		PelvoBex.getInstance().logout(game, null);
		platform.goToLogin();
		settle();
		click("pelvobex_login_findpwd");
		top().onBackPressed();
		settle();
		assertEquals("PelvoBexLoginActivity", screen());
		assertEquals(calls, gameCalls().size());
	}

	@Test
	public void menuReloadsWhenTheUpdateCompletes() throws Exception {
		startGame();
		platform.goToCenter();
		settle();
		// Stores a one-row menu, encoded by CacheEncoder, and broadcasts the package's menu-update
		// action; the open menu reloads with one row.
		PreferenceStore.getInstance().putString("PELVOBEX_KEY_MENUINFO",
				CacheEncoder.encode("[{\"id\":\"1\",\"title\":\"账号中心\",\"type\":\"1\"}]"));
		game.sendBroadcast(new Intent(PelvoBex.getPackageName() + "_APPAAME_ACTION_UPDATEMENUCOMPLETE_MENU"));
		settle();
		assertEquals(1, list("pelvobex_gridmenu_list").getChildCount());
	}

	@Test
	public void accountCentreChangesPasswordShowsRecordsAndChangesEmail() throws Exception {
		startGame();
		register("hero", "secret");
		platform.goToCenter();
		settle();
		openMenuItem(0);
		// The account area has two rows; the second row starts an account switch.
		assertEquals(2, list("pelvobex_accountcenter_account").getChildCount());

		list("pelvobex_accountcenter_menu").getChildAt(0).performClick();
		TextView editor = (TextView) view("pelvobex_accountcenter_password");
		assertEquals(View.VISIBLE, editor.getVisibility());
		editor.setText("newpw");
		// DONE submits the new password: the server stores its MD5 and the cached account keeps
		// the plain text.
		editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
		settle();
		assertEquals("密码修改成功", toast());
		assertEquals(Md5Util.md5("newpw"), server.account("hero").get("password"));
		assertEquals("newpw", AccountManager.getInstance().getCachedAccount().password);

		list("pelvobex_accountcenter_menu").getChildAt(2).performClick();
		settle();
		assertEquals("https://mpay.example/myorder.php", shadowOf((WebView) view("pelvobex_webview_webview")).getLastLoadedUrl());
		back();

		// Changing the email ends the login and tells the game through
		// goToLoginOutCallback(success).
		list("pelvobex_accountcenter_menu").getChildAt(1).performClick();
		settle();
		type("pelvobex_changeemail_email", "new@mail.example");
		click("pelvobex_changeemail_submit");
		// showedToast searches every toast shown, not only the latest one.
		assertTrue(org.robolectric.shadows.ShadowToast.showedToast("邮箱已修改，请重新登录"));
		assertEquals("new@mail.example", server.account("hero").get("email"));
		assertTrue(!PelvoBex.getInstance().isLogined());
		assertEquals("goToLoginOutCallback(success)", gameCalls().get(gameCalls().size() - 1));
	}

	@Test
	public void changeAccountTellsTheGameTheNewUserUnlessHidden() throws Exception {
		startGame();
		register("mage", "pw");
		PelvoBex.getInstance().logout(game, null);
		register("hero", "secret");
		platform.goToCenter();
		settle();
		openMenuItem(0);
		// Logging in as mage from the switch screen sends the game JSON with the new name and
		// token.
		list("pelvobex_accountcenter_account").getChildAt(1).performClick();
		settle();
		type("pelvobex_login_account", "mage");
		type("pelvobex_login_password", "pw");
		click("pelvobex_login_submit");
		String call = gameCalls().get(gameCalls().size() - 1);
		JSONObject user = new JSONObject(call.substring(call.indexOf('(') + 1, call.length() - 1));
		assertEquals("mage", user.getString("userName"));
		assertEquals(server.account("mage").get("token"), user.getString("token"));

		// hideSwitchAccount leaves one row in the account area.
		PelvoBex.getInstance().hideSwitchAccount();
		platform.goToCenter();
		settle();
		openMenuItem(0);
		assertEquals(1, list("pelvobex_accountcenter_account").getChildCount());
	}

	@Test
	public void webPagesShowTheVersionOpenApksOutsideAndReportBinding() throws Exception {
		startGame();
		// The agreement page shows the SDK version and loads the agreement address.
		MenuNavigator.openAgreement(game);
		settle();
		assertTrue(((TextView) view("pelvobex_webview_version")).getText().toString().contains("1.7.2.1"));
		WebView web = (WebView) view("pelvobex_webview_webview");
		assertEquals("https://www.sdk-portal.example/Agreement.php", shadowOf(web).getLastLoadedUrl());
		// The client hands the .apk link to an outside intent.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://api.sdkvendor.example/game.apk");
		settle();
		assertEquals("https://api.sdkvendor.example/game.apk", AndroidHost.outsideIntents.get(0).getDataString());
		back();

		register("hero", "secret");
		platform.goToCenter();
		settle();
		openMenuItem(3);
		// Calls the page's local_obj bridge the way the bind page does; result "1" toasts the
		// message and sets bindFlag on the cached account.
		WebView bind = (WebView) view("pelvobex_bind_webview");
		((PelvoBexBindBlogJavascriptLocalObj) shadowOf(bind).getJavascriptInterface("local_obj"))
				.handleReturnResult("1", "绑定成功");
		settle();
		assertEquals("绑定成功", toast());
		assertEquals("1", AccountManager.getInstance().getCachedAccount().bindFlag);
		// A load error makes the bind view load the asset page network.html.
		shadowOf(bind).getWebViewClient().onReceivedError(bind, -2, "offline", "https://www.sdk-portal.example/bind.php");
		assertEquals("file:///android_asset/network.html", shadowOf(bind).getLastLoadedUrl());
	}
}

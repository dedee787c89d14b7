/*
 * Robolectric tests of login, registration, password retrieval and logout. Each test starts the
 * game, works through the SDK screens against the test server, and checks the calls the game
 * receives, the toasts, the top screen and the stored accounts. register leaves the new account
 * logged in and cached, so a test logs out, clears accounts or finishes the game to reach the case
 * it needs.
 */
package com.bratavik.BrataVikExtend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.util.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Login, register, retrieve password, logout. */
public class AccountTest extends GameTestBase {

	/**
	 * Parses the JSON argument of the latest game call, which must be goToLoginCallback(...); the
	 * last character, the closing parenthesis, is cut off.
	 */
	private JSONObject lastLogin() throws Exception {
		String call = gameCalls().get(gameCalls().size() - 1);
		assertTrue(call, call.startsWith("goToLoginCallback("));
		return new JSONObject(call.substring("goToLoginCallback(".length(), call.length() - 1));
	}

	@Test
	public void newUserRegistersAndIsLoggedInWithAWelcome() throws Exception {
		startGame();
		register("hero", "secret");
		JSONObject login = lastLogin();
		assertEquals(server.account("hero").get("userid"), login.getString("userId"));
		assertEquals(server.account("hero").get("token"), login.getString("token"));
		// A window of type 2005 holds the welcome banner; exactly one is shown, and its text
		// contains the user name.
		assertEquals(1, windows(2005).size());
		assertTrue(((TextView) windows(2005).get(0).findViewById(AppContext.getViewId("pelvobex_view_toast_textview")))
				.getText().toString().contains("hero"));

		// already logged in: at once
		platform.goToLogin();
		settle();
		// The repeated goToLogin, made while already logged in, brings the game's calls to three
		// after a single settle.
		assertEquals(3, gameCalls().size());

		// a newer callback for the login replaces the game's
		final List<Integer> codes = new ArrayList<Integer>();
		// A listener passed to login takes the result in place of the game: it gets code 35 and
		// the game gets no new call.
		PelvoBex.getInstance().login(game, (code, data) -> codes.add(code));
		settle();
		assertEquals(java.util.Collections.singletonList(35), codes);
		assertEquals(3, gameCalls().size());
	}

	@Test
	public void savedAccountLogsInFromTheListAndCanBeDeleted() throws Exception {
		startGame();
		register("hero", "secret");
		register2("mage");
		PelvoBex.getInstance().logout(game, null);
		settle();
		platform.goToLogin();
		settle();
		assertEquals("PelvoBexLoginActivity", screen());
		com.pelvobex.android.sdk.widget.PelvoBexUserListView list =
				(com.pelvobex.android.sdk.widget.PelvoBexUserListView) view("pelvobex_login_userlist");
		// After logout both hero and mage stay in the saved list, so the login screen shows two
		// rows.
		assertEquals(2, list.getChildCount());
		// Deleting the second row removes one stored account; tapping the remaining row fills the
		// account field with hero.
		list.getChildAt(1).findViewById(AppContext.getViewId("mDeleteView_pelvobex_view_listitem")).performClick();
		assertEquals(1, AccountManager.getInstance().getAccounts().size());
		list.getChildAt(0).performClick();
		assertEquals("hero", ((TextView) view("pelvobex_login_account")).getText().toString());
		click("pelvobex_login_submit");
		assertEquals(server.account("hero").get("token"), lastLogin().getString("token"));
	}

	/**
	 * Like register, but it first clears the current and the cached login and then always clicks
	 * through from the login screen. The password is fixed.
	 */
	private void register2(String name) throws Exception {
		AccountManager.getInstance().clearAccount();
		AccountManager.getInstance().clearCachedLogin();
		platform.goToLogin();
		settle();
		click("pelvobex_login_register");
		type("pelvobex_register_account", name);
		type("pelvobex_register_password", "pw");
		type("pelvobex_register_email", name + "@mail.example");
		click("pelvobex_register_submit");
	}

	@Test
	public void cachedAccountLogsInInTheBackground() throws Exception {
		startGame();
		register("hero", "secret");
		// After finish and a restart, the cached account logs in without opening any SDK screen
		// and calls /login.php only once.
		platform.finish();
		settle();
		startGame();
		platform.goToLogin();
		settle();
		assertEquals("BrataVikExtend", screen());
		assertEquals(server.account("hero").get("token"), lastLogin().getString("token"));
		assertTrue(server.requestsTo("/login.php").size() == 1);
	}

	@Test
	public void cachedAccountMarkedAutoLoginOpensTheFilledLoginScreen() throws Exception {
		startGame();
		register("hero", "secret");
		com.pelvobex.android.sdk.account.AccountItem cached = AccountManager.getInstance().getCachedAccount();
		// Marking the cached account with autoLogin "1" and clearing the current account makes
		// goToLogin open the login screen with the stored password filled in.
		cached.autoLogin = "1";
		AccountManager.getInstance().saveAccount(cached);
		AccountManager.getInstance().clearAccount();
		platform.goToLogin();
		settle();
		assertEquals("PelvoBexLoginActivity", screen());
		assertEquals("secret", ((TextView) view("pelvobex_login_password")).getText().toString());
		click("pelvobex_login_submit");
		assertEquals(server.account("hero").get("token"), lastLogin().getString("token"));
	}

	@Test
	public void refusedBackgroundLoginTellsTheGameToRetry() throws Exception {
		startGame();
		register("hero", "secret");
		// A password changed on the server makes the background login fail; a toast asks the
		// player to re-enter and the cached account is dropped.
		server.account("hero").put("password", "changed elsewhere");
		platform.finish();
		settle();
		startGame();
		platform.goToLogin();
		settle();
		assertEquals("主人,登录出错！请重新进入游戏", toast());
		assertTrue(AccountManager.getInstance().getCachedAccount() == null);
	}

	@Test
	public void loginErrorsAreShownAndBackTellsTheGame() throws Exception {
		startGame();
		register("hero", "secret");
		PelvoBex.getInstance().logout(game, null);
		platform.goToLogin();
		settle();
		// An empty form, a wrong password and an unknown name each show their own toast. Back from
		// the login screen shows another toast and returns to the game.
		click("pelvobex_login_submit");
		assertEquals("请输入账号和密码", toast());
		type("pelvobex_login_account", "hero");
		type("pelvobex_login_password", "wrong");
		click("pelvobex_login_submit");
		assertEquals("密码错误", toast());
		type("pelvobex_login_account", "nobody");
		click("pelvobex_login_submit");
		assertEquals("账号不存在", toast());
		top().onBackPressed();
		settle();
		assertEquals("主人,请登录畅玩", toast());
		assertEquals("BrataVikExtend", screen());
	}

	@Test
	public void takenNameShowsTheServerMessageAndTheButtonClearsTheForm() throws Exception {
		startGame();
		register("hero", "secret");
		AccountManager.getInstance().clearAccount();
		AccountManager.getInstance().clearCachedLogin();
		// Registering a name that is already taken shows the server's message in an alert dialog.
		register("hero", "other");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("账号已被注册", shadowMessage(dialog));
		// The dialog's positive button empties the account field; the agreement link then opens
		// the web view screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("", ((TextView) view("pelvobex_register_account")).getText().toString());
		click("pelvobex_register_agreement");
		assertEquals("PelvoBexShowWebViewActivity", screen());
	}

	/**
	 * Reads the dialog's message through its Robolectric shadow.
	 */
	private static String shadowMessage(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void retrievePasswordAnswersWithTheServerResult() throws Exception {
		startGame();
		register("hero", "secret");
		PelvoBex.getInstance().logout(game, null);
		platform.goToLogin();
		settle();
		click("pelvobex_login_findpwd");
		type("pelvobex_findpwd_account", "nobody");
		click("pelvobex_findpwd_submit");
		assertEquals("账号不存在", toast());
		type("pelvobex_findpwd_account", "hero");
		click("pelvobex_findpwd_submit");
		assertEquals("重置密码已发送到您的邮箱", toast());
	}

	@Test
	public void logoutEndsTheLoginOrAsksToLogIn() throws Exception {
		startGame();
		final List<Integer> codes = new ArrayList<Integer>();
		OnProcessListener listener = new OnProcessListener() {
			@Override
			public void finishProcess(int code, Bundle data) {
				codes.add(code);
			}
		};
		// Logout with no login toasts and reports code 38; after a login it reports 6, ends the
		// SDK login and empties the token on the server.
		PelvoBex.getInstance().logout(game, listener);
		settle();
		assertEquals("请先登录", toast());
		register("hero", "secret");
		PelvoBex.getInstance().logout(game, listener);
		settle();
		assertEquals("注销成功", toast());
		assertEquals("[38, 6]", codes.toString());
		assertTrue(!PelvoBex.getInstance().isLogined());
		assertEquals("", server.account("hero").get("token"));
	}
}

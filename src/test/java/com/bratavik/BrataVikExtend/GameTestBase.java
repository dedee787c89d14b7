/*
 * Base class for the Robolectric game tests. Before each test it resets the static singletons and
 * caches by reflection, starts the test server and launches the game; after each test it shuts
 * both down. Helpers find views by resource name in the top activity, type and click with a settle
 * after each click, and read the latest toast, the top screen's class name, the calls the game
 * received and the windows of a given type.
 */
package com.bratavik.BrataVikExtend;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.PreferenceStore;
import com.pelvobex.android.sdk.widget.FloatMenu;
import com.pelvobex.android.sdk.widget.WelcomeToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AndroidHost;
import standin.SdkServer;
import standin.ShadowUHPlatform;

/** Launches the game with the server stand-in; the app's singletons start afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected SdkServer server;
	protected BrataVikExtend game;
	protected UHPlatform platform;

	@Before
	public void launchGame() throws Exception {
		// Without these resets, accounts, receivers, callbacks, the welcome flag and the payment
		// answer would carry over from the previous test; FloatMenu's position goes back to 4.
		reset(AccountManager.class, "instance", null);
		reset(PelvoBex.class, "instance", null);
		reset(PelvoBex.class, "receivers", new HashMap<Object, Object>());
		reset(PelvoBex.class, "messageCallbacks", new ArrayList<Object>());
		reset(PreferenceStore.class, "instance", null);
		reset(UHPlatform.class, "_instance", null);
		reset(UHPlatform.class, "_uhPlatform", null);
		reset(AppContext.class, "loading", null);
		reset(FloatMenu.class, "position", 4);
		WelcomeToast.welcomeShown = false;
		PayTask.answerPaid(false);
		ShadowUHPlatform.calls.clear();
		server = SdkServer.start();
		game = AndroidHost.launch();
		platform = UHPlatform.getInstance();
	}

	@After
	public void closeGame() {
		AndroidHost.shutdown();
		server.stop();
	}

	/**
	 * Works on a static field even if it is private; with a null target, Field.set only accepts
	 * static fields.
	 */
	protected static void reset(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Runs pending work through AndroidHost so that later checks see its effects.
	 */
	protected static void settle() throws InterruptedException {
		AndroidHost.settle();
	}

	/** The game's start(), as the game makes it once the activity runs. */
	protected void startGame() throws InterruptedException {
		platform.start();
		settle();
	}

	protected static Activity top() {
		return AndroidHost.top();
	}

	/**
	 * Resolves the resource name through AppContext and searches only the top activity, so views
	 * in separate windows are not found.
	 */
	protected static View view(String name) {
		return top().findViewById(AppContext.getViewId(name));
	}

	/**
	 * Sets the text directly, without key events.
	 */
	protected static void type(String name, String text) {
		((TextView) view(name)).setText(text);
	}

	protected static void click(String name) throws InterruptedException {
		view(name).performClick();
		settle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String screen() {
		return top().getClass().getSimpleName();
	}

	/** Registers an account from the register screen that goToLogin opens for a new user. */
	protected void register(String name, String password) throws InterruptedException {
		platform.goToLogin();
		settle();
		// A new user lands on the register screen at once; otherwise the test clicks through from
		// the login screen.
		if (!screen().equals("PelvoBexRegisterActivity")) {
			click("pelvobex_login_register");
		}
		type("pelvobex_register_account", name);
		type("pelvobex_register_password", password);
		type("pelvobex_register_email", name + "@mail.example");
		click("pelvobex_register_submit");
	}

	protected static java.util.List<String> gameCalls() {
		return ShadowUHPlatform.calls;
	}

	/** The views shown in their own windows of this type (2002 floating button, 2005 banner). */
	protected static java.util.List<View> windows(int type) throws Exception {
		// Reads WindowManagerGlobal's private mViews list to see every view added to a window, and
		// keeps the views whose layout params have the given type.
		Field views = android.view.WindowManagerGlobal.class.getDeclaredField("mViews");
		views.setAccessible(true);
		java.util.List<View> found = new ArrayList<View>();
		for (Object view : (java.util.List<?>) views.get(android.view.WindowManagerGlobal.getInstance())) {
			if (((android.view.WindowManager.LayoutParams) ((View) view).getLayoutParams()).type == type) {
				found.add((View) view);
			}
		}
		return found;
	}
}

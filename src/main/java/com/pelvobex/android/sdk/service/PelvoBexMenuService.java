/*
 * Android service that keeps a floating start menu drawn through WindowManager above the host app.
 * The first onStartCommand carrying a non-empty package name builds every action string from that
 * name, restores the menu position, registers MenuActionReceiver for those actions, starts
 * ForegroundWatcher and may start the menu; later starts skip this until onDestroy clears the
 * static initialized flag. Static flags are shared with the receiver, while the receiver and
 * watcher read instance fields through their service reference. onDestroy stops the watcher,
 * unregisters the receiver, removes the menu and resets the flags.
 */
package com.pelvobex.android.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.pelvobex.android.sdk.MenuNavigator;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CheckUtil;
import com.pelvobex.android.sdk.util.LogUtils;
import com.pelvobex.android.sdk.util.PreferenceStore;
import com.pelvobex.android.sdk.widget.FloatMenu;
import com.pelvobex.android.sdk.widget.MenuPanel;

public class PelvoBexMenuService extends Service {
	final static String				TAG					= PelvoBexMenuService.class.getSimpleName();

	/**
	 * Public so code outside the package can hide or re-allow the start menu; the receiver's run
	 * and orientation branches check this flag.
	 */
	public static void setStartMenuHidden(boolean hidden) {
        PelvoBexMenuService.startMenuHidden = hidden;
    }

    /**
	 * 是否开始菜单已被启动
	 */
	static boolean					menuStarted			= false;

	/**
	 * 开始菜单是否被隐藏
	 */
	static boolean					startMenuHidden	= false;

	/**
     * 是否初始化
     */
    private static boolean initialized = false;

	/**
	 * True while menuView's view is attached to the window manager; kept in step with each addView
	 * and removeView here and in the receiver.
	 */
	static boolean					menuViewAdded		= false;
	WindowManager					windowManager;
	MenuPanel						menuView;

	MenuActionReceiver					actionReceiver;
	ForegroundWatcher				foregroundWatcher;

	/**
	 * All of these stay empty until the first valid onStartCommand; the receiver and watcher
	 * compare against them, so they are set before either is created.
	 */
	String							packageName			= "";
	String							startMenuAction		= "";			// 启动开始菜单的事件
	String							appRunAction		= "";			// 游戏启动/重新回到游戏中启动的事件
	String							appPauseAction		= "";			// 游戏暂停/最小化后启动的事件

	// 当屏幕方向发生变化时启动的事件
	String							screenOrientationAction	= "";

	// 显示或隐藏开始菜单的事件
	String							showStartMenuAction	= "";
	String							pauseStartMenuAction	= "";

	String 							messageAction 		= "";
	String 							loginAction 	= "";

	final void hideMenu() {
		// Removes the view only when it is marked added and actually has a parent, so a second
		// call, or a call before any menu exists, does nothing.
		if (menuViewAdded && menuView != null) {
			View view = menuView.getView();
			if (view != null && view.getParent() != null) {
				windowManager.removeView(view);
				menuViewAdded = false;
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		LogUtils.info(TAG, "onCreate..");
	}

	@Override
	public void onDestroy() {
		if (foregroundWatcher != null) {
			foregroundWatcher.stop();
			foregroundWatcher = null;
		}

		if (actionReceiver != null) {
			unregisterReceiver(actionReceiver);
			actionReceiver = null;
		}

		hideMenu();

		// These flags are static and outlive this instance, so they are reset here for the next
		// service instance.
		startMenuHidden = false;
		menuStarted = false;

		initialized = false;

		super.onDestroy();
		LogUtils.info(TAG, "service onDestroy..");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtils.info(TAG, "onStart..........");
		super.onStart(intent, startId);
	}

	final void showStartMenu() {
		LogUtils.info(TAG, "showStartMenu..........");

		// Removing any attached view first lets a fresh FloatMenu replace it instead of a second
		// window being stacked on top.
		hideMenu();

		if (!menuViewAdded) {
			menuView = new FloatMenu(getApplicationContext(), packageName, windowManager, new GridMenuListener(this));
			windowManager.addView(menuView.getView(), menuView.getLayoutParams());
			menuViewAdded = true;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.info(TAG, "onStartCommand..........");

        if (intent != null && intent.hasExtra("APPAAME_PACKAGENAME")) {
            packageName = intent.getStringExtra("APPAAME_PACKAGENAME");
            // An extra that is present but empty stops the service instead of initializing it; an
            // intent without the extra goes straight to the superclass.
            if (CheckUtil.isEmpty(packageName)) {
                IllegalStateException e = new IllegalStateException("PelvoBex SDK Error: please init packageName!");
                Log.e(TAG, e.getMessage());
                this.stopSelf();
            } else if (!initialized) {
                // Example: package "com.example.game" gives
                // "com.example.game.PELVOBEX_ACTION_START_MENU_POSTFIX".
                startMenuAction = packageName + ".PELVOBEX_ACTION_START_MENU_POSTFIX";
                appRunAction = packageName + ".PELVOBEX_ACTION_APPLICATION_RUN_POSTFIX";
                appPauseAction = packageName + ".PELVOBEX_ACTION_MENU_APPLICATION_PAUSE_POSTFIX";
                screenOrientationAction = packageName + ".PELVOBEX_ACTION_SCREENORIENTATION_CHANGE";
                showStartMenuAction = packageName + ".PELVOBEX_ACTION_MENU_SHOW_START_POSTFIX";
                pauseStartMenuAction = packageName + ".PELVOBEX_ACTION_MENU_PAUSE_START_POSTFIX";
                messageAction = packageName + "_APPAAME_ACTION_MESSAGE_POSTFIX";
                loginAction = packageName + "_APPAAME_ACTION_LOGIN";
                // A stored position above zero wins; zero or less falls back to the account's
                // default position.
                int lastPosition = PreferenceStore.getInstance(
                        "pelvobex_pfrfile_user_config").getInt("PELVOBEX_KEY_LASTDUCHPOSITION");
                FloatMenu.setPosition(lastPosition > 0 ? lastPosition : AccountManager.getInstance().getDefaultMenuPosition());

                actionReceiver = new MenuActionReceiver(this);

                IntentFilter actionFilter = new IntentFilter();
                actionFilter.addAction(startMenuAction);
                actionFilter.addAction(appRunAction);
                actionFilter.addAction(appPauseAction);
                actionFilter.addAction(screenOrientationAction);
                actionFilter.addAction(showStartMenuAction);
                actionFilter.addAction(pauseStartMenuAction);
                actionFilter.addAction(messageAction);
                actionFilter.addAction(loginAction);
                registerReceiver(actionReceiver, actionFilter);

                // Built after the receiver is registered because its constructor broadcasts the
                // current run or pause action at once; the receiver handles that later on the main
                // thread, after windowManager below has been set.
                foregroundWatcher = new ForegroundWatcher(this);
                // Its own thread from the pool: the loop lasts as long as the service, and the
                // serial queue that execute() uses is shared by the whole process.
                foregroundWatcher.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);

                // Set only after the receiver and watcher exist, so a later start with the same
                // extra skips all of this.
                initialized = true;

                if (AccountManager.getInstance().isAutoShowMenu()) {
                    MenuNavigator.startMenu(AppContext.getContext());
                }
            }
        }
		return super.onStartCommand(intent, flags, startId);
	}

	public static boolean getMenuStarted() {
		return PelvoBexMenuService.menuStarted;
	}
}

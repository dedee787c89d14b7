/*
 * Routes the service's package-prefixed broadcasts to actions on the floating menu and the welcome
 * banner. It reads and writes the static flags on PelvoBexMenuService (menuStarted,
 * startMenuHidden, menuViewAdded) and uses the service's window manager and menu view, so it
 * relies on onStartCommand having filled in the action strings and window manager first. Each
 * action is compared with equals against the service's strings; an intent matching none of them
 * does nothing.
 */
package com.pelvobex.android.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.util.CheckUtil;
import com.pelvobex.android.sdk.util.LogUtils;
import com.pelvobex.android.sdk.widget.WelcomeToast;

final class MenuActionReceiver extends BroadcastReceiver {

    final PelvoBexMenuService service;

    MenuActionReceiver(PelvoBexMenuService service) {
        this.service = service;
    }

    @Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (service.startMenuAction.equals(action)) {
			LogUtils.error(PelvoBexMenuService.TAG, "开始菜单服务...");
			PelvoBexMenuService.menuStarted = true;
			PelvoBexMenuService.setStartMenuHidden(false);
			service.showStartMenu();
		} else if (service.appRunAction.equals(action)) {
			LogUtils.info(PelvoBexMenuService.TAG, "应用运行中..." + action);

			// The menu comes back only if it was started and not hidden on request; an existing
			// view object is re-added as it is instead of being rebuilt through showStartMenu.
			if (PelvoBexMenuService.menuStarted && !PelvoBexMenuService.startMenuHidden) {
				if (!PelvoBexMenuService.menuViewAdded) {
					if (service.menuView == null) {
						service.showStartMenu();
					} else {
						service.windowManager.addView(service.menuView.getView(), service.menuView.getLayoutParams());
						PelvoBexMenuService.menuViewAdded = true;

					}
				}
			}

            if (AccountManager.getInstance().isWelcomePending()) {
                new WelcomeToast(context).showWelcome();
                AccountManager.getInstance().setWelcomePending(false);
            }
		} else if (service.appPauseAction.equals(action)) {
			LogUtils.info(PelvoBexMenuService.TAG, "应用暂停中..." + action);
            service.hideMenu();
            // Leaving the app arms the welcome banner, so it shows on the next run broadcast.
            AccountManager.getInstance().setWelcomePending(true);
		} else if (service.screenOrientationAction.equals(action)) {
			LogUtils.info(PelvoBexMenuService.TAG, "屏幕方向改变..." + action);

			if (PelvoBexMenuService.menuStarted && !PelvoBexMenuService.startMenuHidden) {
				if (CheckUtil.isNotNull(service.menuView)) {
					service.hideMenu();
					// After an orientation change the view is removed, reinitialized and added
					// again with its new layout params.
					service.menuView.reinitialize();
					service.windowManager.addView(service.menuView.getView(), service.menuView.getLayoutParams());
					PelvoBexMenuService.menuViewAdded = true;

				}
			}
		} else if (service.showStartMenuAction.equals(action)) {
			LogUtils.info(PelvoBexMenuService.TAG, "显示开始菜单..." + action);
			if (PelvoBexMenuService.menuStarted) {
				service.showStartMenu();
			}
		} else if (service.pauseStartMenuAction.equals(action)) {
			LogUtils.info(PelvoBexMenuService.TAG, "隐藏开始菜单...");
			PelvoBexMenuService.setStartMenuHidden(true);
            service.hideMenu();
		} else if (service.messageAction.equals(action) || service.loginAction.equals(action)) {
            int code = intent.getIntExtra("APPAAME_CODE", 0);
            // Only codes 35 and 36 are acted on; any other code, including the default 0 when the
            // extra is absent, is ignored. The pending flag is set and then read straight back, so
            // the banner is shown and the flag cleared.
            if (35 == code || 36 == code) {
                LogUtils.info(PelvoBexMenuService.TAG, "服务中。。登录/切换账号成功...");
                AccountManager.getInstance().setWelcomePending(true);

                if (AccountManager.getInstance().isWelcomePending()) {
                    new WelcomeToast(context).showWelcome();
                    AccountManager.getInstance().setWelcomePending(false);
                }
            }
        }
	}
}

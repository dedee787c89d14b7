/*
 * Handles a tap on the floating menu: the service first removes the floating view from the window,
 * then the grid menu is opened with the "flag_menu" argument using the service's application
 * context.
 */
package com.pelvobex.android.sdk.service;

import com.pelvobex.android.sdk.MenuNavigator;
import com.pelvobex.android.sdk.util.LogUtils;
import com.pelvobex.android.sdk.widget.OnGridMenuListener;

final class GridMenuListener implements OnGridMenuListener {

    final PelvoBexMenuService service;

    GridMenuListener(PelvoBexMenuService service) {
        this.service = service;
    }

    @Override
	public final void onMenuClick() {
		LogUtils.info(PelvoBexMenuService.TAG, "showGridMenu..........");
        service.hideMenu();
		MenuNavigator.openGridMenu(service.getApplicationContext(), "flag_menu");
	}
}

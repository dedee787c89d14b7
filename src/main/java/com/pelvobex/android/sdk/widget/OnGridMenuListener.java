/*
 * A single no-argument callback for a menu click.
 */
package com.pelvobex.android.sdk.widget;

/**
 * 点击浮标时打开菜单
 */
public interface OnGridMenuListener {
	void onMenuClick();
}

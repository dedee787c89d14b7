/*
 * Base for a floating-window menu panel: subclasses supply the view and its window layout
 * parameters, and rebuild both on reinitialize.
 */
package com.pelvobex.android.sdk.widget;

import android.view.View;
import android.view.WindowManager;

/**
 * 浮动窗口中的菜单面板
 */
public abstract class MenuPanel {
	protected View view;
	protected WindowManager.LayoutParams layoutParams;

	public abstract View getView();

	public abstract WindowManager.LayoutParams getLayoutParams();

	/** 重新测量屏幕并重建视图及布局参数 */
	public abstract void reinitialize();
}

/*
 * Builds the user-center list from the menu JSON cached in preferences, decoded by CacheEncoder,
 * and rebuilds it whenever the menu-update-complete broadcast arrives while the screen exists.
 * Each row's type picks the target screen, which is opened with this screen's close flag.
 */
package com.pelvobex.android.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.pelvobex.android.sdk.MenuNavigator;
import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.model.MessageData;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CacheEncoder;
import com.pelvobex.android.sdk.util.PreferenceStore;
import com.pelvobex.android.sdk.widget.ListCallback;
import com.pelvobex.android.sdk.widget.PelvoBexListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用户中心菜单：显示缓存的菜单项(已按id排序)，菜单更新完成时重新加载
 */
public class PelvoBexGridMenuActivity extends PelvoBexBaseActivity implements ListCallback {
	private PelvoBexListView menuList;
	private ArrayList<MessageData> items = new ArrayList<MessageData>();
	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadMenu();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppContext.getLayoutId("pelvobex_activity_gridmenu"));
		menuList = (PelvoBexListView) findView("pelvobex_gridmenu_list");
		// The first load happens before the receiver is registered, and the receiver is
		// unregistered in onDestroy.
		loadMenu();
		registerReceiver(updateReceiver,
				new IntentFilter(PelvoBex.getPackageName().concat("_APPAAME_ACTION_UPDATEMENUCOMPLETE_MENU")));
		findView("pelvobex_gridmenu_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Overrides the base behaviour: the menu is always closed and code 33 is never sent.
	 */
	@Override
	public void onBackPressed() {
		MenuNavigator.closeMenu(this, closeFlag);
		finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	void loadMenu() {
		// A fresh list replaces the old one, so getItemText and onItemClick always index the most
		// recent load.
		items = new ArrayList<MessageData>();
		try {
			// Missing or malformed cache text leaves the list empty; a bad entry midway keeps only
			// the entries before it.
			JSONArray array = new JSONArray(
					CacheEncoder.decode(PreferenceStore.getInstance().getString("PELVOBEX_KEY_MENUINFO")));
			for (int i = 0; i < array.length(); i++) {
				items.add(new MessageData(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			// 没有缓存的菜单
		}
		// Existing child views are cleared before the list is initialised again.
		menuList.removeAllViews();
		menuList.init(items, this);
	}

	@Override
	public String getItemText(int position) {
		return items.get(position).title;
	}

	@Override
	public void onItemClick(int position) {
		MessageData item = items.get(position);
		// Types "1" to "5" open the account center, a web page, vouchers, binding and the
		// login-required flow; any other type does nothing.
		if ("1".equals(item.type)) {
			MenuNavigator.openAccountCenter(this, closeFlag);
		} else if ("2".equals(item.type)) {
			MenuNavigator.openWebView(this, item.title, item.url, closeFlag, item.flag);
		} else if ("3".equals(item.type)) {
			MenuNavigator.openVoucher(this, closeFlag, "");
		} else if ("4".equals(item.type)) {
			MenuNavigator.launchActivity(this, PelvoBexBindBlogActivity.class, closeFlag, null);
		} else if ("5".equals(item.type)) {
			MenuNavigator.handleLoginRequired(this, closeFlag, PelvoBex.getPackageName());
		}
	}
}

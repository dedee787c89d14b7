package com.bratavik.BrataVikExtend;

import android.os.Bundle;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. UHPlatform picks its channel from the package name that this activity
 * records, so the name is set before UHPlatform is first made.
 */
public class BrataVikExtend extends Cocos2dxActivity {
	private static String accessPlatform = "";

	public static String getAccessPlatform() {
		return accessPlatform;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accessPlatform = getPackageName();
		addContentView(new QideaProgressBar(this), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		UHPlatform.getInstance().onCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UHPlatform.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		UHPlatform.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		UHPlatform.getInstance().onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		UHPlatform.getInstance().onDestroy();
		super.onDestroy();
	}
}

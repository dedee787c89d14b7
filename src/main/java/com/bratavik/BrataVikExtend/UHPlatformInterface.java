/*
 * Declares the lifecycle, login, account, anti-addiction, purchase and extra entry points that
 * each channel implementation must supply. Every method returns void, so any outcome has to travel
 * back by some path other than a return value.
 */
package com.bratavik.BrataVikExtend;

import android.app.Activity;

/**
 * One channel's implementation of the calls that UHPlatform forwards from native code.
 */
public interface UHPlatformInterface {
	void onCreate(Activity activity);

	void jsonToObject(String params);

	void start();

	void setArgs(String args);

	void goToLogin();

	void goToLoginOut();

	void goToLogoff();

	void goToSwitchAccount(String params);

	void goToAntiAddictionQuery(String params);

	void goToRealNameRegister(String params);

	void goToCenter();

	void goToBBS();

	void goToFeedBack();

	void buy(String params);

	void onDestroy();

	void onResume();

	void onStop();

	void onPause();

	void finish();

	void otherFunction1(String params);

	void otherFunction2(String params);

	void otherFunction3(String params);
}

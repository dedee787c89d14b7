/*
 * Implements every method of UHPlatformInterface with an empty body, so lifecycle, login, account,
 * purchase and extra calls routed to this object return at once, change no state and report
 * nothing back. It keeps no fields, so one instance behaves the same however often or in whatever
 * order it is called.
 */
package com.bratavik.BrataVikExtend;

import android.app.Activity;

/**
 * The channel with no SDK: every call does nothing.
 */
public class DefaultPayment implements UHPlatformInterface {
	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void jsonToObject(String params) {
	}

	@Override
	public void start() {
	}

	@Override
	public void setArgs(String args) {
	}

	@Override
	public void goToLogin() {
	}

	@Override
	public void goToLoginOut() {
	}

	@Override
	public void goToLogoff() {
	}

	@Override
	public void goToSwitchAccount(String params) {
	}

	@Override
	public void goToAntiAddictionQuery(String params) {
	}

	@Override
	public void goToRealNameRegister(String params) {
	}

	@Override
	public void goToCenter() {
	}

	@Override
	public void goToBBS() {
	}

	@Override
	public void goToFeedBack() {
	}

	/**
	 * The purchase parameters are ignored and no result is produced.
	 */
	@Override
	public void buy(String params) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void finish() {
	}

	@Override
	public void otherFunction1(String params) {
	}

	@Override
	public void otherFunction2(String params) {
	}

	@Override
	public void otherFunction3(String params) {
	}
}

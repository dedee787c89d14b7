/*
 * Dialog button handler that restarts the APK download for the stored URL with code 7. Unlike
 * DismissAndNavigateListener, it does not dismiss the dialog first.
 */
package com.pelvobex.android.sdk;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Retry dialog listener.
 */
final class RetryDialogListener implements DialogInterface.OnClickListener {
	private final Context context;
	final PelvoBex app;
	private final String url;

	RetryDialogListener(PelvoBex app, String url, Context ctx) {
		this.app = app;
		this.url = url;
		context = ctx;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PelvoBex.startApkDownload(url, context, 7);
	}
}

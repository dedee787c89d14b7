/*
 * Dialog button handler that closes the dialog, then passes the URL and context given at
 * construction to PelvoBex.startApkDownload with code 39.
 */
package com.pelvobex.android.sdk;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog dismiss and navigate dialog listener.
 */
final class DismissAndNavigateListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final String url;
	final PelvoBex app;

	DismissAndNavigateListener(PelvoBex app, String url, Context ctx) {
		this.app = app;
		this.url = url;
		context = ctx;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PelvoBex.startApkDownload(url, context, 39);
	}
}

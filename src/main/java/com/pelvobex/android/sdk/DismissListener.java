/*
 * Dialog button handler that closes the dialog and then sends the init broadcast through
 * PelvoBex.sendInitBroadcast, using the context captured at construction.
 */
package com.pelvobex.android.sdk;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog dismiss listener.
 */
final class DismissListener implements DialogInterface.OnClickListener {
	private final Context context;
	final PelvoBex app;

	DismissListener(PelvoBex app, Context ctx) {
		this.app = app;
		context = ctx;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PelvoBex.sendInitBroadcast(context);
	}
}

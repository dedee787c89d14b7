package com.pelvobex.android.sdk;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog dismiss listener.
 */
final class DismissListener implements DialogInterface.OnClickListener {
	private final Context context;
	final PelvoBex fame;

	DismissListener(PelvoBex player, Context ctx) {
		fame = player;
		context = ctx;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PelvoBex.sendInitBroadcast(context);
	}
}

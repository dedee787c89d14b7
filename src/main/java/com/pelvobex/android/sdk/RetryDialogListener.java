package com.pelvobex.android.sdk;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Retry dialog listener.
 */
final class RetryDialogListener implements DialogInterface.OnClickListener {
	private final Context context;
	final PelvoBex fame;
	private final String flag;

	RetryDialogListener(PelvoBex player, String retryFlag, Context ctx) {
		fame = player;
		flag = retryFlag;
		context = ctx;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PelvoBex.startApkDownload(flag, context, 7);
	}
}

package com.pelvobex.android.sdk;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog dismiss and navigate dialog listener.
 */
final class DismissAndNavigateListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final String flag;
	final PelvoBex fame;

	DismissAndNavigateListener(PelvoBex player, String navFlag, Context ctx) {
		fame = player;
		flag = navFlag;
		context = ctx;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PelvoBex.startApkDownload(flag, context, 39);
	}
}

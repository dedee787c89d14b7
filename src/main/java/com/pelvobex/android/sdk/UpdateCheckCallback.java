/*
 * Handles the reply to the SDK update check, and every path calls notifyMenuUpdateComplete before
 * its follow-up. Status "2" forwards the update dialog details to the PelvoBex message dispatcher
 * as message 107. For any other status, menuFlag "1" posts message 117 and any other value sends
 * the init broadcast; status "1" first saves the menu items. A failed request ends with the init
 * error, and a null response ends with the init broadcast.
 */
package com.pelvobex.android.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.pelvobex.android.sdk.callback.HttpResponseCallback;
import com.pelvobex.android.sdk.model.UpdateDetail;
import com.pelvobex.android.sdk.model.UpdateInfo;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CheckUtil;
import com.pelvobex.android.sdk.util.ActionSender;
import com.pelvobex.android.sdk.util.LogUtils;

import org.json.JSONObject;

/**
 * Handles SDK update check callback.
 */
final class UpdateCheckCallback implements HttpResponseCallback {
	private final Context context;
	final PelvoBex app;

	UpdateCheckCallback(PelvoBex app, Context ctx) {
		this.app = app;
		context = ctx;
	}

	@Override
	public final void onFailure() {
		PelvoBex.notifyMenuUpdateComplete();

		// The error text comes from a string resource looked up through AppContext, not from the
		// failed request.
		PelvoBex.sendInitError(context,
			AppContext.getString(AppContext.getStringId("pelvobex_hint_http_request_fail")));
	}

	@Override
	public final void onResponse(JSONObject response) {
		LogUtils.info(PelvoBex.TAG, "更新结果： " + response);

		if(CheckUtil.isNotNull(response)) {
			UpdateInfo update = new UpdateInfo(response);

			if("2".equals(update.status)) {
				PelvoBex.notifyMenuUpdateComplete();

				// The Context travels in msg.obj and the four detail strings in the Bundle, so the
				// handler for 107 gets everything from the Message. A null update.detail throws
				// NullPointerException when its fields are read below.
				final Message msg = app.messageDispatcher.obtainMessage();
				msg.what = 107;
				msg.obj = context;
				final UpdateDetail detail = update.detail;

				final Bundle data = new Bundle();
				data.putString("title", detail.title);
				data.putString("content", detail.content);
				data.putString("updateUrl", detail.updateUrl);
				data.putString("updateType", detail.updateType);

				msg.setData(data);
				app.messageDispatcher.sendMessage(msg);
			} else {
				// Status "1" first saves the menu items and their update time. It then branches like
				// any other status: menuFlag "1" sends message 117, anything else sends the init
				// broadcast.
				if("1".equals(update.status)) {
					PelvoBex.saveMenuInfo(app, update.menuItems, update.lastUpdate);

					PelvoBex.notifyMenuUpdateComplete();

					if("1".equals(update.menuFlag)) {
						ActionSender.sendMessage(app.messageDispatcher,
							117, context);
					} else {
						PelvoBex.sendInitBroadcast(context);
					}
				} else {
					if("1".equals(update.menuFlag)) {
						PelvoBex.notifyMenuUpdateComplete();

						ActionSender.sendMessage(app.messageDispatcher,
							117, context);
					} else {
						PelvoBex.notifyMenuUpdateComplete();

						PelvoBex.sendInitBroadcast(context);
					}
				}
			}
		} else {
			// A null response skips parsing but still sends the init broadcast, the same as a
			// non-"2" status without menuFlag "1".
			PelvoBex.notifyMenuUpdateComplete();

			PelvoBex.sendInitBroadcast(context);
		}
	}
}

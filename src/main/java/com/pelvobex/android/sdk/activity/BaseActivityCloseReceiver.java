/*
 * Broadcast receiver that finishes its PelvoBexBaseActivity when a broadcast carries the
 * APPAAME_CLOSEFLAG extra. A null intent, or one without that extra, is ignored. The activity
 * finishes only when its closeFlag equals the extra's value.
 */
package com.pelvobex.android.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvobex.android.sdk.util.CheckUtil;

final class BaseActivityCloseReceiver extends BroadcastReceiver {
    final PelvoBexBaseActivity activity;

    /**
     * 构造函数。
     */
    BaseActivityCloseReceiver(PelvoBexBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (CheckUtil.isNotNull(intent)) {
            if (intent.hasExtra("APPAAME_CLOSEFLAG")) {
                String action = intent.getStringExtra("APPAAME_CLOSEFLAG");
                // Only the screens opened under the broadcast's flag close.
                if (!this.activity.closeFlag.equals(action)) {
                    return;
                }
                this.activity.finish();
            }
        }
    }
}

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
                if (!CheckUtil.isNotEmpty(this.activity.closeFlag)
                    && (!CheckUtil.isEmpty(this.activity.closeFlag)
                        || !action.equals(this.activity.closeFlag))) {
                    return;
                }
                this.activity.finish();
            }
        }
    }
}

/*
 * Called by PelvoBexProcessReceiver with APPAAME_CODE, 0 when absent, and the full extras.
 */
package com.pelvobex.android.sdk.listener;

import android.os.Bundle;

/**
 * SDK流程结果回调，code为结果码，data为广播中的附加数据
 */
public interface OnProcessListener {
	void finishProcess(int code, Bundle data);
}

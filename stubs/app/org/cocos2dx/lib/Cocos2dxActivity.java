package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * STAND-IN for the Cocos2d-x engine's Java activity (not the engine): a plain Activity with no
 * library loading and no GL. runOnGLThread queues the runnable on the main looper, which plays the
 * GL thread here.
 */
public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}

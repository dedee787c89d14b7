/*
 * Polls on a background thread whether the configured package owns the top running task, and sends
 * the service's run or pause broadcast whenever that answer changes. The constructor reads the
 * current state and broadcasts it at once, so listeners get a starting state before the loop runs.
 * doInBackground then checks every 200 ms until stop sets the volatile flag. The package name and
 * both action strings are read from the service, so they must be set before this is built.
 */
package com.pelvobex.android.sdk.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.List;

final class ForegroundWatcher extends AsyncTask<Object, Object, Boolean> {

    final PelvoBexMenuService service;
    private volatile boolean stopped = false;
    /**
     * Set by the constructor and then only by the polling loop; each new reading is compared with
     * it so only changes are broadcast.
     */
    private boolean lastForeground = false;

    public ForegroundWatcher(PelvoBexMenuService service) {
        this.service = service;
        stopped = false;
        lastForeground = isAppForeground();
        broadcastState(lastForeground);
    }

    private void broadcastState(boolean state) {
        if (state) {
            Intent intent = new Intent(service.appRunAction);
            service.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(service.appPauseAction);
            service.sendBroadcast(intent);
        }
	}

	private Boolean pollForeground() {
		boolean currentForeground = false;
		// stopped is volatile so a stop() from the main thread is seen here; the loop ends within
		// about one 200 ms sleep.
		while (!stopped) {
            currentForeground = isAppForeground();
			if (lastForeground != currentForeground) {
				broadcastState(currentForeground);
				lastForeground = currentForeground;
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 当前游戏是否处于前台
	 */
	private boolean isAppForeground() {
		ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
		// With no task left the game is not in the foreground.
		if (list.isEmpty()) {
			return false;
		}
		// Only entry 0, the task in front, is compared with the package name.
		ActivityManager.RunningTaskInfo topTask = list.get(0);

		return service.packageName.equals(topTask.topActivity.getPackageName());
	}

	public final void stop() {
		this.stopped = true;
	}

	@Override
	protected final Boolean doInBackground(Object... params) {
		return pollForeground();
	}
}

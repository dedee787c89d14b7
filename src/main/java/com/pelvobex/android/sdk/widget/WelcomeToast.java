/*
 * Starts the welcome banner and holds the context, window manager, handler and views that the
 * show, hide and remove steps share; the static welcomeShown flag stops a second banner while one
 * is up.
 */
package com.pelvobex.android.sdk.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class WelcomeToast {

    Context context;

    /**
     * new Handler() binds to the constructing thread's Looper, so this must be created on a thread
     * that has one.
     */
    Handler handler = new Handler();
    View toastContent;
    ViewGroup toastContainer;
    WindowManager windowManager;

    public static boolean welcomeShown = false;

    public WelcomeToast(Context context) {
	    this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public final void showWelcome() {
	    handler.post(new ShowWelcomeTask(this));
    }
}

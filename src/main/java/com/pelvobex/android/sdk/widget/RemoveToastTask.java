/*
 * Last step of the welcome banner: removes its container window and clears the shared flag so that
 * a later banner can show.
 */
package com.pelvobex.android.sdk.widget;

final class RemoveToastTask implements Runnable {
    final WelcomeHideListener listener;

    RemoveToastTask(WelcomeHideListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.toast.windowManager.removeView(listener.toast.toastContainer);
        WelcomeToast.welcomeShown = false;
    }
}

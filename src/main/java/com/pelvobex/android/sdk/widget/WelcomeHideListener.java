/*
 * Listens to the banner's hide animation; when it ends, the window removal is posted to the
 * toast's handler instead of being done inside the animation callback.
 */
package com.pelvobex.android.sdk.widget;

import android.view.animation.Animation;

final class WelcomeHideListener implements Animation.AnimationListener {

    final WelcomeToast toast;

    WelcomeHideListener(WelcomeToast toast) {
        this.toast = toast;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        toast.handler.post(new RemoveToastTask(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}

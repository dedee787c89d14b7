/*
 * Listens to the banner's show animation; when it ends, the hide animation is scheduled on the
 * toast's handler 3000 ms later, so the banner stays fully shown for about three seconds.
 */
package com.pelvobex.android.sdk.widget;

import android.view.animation.Animation;

final class WelcomeShowListener implements Animation.AnimationListener {
    final WelcomeToast toast;

    WelcomeShowListener(WelcomeToast toast) {
        this.toast = toast;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        toast.handler.postDelayed(new HideAnimationStarter(this), 3000);

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}

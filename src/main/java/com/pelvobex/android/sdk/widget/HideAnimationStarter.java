/*
 * Runs 3 seconds after the welcome banner finishes appearing: plays the hide animation on the
 * banner content, and that animation's end listener then removes the banner window. The toast is
 * reached through the show listener that posted this.
 */
package com.pelvobex.android.sdk.widget;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelvobex.android.sdk.util.AppContext;

final class HideAnimationStarter implements Runnable {

    final WelcomeShowListener listener;

    HideAnimationStarter(WelcomeShowListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Animation anim = AnimationUtils.loadAnimation(
                listener.toast.context,
                AppContext.getAnimId("pelvobex_toasthide"));
        anim.setAnimationListener(new WelcomeHideListener(listener.toast));
        listener.toast.toastContent.startAnimation(anim);
    }
}

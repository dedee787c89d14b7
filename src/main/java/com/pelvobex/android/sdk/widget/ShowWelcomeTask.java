/*
 * Builds and shows the welcome banner on the handler's thread. It does nothing if a banner is
 * already up or the signed-in user has no nickname. Otherwise it inflates the layout, fills in the
 * greeting, adds it as a non-focusable, non-touchable toast window at top center, and starts the
 * show animation. The animation's listener then chains the timed hide and the removal.
 */
package com.pelvobex.android.sdk.widget;

import android.graphics.PixelFormat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.extra.PelvoBexUserInfo;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CheckUtil;

final class ShowWelcomeTask implements Runnable {
    final WelcomeToast toast;

    ShowWelcomeTask(WelcomeToast toast) {
        this.toast = toast;
    }

    @Override
    public final void run() {
        // welcomeShown is static and shared by all WelcomeToast instances, so this check also
        // covers toasts created by separate broadcasts.
        if (!WelcomeToast.welcomeShown) {
            PelvoBexUserInfo user = PelvoBex.getInstance()
                    .getUserInfo();

            if (CheckUtil.isNotNull(user)) {
                if (CheckUtil.isNotEmpty(user.getNickName())) {
                    // Set before the window is added, so a second posted task cannot add another
                    // banner; cleared again if this Android refuses the window.
                    WelcomeToast.welcomeShown = true;
                    toast.toastContent = View.inflate(toast.context,
                            AppContext.getLayoutId("pelvobex_view_toast"), null);

                    TextView titleView = (TextView) toast.toastContent
                            .findViewById(AppContext.getViewId("pelvobex_view_toast_textview"));

                    // The escaped nickname is put into the string resource, and the result is
                    // parsed as HTML.
                    titleView.setText(Html.fromHtml(String.format(
                            AppContext.getString(AppContext
                                    .getStringId("pelvobex_hint_welcome_back")),
                            TextUtils.htmlEncode(user.getNickName()))));

                    // The content is wrapped in its own container: the container is what gets
                    // added to and removed from the window, while the show and hide animations run
                    // on the content inside it.
                    toast.toastContainer = new LinearLayout(
                            toast.context);
                    toast.toastContainer.addView(toast.toastContent);

                    WindowManager.LayoutParams param = new WindowManager.LayoutParams();
                    param.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    param.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    param.type = WindowManager.LayoutParams.TYPE_TOAST;
                    param.format = PixelFormat.TRANSLUCENT;
                    param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    // Not focusable and not touchable, so input passes to the window underneath
                    // and the app keeps its focus.
                    param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

                    try {
                        toast.windowManager.addView(toast.toastContainer,
                                param);
                    } catch (WindowManager.BadTokenException e) {
                        WelcomeToast.welcomeShown = false;
                        return;
                    }

                    // The show listener starts the 3-second wait only once this animation ends.
                    Animation anim = AnimationUtils.loadAnimation(
                            toast.context,
                            AppContext.getAnimId("pelvobex_toastshow"));
                    anim.setAnimationListener(new WelcomeShowListener(toast));
                    toast.toastContent.startAnimation(anim);

                }
            }
        }
    }
}

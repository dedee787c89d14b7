/*
 * Supplies row text for the account center's menu list and routes taps by comparing the tapped
 * title with localized menu strings. A match calls into the activity to show the password editor
 * or to open the change-email screen. The pay-record title opens a web view through MenuNavigator
 * with that title. A title that matches none of them does nothing.
 */
package com.pelvobex.android.sdk.activity;

import com.pelvobex.android.sdk.MenuNavigator;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.widget.ListCallback;

final class AccountCenterMenuListener implements ListCallback {
    final PelvoBexAcountCenterActivity activity;

    /**
     * 构造函数。
     */
    AccountCenterMenuListener(PelvoBexAcountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getItemText(int index) {
        String text = (String)this.activity.menuAdapter.getItem(index);
        if (text == null) {
            text = "";
        }
        return text;
    }

    @Override
    public void onItemClick(int position) {
        String itemTitle = (String)this.activity.menuAdapter.getItem(position);
        String textChangePassword = this.activity.getString(AppContext.getStringId("pelvobex_menu_text_change_password"));
        String textChangeEmail2 = this.activity.getString(AppContext.getStringId("pelvobex_menu_text_change_email2"));
        String textChangeEmail = this.activity.getString(AppContext.getStringId("pelvobex_menu_text_change_email"));
        // The strings are resolved at click time, so the menu adapter must hold the same localized
        // text for a branch to fire.
        if (textChangePassword.equals(itemTitle)) {
            this.activity.showPasswordEditor();
        } else if (textChangeEmail2.equals(itemTitle) || textChangeEmail.equals(itemTitle)) {
            // Either change-email label opens the same screen.
            this.activity.openChangeEmail();
        } else if (this.activity.getString(AppContext.getStringId("pelvobex_text_payrecord")).equals(itemTitle)) {
            String title = this.activity.getString(AppContext.getStringId("pelvobex_text_payrecord"));
            String payUrl = "https://mpay.example/myorder.php";
            MenuNavigator.openWebView(this.activity, title, payUrl, "", "");
        }
    }
}

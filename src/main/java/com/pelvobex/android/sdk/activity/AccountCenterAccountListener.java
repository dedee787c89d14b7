/*
 * Supplies row text for the account center's account list and reacts to taps on it. Row text comes
 * from the activity's accountAdapter. A tap calls switchAccount only when the tapped item equals
 * the localized change-account string.
 */
package com.pelvobex.android.sdk.activity;

import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.widget.ListCallback;

final class AccountCenterAccountListener implements ListCallback {
    final PelvoBexAcountCenterActivity activity;

    /**
     * 构造函数。
     */
    AccountCenterAccountListener(PelvoBexAcountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getItemText(int index) {
        String text = (String)this.activity.accountAdapter.getItem(index);
        // A missing item shows as an empty row instead of passing null to the list.
        if (text == null) {
            text = "";
        }
        return text;
    }

    @Override
    public void onItemClick(int position) {
        String item = (String)this.activity.accountAdapter.getItem(position);
        String text = this.activity.getString(AppContext.getStringId("pelvobex_menu_text_changeaccount"));
        if (text.equals(item)) {
            this.activity.switchAccount();
        }
    }
}

/*
 * Vertical list of saved accounts built from AccountItem rows. Each row shows the display name;
 * the row matching the current login name and type from AccountManager shows a logged-in hint, and
 * every other row shows a delete button. Taps on a row or its delete button reach UserListListener
 * through click handlers that hold the row index. Unlike PelvoBexListView, init clears any
 * existing rows first, so it can be called again to refresh the list.
 */
package com.pelvobex.android.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.android.sdk.account.AccountItem;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CheckUtil;

import java.util.ArrayList;

public class PelvoBexUserListView extends LinearLayout {

    UserListListener   listener;

    ArrayList<AccountItem> items;

    public PelvoBexUserListView(Context context) {
        super(context);
    }

    public PelvoBexUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Object getItem(int position) {
        if (items != null && position < items.size()) { return items.get(position); }
        return null;
    }

    public int getSize() {
        return items == null ? 0 : items.size();
    }

    public void init(ArrayList<AccountItem> items, UserListListener listener) {
        if (getChildCount() > 0) {
            this.removeAllViews();
        }

        this.items = items;
        this.listener = listener;

        LayoutInflater inflater = LayoutInflater.from(getContext());

        this.setOrientation(VERTICAL);

        // Read once before the loop; equals is called on the item's fields, so a null current name
        // or type just means no row matches.
        String currLoginName = AccountManager.getInstance().getLoginName();
        String currLoginType = AccountManager.getInstance().getLoginType();

        if (CheckUtil.isNotEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                AccountItem item = items.get(i);
                View view = inflater.inflate(AppContext.getLayoutId("pelvobex_view_listitem"), null);

                TextView contentView = (TextView) view
                        .findViewById(AppContext.getViewId("mContentView_pelvobex_view_listitem"));
                TextView infoView = (TextView) view.findViewById(AppContext.getViewId("mInfoView_pelvobex_view_listitem"));
                ImageView iconView = (ImageView) view.findViewById(AppContext.getViewId("mIconView_pelvobex_view_listitem"));

                ImageButton delButton = (ImageButton) view.findViewById(AppContext.getViewId("mDeleteView_pelvobex_view_listitem"));

                View slideView = view.findViewById(AppContext.getViewId("mSlideView_pelvobex_view_listitem"));

                if (this.listener != null) {
                    contentView.setText((item != null ? item.displayName : ""));

                    // Both name and type must match, so the same login name under another login
                    // type still counts as a different, deletable account.
                    if (item.loginName.equals(currLoginName) && item.loginType.equals(currLoginType)) {
                        infoView.setText(AppContext.getString(AppContext.getStringId("pelvobex_hint_status_logined")));
                        infoView.setVisibility(VISIBLE);
                        iconView.setVisibility(GONE);
                        delButton.setVisibility(GONE);
                    } else {
                        infoView.setVisibility(GONE);
                        iconView.setVisibility(GONE);
                        delButton.setVisibility(VISIBLE);
                        // Only non-current rows get a delete handler, so the current account
                        // cannot be removed from this list.
                        delButton.setOnClickListener(new UserDeleteClickListener(this, i));
                    }

                    // Selection is bound on the whole row, the current account's row included.
                    view.setOnClickListener(new UserSelectClickListener(this, i));
                }

                // Backgrounds and dividers follow the same rule as PelvoBexListView: top, middle
                // and bottom pieces for several rows, and the all-round piece with no divider for
                // a single row.
                if (1 == items.size()) {
                    slideView.setVisibility(android.view.View.INVISIBLE);
                    view.setBackgroundResource(AppContext.getDrawableId("pelvobex_menu_bg_listitem_all"));
                } else if (items.size() > 1) {
                    if (i < items.size() - 1) {
                        slideView.setVisibility(android.view.View.VISIBLE);
                    } else {
                        slideView.setVisibility(android.view.View.INVISIBLE);
                    }

                    if (i == 0) {
                        view.setBackgroundResource(AppContext.getDrawableId("pelvobex_menu_bg_listitem_top"));
                    } else if (items.size() - 1 == i) {
                        view.setBackgroundResource(AppContext.getDrawableId("pelvobex_menu_bg_listitem_bottom"));
                    } else {
                        view.setBackgroundResource(AppContext.getDrawableId("pelvobex_menu_bg_listitem_mid"));
                    }
                }

                this.addView(view);
            }
        }
    }
}

/*
 * Vertical LinearLayout that inflates one row per item and wires each to a ListCallback: the row
 * text comes from getItemText parsed as HTML, and a tap calls onItemClick with the row index. The
 * items themselves only serve getItem and getSize. Each row gets a top, middle, bottom or single
 * background, and every row but the last shows a divider.
 */
package com.pelvobex.android.sdk.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CheckUtil;

import java.util.ArrayList;

public class PelvoBexListView extends LinearLayout {

    ListCallback      listener;
    ArrayList<?> items;

    public PelvoBexListView(Context context) {
        super(context);
    }

    public PelvoBexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Object getItem(int position) {
        // Returns null for a position at or past the end, or when no items were given.
        if (items != null && position < items.size()) { return items.get(position); }
        return null;
    }

    public int getSize() {
        return items == null ? 0 : items.size();
    }

    /**
     * Each call appends rows without removing earlier ones, so it is called once per view.
     */
    public void init(ArrayList<?> items, ListCallback listener) {
        this.items = items;
        this.listener = listener;

        LayoutInflater inflater = LayoutInflater.from(getContext());

        this.setOrientation(VERTICAL);
        if (CheckUtil.isNotEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                View view = inflater.inflate(AppContext.getLayoutId("pelvobex_view_listitem"), null);

                TextView contentView = (TextView) view.findViewById(AppContext.getViewId("mContentView_pelvobex_view_listitem"));
                TextView infoView = (TextView) view.findViewById(AppContext.getViewId("mInfoView_pelvobex_view_listitem"));
                ImageView iconView = (ImageView) view.findViewById(AppContext.getViewId("mIconView_pelvobex_view_listitem"));

                View slideView = view.findViewById(AppContext.getViewId("mSlideView_pelvobex_view_listitem"));

                // Without a callback the rows are still added with their backgrounds, but keep the
                // layout's default text and get no click handler.
                if (this.listener != null) {
                    contentView.setText(Html.fromHtml(this.listener.getItemText(i)));
                    String subInfo = null;
                    if (CheckUtil.isNotEmpty(subInfo)) {
                        infoView.setText(subInfo);
                        infoView.setVisibility(VISIBLE);
                        iconView.setVisibility(GONE);
                    } else {
                        infoView.setVisibility(GONE);
                        iconView.setVisibility(VISIBLE);
                    }

                    view.setOnClickListener(new ListItemClickListener(this, i));
                }

                // Example with 3 items: row 0 gets the top background and a divider, row 1 the
                // middle one and a divider, row 2 the bottom one with its divider invisible; a
                // single item gets the all-round background and no divider.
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

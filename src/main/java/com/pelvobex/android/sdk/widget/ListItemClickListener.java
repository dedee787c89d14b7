/*
 * Click handler for one list row; passes the row position captured when the row was built to the
 * list view's callback.
 */
package com.pelvobex.android.sdk.widget;

import android.view.View;

final class ListItemClickListener implements View.OnClickListener {

    private final int         position;

    final PelvoBexListView listView;

    ListItemClickListener(PelvoBexListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        listView.listener.onItemClick(this.position);
    }
}

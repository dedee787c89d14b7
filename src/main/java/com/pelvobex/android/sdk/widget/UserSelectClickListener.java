/*
 * Click handler for one row that passes its construction-time position to the list view listener's
 * onSelectUser, so each row needs its own instance.
 */
package com.pelvobex.android.sdk.widget;

import android.view.View;

final class UserSelectClickListener
  implements View.OnClickListener
{
  final PelvoBexUserListView listView;
  private final int position;
  
  UserSelectClickListener(PelvoBexUserListView listView, int position)
  {
    this.listView = listView;
    this.position = position;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.listView.listener.onSelectUser(this.position);
  }
}

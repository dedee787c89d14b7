/*
 * Click handler for one row that passes the row position, fixed at construction, to the list
 * view's listener as a delete request.
 */
package com.pelvobex.android.sdk.widget;

import android.view.View;

final class UserDeleteClickListener
  implements View.OnClickListener
{
  final PelvoBexUserListView listView;
  private final int position;
  
  UserDeleteClickListener(PelvoBexUserListView listView,int position)
  {
    this.listView = listView;
    this.position = position;
  }
  
  @Override
  public final void onClick(View view)
  {
	listView.listener.onDeleteUser(this.position);
  }
}

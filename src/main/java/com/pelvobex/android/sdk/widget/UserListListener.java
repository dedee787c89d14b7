/*
 * Callbacks for deleting or selecting an account list entry by its position.
 */
package com.pelvobex.android.sdk.widget;

/**
 * 账号列表的删除及选择
 */
public interface UserListListener {
	void onDeleteUser(int position);

	void onSelectUser(int position);
}

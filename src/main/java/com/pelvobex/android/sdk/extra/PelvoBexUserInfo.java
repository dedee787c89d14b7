/*
 * Immutable value for a logged-in user: token, user id and nickname are fixed at construction and
 * only read afterwards, with no null checks.
 */
package com.pelvobex.android.sdk.extra;

/**
 * 已登录用户的信息
 */
public class PelvoBexUserInfo {
	private final String userToken;
	private final String userId;
	private final String nickName;

	public PelvoBexUserInfo(String userToken, String userId, String nickName) {
		this.userToken = userToken;
		this.userId = userId;
		this.nickName = nickName;
	}

	public String getUserToken() {
		return userToken;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}
}

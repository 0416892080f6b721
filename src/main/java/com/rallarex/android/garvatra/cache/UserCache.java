/*
 * Stores the logged-in User as a JSON string under one StringCache key; getUser parses it back or
 * returns null when nothing is stored, and clean removes it so isLoggedOut then reports true.
 */
package com.rallarex.android.garvatra.cache;

import android.text.TextUtils;

import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.garvatra.entity.User;

public class UserCache extends StringCache {
	private static final String KEY = "USER_CONTENT";

	public static void putUser(User user) {
		put(KEY, JSONUtil.toString(user));
	}

	public static User getUser() {
		User user = null;
		String userStr = get(KEY);
		if (!TextUtils.isEmpty(userStr)) {
			user = JSONUtil.getObj(userStr, User.class);
		}
		return user;
	}
	
	public static boolean isLoggedOut() {
		return isEmpty(KEY);
	}
	
	public static boolean clean() {
		return remove(KEY);
	}
}

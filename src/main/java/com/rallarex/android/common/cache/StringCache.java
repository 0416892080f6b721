/*
 * Static string get and put over the preferences from cache(). A missing key reads as empty, so
 * isEmpty treats missing and empty alike. remove commits only for a non-empty value and returns
 * whether it did.
 */
package com.rallarex.android.common.cache;

import android.text.TextUtils;

public class StringCache extends baseCache {
	public static final String GROUPID = "GROUPID";
	
	public static void put(String key, String value){
		cache().edit().putString(key, value).commit();
	}
	
	public static String get(String key, String defValue){
		return cache().getString(key, defValue);
	}
	
	public static String get(String key){
		return get(key, "");
	}
	
	public static boolean isEmpty(String key){
		return TextUtils.isEmpty(get(key));
	}
	
	public static boolean remove(String key){
		if(!isEmpty(key)){
			cache().edit().remove(key).commit();
			return true;
		}
		return false;
	}
}

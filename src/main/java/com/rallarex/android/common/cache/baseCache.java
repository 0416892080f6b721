package com.rallarex.android.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallarex.android.common.Application;

/**
 * 缓存父类: one app-wide SharedPreferences file, kept across restarts.
 */
public class baseCache {

    protected static SharedPreferences cache() {
        return Application.getContext().getSharedPreferences("GarvaTra", Context.MODE_PRIVATE);
    }
}

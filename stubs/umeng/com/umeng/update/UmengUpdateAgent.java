// Stand-in for Umeng's update checker (no update server here): it finds no update, so nothing happens.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}

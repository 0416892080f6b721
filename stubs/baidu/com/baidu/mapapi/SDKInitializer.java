// Stand-in for the Baidu map SDK (no map engine here): nothing to load or authorise.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
        // The real SDK loads its native engine and checks the key here; this stand-in needs neither.
    }
}

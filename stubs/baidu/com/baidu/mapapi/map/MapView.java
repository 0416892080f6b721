// Stand-in for the Baidu map SDK (no map renderer here): an empty View that owns one BaiduMap,
// which keeps the map state and converts screen points using this view's size.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private boolean zoomControls = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    public BaiduMap getMap() {
        return map;
    }

    // Lifecycle hooks of the real renderer; there is nothing to pause, resume or release here.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}

// Stand-in for the Baidu map SDK (no map renderer here): keeps what it is given (my-location data,
// map status, overlays) and projects screen points linearly around the status' target.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final MapView view;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    // The SDK opens on Beijing until told otherwise.
    private MapStatus mapStatus = new MapStatus(new LatLng(39.9042, 116.4074), 12f);
    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.mapStatus;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public Projection getProjection() {
        return new Projection(mapStatus, view.getWidth(), view.getHeight());
    }
}

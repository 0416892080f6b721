// Stand-in for the Baidu map SDK: screen-to-map conversion, a linear mapping around the map
// centre (the status' target) at 256 px per 360 degrees on zoom level 0, doubling per level.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, status.zoom));
        double lng = status.target.longitude + (point.x - width / 2.0) * degreesPerPixel;
        // Screen y grows downwards; a latitude degree spans more pixels away from the equator.
        double lat = status.target.latitude - (point.y - height / 2.0) * degreesPerPixel
                * Math.cos(Math.toRadians(status.target.latitude));
        return new LatLng(lat, lng);
    }
}

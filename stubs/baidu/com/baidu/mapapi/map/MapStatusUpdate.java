// Stand-in for the Baidu map SDK: a change of map status, applied by BaiduMap.animateMapStatus.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}

// Stand-in for the Baidu map SDK: what BaiduMap.addOverlay accepts.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}

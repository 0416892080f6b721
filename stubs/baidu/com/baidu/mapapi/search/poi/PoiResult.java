// Stand-in for the Baidu map SDK: the places a POI search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

    final List<PoiInfo> pois = new ArrayList<PoiInfo>();

    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}

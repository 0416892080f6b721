// Stand-in for the Baidu map SDK: a place's details (this stand-in never looks details up).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}

/* Stand-in for the Baidu map SDK search (com.baidu.mapapi.search), which no registry serves. There is no geocoding service here: a reverse geocoding result. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private final List<PoiInfo> poiList;

    public ReverseGeoCodeResult(ERRORNO error, List<PoiInfo> poiList) {
        super(error);
        this.poiList = poiList;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}

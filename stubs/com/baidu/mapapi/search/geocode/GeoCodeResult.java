/* Stand-in for the Baidu map SDK search (com.baidu.mapapi.search), which no registry serves. There is no geocoding service here: a forward geocoding result. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    public GeoCodeResult(ERRORNO error) {
        super(error);
    }
}

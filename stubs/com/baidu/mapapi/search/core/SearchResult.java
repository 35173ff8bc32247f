/* Stand-in for the Baidu map SDK search (com.baidu.mapapi.search), which no registry serves. There is no geocoding service here: a search result and its error. */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO { NO_ERROR, NETWORK_ERROR }

    public ERRORNO error;

    public SearchResult(ERRORNO error) {
        this.error = error;
    }
}

/* Stand-in for the Baidu map SDK search (com.baidu.mapapi.search), which no registry serves. There is no geocoding service here: a point of interest. */
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
}

/*
 * Asks for nearby people as a paged GET call parsed into RecomFriendsList. The position goes out
 * as lon and lat query parameters from setLon and setLat, and setDisplayRegion adds an optional
 * display_region text. The setters can be called in any order, since each adds only its own key
 * and returns this.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.RecomFriendsList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

//附近的人
public class C2CNearbyRequest extends BaseApiRequest<RecomFriendsList> {
    public C2CNearbyRequest() {
        setApiMethod("minebex.ctc.discovery.people.nearby.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public C2CNearbyRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public C2CNearbyRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public C2CNearbyRequest setLon(double lon) {
        mUrlParams.put("lon", lon);
        return this;
    }

    public C2CNearbyRequest setLat(double lat) {
        mUrlParams.put("lat", lat);
        return this;
    }

    public C2CNearbyRequest setDisplayRegion(String displayRegion) {
        mUrlParams.put("display_region", displayRegion);
        return this;
    }

}

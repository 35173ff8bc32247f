/*
 * Builds a paged GET for minebex.ctc.discovery.people.nearby.get, parsed as RecomFriendsList.
 * Paging, position and display_region all go into the URL parameters, and every setter returns
 * this.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.RecomFriendsList;

public class C2CNearbyRequest extends BaseApiRequest<RecomFriendsList> {
    public C2CNearbyRequest() {
        setApiMethod("minebex.ctc.discovery.people.nearby.get");
        setRequestType(RequestType.GET);
        setTarget(RecomFriendsList.class);
    }

    public C2CNearbyRequest setPage(int page) {
        mUrlParams.put("page",page);
        return this;
    }
    public C2CNearbyRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size",pageSize);
        return this;
    }
    /**
     * Coordinates are doubles here, whereas AddProductRequest takes lon and lat as Strings.
     * Neither class range-checks them.
     */
    public C2CNearbyRequest setLon(double lon) {
        mUrlParams.put("lon",lon);
        return this;
    }
    public C2CNearbyRequest setLat(double lat) {
        mUrlParams.put("lat",lat);
        return this;
    }
    public C2CNearbyRequest setDisplayRegion(String region) {
        mUrlParams.put("display_region",region);
        return this;
    }

}

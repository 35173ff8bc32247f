/*
 * Fetches an order's address by its tid and, before handing the result to the base request's
 * delivery, overwrites the province, city and area names with names looked up locally from their
 * ids.
 */
package com.valsaro.minebex.mine.request;

import com.valsaro.minebex.mine.model.OrderAddressResult;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.net.BaseApiRequest;

public class OrderAddressGetRequest extends BaseApiRequest {
    @Override
    public void deliverResponse(Object response) {
        deliverAddress((OrderAddressResult)response);
    }

    public OrderAddressGetRequest(String tid) {
        setApiMethod("minebex.order.address.get");
        mUrlParams.put("tid", tid);
    }

    public void deliverAddress(OrderAddressResult result) {
        fillRegionNames(result);
        super.deliverResponse(result);
    }

    /**
     * Does nothing for a null result or address; otherwise all three name fields are replaced,
     * even when the server already sent names.
     */
    private void fillRegionNames(OrderAddressResult result) {
        if(result == null || result.mOrderAddress == null)
            return;
        result.mOrderAddress.mProvince = RegionDB.getRegionName(result.mOrderAddress.mProvinceId);
        result.mOrderAddress.mCity = RegionDB.getRegionName(result.mOrderAddress.mCityId);
        result.mOrderAddress.mArea = RegionDB.getRegionName(result.mOrderAddress.mAreaId);
    }
}

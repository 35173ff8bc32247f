/*
 * Requests the user's address list, paged through URL parameters. Before the parsed AddressList is
 * passed on, each address gets its province, city and area names looked up from their ids in
 * RegionDB.
 */
package com.valsaro.minebex.model.net.request;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.AddressList;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.List;

public class GetAddressListRequest extends BaseApiRequest<AddressList> {

    public GetAddressListRequest() {
        setApiMethod("minebex.user.address.get");
        // references the hotfix Hack class
        Class<Hack> c = Hack.class;
    }

    public GetAddressListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetAddressListRequest setPageSize(int size) {
        mUrlParams.put("page_size", size);
        return this;
    }

    /**
     * Names are filled before super.deliverResponse so receivers get complete addresses; both
     * response and its mAddress list are dereferenced, so neither may be null.
     */
    @Override
    public void deliverResponse(AddressList response) {
        fillRegion(response.mAddress);
        super.deliverResponse(response);
    }

    private void fillRegion(List<Address> addresses) {
        for (Address address : addresses) {
            address.mProvince = RegionDB.getRegionName(address.mProvinceId);
            address.mCity = RegionDB.getRegionName(address.mCityId);
            address.mArea = RegionDB.getRegionName(address.mAreaId);
        }
    }
}

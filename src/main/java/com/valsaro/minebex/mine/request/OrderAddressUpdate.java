/*
 * Builds a POST request that changes the delivery address of the order identified by tid, either
 * by pointing it at a saved address id or by sending every field of an address.
 */
package com.valsaro.minebex.mine.request;

import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class OrderAddressUpdate extends BaseApiRequest<CommonData> {
    public OrderAddressUpdate() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.order.address.update");
    }

    public void putAddressId(long addressId, String tid) {
        mEntityParams.put("tid", tid);
        mEntityParams.put("address_id", addressId);
    }

    /**
     * Sends address_id together with the full address fields, so the server gets both the id and
     * its contents; province, city and area carry region ids, not names.
     */
    public void putAddress(Address address, String tid) {
        mEntityParams.put("tid", tid);
        mEntityParams.put("address_id", address.mId);
        mEntityParams.put("receiver_name", address.mName);
        mEntityParams.put("receiver_phone", address.mPhone);
        mEntityParams.put("province", address.mProvinceId);
        mEntityParams.put("city", address.mCityId);
        mEntityParams.put("area", address.mAreaId);
        mEntityParams.put("address", address.mDetail);
    }

}

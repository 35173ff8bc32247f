/*
 * POST request that saves edits to an existing address and parses the reply as AddressUpdateData.
 */
package com.valsaro.minebex.member.address.request;

import com.valsaro.minebex.member.address.model.AddressUpdateData;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdAddressRequest extends BaseApiRequest<AddressUpdateData> {
    public UpdAddressRequest(){
        setApiMethod("minebex.user.address.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Copies each editable Address field into body parameters, mapping model names to API keys,
     * such as mPhone to tel and mDetail to address. Province, city and area are sent as ids. A
     * null updAddress throws a NullPointerException on the first put.
     */
    public final void setAddress(Address updAddress) {
        mEntityParams.put("aid", updAddress.mId);
        mEntityParams.put("name", updAddress.mName);
        mEntityParams.put("tel", updAddress.mPhone);
        mEntityParams.put("province", updAddress.mProvinceId);
        mEntityParams.put("city", updAddress.mCityId);
        mEntityParams.put("area", updAddress.mAreaId);
        mEntityParams.put("address", updAddress.mDetail);
        mEntityParams.put("zip", updAddress.mZip);
        mEntityParams.put("is_default", updAddress.mIsDefault);
    }
}

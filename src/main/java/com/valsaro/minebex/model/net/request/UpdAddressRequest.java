/*
 * Builds a POST request that updates a saved address. setAddress copies every field of an Address
 * into the entity params under the server's key names, with no encryption, unlike the auth and
 * password requests.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.AddressUpdateData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdAddressRequest extends BaseApiRequest<AddressUpdateData>{
	public UpdAddressRequest(){
		setApiMethod("minebex.user.address.update");
		setRequestType(NetRequest.RequestType.POST);
	}
	/**
	 * The address must be non-null, since its fields are read directly. For example, mPhone goes
	 * out as "tel" and the three region ids as "province", "city" and "area".
	 */
	public void setAddress(Address address){
		mEntityParams.put("aid", address.mId);
		mEntityParams.put("name", address.mName);
		mEntityParams.put("tel", address.mPhone);
		mEntityParams.put("province", address.mProvinceId);
		mEntityParams.put("city", address.mCityId);
		mEntityParams.put("area", address.mAreaId);
		mEntityParams.put("address", address.mDetail);
		mEntityParams.put("zip", address.mZip);
		mEntityParams.put("is_default", address.mIsDefault);
	}
}

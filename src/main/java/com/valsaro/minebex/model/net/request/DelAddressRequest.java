/*
 * Builds the POST request that deletes an address, sending the int id under the same aid key that
 * AddAddressRequest uses.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DelAddressRequest extends BaseApiRequest<CommonData>{
	public DelAddressRequest(){
		setApiMethod("minebex.user.address.del");
		setRequestType(NetRequest.RequestType.POST);
	}
	
	public void setAddressId(int id){
		mEntityParams.put("aid", id);
		
	}
}

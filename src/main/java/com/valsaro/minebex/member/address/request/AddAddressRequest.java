/*
 * POST request to the address add API, with the reply parsed into AddressUpdateData; it sets no
 * parameters itself, so callers add the address fields.
 */
package com.valsaro.minebex.member.address.request;

import com.valsaro.minebex.member.address.model.AddressUpdateData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AddAddressRequest extends BaseApiRequest<AddressUpdateData> {
    public AddAddressRequest() {
        setApiMethod("minebex.user.address.add");
        setRequestType(NetRequest.RequestType.POST);
    }
}

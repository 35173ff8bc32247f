/*
 * Fetches shipment companies as ShipmentCompanyList, and sets only the API method with no
 * parameters or request type.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.ShipmentCompanyList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetShipmentCompanyRequest extends BaseApiRequest<ShipmentCompanyList> {
	
	public GetShipmentCompanyRequest() {
		setApiMethod("minebex.shipment.company.get");
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}

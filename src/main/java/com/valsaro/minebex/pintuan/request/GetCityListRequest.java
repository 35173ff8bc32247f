/*
 * Describes a GET call for a CityListResult. The constructor sets the API type and the request
 * method, and getRestUrl supplies a fixed address.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pintuan.model.CityListResult;

public class GetCityListRequest extends BaseApiRequest<CityListResult>
{
    public GetCityListRequest()
    {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        // Boolean.FALSE unboxes to false, so this branch never runs.
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getRestUrl()
    {
        return "http://sapi.shop.example/fightgroup/domestic_province.html";
    }
}

/*
 * Builds the GET request for one food-channel page, parsed into MartShowFood. setPage stores the
 * page that getRestUrl writes into the path.
 */
package com.valsaro.minebex.martshow.firsttabpage.food.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.martshow.firsttabpage.food.model.MartShowFood;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetFoodRequset extends BaseApiRequest<MartShowFood> {
    public GetFoodRequset() {
        super();
        setApiMethod("minebex.martshow.foodchannel.get");//请求ApiMethod
        setRequestType(NetRequest.RequestType.GET);
        setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getRestUrl() {
        // Page 2 yields the base path plus /food_channel/2.html; %d expects an integer, so setPage
        // has to run first.
        return String.format("%s/food_channel/%d.html", "http://sapi.mall.example/martshow", mUrlParams.get("page"));
    }

    public GetFoodRequset setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}

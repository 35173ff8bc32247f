/*
 * Builds a GET request for one page of the buy-more home list, fixed at 20 items and optionally
 * narrowed to a category.
 */
package com.valsaro.minebex.discovery.request;

import android.text.TextUtils;

import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DiscoveryBuyTripleRequest extends BaseApiRequest<DiscoveryBuyTripleModel> {

    private String urlTemplate = "http://api.shop.example/buymore/home/%d-%d-60901.html";

    public DiscoveryBuyTripleRequest(int page,String cat) {
        super();
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.module.buy.more.new.home.get");
        mUrlParams.put("page", page);
        mUrlParams.put("page_size", 20);
        // TextUtils.isEmpty is true for null and "", so cat is sent only when it has text;
        // otherwise no "cat" parameter is added.
        if(!TextUtils.isEmpty(cat)){
            mUrlParams.put("cat",cat);
        }
    }
}

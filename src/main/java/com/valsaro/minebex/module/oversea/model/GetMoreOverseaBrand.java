/*
 * Describes the GET request for the more oversea brands list: its API method is fixed, its
 * response is parsed into MoreOverseaBrandList, and its URL is built from the code given to the
 * constructor.
 */
package com.valsaro.minebex.module.oversea.model;

import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class GetMoreOverseaBrand extends BaseApiRequest<MoreOverseaBrandList> {
    private String brandCode;

    public GetMoreOverseaBrand(String hotCode) {
        setApiMethod("minebex.oversea.all.brand.get");
        setTarget(MoreOverseaBrandList.class);
        setApiType(1);
        setRequestType(RequestType.GET);

        brandCode = hotCode;
    }

    @Override
    public String getRestUrl() {
        // The stored code becomes the page name under the host constant, so code "abc" gives the
        // host followed by "/abc.html".
        return String.format("%s/%s.html", REST_HOST_MORE_OVERSEA_BRAND, brandCode);
    }

}

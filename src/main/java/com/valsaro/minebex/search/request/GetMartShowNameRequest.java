/*
 * Fetches mart show names with API type 1 from an address that getRestUrl assembles, appending an
 * optional source to the path.
 */
package com.valsaro.minebex.search.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.search.model.MartShowNameList;

public class GetMartShowNameRequest extends BaseApiRequest<MartShowNameList> {

    public GetMartShowNameRequest() {
        setApiMethod("minebex.martshow.name.get");
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        // 显示会场
        String value = "3";
        // Without a source the path ends in /all_names/3.html; after setSource("5") it ends in
        // /all_names/3-5.html.
        if (mUrlParams.get("source") != null) {
            value += "-" + mUrlParams.get("source");
        }
        return String.format("%s/all_names/%s.html", "http://sapi.mall.example/martshow", value);
    }


    public final GetMartShowNameRequest setSource(String source) {
        mUrlParams.put("source", source);
        return this;
    }
}

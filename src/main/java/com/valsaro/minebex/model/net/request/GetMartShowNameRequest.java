/*
 * Requests the list of mart show names from a REST page URL that getRestUrl builds from a fixed
 * prefix plus an optional source.
 */
package com.valsaro.minebex.model.net.request;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.model.MartShowNameList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetMartShowNameRequest extends BaseApiRequest<MartShowNameList> {

    public GetMartShowNameRequest() {
        setApiMethod("minebex.martshow.name.get");
        setApiType(1);
        // references the hotfix Hack class
        Class<Hack> c = Hack.class;
    }

    /**
     * The page name is "3" alone, or "3-" plus the source when one is set; for source "app" the
     * path ends in all_names/3-app.html.
     */
    @Override
    public String getRestUrl() {
        String source = "3";
        if (mUrlParams.get("source") != null) {
            source = source + "-" + mUrlParams.get("source");
        }
        return String.format("%s/all_names/%s.html", "http://rest.shop.example/martshow",
                source);
    }

    public GetMartShowNameRequest setSource(String source) {
        mUrlParams.put("source", source);
        return this;
    }

}

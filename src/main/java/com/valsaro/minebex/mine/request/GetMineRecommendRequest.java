/*
 * Defines a paged request whose result type is GetMineRecommendList. The constructor puts three
 * identifiers into the inherited mUrlParams map, and getUrl returns a fixed gateway address that
 * already names the recommendation method.
 */
package com.valsaro.minebex.mine.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.model.GetMineRecommendList;

public class GetMineRecommendRequest extends PageRequest<GetMineRecommendList> {

    /**
     * Each argument is stored under a key that matches its own name.
     */
    public GetMineRecommendRequest(String scene_id, String uid, String iid) {
        mUrlParams.put("scene_id", scene_id);
        mUrlParams.put("uid", uid);
        mUrlParams.put("iid", iid);
    }

    @Override
    protected String getUrl() {
        // The query string is returned exactly as written and is already percent-encoded, so it
        // must not be encoded a second time.
        return "http://api.shop.example/gateway/route?client_info=%7B%22bd%22%3A%22android%22%2C%22package%22%3A%22show%22%2C%22os%22%3A%225.1%22%2C%22screen%22%3A%221080x1920%22%2C%22imei%22%3A%22IMEI_PLACEHOLDER%22%2C%22model%22%3A%22vivo+X6D%22%2C%22dn%22%3A%22vivo+X6D%22%2C%22udid%22%3A%22UDID_PLACEHOLDER%22%2C%22version%22%3A%224.3.0%22%2C%22platform%22%3A%22Android%22%2C%22network%22%3A%22WiFi%22%7D&method=minebex.cart.item.recom.get&session=SESSION_PLACEHOLDER&sign=SIGN_PLACEHOLDER&timestamp=1464244071";
    }
}

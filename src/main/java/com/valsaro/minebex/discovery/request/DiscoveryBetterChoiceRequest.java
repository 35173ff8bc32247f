/*
 * Requests the better-item data for one item from a REST URL made by filling the caller's pattern
 * with the item id.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.DiscoveryBetterChoiceModel;
import com.valsaro.minebex.net.BaseApiRequest;

public class DiscoveryBetterChoiceRequest extends BaseApiRequest<DiscoveryBetterChoiceModel> {

    private String urlFormat;
    private int itemId;

    public DiscoveryBetterChoiceRequest(String urlFormat, int itemId) {
        this.urlFormat = urlFormat;
        this.itemId = itemId;
        setApiType(1);
        setApiMethod("minebex.module.buy.better.item.get");
    }

    @Override
    public String getRestUrl() {
        // The pattern needs one placeholder such as %d: "a/%d.json" with itemId 7 gives
        // "a/7.json". Without a placeholder the id is silently left out.
        return String.format(urlFormat, itemId);
    }
}

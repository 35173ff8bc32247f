/*
 * Builds the item detail API request. The setters store iid, the event id and extra params in
 * mUrlParams. getRestUrl puts these values and the app version code into a fixed detail path, and
 * appends params as a query when they are set. jsonParse hands back the response body unchanged as
 * a string.
 */
package com.valsaro.minebex.pdtdetail;

import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.DeviceInfo2;

/**
 * 商品详情接口
 *
 */
public class PdtGetItemDetailRequest extends BaseApiRequest {

    public int itemId;
    /**
     * Defaults to "0", so the path always has an event segment.
     */
    private String eventId = "0";

    public PdtGetItemDetailRequest() {
        setApiMethod("minebex.item.detail.v2.get");
        setApiType(1);
    }

    @Override
    public Object jsonParse(String obj) {
        return obj;
    }

    @Override
    public String getRestUrl() {
        int versionCode = DeviceInfo2.getVersionCode(AppGlobals.getApplication());
        // With iid 123, eventId 0 and version code 456, the path ends
        // detail/v2/123-0-0-456-1.html; ?params is added only when params were set.
        if (mUrlParams.get("params") == null) {
            return String.format("%s/detail/v2/%s-%s-0-%s-1.html", "http://sapi.example/item", mUrlParams.get("iid"), eventId, versionCode);
        }
        return String.format("%s/detail/v2/%s-%s-0-%s-1.html?%s", "http://sapi.example/item", mUrlParams.get("iid"), eventId, versionCode, mUrlParams.get("params"));
    }

    public final PdtGetItemDetailRequest setItemId(int mItemId) {
        mUrlParams.put("iid", mItemId);
        this.itemId = mItemId;
        return this;
    }

    public final PdtGetItemDetailRequest setEventId(String eventId) {
        // An empty id is ignored, so the previous value, "0" by default, stays in the path.
        if (!TextUtils.isEmpty(eventId)) {
            mUrlParams.put("event_id", eventId);
            this.eventId = eventId;
        }
        return this;
    }

    public final PdtGetItemDetailRequest setParams(String params) {
        mUrlParams.put("params", params);
        return this;
    }

    @Override
    public String getRouter() {
        return "bb/base/product";
    }
}

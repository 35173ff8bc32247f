/*
 * Builds a POST to minebex.ctc.moment.update that returns CommonData. Each setter writes one field
 * into mEntityParams and returns this, so a caller chains only the fields it wants to send. Text,
 * image and SKU lists, coordinates and region are passed as Strings, while type, show_location and
 * freight_tpl_id are ints.
 */
package com.valsaro.minebex.c2c.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdateMomentRequest extends BaseApiRequest<CommonData> {

    public UpdateMomentRequest() {
        setApiMethod("minebex.ctc.moment.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final UpdateMomentRequest setLongArticleTitle(String longArticleTitle) {
        mEntityParams.put("long_article_title", longArticleTitle);
        return this;
    }

    public final UpdateMomentRequest setLongArticleContent(String longArticleContent) {
        mEntityParams.put("long_article_content", longArticleContent);
        return this;
    }

    public final UpdateMomentRequest setLongArticleCircle(String longArticleCircle) {
        mEntityParams.put("long_article_circle", longArticleCircle);
        return this;
    }

    public final UpdateMomentRequest setContent(String content) {
        mEntityParams.put("content", content);
        return this;
    }

    public final UpdateMomentRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

    public final UpdateMomentRequest setImgs(String imgs) {
        mEntityParams.put("imgs", imgs);
        return this;
    }

    public final UpdateMomentRequest setSkus(String skus) {
        mEntityParams.put("skus", skus);
        return this;
    }

    /**
     * Longitude and latitude are sent as the Strings given, with no parsing or range check here.
     */
    public final UpdateMomentRequest setLon(String lon) {
        mEntityParams.put("lon", lon);
        return this;
    }

    public final UpdateMomentRequest setLat(String lat) {
        mEntityParams.put("lat", lat);
        return this;
    }

    public final UpdateMomentRequest setShowLocation(int showLocation) {
        mEntityParams.put("show_location", showLocation);
        return this;
    }

    public final UpdateMomentRequest setDisplayRegion(String displayRegion) {
        mEntityParams.put("display_region", displayRegion);
        return this;
    }

    /**
     * The moment id is sent as a String in the POST body, as in LikeMomentRequest.
     */
    public final UpdateMomentRequest setMomentId(String moment_id) {
        mEntityParams.put("moment_id", moment_id);
        return this;
    }

    public final UpdateMomentRequest setFreightTplId(int freight_tpl_id) {
        mEntityParams.put("freight_tpl_id", freight_tpl_id);
        return this;
    }

    /**
     * This is the only setter that filters its input. TextUtils.isEmpty is true for both null and
     * "", so either one leaves related_ids unset, and any earlier non-empty value stays in place.
     */
    public final UpdateMomentRequest setRelatedIds(String relatedIds) {
        if (!TextUtils.isEmpty(relatedIds)) {
            mEntityParams.put("related_ids", relatedIds);
        }
        return this;
    }
}

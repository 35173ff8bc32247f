/*
 * Builds the POST that publishes a moment through minebex.ctc.moment.add. Callers chain setters,
 * and each setter writes one body field. Most write their value as given, but setCid and
 * setRelatedIds skip empty input, and setCid also drops text that is not a whole number. The
 * long-article fields are set apart from the plain content and images.
 */
package com.valsaro.minebex.c2c.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 发表朋友圈
 *
 */
public class AddProductRequest extends BaseApiRequest<CommonData> {

    public AddProductRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.ctc.moment.add");
    }

    public final AddProductRequest setLongArticleTitle(String longArticleTitle) {
        mEntityParams.put("long_article_title", longArticleTitle);
        return this;

    }

    public final AddProductRequest setLongArticleContent(String longArticleContent) {
        mEntityParams.put("long_article_content", longArticleContent);
        return this;

    }

    public final AddProductRequest setLongArticleCircle(String type) {
        mEntityParams.put("long_article_circle", type);
        return this;
    }

    public final AddProductRequest setContent(String s) {
        mEntityParams.put("content", s);
        return this;
    }

    public final AddProductRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

    /**
     * imgs and skus arrive as already serialised strings, and nothing here checks their format.
     */
    public final AddProductRequest setImgs(String imgs) {
        mEntityParams.put("imgs", imgs);
        return this;
    }

    public final AddProductRequest setSkus(String skus) {
        mEntityParams.put("skus", skus);
        return this;
    }

    public final AddProductRequest setLon(String lon) {
        mEntityParams.put("lon", lon);
        return this;
    }

    public final AddProductRequest setLat(String lat) {
        mEntityParams.put("lat", lat);
        return this;
    }

    public final AddProductRequest setCid(String id) {
        // A null or empty id adds no cid field.
        if (TextUtils.isEmpty(id)) {
            return this;
        }

        // Sent as a long, so "1024" becomes 1024; text such as "12a" or a value beyond the long
        // range throws, the exception is swallowed, and no cid is added.
        try {
            long cid = Long.parseLong(id);
            mEntityParams.put("cid", cid);
        } catch (Exception ignored) { }
        return this;
    }

    public final AddProductRequest setFreightTplId(int freightTplId) {
        mEntityParams.put("freight_tpl_id", freightTplId);
        return this;
    }

    public final AddProductRequest setShowLocation(int location) {
        mEntityParams.put("show_location", location);
        return this;
    }

    public final AddProductRequest setDisplayRegion(String region) {
        mEntityParams.put("display_region", region);
        return this;
    }

    public final AddProductRequest setRelatedIds(String relatedIds) {
        // A null or empty value adds no related_ids field.
        if (!TextUtils.isEmpty(relatedIds)) {
            mEntityParams.put("related_ids", relatedIds);
        }
        return this;
    }
}

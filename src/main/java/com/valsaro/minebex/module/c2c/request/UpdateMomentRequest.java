/*
 * Sends a POST that edits a moment identified by its moment id, and decodes the reply into
 * CommonData. Each setter adds one entity parameter and returns this, so fields are chained onto a
 * new instance before sending. Coordinates, region and location flag travel alongside content,
 * images and skus.
 */
package com.valsaro.minebex.module.c2c.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;

/**
 * 修改拍拍
 */
public class UpdateMomentRequest extends BaseApiRequest<CommonData> {

    public UpdateMomentRequest() {
        setApiMethod("minebex.ctc.moment.update");
        setRequestType(RequestType.POST);
        setTarget(CommonData.class);
    }

    public UpdateMomentRequest setContent(String content) {
        mEntityParams.put("content", content);
        return this;
    }

    public UpdateMomentRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

    /**
     * Images, like skus, go in as a single string, so any list is passed already joined into it.
     */
    public UpdateMomentRequest setImgs(String imgs) {
        mEntityParams.put("imgs", imgs);
        return this;
    }

    public UpdateMomentRequest setSkus(String skus) {
        mEntityParams.put("skus", skus);
        return this;
    }

    /**
     * 经度
     */
    public UpdateMomentRequest setLon(String l) {
        // Longitude is sent as a string, so its format is whatever the caller supplies; latitude
        // works the same way.
        mEntityParams.put("lon", l);
        return this;
    }

    /**
     * 纬度
     */
    public UpdateMomentRequest setLat(String l) {
        mEntityParams.put("lat", l);
        return this;
    }

    public UpdateMomentRequest setShowLocation(int s) {
        mEntityParams.put("show_location", s);
        return this;
    }

    public UpdateMomentRequest setDisplayRegion(String r) {
        mEntityParams.put("display_region", r);
        return this;
    }

    /**
     * 帖子id
     */
    public UpdateMomentRequest setMomentId(String m) {
        mEntityParams.put("moment_id", m);
        return this;
    }

    /**
     * 运费模板id
     */
    public UpdateMomentRequest setFreightTplId(int freightTplId) {
        mEntityParams.put("freight_tpl_id", freightTplId);
        return this;
    }

    /**
     * 为空时不传
     */
    public UpdateMomentRequest setRelatedIds(String relatedIds) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so in either case
        // related_ids is left out of the body rather than sent blank.
        if(!TextUtils.isEmpty(relatedIds)) {
            mEntityParams.put("related_ids", relatedIds);
        }
        return this;
    }
}

/*
 * Builds the POST for minebex.ctc.moment.add, with the reply parsed as CommonData. Each setter
 * writes one key into the request body (mEntityParams) and returns this, so calls chain in any
 * order. Most setters store the value as given. setCid and setRelatedIds skip empty input, and
 * setCid also turns its text into a long.
 */
package com.valsaro.minebex.module.c2c.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class AddProductRequest extends BaseApiRequest<CommonData> {

    public AddProductRequest(){
        setRequestType(BaseApiRequest.RequestType.POST);
        setApiMethod("minebex.ctc.moment.add");
        setTarget(CommonData.class);
    }
    public AddProductRequest setContent(String content){
        mEntityParams.put("content",content);
        return this;
    }
    public AddProductRequest setType(int type){
        mEntityParams.put("type",type);
        return this;
    }
    public AddProductRequest setImgs(String imgs){
        mEntityParams.put("imgs",imgs);
        return this;
    }
    public AddProductRequest setSkus(String skus){
        mEntityParams.put("skus",skus);
        return this;
    }
    public AddProductRequest setLon(String lon){
        mEntityParams.put("lon",lon);
        return this;
    }

    public AddProductRequest setLat(String lat){
        mEntityParams.put("lat",lat);
        return this;
    }

    /**
     * Sends cid as a number rather than text: "42" is stored as 42L, while null, "" or "4a" add
     * nothing, so a cid put by an earlier call stays in place.
     */
    public AddProductRequest setCid(String cid){
        if (!TextUtils.isEmpty(cid)) {
            try {
                long category = Long.parseLong(cid);
                mEntityParams.put("cid", category);
            } catch (Exception e) {
                // a non-numeric category id is left out
            }
        }
        return this;
    }

    public AddProductRequest setFreightTplId(int freightTemplate){
        mEntityParams.put("freight_tpl_id",freightTemplate);
        return this;
    }

    public AddProductRequest setShowLocation(int showLocation) {
        mEntityParams.put("show_location", showLocation);
        return this;
    }

    public AddProductRequest setDisplayRegion(String displayRegion){
        mEntityParams.put("display_region",displayRegion);
        return this;
    }

    /**
     * Null or empty ids are skipped, so related_ids is never put as a blank value.
     */
    public AddProductRequest setRelatedIds(String iid) {
        if (!TextUtils.isEmpty(iid)) {
            mEntityParams.put("related_ids", iid);
        }
        return this;
    }

}

/*
 * Builds a POST request to the forum favorite-delete API. Each setter writes one field into the
 * entity (body) params and returns the same request, so calls can be chained before the request is
 * executed.
 */
package com.valsaro.minebex.forum.favorites2.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.favorites2.bean.GenericData;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumFavorDelRequest extends ForumPageRequest<GenericData> {
    public ForumFavorDelRequest() {
        setApiMethod("yuerbao.forum.favorite.delete");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final ForumFavorDelRequest setBizType(int type) {
        this.mEntityParams.put("biz_type", type);
        return this;
    }

    /**
     * The ids travel as one string, so the caller must join several ids into that string before
     * passing it in.
     */
    public final ForumFavorDelRequest setBizIds(String ids) {
        this.mEntityParams.put("biz_ids", ids);
        return this;
    }
}

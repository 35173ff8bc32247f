/*
 * Builds a POST that adds one program to favourites, and its chainable setters put the item and
 * album ids into the request body.
 */
package com.obterel.education.audio.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.android.net.model.BaseModel;

/**
 * 添加program到收藏
 */
public class BeFavorItemAddRequest extends EduBaseApiRequest<BaseModel> {
    public BeFavorItemAddRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiType(0);
        setApiMethod("minebex.education.favor.item.add");
    }

    /**
     * Takes a long, so the int ids held by the models pass without a cast.
     */
    public BeFavorItemAddRequest setItemId(long itemId) {
        this.mEntityParams.put("item_id", itemId);
        return this;
    }

    public BeFavorItemAddRequest setAlbumId(long albumId) {
        this.mEntityParams.put("album_id", albumId);
        return this;
    }
}

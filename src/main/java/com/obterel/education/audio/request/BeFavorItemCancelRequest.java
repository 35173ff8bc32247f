/*
 * Builds a POST that removes a program from favourites; it uses the same body keys as the add
 * request but a different API method.
 */
package com.obterel.education.audio.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.android.net.model.BaseModel;

/**
 * 删除收藏的program
 */
public class BeFavorItemCancelRequest extends EduBaseApiRequest<BaseModel> {
    public BeFavorItemCancelRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiType(0);
        setApiMethod("minebex.education.favor.item.cancel");
    }

    /**
     * Takes a long, so the models' int ids widen without a cast.
     */
    public BeFavorItemCancelRequest setItemId(long itemId) {
        this.mEntityParams.put("item_id", itemId);
        return this;
    }

    public BeFavorItemCancelRequest setAlbumId(long albumId) {
        this.mEntityParams.put("album_id", albumId);
        return this;
    }
}

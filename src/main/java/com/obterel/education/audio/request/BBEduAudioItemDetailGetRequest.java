/*
 * Builds a call to the item detail API method, and the reply is parsed into an AudioItemListModel.
 * Its setters put album id, item id and type into the URL parameters and return this, so the calls
 * can be chained before the request is sent.
 */
package com.obterel.education.audio.request;

import com.obterel.education.audio.model.AudioItemListModel;

/**
 * 获取音频item的详情
 */
public class BBEduAudioItemDetailGetRequest extends EduBaseApiRequest<AudioItemListModel> {



    public BBEduAudioItemDetailGetRequest() {
        setApiType(0);
        setApiMethod("minebex.education.audio.item.detail.get");
    }

    public BBEduAudioItemDetailGetRequest setAlbumId(int albumId){
        mUrlParams.put("album_id", albumId);
        return this;
    }

    public BBEduAudioItemDetailGetRequest setItemId(int itemId){
        mUrlParams.put("item_id", itemId);
        return this;
    }

    public BBEduAudioItemDetailGetRequest setType(int type){
        mUrlParams.put("type", type);
        return this;
    }
}

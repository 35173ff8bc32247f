/*
 * Builds a POST forum request that adds or removes a channel as a favorite, with biz_type 5.
 */
package com.valsaro.android.audio.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AlbumFavoriteRequest extends ForumApiRequest<BaseModel> {
    private AlbumFavoriteRequest(boolean addFavorite, String id) {
        this.setRequestType(NetRequest.RequestType.POST);
        if (addFavorite) {
            this.setApiMethod("minebex.forum.favorite.add");
        } else {
            this.setApiMethod("minebex.forum.favorite.delete");
        }
        // Add sends the id as biz_id, and delete sends it as biz_ids, even though only one id is
        // passed.
        if (addFavorite) {
            this.mEntityParams.put("biz_id", id);
        } else {
            this.mEntityParams.put("biz_ids", id);
        }
        // type
        this.mEntityParams.put("biz_type", "5");
    }

    /**
     * The only public way in; it turns the int channel id into a string, so 42 is sent as "42".
     */
    public AlbumFavoriteRequest(boolean addFavorite, int channelId) {
        this(addFavorite, String.valueOf(channelId));
    }

}

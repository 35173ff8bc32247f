/*
 * Builds a POST request that adds or removes a favorite, picking the add or delete API method from
 * the favorite flag. The id and biz type are sent in the entity parameters. The constructor passes
 * the same flag to setBizId because the id key differs: biz_id when adding, biz_ids when removing.
 */
package com.valsaro.minebex.forum.raisetool.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumFavoriteRequest extends ForumApiRequest<BaseModel> {

    public ForumFavoriteRequest(boolean favorite, String id, int type) {
        setRequestType(NetRequest.RequestType.POST);
        if (favorite) {
            setApiMethod("minebex.forum.favorite.add");
        } else {
            setApiMethod("minebex.forum.favorite.delete");
        }
        setBizId(id, favorite);
        setBizType(type);
    }

    public ForumFavoriteRequest setBizType(int type) {
        // The type is sent as its decimal string, so 3 is sent as "3".
        mEntityParams.put("biz_type", String.valueOf(type));
        return this;
    }

    public ForumFavoriteRequest setBizId(String bizi, boolean favorite) {
        if (favorite) {
            mEntityParams.put("biz_id", bizi);
        } else {
            mEntityParams.put("biz_ids", bizi);
        }
        return this;
    }
}

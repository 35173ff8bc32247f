/*
 * POST request bound to the forum favorite-delete API method; it adds no parameters of its own and
 * parses the reply as a bare BaseModel.
 */
package com.valsaro.minebex.forum.favorites.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumFavorDelRequest extends ForumPageRequest<BaseModel> {
    public ForumFavorDelRequest() {
        setApiMethod("yuerbao.forum.favorite.delete");
        setRequestType(NetRequest.RequestType.POST);
    }
}

package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.forum.favorites.bean.ForumFavorList;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Lists one tab of the user's favorites with a GET; page and type go into the URL query.
 */
public class ForumFavorRequest extends BridgeBaseFrameRequest<ForumFavorList> {

    public ForumFavorRequest() {
        setApiMethod("yuerbao.forum.favorite.list");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("api_v", 1);
    }

    /**
     * The favorites tab: 1 posts, 2 knowledge, 3 experiences, 4 recipes.
     */
    public ForumFavorRequest setType(int type) {
        mUrlParams.put("biz_type", type);
        return this;
    }
}

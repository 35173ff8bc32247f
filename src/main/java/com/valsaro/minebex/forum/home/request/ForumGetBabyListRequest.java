/*
 * Baby list request whose response is parsed into BabyList. Only the API method is set here.
 */
package com.valsaro.minebex.forum.home.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.home.model.BabyList;

public class ForumGetBabyListRequest extends ForumApiRequest<BabyList> {
    public ForumGetBabyListRequest() {
        setApiMethod("yuerbao.mom.baby.list");
    }


}

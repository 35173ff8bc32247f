/*
 * Pages through a user's posts. A zero type calls user.post.get with type=1, while a type of 2
 * calls user.post.tab.get with tab_type=2. seq and user_id are sent in both cases.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.GetUserPostList;
import com.valsaro.minebex.frame.model.PageRequest;

public class GetUserPostRequest extends PageRequest<GetUserPostList> {

    public GetUserPostRequest(int type, String userId, int seq) {
        setApiMethod(type != 0 ? "minebex.ctc.user.post.tab.get": "minebex.ctc.user.post.get");
        String key = (type != 0) ? "tab_type" : "type";
        mUrlParams.put(key, type == 0 ? 1 :type);
        mUrlParams.put("seq", seq);
        mUrlParams.put("user_id", userId);
    }
}

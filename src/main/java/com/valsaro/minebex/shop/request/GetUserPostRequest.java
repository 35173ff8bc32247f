/*
 * Pages through a user's posts. The type argument picks both the API method and the parameter key,
 * and either reply is read as GetUserPostList.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.shop.model.GetUserPostList;

public class GetUserPostRequest extends PageRequest<GetUserPostList> {

    public GetUserPostRequest(int type, String userId, int seq) {
        String apiMethod = "minebex.ctc.user.post.get";
        String typeKey = "type";
        if (type != 0) {
            apiMethod = "minebex.ctc.user.post.tab.get";
            typeKey = "tab_type";
        }

        setApiMethod(apiMethod);
        // Type 0 is sent as type=1 to ctc.user.post.get; any other value, say 3, goes unchanged as
        // tab_type=3 to ctc.user.post.tab.get.
        mUrlParams.put(typeKey, type == 0 ? 1 : type);
        mUrlParams.put("seq", seq);
        mUrlParams.put("user_id", userId);
    }
}

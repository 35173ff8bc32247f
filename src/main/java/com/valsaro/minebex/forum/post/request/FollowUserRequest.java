/*
 * POST request to follow or unfollow users. It puts the caller's follow code as follow_type and
 * the single uid as followed_uids through putEntityParam.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.post.model.FollowResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 关注用户请求
 */
public class FollowUserRequest extends ForumApiRequest<FollowResult> {
    public FollowUserRequest(int uid, int follow) {
        setApiMethod("yuerbao.forum.user.follow");
        setRequestType(NetRequest.RequestType.POST);
        putEntityParam("follow_type",follow);
        putEntityParam("followed_uids",uid);
    }
}

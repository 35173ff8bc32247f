/*
 * Sends the guide screen choice as a POST to yuerbao.forum.initial.guide.post; groupIds is passed
 * through as one string under group_ids together with region, so any joining of several ids is up
 * to the caller.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 提交引导页选择的group
 */
public class ForumGuidePostGroupRequest extends BaseApiRequest<ForumBaseModel> {
    public ForumGuidePostGroupRequest(String groupIds, String region) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.initial.guide.post");
        mEntityParams.put("group_ids", groupIds);
        mEntityParams.put("region", region);
    }
}

package com.valsaro.minebex.forum.home.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.forum.data.model.ForumHomeReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Paged post list of one tag inside a forum home tab, by GET. The tag goes out as tag_id and the
 * origin as origin_type; callers set the page.
 */
public class ForumHomeTopicChildTabTagRequest extends BridgeBaseFrameRequest<ForumHomeReqResult> {

    public ForumHomeTopicChildTabTagRequest(String tagId, int originType) {
        setApiMethod("yuerbao.mom.topic.tab.tag.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("tag_id", tagId);
        mUrlParams.put("origin_type", originType);
    }
}

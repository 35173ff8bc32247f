package com.valsaro.minebex.forum.home.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.forum.data.model.ForumHomeReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Paged post list of one forum home tab, by GET. The tab goes out as tab_id; callers set the page.
 */
public class ForumHomeTopicChildTabContentRequest extends BridgeBaseFrameRequest<ForumHomeReqResult> {

    public ForumHomeTopicChildTabContentRequest(String tabId) {
        setApiMethod("yuerbao.mom.topic.tab.content.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("tab_id", tabId);
    }
}

/*
 * Builds a GET request for one page of posts under a question tag, parsed as ForumPostListData.
 * The constructor stores page and api_v in the URL parameters. It then routes tag_id and
 * origin_type through the public setters, which return this so callers can chain further changes.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumPostListData;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostListTagRequest extends BridgeBaseFrameRequest<ForumPostListData> {

    public ForumPostListTagRequest(int page, String tagId,int originType) {
        setApiMethod("yuerbao.forum.question.tag.post.list");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("page",page);
        mUrlParams.put("api_v", 1);
        setTagId(tagId);
        setOriginType(originType);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ForumPostListTagRequest setTagId(String tagId){
        mUrlParams.put("tag_id", tagId);
        return this;
    }

    public ForumPostListTagRequest setOriginType(int originType){
        mUrlParams.put("origin_type",originType);
        return this;
    }
}

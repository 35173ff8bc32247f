/*
 * Builds a paged GET request for the "yuerbao.user.wiki.comment.list" API method, whose responses
 * are read as ForumPostExpResult.
 */
package com.valsaro.minebex.forum.yuerbao.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.yuerbao.model.ForumPostExpResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumMyPostExpsRequsest extends ForumPageRequest<ForumPostExpResult> {
    public ForumMyPostExpsRequsest() {
        setApiMethod("yuerbao.user.wiki.comment.list");
        setRequestType(NetRequest.RequestType.GET);
    }
}

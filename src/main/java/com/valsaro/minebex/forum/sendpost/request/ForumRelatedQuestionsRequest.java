/*
 * Builds a GET request to the forum API method that searches for questions related to a post
 * subject. The subject is sent as the keyword URL parameter, and the reply is typed as
 * ForumRelatedQuestionsData.
 */
package com.valsaro.minebex.forum.sendpost.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.sendpost.model.ForumRelatedQuestionsData;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取相关问题
 */
public class ForumRelatedQuestionsRequest extends ForumApiRequest<ForumRelatedQuestionsData> {

    public ForumRelatedQuestionsRequest(String subject) {
        setApiMethod("yuerbao.forum.wenda.post.subject.search");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("keyword", subject);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

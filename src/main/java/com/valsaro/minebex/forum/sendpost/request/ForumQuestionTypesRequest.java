/*
 * Builds a request for the question tag list. It pins api_v to 2 in the URL parameters and leaves
 * the request type to the base class.
 */
package com.valsaro.minebex.forum.sendpost.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.sendpost.model.ForumQuestionTypesResult;

/**
 * 获取问题的标签列表
 */
public class ForumQuestionTypesRequest extends ForumApiRequest<ForumQuestionTypesResult> {

    public ForumQuestionTypesRequest() {
        setApiMethod("yuerbao.forum.question.tag.list");
        mUrlParams.put("api_v", 2);
    }
}

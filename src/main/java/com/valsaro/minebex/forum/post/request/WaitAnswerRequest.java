/*
 * Paged request for unanswered questions that fixes the page size at 20 and leaves every other
 * setting to ForumPageRequest.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.post.model.WaitAnswerModel;

public class WaitAnswerRequest extends ForumPageRequest<WaitAnswerModel> {
    public WaitAnswerRequest() {
        setApiMethod("yuerbao.mom.unsolved.faq.list");
        setPageSize(20);
    }
}

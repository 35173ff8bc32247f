/*
 * Paged request for the questions under one tab: the constructor sets the API method and writes
 * the caller's tabId into the tab_id URL parameter.
 */
package com.valsaro.minebex.forum.professor.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.professor.model.ProfessorQuestionList;

/**
 * 所有问题
 */
public class ProfessorQuestionListRequest extends ForumPageRequest<ProfessorQuestionList> {

    public ProfessorQuestionListRequest(int tabId) {
        setApiMethod("yuerbao.mom.problem.tab.list");
        mUrlParams.put("tab_id", tabId);
    }

}

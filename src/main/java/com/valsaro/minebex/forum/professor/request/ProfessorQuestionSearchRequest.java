/*
 * Paged search request: the constructor sets the API method, passes the keyword unchanged as the
 * keyword URL parameter, and fixes display_type at 0; results parse as ProfessorQuestionList.
 */
package com.valsaro.minebex.forum.professor.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.professor.model.ProfessorQuestionList;

/**
 * 问题搜素接口
 */
public class ProfessorQuestionSearchRequest extends ForumPageRequest<ProfessorQuestionList> {
    public ProfessorQuestionSearchRequest(final String keyword) {
        setApiMethod("yuerbao.mom.problem.search");
        this.putUrlParam("keyword", keyword);
        this.putUrlParam("display_type", 0);
    }
}

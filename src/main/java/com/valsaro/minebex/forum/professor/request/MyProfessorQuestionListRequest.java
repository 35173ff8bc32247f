/*
 * Paged forum request whose constructor only sets the API method; page handling and the
 * MyProfessorQuestionList result type come from ForumPageRequest.
 */
package com.valsaro.minebex.forum.professor.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.professor.model.MyProfessorQuestionList;

/**
 * 我的问答
 */
public class MyProfessorQuestionListRequest extends ForumPageRequest<MyProfessorQuestionList> {

    public MyProfessorQuestionListRequest() {
        setApiMethod("yuerbao.mom.problem.mine.list");
    }

}

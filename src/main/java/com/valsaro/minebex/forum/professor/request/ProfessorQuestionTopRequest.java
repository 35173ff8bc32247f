/*
 * Paged request whose constructor sets the API method and an api_v URL parameter of 1; its
 * response parses as ProfessorQuestionTopResult.
 */
package com.valsaro.minebex.forum.professor.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.professor.model.ProfessorQuestionTopResult;

public class ProfessorQuestionTopRequest extends ForumPageRequest<ProfessorQuestionTopResult> {

    public ProfessorQuestionTopRequest() {
        this.setApiMethod("yuerbao.mom.problem.top.get");
        putUrlParam("api_v", 1);
    }
}

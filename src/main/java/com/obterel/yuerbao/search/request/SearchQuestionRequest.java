/*
 * Paged question search request, configured by chaining keyword and an optional stage.
 */
package com.obterel.yuerbao.search.request;

import android.text.TextUtils;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.search.model.SearchQuestionList;

public class SearchQuestionRequest extends ForumPageRequest<SearchQuestionList>{

    public SearchQuestionRequest() {
        setApiMethod("yuerbao.forum.wenda.search");
    }

    public SearchQuestionRequest withKeyword(String word){
        putUrlParam("keyword",word);
        return this;
    }

    /**
     * A null or empty stage leaves the parameter out entirely; either way this is returned.
     */
    public SearchQuestionRequest withStage(String stage){
        if(!TextUtils.isEmpty(stage)){
            putUrlParam("stage",stage);
        }
        return this;
    }
}

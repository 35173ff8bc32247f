/*
 * Paged experience search request, set up through chained calls that add the keyword and an
 * optional stage.
 */
package com.obterel.yuerbao.search.request;

import android.text.TextUtils;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.search.model.SearchExpList;

public class SearchExpRequest extends ForumPageRequest<SearchExpList>{

    /**
     * Only the API method is set here; the request type is left to the parent's default.
     */
    public SearchExpRequest() {
        setApiMethod("yuerbao.tool.wiki.comment.search");
    }

    public SearchExpRequest withKeyword(String word){
        putUrlParam("keyword",word);
        return this;
    }

    /**
     * Skips stage when null or empty, then returns this so calls can chain.
     */
    public SearchExpRequest withStage(String stage){
        if(!TextUtils.isEmpty(stage)){
            putUrlParam("stage",stage);
        }
        return this;
    }
}

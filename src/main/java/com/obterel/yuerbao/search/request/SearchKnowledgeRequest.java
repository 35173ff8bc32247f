/*
 * Paged knowledge search request built by chaining keyword and optional stage onto the new
 * instance.
 */
package com.obterel.yuerbao.search.request;

import android.text.TextUtils;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.search.model.SearchKnowledgeList;

public class SearchKnowledgeRequest extends ForumPageRequest<SearchKnowledgeList>{

    /**
     * Only the API method is set; keyword and stage come from the builder calls.
     */
    public SearchKnowledgeRequest() {
        setApiMethod("yuerbao.tool.wiki.search");
    }

    public SearchKnowledgeRequest withKeyword(String word){
        putUrlParam("keyword",word);
        return this;
    }

    /**
     * Adds stage only when it is not null or empty, and returns this for chaining.
     */
    public SearchKnowledgeRequest withStage(String stage){
        if(!TextUtils.isEmpty(stage)){
            putUrlParam("stage",stage);
        }
        return this;
    }
}

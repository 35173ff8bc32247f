/*
 * Paged post search request whose only parameter, the keyword, is added through a chaining call.
 */
package com.obterel.yuerbao.search.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.search.model.SearchPostList;

public class SearchPostRequest extends ForumPageRequest<SearchPostList>{

    public SearchPostRequest() {
        setApiMethod("yuerbao.forum.post.search");
    }

    /**
     * Keyword is put as given and this is returned, so it can follow the constructor directly.
     */
    public SearchPostRequest withKeyword(String word){
        putUrlParam("keyword",word);
        return this;
    }
}

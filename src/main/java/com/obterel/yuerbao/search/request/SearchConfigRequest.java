/*
 * Builds the forum API call that fetches the search configuration, sending the caller's source as
 * from_source and a fixed API version of 5.
 */
package com.obterel.yuerbao.search.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.obterel.yuerbao.search.model.SearchConfig;

public class SearchConfigRequest extends ForumApiRequest<SearchConfig> {
    public SearchConfigRequest(String from) {
        setApiMethod("yuerbao.forum.search.config.get");
        putUrlParam("from_source", from);
        putUrlParam("api_v", 5);
    }
}

/*
 * Typed page request whose responses parse into SearchResult, a common base for search result
 * requests.
 */
package com.obterel.yuerbao.search.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.search.model.SearchResult;

public class BaseSearchResultRequest extends ForumPageRequest<SearchResult> {
}

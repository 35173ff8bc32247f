/*
 * Same builder shape as the wiki search request but against yuerbao.forum.post.search: keyword and
 * display_type go into the URL parameters through chained setters that each return this.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.post.model.ForumLabelPostData;
import com.valsaro.minebex.frame.model.PageRequest;

public class ForumLabelPostRequest extends PageRequest<ForumLabelPostData> {
    public ForumLabelPostRequest() {
        setApiMethod("yuerbao.forum.post.search");
    }

    public ForumLabelPostRequest setKeyword(String keyword) {
        mUrlParams.put("keyword", keyword);
        return this;
    }

    public ForumLabelPostRequest setDisplayType(int type) {
        mUrlParams.put("display_type", type);
        return this;
    }
}

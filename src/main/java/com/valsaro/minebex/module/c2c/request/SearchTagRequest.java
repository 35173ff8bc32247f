/*
 * Builds a GET call that looks up tags by tag type and keyword, one page at a time, and decodes
 * the reply into TagItem. Each setter adds one URL parameter and returns this for chaining.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;
import com.valsaro.minebex.module.c2c.bean.TagItem;

public class SearchTagRequest extends BaseApiRequest<TagItem> {

    public SearchTagRequest() {
        setApiMethod("minebex.ctc.tag.get");
        setRequestType(RequestType.GET);
        setTarget(TagItem.class);
    }

    /**
     * The int argument is stored under tag_type, not type.
     */
    public SearchTagRequest setTagType(int type) {
        mUrlParams.put("tag_type", type);
        return this;
    }

    public SearchTagRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public SearchTagRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public SearchTagRequest setKeyword(String keyword) {
        mUrlParams.put("keyword", keyword);
        return this;
    }

}

/*
 * Searches tags over GET into TagItem, combining a tag_type filter, a keyword, page and page_size.
 * Each setter adds one query key, so any left unset are simply absent from this class's
 * parameters.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.TagItem;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class SearchTagRequest extends BaseApiRequest<TagItem> {
    public SearchTagRequest() {
        setApiMethod("minebex.ctc.tag.get");
        setRequestType(NetRequest.RequestType.GET);
    }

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

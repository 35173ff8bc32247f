/*
 * Builds the paged GET request for a group-buy item list, parsed as FightGroupList. The
 * constructor seeds page 1 and page size 40 into mUrlParams. getRestUrl later reads them back and
 * formats them into either the default path or a caller-given template. Before that, toPagedUrl
 * adds one more %d slot, which takes fightCount.
 */
package com.valsaro.minebex.tuan.pintuan.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.pintuan.model.FightGroupList;

public class GetFightListRequest extends BaseApiRequest<FightGroupList> {

    private String urlTemplate;
    private String sortKey;
    private String filterKey;
    private int fightCount;

    public GetFightListRequest(String url, String sort, String filter, int count) {
        setApiMethod("minebex.fightgroup.item.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        setPageSize(40);
        urlTemplate = url;
        sortKey = sort;
        filterKey = filter;
        fightCount = count;
    }

    @Override
    protected String getRestUrl() {
        String url;
        if (TextUtils.isEmpty(urlTemplate)) {
            // The default path becomes .../%d-%d-%s-%s-%d.html, filled with page, size, sort,
            // filter and count. For example, page 1, size 40, sort "a", filter "b" and count 3
            // give .../1-40-a-b-3.html.
            url = toPagedUrl("http://sapi.shop.example/item/fightgroup/%d-%d-%s-%s.html");
            return String.format(url, mUrlParams.get("page"), mUrlParams.get("page_size"),
                    sortKey, filterKey, fightCount);

        } else {
            // A caller template must hold two %d slots, for page and page size, ahead of .html.
            // sortKey and filterKey are not used on this path.
            url = toPagedUrl(urlTemplate);
            return String.format(url, mUrlParams.get("page"), mUrlParams.get("page_size"), fightCount);
        }
    }

    /**
     * String.replace changes every ".html" in the text, not just the last one.
     */
    private String toPagedUrl(String url) {
        return url.replace(".html", "-%d.html");
    }

    public GetFightListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetFightListRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }
}

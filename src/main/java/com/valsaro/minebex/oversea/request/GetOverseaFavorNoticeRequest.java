/*
 * Builds the API request that fetches the user's favourite items with reminders set, one page at a
 * time. The constructor fills in default URL parameters, and the chainable setters overwrite
 * entries in the shared mUrlParams map before the request is sent.
 */
package com.valsaro.minebex.oversea.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.oversea.model.OverseaFavorNotice;

/**
 * 获取用户指定收藏提醒的商品列表
 */
public class GetOverseaFavorNoticeRequest extends BaseApiRequest<OverseaFavorNotice> {
    /**
     * Defaults are page 1, 20 items per page and type "oversea"; callers can override any of them
     * by chaining the setters after construction.
     */
    public GetOverseaFavorNoticeRequest(String cat) {
        setApiMethod("minebex.user.favor.remind.get");
        page(1);
        pageSize(20);
        cat("oversea");
    }

    public GetOverseaFavorNoticeRequest page(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetOverseaFavorNoticeRequest pageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetOverseaFavorNoticeRequest cat(String cat) {
        // The category goes out under the "type" key, not "cat".
        mUrlParams.put("type", cat);
        return this;
    }
}

/*
 * Fetches an article's HTML from a fixed REST URL, parsed as ToutiaoArticleHtml, with api type 1
 * and getRestUrl in place of an api method and host.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.toutiao.model.ToutiaoArticleHtml;

/**
 * 获取文章详情,返回html格式
 */
public class ToutiaoArticleHtmlRequest extends BaseApiRequest<ToutiaoArticleHtml> {

    public ToutiaoArticleHtmlRequest(long articleId) {
        mUrlParams.put("article_id", articleId);
        setApiType(1);
    }

    @Override
    protected String getRestUrl() {
        // The long put by the constructor fills %d, so id 42 gives .../article/42.html.
        return String.format("https://ttsapi.mall.example/article/%d.html", mUrlParams.get("article_id"));
    }

}

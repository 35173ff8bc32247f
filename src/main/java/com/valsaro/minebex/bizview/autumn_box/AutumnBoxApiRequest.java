/*
 * Builds the GET request for one autumn list page, either from a URL template containing a
 * "<page>" placeholder or from an API method name. setUrlTemplate must run before setPage for the
 * placeholder to be filled. getRestUrl then returns the URL with the latest page number, and
 * getRouter prefers the public router field when it is non-empty.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AutumnBoxApiRequest extends BaseApiRequest<JsonObject> {
    private String urlTemplate;
    private String currentUrl;
    public String router;

    public AutumnBoxApiRequest() {
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * An empty or null url is ignored and leaves no template, so later setPage calls only add the
     * page parameter.
     */
    public final AutumnBoxApiRequest setUrlTemplate(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.urlTemplate = url;
            this.currentUrl = url;
            setApiType(1);
        }
        return this;
    }

    public final AutumnBoxApiRequest setApiMethodName(String apiMethod) {
        super.setApiMethod(apiMethod);
        return this;
    }

    /**
     * The URL is rebuilt from the untouched template on each call. For "/feed/<page>", setPage(2)
     * then setPage(3) gives "/feed/3", not a stale "/feed/2".
     */
    public final AutumnBoxApiRequest setPage(int page) {
        this.mUrlParams.put("page", page);
        String urlTemplate = this.urlTemplate;
        // 未设置 url 时走 api_method，无需替换页码
        if (urlTemplate != null) {
            this.currentUrl = urlTemplate.replace("<page>", String.valueOf(page));
        }
        return this;
    }

    @Override
    public String getRestUrl() {
        return currentUrl;
    }

    @Override
    public String getRouter() {
        return TextUtils.isEmpty(router) ? super.getRouter() : router;
    }

    @Override
    public BaseApiRequest setApiMethod(String apiMethod) {
        super.setApiMethod(apiMethod);
        return this;
    }
}

/*
 * Builds the name-search path for mart shows, decoded into CateMartNameList, with caching turned
 * off. setMartName stores the name, and getRestUrl inserts it into the path and logs the result.
 */
package com.valsaro.minebex.model.net.request;

import android.util.Log;

import com.valsaro.minebex.model.CateMartNameList;

/**
 * 获取分类页专场list
 */
public class GetCateMartNamesRequest extends BaseApiRequest<CateMartNameList> {

    public GetCateMartNamesRequest() {
        setApiMethod("minebex.martshow.name.get");
        setTarget(CateMartNameList.class);
        setSupportCache(false);
        mApiType = 1;
    }

    @Override
    protected String getRestUrl() {
        // With no name set the slot is empty, giving <host>/search/names/.html, and otherwise the
        // value is joined to "" so any stored object turns into its string form.
        String url = String.format("%s/search/names/%s.html", REST_HOST_MARTSHOW,
                mUrlParams.get("name") == null ? "" :  mUrlParams.get("name")+"");
        Log.i("专场获取名字请求", url);
        return url;
    }

    public GetCateMartNamesRequest setMartName(String cateMartName) {
        mUrlParams.put("name", cateMartName);
        return this;
    }
}

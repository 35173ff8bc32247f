/*
 * Builds the GET call for the material list, which Gson reads into MaterialModelBean, with the
 * page number and other values sent as URL parameters.
 */
package com.valsaro.minebex.pdtdetail.material.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pdtdetail.material.model.MaterialModelBean;

public class MaterialRequest extends BaseApiRequest<MaterialModelBean> {
    public MaterialRequest() {
        setApiMethod("minebex.martshow.item.detail.material.list.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public final MaterialRequest addUrlParam(String key, Object value) {
        // An empty key or a null value is dropped silently; returning this lets calls be chained.
        if (!TextUtils.isEmpty(key) && value != null) {
            mUrlParams.put(key, value);
        }
        return this;
    }

    public final void setPage(int page) {
        // Replaces any earlier page value, with no range check.
        mUrlParams.put("page", page);
    }
}

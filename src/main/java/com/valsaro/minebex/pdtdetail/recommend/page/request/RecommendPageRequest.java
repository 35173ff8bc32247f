/*
 * Builds the request for the product-detail "guess you like" list. The constructor fixes the API
 * method and scene id. It adds an encoded user id only when the session has a nonzero uid.
 */
package com.valsaro.minebex.pdtdetail.recommend.page.request;

import android.text.TextUtils;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.pdtdetail.recommend.page.model.RecommendPageModel;
import com.valsaro.minebex.utils.Base64Util;

public class RecommendPageRequest extends BaseApiRequest<RecommendPageModel> {

    public RecommendPageRequest() {
        setApiMethod("minebex.martshow.item.detail.recom.list.get");
        setApiType(0);
        mUrlParams.put("scene_id", "app_item_detail_guess_you_like");

        // A uid of 0 sends no xid. Otherwise the decimal digits go through Base64Util.encode, so
        // uid 123 encodes the bytes of "123".
        int uid = UserSessionManager.getUserInfo().mUId;
        if (uid!= 0) {
            mUrlParams.put("xid", Base64Util.encode(Integer.toString(uid).getBytes()));
        }
    }


    /**
     * Drops empty or null keys and null values without error. It returns this so that calls can
     * chain.
     */
    public final RecommendPageRequest addUrlParam(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            mUrlParams.put(key, value);
        }
        return this;
    }

}

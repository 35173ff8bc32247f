/*
 * Requests buy recommendations for the product detail page under a fixed scene id and parses them
 * into PdtRecommendModel. A nonzero user id is sent as "xid": the bytes of its decimal text are
 * Base64-encoded, so 42 is encoded from "42". An id of 0 sends no xid.
 */
package com.valsaro.minebex.pdtdetail.recommend;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.Base64Util;

public class GetBeiMaTuiJianRequest extends BaseApiRequest<PdtRecommendModel> {

    public GetBeiMaTuiJianRequest() {
        setApiMethod("minebex.module.pintuan.recom.list.get");
        setApiType(0);
        mUrlParams.put("scene_id", "app_item_detail_buy_recom");
        int uid = UserSessionManager.getUserInfo().mUId;
        if (uid != 0) {
            mUrlParams.put("xid", Base64Util.encode(Integer.toString(uid).getBytes()));
        }
    }

    @Override
    public String getHost() {
        return super.getHost();
    }
}

/*
 * Turns a model's operation code, plus its operation data when present, into a forum_operate_code
 * action link and hands it to ActionRouter.
 */
package com.obterel.yuerbao.utils;

import android.text.TextUtils;

import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.core.ActionRouter;

public final class OperateCodeRouter {

    public static void routeToOperateCode(BaseModel model) {
        // Null models and codes of zero or below produce no routing at all.
        if (null == model || model.mOperationCode <= 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("beibeiaction://minebex/forum_operate_code?operate_code=").append(model.mOperationCode);
        if (!TextUtils.isEmpty(model.mOperationData)) {
            sb.append("&operate_data=").append(model.mOperationData);
        }
        ActionRouter.route(sb.toString());
    }
}

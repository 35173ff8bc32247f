/*
 * API request for the home alert data, parsed into HomeAlertResult. The constructor fixes the API
 * method and the user tag, and setScene adds the scene to the same URL params.
 */
package com.valsaro.minebex.hbscene.request;

import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.hbscene.model.HomeAlertResult;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 首页场景弹窗请求
 */
public class HomeAlertRequest extends BaseApiRequest<HomeAlertResult> {
    public HomeAlertRequest() {
        setApiMethod("minebex.module.member.pop.window.get");
        // The user tag is read once, when the request object is built.
        mUrlParams.put("user_tag", UserTagManager.getInstance().getUserTag());
    }

    public final void setScene(String scene){
        mUrlParams.put("scence", scene);
    }

    @Override
    public String getRouter() {
        return "bb/martshow/home_alert";
    }
}

/*
 * Builds the tool home page request. Baby birthday and gender are added as URL params only for a
 * visitor who is not logged in and has supplied both values.
 */
package com.valsaro.minebex.forum.raisetool.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.forum.raisetool.model.ToolHomeResult;

/**
 * Description : 工具箱首页接口
 */
public class ToolHomeRequest extends ForumApiRequest<ToolHomeResult> {

    public ToolHomeRequest(int gender, long birthday) {
        setApiMethod("minebex.forum.tool.homepage.get");
        //已登录或者宝宝信息不全时，不带宝宝信息
        if (!(AccountManager.isLoggedIn() || gender == 0 || birthday == 0)) {
            mUrlParams.put("baby_birthday", birthday);
            mUrlParams.put("baby_gender", gender);
        }
    }
}

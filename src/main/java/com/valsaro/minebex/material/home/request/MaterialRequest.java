/*
 * Describes the GET call that fetches one page of the material circle list into MaterialModelBean.
 * Callers fill the page and channel_id query parameters before sending.
 */
package com.valsaro.minebex.material.home.request;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.material.MaterialRouter;
import com.valsaro.minebex.material.home.bean.MaterialModelBean;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 素材圈子列表
 */

public class MaterialRequest extends BaseApiRequest<MaterialModelBean> {
    /**
     * Evaluated once, when the class loads; it reads the first configured material tab, so the tab
     * list must hold at least one entry by then.
     */
    public static final String firstTabDesc = ((MartShowTab) ConfigManager.getInstance().getMaterialTabs().get(0)).desc;

    public MaterialRequest() {
        setApiMethod("minebex.vip.captain.material.circle.list.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    public String getRouter() {
        return MaterialRouter.homePath;
    }

    public final void setPage(int page) {
        mUrlParams.put("page", page);
    }

    public final void setChannelId(String channelId) {
        mUrlParams.put("channel_id", channelId);
    }

}

package com.valsaro.minebex.forum.home.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.minebex.forum.home.model.TabConfigResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * The forum home tab list with its tab ads, by GET, read as TabConfigResult (the same method as
 * ForumHomeTabConfigRequest, whose result keeps only the tabs).
 */
public class TabConfigRequest extends BridgeBaseApiRequest<TabConfigResult> {

    public TabConfigRequest() {
        setApiMethod("yuerbao.mom.homepage.tab.list");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("api_v", 5);
    }
}

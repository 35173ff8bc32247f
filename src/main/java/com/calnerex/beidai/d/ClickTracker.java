/*
 * Sends an event_click analytics event whose attributes merge the current page's parameters with
 * key/value pairs supplied by the caller.
 */
package com.calnerex.beidai.d;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;

import java.util.HashMap;

public final class ClickTracker {


    public static void trackClickEvent(Object... params) {

        HashMap<String, Object> attributeMap = new HashMap<>();
        PageInfo pageInfo = PageInfoManager.getInstance().currentPageInfo;
        if (pageInfo != null) attributeMap.putAll(pageInfo.collectParams());
        // params alternate key, value. A trailing key with no value is dropped, and caller keys
        // overwrite page keys of the same name. For example, ("btn", "ok", "x") adds only btn=ok.
        for (int i = 0; i < params.length; i += 2) {
            if ((i + 1) < params.length) {
                attributeMap.put(params[i].toString(), params[i + 1]);
            }
        }

        AnalyseManager.getAnalyser().trackEvent("event_click", attributeMap);
    }

}

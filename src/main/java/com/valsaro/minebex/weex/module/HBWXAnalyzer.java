/*
 * Forwards Weex analytics calls to AnalyseSender. clickEvent sends one click at once, while showId
 * only gathers ids in this module instance, and listShow later sends them under the ids key of a
 * list_show event.
 */
package com.valsaro.minebex.weex.module;

import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseSender;
import com.valsaro.android.nuwa.Hack;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.Map;

public class HBWXAnalyzer extends WXModule {
    private static final String E_NAME = "e_name";
    private static final String DATA = "data";
    private static final String IDS = "ids";
    /**
     * Holds every id passed to showId on this instance, each followed by a comma.
     */
    private StringBuilder mIds = new StringBuilder();

    public HBWXAnalyzer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @WXModuleAnno
    public void clickEvent(Map<String, Object> event) {
        String eName = String.valueOf(event.get(E_NAME));

        Map data = (Map) event.get(DATA);
        AnalyseSender.getInstance().sendClickEvent(eName, data);
    }

    @WXModuleAnno
    public void showId(String id) {
        // Calls with "a" and then "b" leave "a,b," with a trailing comma.
        mIds.append(id).append(",");
    }

    @WXModuleAnno
    public void listShow(Map map) {
        // Sends nothing until at least one id has been gathered; the StringBuilder itself, not a
        // String copy, goes into the map.
        if (!TextUtils.isEmpty(mIds)) {
            map.put(IDS, mIds);
            AnalyseSender.getInstance().sendEvent("list_show", map);
        }
    }

}

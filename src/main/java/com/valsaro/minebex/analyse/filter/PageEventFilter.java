/*
 * Event filter that flags the shared page-info manager whenever a page event passes through, and
 * leaves every event unfiltered.
 */
package com.valsaro.minebex.analyse.filter;

import android.text.TextUtils;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.plugin.EventFilter;
import com.valsaro.minebex.analyse.PageInfoManager;

/**
 * 页面事件（page_start、page_end、page_tab_*）记录后标记页面需要上报，应用退到后台（sys_stop）时一并上报；
 * 从不要求立即上报
 */
public final class PageEventFilter implements EventFilter {
    @Override
    public final boolean filter(Event event) {
        String type = event.getEventType();
        // The emptiness check comes first, so a null type never reaches startsWith; types like
        // "page_start" match, "sys_stop" does not.
        if (!TextUtils.isEmpty(type) && type.startsWith("page_")) {
            PageInfoManager.getInstance().needReport = true;
        }
        return false;
    }
}

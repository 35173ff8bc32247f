/*
 * Holds the current and previous page for the whole process and reports pending pages as one
 * session event. onPageChanged, visible only inside the package, points all three current-page
 * fields at the same PageInfo and marks data as pending. collectPageTree drains pending pages from
 * PageTracker. reportPageTree turns each page into a PageModel and sends the list under the key
 * "session" through the common AnalyseManager. Lookups for a given page go to PageInfoCache.
 */
package com.valsaro.minebex.analyse;

import com.valsaro.minebex.interfaces.HybridPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前页面信息：由 {@link PageTracker} 在页面切换时更新，页面信息本身存于 {@link PageInfoCache}
 */
public class PageInfoManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PageInfoManager sInstance = new PageInfoManager();

    /**
     * 当前页面（三个名字指同一页面）
     */
    public PageInfo currentPage;
    public PageInfo currentPageInfo;
    public PageInfo pageInfo;
    /**
     * 切换前的页面
     */
    public PageInfo lastPageInfo;
    public HybridPageView hybridPageView;
    /**
     * 离开应用的时间，应用回到前台时为 -1
     */
    public long lastVisitTime = -1L;
    /**
     * 有未上报的页面
     */
    public boolean hasPageData;
    public boolean needReport;

    public static PageInfoManager getInstance() {
        return sInstance;
    }

    public PageInfo getPageInfo(Object page) {
        return PageInfoCache.getInstance().getPageInfo(page);
    }

    public PageInfo getCurrentPage() {
        return currentPage;
    }

    /**
     * The three current-page fields are written together so that a reader of any one of them sees
     * the same page. Assigning one of these public fields directly would leave the other two out
     * of step.
     */
    void onPageChanged(PageInfo previous, PageInfo current) {
        lastPageInfo = previous;
        currentPage = current;
        currentPageInfo = current;
        pageInfo = current;
        hasPageData = true;
    }

    /**
     * 取出尚未上报的页面
     */
    public List<PageInfo> collectPageTree() {
        return PageTracker.getInstance().drainPending();
    }

    /**
     * 上报页面的参数（session 事件）；onStop 为 true 时记下离开应用的时间
     */
    public void reportPageTree(List<PageInfo> pages, boolean onStop) {
        // The leave time is recorded before the empty check, so stopping with nothing to report
        // still records it.
        if (onStop) {
            lastVisitTime = System.currentTimeMillis();
        }
        // The pending flag is cleared even when pages is null or empty, so it resets whether or
        // not an event is sent.
        hasPageData = false;
        if (pages == null || pages.isEmpty()) {
            return;
        }
        List<PageInfo.PageModel> session = new ArrayList<>();
        for (PageInfo info : pages) {
            session.add(info.toPageModel());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("session", session);
        // All pages go into one event. For example, three drained pages become a single session
        // event whose list holds three PageModels.
        com.minebex.common.analyse.AnalyseManager.getInstance().trackEvent("session", params);
    }
}

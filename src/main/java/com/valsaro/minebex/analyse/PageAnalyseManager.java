/*
 * Connects activity and fragment lifecycles to page analytics. trackActivity and trackFragment
 * build a PageInfo for each annotated page and store it in PageInfoCache. A @PageTrack page gets a
 * name, source, router and annotated field values. A @PageTrack2 fragment gets a new info built
 * from its parent's, and a @PageAnalyse fragment reuses its parent's info object. onPageStart and
 * onPageEnd look that info up, drive PageTracker's timers, add time, traffic and memory figures to
 * it, and send page_start and page_end for root pages. Info must be recorded before start or end,
 * or those calls return early.
 */
package com.valsaro.minebex.analyse;

import android.app.Activity;
import android.net.TrafficStats;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageAnalyseManager {
    private PageInfoCache infoCache;
    private PageAnalyseRegistry statsHelper;
    private PageTracker tracker;
    /**
     * Created eagerly, so the three helper singletons are fetched once, when the class loads.
     */
    private static PageAnalyseManager instance = new PageAnalyseManager();

    private PageAnalyseManager() {
        infoCache = PageInfoCache.getInstance();
        statsHelper = PageAnalyseRegistry.getInstance();
        tracker = PageTracker.getInstance();

    }

    public static PageAnalyseManager getInstance() {
        return instance;
    }

    public void trackActivity(Activity activity) {
        // Activities without @PageTrack are ignored.
        if (!hasPageAnnotation(activity)) {
            return;
        }

        recordPageInfo(activity);
    }

    public void trackFragment(Fragment fragment) {
        // The checks run in order, so a fragment with several annotations is handled by the first
        // match only: @PageTrack, then @PageTrack2, then @PageAnalyse.
        if (hasPageAnnotation(fragment)) {
            recordPageInfo(fragment);
        } else if (hasTabAnnotation(fragment)) {
            trackTabFragment(fragment);
        } else if (hasSourceAnnotation(fragment)) {
            restoreFragmentInfo(fragment);
        }
    }

    private void recordPageInfo(Object page) {
        // Cached info is reused when the page was recorded before, so its counters survive while
        // the name, source, router and ids are set again. pageTrack is non-null here because every
        // caller checks hasPageAnnotation first.
        PageInfo info = infoCache.getPageInfo(page);
        if (info == null) {
            info = new PageInfo();
        }
        PageTrack pageTrack = page.getClass().getAnnotation(PageTrack.class);
        info.pageName = pageName(pageTrack);
        info.source = pageTrack.source();
        try {
            // Activities take their first router target through getRouter. A fragment's
            // "analyse_target" argument sets the router only when it is non-empty. Any exception
            // here is printed and recording continues.
            if (page instanceof AnalyseActivity) {
                List<String> routers = HBRouter.getTarget(page);
                if (routers != null && routers.size() > 0) {
                    info.router = ((AnalyseActivity) page).getRouter(routers, 0);
                }
            } else if (page instanceof AnalyseFragment) {
                Bundle args = ((AnalyseFragment) page).getArguments();
                if (args != null) {
                    String router = args.getString("analyse_target", null);
                    if (!TextUtils.isEmpty(router)) {
                        info.router = router;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        injectAnnotatedIds(page, info, pageTrack);
        // Saving notifies PageInfoObserver, and the tag store then binds the page to the same
        // info.
        infoCache.savePageInfo(page, info);
        PageTagStore.getInstance().bindAndScan(page, info);
    }

    /**
     * A tab fragment keeps its own cached info once that info exists. The first time, it is built
     * from the parent fragment's or the activity's info, and the fragment is skipped if that
     * parent has none yet. Only the page name is set again on later calls.
     */
    private void trackTabFragment(Fragment fragment) {
        PageInfo info = infoCache.getPageInfo(fragment);
        if (info == null) {
            PageInfo found = findPageInfo(fragment);
            if (found == null) {
                return;
            }

            info = new PageInfo(found);
        }
        applyTabName(fragment, info);
        infoCache.savePageInfo(fragment, info);
    }

    private void restoreFragmentInfo(Fragment fragment) {
        PageInfo info = findPageInfo(fragment);
        if (info != null) {
            // The fragment shares the parent's PageInfo object itself, so later changes to it show
            // for both.
            infoCache.savePageInfo(fragment, info);
            PageTagStore.getInstance().bindAndScan(fragment, info);
        }
    }

    /**
     * Copies the values of fields marked with {@link AnalyseParam} into the page's ids.
     */
    public static void injectAnnotatedIds(Object page, PageInfo pageInfo, PageTrack pageTrack) {
        // Only fields declared on the page's own class are read, not inherited ones. Values become
        // text through String.valueOf, so a null field is stored as "null". A field that cannot be
        // read is printed and skipped. Example: an annotated int field with key "id" and value 42
        // adds "id" -> "42".
        if (pageTrack.collectIds()) {
            Field[] fields = page.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(AnalyseParam.class)) {
                    field.setAccessible(true);
                    try {
                        String key = field.getAnnotation(AnalyseParam.class).key();
                        String value = String.valueOf(field.get(page));
                        pageInfo.params.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public PageInfo findPageInfo(Fragment fragment) {
        PageInfo info = null;
        // A parent fragment takes priority. When one exists, the activity is not tried even if the
        // parent has no info, and null is returned when neither source applies.
        if (fragment.getParentFragment() != null) {
            info = infoCache.getPageInfo(fragment.getParentFragment());
        } else if (fragment.getActivity() != null) {
            info = infoCache.getPageInfo(fragment.getActivity());
        }
        return info;
    }

    private void applyTabName(Fragment fragment, PageInfo info) {
        String name = ((AnalyseFragment) fragment).getTab();
        // A null or empty tab name falls back to the fixed name "unknow_tab".
        info.pageName = TextUtils.isEmpty(name) ? "unknow_tab" : name;
    }

    public void onPageStart(Object page) {
        PageInfo info = infoCache.getPageInfo(page);
        if (info == null) {
            return;
        }
        // Pages that have cached info but no @PageTrack or @PageTrack2, such as @PageAnalyse
        // fragments, only notify the registry and get no timer or counts.
        startPageTimer(info, hasPageAnnotation(page) || hasTabAnnotation(page));
    }

    private void startPageTimer(PageInfo pageInfo, boolean startTimer) {
        if (startTimer) {
            // startPage returns the time since the last page ended, or -1. The current transmit
            // and receive byte totals go into counters 1 and 2 as baselines for endPageTimer.
            long timeDiff = tracker.startPage(pageInfo);
            pageInfo.counters[1] = TrafficStats.getUidTxBytes(android.os.Process.myUid());
            pageInfo.counters[2] = TrafficStats.getUidRxBytes(android.os.Process.myUid());

            int count_old = pageInfo.visit;
            // On the first visit, analyse[3] is set to 1 and analyse[4] to the heap in use.
            // analyse[5] counts every start.
            if (pageInfo.visit == 0) {
                pageInfo.analyse[3] = 1L;
                pageInfo.analyse[4] = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            }
            pageInfo.analyse[5] = pageInfo.analyse[5] + 1;
            pageInfo.incVisit();

            // Only root pages send page_start. __count is the visit count before this start, so a
            // first visit sends 0, and tc is left out when no page has ended since the last reset.
            if (pageInfo.isRoot()) {
                Map<String, Object> param = pageInfo.getMap();
                putSourceKv(PageTracker.getInstance().getPreviousPage(pageInfo), param);
                if (timeDiff != -1) {
                    param.put("tc", timeDiff);
                }
                param.put("__count", count_old);
                AnalyseManager.getInstance().trackEvent("page_start", param);
            }
        }
        statsHelper.notifyPageStart(pageInfo);
    }

    public static void putSourceKv(PageInfo previousInfo, Map<String, Object> out) {
        if (previousInfo != null) {
            out.put("source_kv", previousInfo.getMap());
        }
    }

    public void onPageEnd(Object page) {
        PageInfo info = infoCache.getPageInfo(page);
        if (info == null) {
            return;
        }
        endPageTimer(info, isTrackedPage(page));
    }

    private void endPageTimer(PageInfo pageInfo, boolean endTimer) {
        // The registry is notified before any timing. Figures since the matching start are added
        // to analyse[0..2]; for example, a transmit baseline of 5000 with 7000 now adds 2000 to
        // analyse[1].
        statsHelper.notifyPageEnd(pageInfo);
        if (endTimer) {
            PageInfo previousInfo = PageTracker.getInstance().getPreviousPage(pageInfo);
            long duringTime = tracker.endPage(pageInfo);

            pageInfo.analyse[0] = pageInfo.analyse[0] + duringTime;
            pageInfo.analyse[1] = pageInfo.analyse[1] + (TrafficStats.getUidTxBytes(android.os.Process.myUid()) - pageInfo.counters[1]);
            pageInfo.analyse[2] = pageInfo.analyse[2] + (TrafficStats.getUidRxBytes(android.os.Process.myUid()) - pageInfo.counters[2]);

            Map<String, Object> param = pageInfo.getMap();
            if (pageInfo.isRoot()) {
                // tp is sent only for a positive duration, so an end with no recorded start (-1)
                // or a zero span leaves it out.
                if (duringTime > 0) {
                    param.put("tp", duringTime);
                }
                putSourceKv(previousInfo, param);
                AnalyseManager.getInstance().trackEvent("page_end", param);
            }
        }
    }

    public void onPageDestroy(Object page) {
        PageInfo pageInfo = infoCache.getPageInfo(page);
        statsHelper.removeListeners(pageInfo);
    }

    public void onClick(String eventName, Map param) {
        onClick(null, eventName, param);
    }

    /**
     * Uses the given view's info, or the current page's info when view is null. Page values
     * overwrite same-named keys in param, and a caller's map is filled in place. A null param is
     * replaced by a new map.
     */
    public void onClick(Object view, String eventName, Map param) {
        PageInfo info = null;

        if (view == null) {
            info = tracker.getCurrentPage();
        } else {
            info = infoCache.getPageInfo(view);
        }

        if (param == null) {
            param = new HashMap();
        }

        if (info != null) {
            param.putAll(info.getMap());
        }

        AnalyseManager.getInstance().clickEventWithData(eventName, param);
    }

    /**
     * Unlike onClick, keys the caller set take priority over page values. tab and e_name are
     * filled only when missing, and the event is always sent as "ad_click", with eventName carried
     * in e_name.
     */
    public void trackAdClick(Object view, String eventName, Map param) {
        PageInfo info = null;

        if (view == null) {
            info = tracker.getCurrentPage();
        } else {
            info = infoCache.getPageInfo(view);
        }

        if (param == null) {
            param = new HashMap();
        }

        // page values only fill keys the caller did not set
        if (info != null) {
            Map m = info.getMap();
            for (Object k : m.keySet()) {
                if (!param.containsKey(k)) {
                    param.put(k, m.get(k));
                }
            }
        }

        if (!param.containsKey("tab")) {
            param.put("tab", ViewPagerAnalyzer.currentTabName);
        }

        if (!param.containsKey("e_name")) {
            param.put("e_name", eventName);
        }

        AnalyseManager.getInstance().trackEvent("ad_click", param);
    }

    public static boolean hasPageAnnotation(Object page) {
        Class<?> cls = page.getClass();
        return cls.isAnnotationPresent(PageTrack.class);
    }

    public static boolean hasTabAnnotation(Object page) {
        Class<?> cls = page.getClass();
        return cls.isAnnotationPresent(PageTrack2.class);
    }

    public static boolean isTrackedPage(Object page) {
        // Same test that onPageStart applies before starting a timer.
        return hasPageAnnotation(page) || hasTabAnnotation(page);
    }

    public boolean hasSourceAnnotation(Object page) {
        Class<?> cls = page.getClass();
        return cls.isAnnotationPresent(PageAnalyse.class);
    }

    public String getPageName2(Object page) {
        // Returns null when the page has no cached info. When it has, the info is looked up a
        // second time to read the name.
        return infoCache.getPageInfo(page) != null ? infoCache.getPageInfo(page).getRootPageName() : null;
    }


    public String getTabName2(Object page) {
        return infoCache.getPageInfo(page) != null ? infoCache.getPageInfo(page).getSubPageName() : null;
    }

    /**
     * 页面名可写在 name、value、pageName、page、title 或 a 中，取第一个非空的
     */
    private static String pageName(PageTrack annotation) {
        // If all six values are empty, the page name is "".
        for (String name : new String[]{annotation.name(), annotation.value(), annotation.pageName(),
                annotation.page(), annotation.title(), annotation.a()}) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return "";
    }
}

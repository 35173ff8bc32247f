/*
 * Singleton that ties analytics to page lifecycles. trackActivity and trackFragment build a
 * PageInfo from the page's annotations and bind it to the page in PageTagStore. resumePage and
 * pausePage look that binding up, start or end it in PageTracker, notify listeners through
 * PageListenerRegistry, and report page_start and page_end for root pages. onClick and
 * trackAdClick add the page's parameters to event data. A fragment without its own PageTrack needs
 * its parent fragment's or activity's PageInfo bound first, and destroyPage removes a binding.
 */
package com.valsaro.minebex.analyse;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.annotation.AnalyseField;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计信息管理中心，负责创建pageInfo，页面监听的注册/反注册，统计上报 相关事务
 */
public class AnalyseManager {

    /**
     * Created eagerly when the class loads; the constructor fetches the three collaborating
     * singletons at that point.
     */
    private static AnalyseManager INSTANCE = new AnalyseManager();

    private PageTagStore pageInfoStore;
    private PageListenerRegistry sessionManager;
    private PageTracker routerTracker;

    public static AnalyseManager getInstance() {
        return INSTANCE;
    }

    private AnalyseManager() {
        pageInfoStore = PageTagStore.getInstance();
        sessionManager = PageListenerRegistry.getInstance();
        routerTracker = PageTracker.getInstance();
        Class<Hack> hack = Hack.class;
    }

    //==========================页面初始化方法==============================
    /**
     * 给Activity中的页面创建PageInfo
     */
    public void trackActivity(Activity page) {
        // Activities without PageTrack get no PageInfo, so resumePage and pausePage ignore them
        // and onClick adds no page parameters for them.
        if (hasPageAnnotation(page)) {
            buildPageInfo(page);
        }
    }

    /**
     * 给Fragment中的页面创建PageInfo
     */
    public void trackFragment(Fragment page) {
        // Annotations are checked in the order PageTrack, PageTrack2, PageAnalyse. Only
        // the first match applies, and a page with none of them is not bound.
        if (hasPageAnnotation(page)) {
            buildPageInfo(page);
        } else if (hasTabAnnotation(page)) {
            // PageTrack2 fragments get their own PageInfo derived from the parent's, while
            // PageAnalyse fragments share the parent's instance.
            startFragmentPage(page);
        } else if (hasCustomPageAnnotation(page)) {
            storeFragmentPage(page);
        }
    }

    /**
     * Only reached for pages carrying PageTrack, so annotation is non-null below.
     */
    private void buildPageInfo(Object page) {
        PageInfo pageInfo = new PageInfo();
        PageTrack annotation = page.getClass().getAnnotation(PageTrack.class);

        pageInfo.pageName = pageName(annotation);
        pageInfo.selected = annotation.selected();
        try {
            // Any exception in the router lookup is caught below, so field injection and binding
            // still run with router left unset.
            if (page instanceof AnalyseActivity) { //if page is subClass of AnalyseActivity ,then get the router directly
                List<String> routers = HBRouter.getTarget(page);
                if (routers != null && routers.size() > 0) {
                    // Only the first target in the list is used.
                    pageInfo.router = ((AnalyseActivity) page).getRouter(routers, 0);
                }
            } else if (page instanceof AnalyseFragment) {
                Bundle args = ((AnalyseFragment) page).getArguments();
                if (args != null) {
                    String router = args.getString("analyse_target", null);
                    if (!TextUtils.isEmpty(router)) {
                        pageInfo.router = router;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        injectAnnotatedFields(page, pageInfo, annotation);
        pageInfoStore.bindAndScan(page, pageInfo);
    }

    private void startFragmentPage(Fragment page) {
        PageInfo parentPage = findFragmentPageInfo(page);
        if (parentPage != null) {
            // Built from the parent's PageInfo, then renamed to the fragment's tab; if the parent
            // has no binding yet, nothing is bound.
            PageInfo pageInfo = new PageInfo(parentPage);
            setFragmentTab(page, pageInfo);
            pageInfoStore.bindAndScan(page, pageInfo);
        }
    }

    private void storeFragmentPage(Fragment page) {
        PageInfo parentPage = findFragmentPageInfo(page);
        if (parentPage != null) {
            // Binds the parent's own PageInfo object, so changes to it are seen through both
            // pages.
            pageInfoStore.bindAndScan(page, parentPage);
        }
    }

    public static void injectAnnotatedFields(Object page, PageInfo pageInfo, PageTrack annotation) {
        // Only fields declared on the page's own class are scanned, not inherited ones;
        // getDeclaredFields has no fixed order, so two fields with the same key leave an
        // unpredictable value.
        if (annotation.injectFields()) {
            for (Field field : page.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(AnalyseField.class)) {
                    field.setAccessible(true);
                    try {
                        String filedKey = field.getAnnotation(AnalyseField.class).key();
                        // String.valueOf turns a null field into the text "null"; a field that
                        // throws is skipped and the loop goes on.
                        String filedValue = String.valueOf(field.get(page));
                        pageInfo.extraParams.put(filedKey, filedValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 如果当前页面属于fragment，则试图寻找其父Activity或者Fragment的pageInfo
     */
    public PageInfo findFragmentPageInfo(Fragment fragment) {

        PageInfo pageInfo = null;
        // A parent fragment takes precedence; if it has no PageInfo, the activity is not tried and
        // null is returned.
        if (fragment.getParentFragment() != null) {
            pageInfo = pageInfoStore.getPage(fragment.getParentFragment());
        } else if (fragment.getActivity() != null) {
            pageInfo = pageInfoStore.getPage(fragment.getActivity());
        }
        return pageInfo;
    }

    private void setFragmentTab(Fragment page, PageInfo pageInfo) {
        // The cast requires PageTrack2 fragments to extend AnalyseFragment; an empty or null tab
        // gives pageName "unknow_tab".
        String tab = ((AnalyseFragment) page).getTab();
        pageInfo.pageName = TextUtils.isEmpty(tab) ? "unknow_tab" : tab;
    }

    //========================页面生命周期监听==============================

    /**
     * 页面开始时调用，开始统计并通知监听
     */
    public void resumePage(Object page) {
        PageInfo pageInfo = pageInfoStore.getPage(page);
        if (pageInfo != null) {
            // The second argument equals isTrackedPage(page); pages bound only through PageAnalyse
            // skip the tracker and events and only notify listeners.
            startPageTrack(pageInfo, hasPageAnnotation(page) || hasTabAnnotation(page));
        }
    }

    private void startPageTrack(PageInfo pageInfo, boolean isAnnotationedPage) {
        // Only root pages report page_start, with the previous page's parameters nested under
        // source_kv when a previous page exists.
        if (isAnnotationedPage) {
            routerTracker.startPage(pageInfo);
            if (pageInfo.isRoot()) {
                Map<String, Object> map = pageInfo.buildParams();
                PageInfo prePageInfo = routerTracker.getPreviousPage(pageInfo);
                putSourceKv(prePageInfo, map);
                com.minebex.common.analyse.AnalyseManager.getInstance().trackEvent("page_start", map);
            }
        }
        // On start, listeners are notified after tracking; endPageTrack notifies them before it.
        sessionManager.notifyStart(pageInfo);
    }

    public static void putSourceKv(PageInfo prePageInfo, Map<String, Object> map) {
        if (prePageInfo != null) {
            Map<String, Object> sourceMap = prePageInfo.buildParams();
            map.put("source_kv", sourceMap);
        }
    }

    /**
     * 页面结束时调用，结束统计并通知监听
     */
    public void pausePage(Object page) {
        PageInfo pageInfo = pageInfoStore.getPage(page);
        if (pageInfo != null) {
            endPageTrack(pageInfo, isTrackedPage(page));
        }
    }

    private void endPageTrack(PageInfo pageInfo, boolean isTrackedPage) {
        sessionManager.notifyEnd(pageInfo);
        if (isTrackedPage) {
            // The previous page is read before endPage runs; tp is added only when positive, and
            // only root pages report page_end.
            PageInfo prePageInfo = routerTracker.getPreviousPage(pageInfo);
            long tp = routerTracker.endPage(pageInfo);
            Map<String, Object> map = pageInfo.buildParams();
            if (pageInfo.isRoot()) {
                if (tp > 0) {
                    map.put("tp", tp);
                }
                putSourceKv(prePageInfo, map);
                com.minebex.common.analyse.AnalyseManager.getInstance().trackEvent("page_end", map);
            }
        }
    }

    /**
     * 移除page对应的所有资源
     */
    public void destroyPage(Object page) {
        // pageInfo is null for a page that was never bound, and it is still passed to
        // removeListeners before the binding is dropped.
        PageInfo pageInfo = pageInfoStore.getPage(page);
        sessionManager.removeListeners(pageInfo);
        pageInfoStore.unbind(page);
    }

    /**
     * 事件上报的总接口，自动带上页面参数和ev参数
     *
     * @param page       取页面参数时，如果没有page则从顶层page取参数
     * @param ev         点击事件
     */
    public void onClick(Object page, String ev, Map properties) {
        PageInfo pageInfo;

        if (page == null) {
            // With no page given, the tracker's current page supplies the parameters.
            pageInfo = routerTracker.getCurrentPage();
        } else {
            pageInfo = pageInfoStore.getPage(page);
        }

        if (properties == null) {
            // A caller's map is changed in place; only a null map is replaced.
            properties = new HashMap();
        }

        if (pageInfo != null) {
            // putAll lets page parameters overwrite caller keys of the same name, unlike
            // trackAdClick, where caller keys win.
            Map pageMap = pageInfo.buildParams();
            // 将页面参数加到统计HashMap中
            properties.putAll(pageMap);
        }

        com.minebex.common.analyse.AnalyseManager.getInstance().clickEventWithData(ev, properties);
    }

    public void trackAdClick(Object page, String ev, Map properties) {
        PageInfo pageInfo;

        if (page == null) {
            pageInfo = routerTracker.getCurrentPage();
        } else {
            pageInfo = pageInfoStore.getPage(page);
        }

        if (properties == null) {
            properties = new HashMap();
        }

        if (pageInfo != null) {
            Map pageParams = pageInfo.buildParams();
            // Only keys the caller did not set are copied, so caller values take precedence.
            for (Object key : pageParams.keySet()) {
                if (!properties.containsKey(key)) {
                    properties.put(key, pageParams.get(key));
                }
            }
        }

        if(!properties.containsKey("tab")) {
            // tab and e_name default to ViewPagerAnalyzer.currentTabName and ev only when the
            // caller left them out.
            properties.put("tab", ViewPagerAnalyzer.currentTabName);
        }

        if (!properties.containsKey("e_name")) {
            properties.put("e_name", ev);
        }

        com.minebex.common.analyse.AnalyseManager.getInstance().trackEvent("ad_click", properties);
    }

    //==========================对外提供的check方法===========================================

    public static boolean hasPageAnnotation(Object page) {
        return page.getClass().isAnnotationPresent(PageTrack.class);
    }

    public static boolean hasTabAnnotation(Object page) {
        return page.getClass().isAnnotationPresent(PageTrack2.class);
    }

    public static boolean isTrackedPage(Object page) {
        return hasPageAnnotation(page) || hasTabAnnotation(page);
    }

    public boolean hasCustomPageAnnotation(Object page) {
        return page.getClass().isAnnotationPresent(PageAnalyse.class);
    }

    public String getPageName(Object page) {
        // Looks the page up twice; returns null for an unbound page.
        return pageInfoStore.getPage(page) != null ? pageInfoStore.getPage(page).getRootPageName() : null;
    }

    public String getPageTab(Object page) {
        return pageInfoStore.getPage(page) != null ? pageInfoStore.getPage(page).getSubPageName() : null;
    }

    /**
     * 页面名可写在 name、value、pageName、page、title 或 a 中，取第一个非空的
     */
    private static String pageName(PageTrack annotation) {
        for (String name : new String[]{annotation.name(), annotation.value(), annotation.pageName(),
                annotation.page(), annotation.title(), annotation.a()}) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        // Falls back to an empty name when every attribute is empty.
        return "";
    }
}

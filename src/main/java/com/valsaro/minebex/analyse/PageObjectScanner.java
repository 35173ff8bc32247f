/*
 * Finds a target's page components and list views and ties them to the PageInfo the target is
 * already bound to in PageTagStore. It has two phases, components and then listeners. Each phase
 * first asks the target for an explicit list, through PageComponentProvider or PageAnalysable, and
 * reflects over the target's declared fields only when the target offers no list or returns null.
 * Reflected PageComponent fields are bound to the same page. Each non-null AutoLoadMoreListView or
 * PullToRefreshRecyclerView field gets a new exposure listener registered for that page.
 */
package com.valsaro.minebex.analyse;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 扫描Object中的PageComponent和PageListener
 *
 */
public class PageObjectScanner {


    public static void scanPage(Object target) {
        // bindAndScan binds the target before calling here, so this lookup finds its page.
        PageInfo page = PageTagStore.getInstance().getPage(target);
        scanComponents(target, page);
        scanListeners(target, page);
    }

    private static void scanComponents(Object target, PageInfo page) {
        // A non-null list, even an empty one, counts as provided and skips the field scan.
        if (!scanProvidedComponents(target, page)) {
            scanComponentFields(target, page);
        }
    }

    private static boolean scanProvidedComponents(Object target, PageInfo page) {
        if (target instanceof PageComponentProvider) {
            List<PageComponent> components = ((PageComponentProvider) target).getPageComponents();
            if (components != null) {
                PageTagStore.getInstance().bindPages(components, page);
                return true;
            }
        }
        return false;
    }

    private static void scanComponentFields(Object target, PageInfo page) {
        // getDeclaredFields covers only fields declared on the target's own class, not inherited
        // ones.
        Field[] fields = target.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (PageComponent.class.isAssignableFrom(field.getType())) {
                // Needed so private fields can be read.
                field.setAccessible(true);
                try {
                    Object componentVal = field.get(target);
                    if (componentVal != null) {
                        PageTagStore.getInstance().bindPage(componentVal, page);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void scanListeners(Object target, PageInfo page) {
        if (!scanProvidedListeners(target, page)) {
            scanListenerFields(target, page);
        }
    }

    private static boolean scanProvidedListeners(Object target, PageInfo page) {
        if (target instanceof PageAnalysable) {
            List<PageListener> listeners = ((PageAnalysable) target).getPageListener();
            if (listeners != null) {
                for (PageListener listener : listeners) {
                    PageListenerRegistry.getInstance().addListener(page, listener);
                }
                // As with components, a non-null list, even empty, skips the field scan below.
                return true;
            }
        }
        return false;
    }


    private static void scanListenerFields(Object target, PageInfo page) {
        Field[] fields = target.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (AutoLoadMoreListView.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                try {
                    AutoLoadMoreListView listview = (AutoLoadMoreListView) field.get(target);
                    if (listview != null) {
                        // Each scan registers a new listener; repeated scans append more listeners
                        // to the page, though they share the view's exposure state.
                        ListViewPageListener listener = new ListViewPageListener(listview);
                        PageListenerRegistry.getInstance().addListener(page, listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (PullToRefreshRecyclerView.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                try {
                    PullToRefreshRecyclerView listview = (PullToRefreshRecyclerView) field.get(target);
                    if (listview != null) {
                        RecyclerViewPageListener listener = new RecyclerViewPageListener(listview);
                        PageListenerRegistry.getInstance().addListener(page, listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Keeps the page navigation state: the current page, up to ten earlier pages, a start timer for
 * each page, and the pages waiting for a session upload. startPage either makes a page the new
 * current one or, when the page has no router, attaches it as a child of the current page. endPage
 * stops the page's timer and records the exit time that the next startPage measures from.
 * uploadSession drains the pending pages and posts one session event through AnalyseCore.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseCore;
import com.minebex.common.analyse.AnalyseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class PageTracker {
    private static PageTracker instance = new PageTracker();
    private Set<PageInfo> pendingPages;
    /**
     * -1 means no page has ended since creation or since the last resetLastExit.
     */
    private long lastExitTime;
    private LinkedList<PageInfo> recentPages;
    /**
     * Weak keys. endPage removes a page's timer, so a page that ends has no timer left.
     */
    private WeakHashMap<PageInfo, PageTimer> timers;
    private PageInfo currentPage;

    private PageTracker() {
        pendingPages = new HashSet<PageInfo>();
        lastExitTime = -1;
        recentPages = new LinkedList<PageInfo>();
        currentPage = null;
        timers = new WeakHashMap<PageInfo, PageTimer>();
    }

    public static synchronized PageTracker getInstance() {
        return instance;
    }

    /**
     * Copies the set and clears it, so pages started later go into the next upload.
     */
    public List<PageInfo> drainPending() {
        List<PageInfo> result = new ArrayList<PageInfo>();
        Iterator<PageInfo> it = pendingPages.iterator();
        while (it.hasNext()) {
            result.add(it.next());
        }
        pendingPages.clear();
        return result;
    }

    public void uploadSession() {
        final List<PageInfo> pending = drainPending();
        // The event is built when AnalyseCore runs the task, from the list drained now. An empty
        // drain sends nothing, and pages whose toPageModel returns null are left out.
        AnalyseCore.getInstance().post(new Runnable() {
            List<PageInfo> pages = pending;

            @Override
            public void run() {
                if (pages == null || pages.size() <= 0) {
                    return;
                }
                List<PageInfo.PageModel> pageModels = new ArrayList<PageInfo.PageModel>();
                for (PageInfo info : pages) {
                    PageInfo.PageModel model = info.toPageModel();
                    if (model != null) {
                        pageModels.add(model);
                    }
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("sesssion", pageModels);
                params.put("maxmem", Runtime.getRuntime().maxMemory());
                AnalyseManager.getInstance().trackEvent("session", params);
            }
        });
    }

    public void resetLastExit() {
        lastExitTime = -1;
    }

    /**
     * @return time since the last page was left, or -1 if none was
     */
    public long startPage(PageInfo info) {
        PageTimer startTime = new PageTimer(info);
        startTime.startTime = System.currentTimeMillis();
        // Example: with a last exit at 10000 and a start at 10350, this returns 350. With no prior
        // exit, -1 is returned.
        long timeSpan = startTime.startTime - lastExitTime;
        if (lastExitTime == -1) {
            timeSpan = -1;
        }

        // pages without a router of their own become children of the current page
        if (currentPage != null && TextUtils.isEmpty(info.router) && info != currentPage) {
            info.parent = currentPage;
            currentPage.children.add(info);
        } else {
            pendingPages.add(info);
            pushPage(currentPage, info);
        }

        timers.put(info, startTime);
        return timeSpan;
    }

    private void pushPage(PageInfo previous, PageInfo info) {
        if (previous != null) {
            recentPages.addLast(previous);
            // Only the last ten previous pages are kept, and the oldest is dropped first.
            if (recentPages.size() > 10) {
                recentPages.removeFirst();
            }
        }
        if (info != null) {
            currentPage = info;
            PageInfoManager.getInstance().onPageChanged(previous, info);
        }
    }

    public long endPage(PageInfo info) {
        // The timer is removed, so a second end for the same page returns -1 and leaves
        // lastExitTime unchanged.
        PageTimer timer = timers.remove(info);
        if (timer == null) {
            return -1;
        }
        timer.endTime = System.currentTimeMillis();
        lastExitTime = timer.endTime;
        return timer.endTime - timer.startTime;
    }

    public PageInfo getCurrentPage() {
        return (currentPage == null) ? null : currentPage;
    }

    public PageInfo getPreviousPage(PageInfo info) {
        if (currentPage != null && recentPages.size() > 0) {
            // findPageInTree returns the target itself when it finds it. So this returns the
            // latest previous page only when info is the current page, and child pages get null.
            PageInfo inTree = findPageInTree(currentPage, info);
            if (inTree == currentPage) {
                return recentPages.get(recentPages.size() - 1);
            }
        }
        return null;
    }

    private PageInfo findPageInTree(PageInfo root, PageInfo target) {
        // Depth-first search that returns target or null and stops at the first match.
        if (root == target) return root;
        PageInfo result = null;
        for (PageInfo child : root.children) {
            result = findPageInTree(child, target);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    private static class PageTimer {
        long startTime;
        long endTime;
        PageInfo page;

        PageTimer(PageInfo page) {
            this.page = page;
        }
    }
}

package com.valsaro.minebex.automation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * List exposure for a RecyclerView whose rows {@link ViewBindHelper} tagged: each row on screen
 * when scrolling stops is collected once, and the collected rows are reported as "list_show"
 * events when the page ends or reportListShow is called.
 */
public class PageNeZhaListShowListener implements PageListener {

    private final WeakReference<RecyclerView> recyclerViewRef;
    /** Tracking data of rows already collected since the last resetData. */
    private final Set<String> collected = new HashSet<>();
    private final List<Map<String, Object>> pending = new ArrayList<>();

    public PageNeZhaListShowListener(RecyclerView recyclerView) {
        recyclerViewRef = new WeakReference<>(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    collectVisible();
                }
            }
        });
    }

    @Override
    public void onPageStart(PageInfo pageInfo) {
        collectVisible();
    }

    @Override
    public void onPageEnd(PageInfo pageInfo) {
        reportListShow();
    }

    /**
     * Collects the rows now on screen, then sends one event per collected row and empties the
     * queue.
     */
    public void reportListShow() {
        collectVisible();
        for (Map<String, Object> params : pending) {
            AnalyseManager.getInstance().trackEvent("list_show", params);
        }
        pending.clear();
    }

    /**
     * Forgets the collected rows, so rows of a reloaded list are reported again.
     */
    public void resetData() {
        collected.clear();
        pending.clear();
    }

    private void collectVisible() {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            Map<String, Object> params = ViewBindHelper.collectParams(child);
            if (params == null || !params.containsKey("nezha")) {
                continue;
            }
            if (collected.add(String.valueOf(params.get("nezha")))) {
                pending.add(params);
            }
        }
    }
}

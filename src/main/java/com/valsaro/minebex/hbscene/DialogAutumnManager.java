/*
 * Holds scene dialogs that are waiting for a page, keyed by page router, and shows the dialog for
 * the current page when that page comes to the front. Two triggers run the same steps: a home tab
 * change event, posted to a Handler, and a broadcast with action
 * com.minebex.android.activity_change whose activity_life extra is 0. Each trigger reads the
 * current page's router, presents the matching HBSceneItemModel on the top activity through
 * HBSceneAutumnDialog, and removes that router's entry.
 */
package com.valsaro.minebex.hbscene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.core.CoreConfig;
import com.valsaro.minebex.hbscene.model.HBSceneItemModel;
import com.valsaro.minebex.model.HomeActivityChangeTab;
import com.valsaro.minebex.utils.Logger;

import java.util.HashMap;

/**
 * 爆成弹窗管理类
 */
public final class DialogAutumnManager {
    /**
     * key为页面router，value为该页面还未展示的弹窗
     */
    HashMap<String, HBSceneItemModel> pendingScenes;

    /**
     * 首页切换Tab后，取出当前页面待展示的弹窗并展示
     *
     * @param event 容器页Tab切换事件
     */
    public final void onEventMainThread(final HomeActivityChangeTab event) {
        // Posting moves the lookup to a later pass of the thread's message loop instead of running
        // it inside the event callback.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                // An empty map means there is nothing to show, so the page lookup is skipped.
                if (pendingScenes.size() == 0) return;
                PageInfo info = PageInfoManager.getInstance().currentPageInfo;
                String pageId = info != null ? info.router : null;
                Logger.info("devuser", "post router= " + pageId);
                if (info != null) {
                    pageId = info.router;
                }
                // A null or empty router gives no key to look up, so the map is left as it is.
                if (!TextUtils.isEmpty(pageId)) {
                    HBSceneItemModel model = pendingScenes.get(pageId);
                    if (model != null) {
                        // The top activity is cast to FragmentActivity because HBSceneAutumnDialog
                        // shows its fragment through a support FragmentManager.
                        HBSceneAutumnDialog.present(model, (FragmentActivity) CoreConfig.getInstance().getTopActivity());
                    }
                    // Clearing the entry stops the same scene from being presented again on the
                    // next trigger.
                    pendingScenes.remove(pageId);
                }
            }
        });
    }

    /**
     * 监听activity生命周期变化，activity_life为0时展示当前页面待展示的弹窗
     */
    class ActChangeReceive extends BroadcastReceiver {

        private DialogAutumnManager manager;

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (!TextUtils.equals(intent.getAction(), "com.minebex.android.activity_change"))
                return;
            // A missing extra reads as -1, so only an explicit 0 gets past the next check.
            int activityState = intent.getIntExtra("activity_life", -1);
            if (activityState != 0) return;
            if (manager.pendingScenes.size() == 0) return;
            PageInfo info = PageInfoManager.getInstance().currentPageInfo;
            String pageId = info != null ? info.router : null;
            Logger.info("devuser", "post router= " + pageId);
            if (info != null)
                pageId = info.router;

            if (!TextUtils.isEmpty(pageId)) {
                HBSceneItemModel model = manager.pendingScenes.get(pageId);
                if (model != null) {
                    HBSceneAutumnDialog.present(model, (FragmentActivity) CoreConfig.getInstance().getTopActivity());
                }
                manager.pendingScenes.remove(pageId);
            }
        }
    }
}

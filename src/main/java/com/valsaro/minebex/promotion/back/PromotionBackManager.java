/*
 * Shows or removes a floating back/close button on an activity's decor view, driven by bit flags
 * in StatusFlags and by a target URL and source name set through BackConfig.apply. Callers add
 * flags, then call onActivityResume on each resume, and the flags decide between show and remove.
 * BackButtonView reports clicks back to this singleton. On back it opens the target URL; on close
 * it sets MANUAL_CLOSE and reruns the resume logic. Both clicks record a tracking event tagged
 * with the source. StatusFlags has no clear method, so flags accumulate until releaseInstance
 * discards the instance.
 */
package com.valsaro.minebex.promotion.back;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * PromotionBackManager 管理:【关闭】和【返回】按钮显示。和跳转。
 *
 * <p>
 * 单例，按状态在 Activity 上添加或移除返回按钮。
 */
public class PromotionBackManager implements BackButtonView.BackButtonListener {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PromotionBackManager instance;

    // 返回的目标页面的跳转链接
    private String targetUrl;

    // 统计用的来源，也作为返回按钮的标题
    private String otvSource;


    public StatusFlags statusFlags = new StatusFlags();

    private PromotionBackManager() {
    }

    public static PromotionBackManager getInstance() {
        if (instance == null) {
            synchronized (PromotionBackManager.class) {
                if (instance == null) {
                    instance = new PromotionBackManager();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance builds a new manager with zero flags and null URL and source. Buttons
     * already added keep the old instance as their listener.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public final void addStatus(int status) {
        this.statusFlags.addStatus(status);
    }

    /**
     * Order of checks matters. IS_PROMOTION overrides everything, and MANUAL_CLOSE overrides
     * INIT_FINISHED, so a closed button stays removed on every later resume. With none of these
     * flags set, nothing changes.
     */
    public final void onActivityResume(Activity activity){
        if (activity == null) {
            return;
        }

        if (statusFlags.hasStatus(StatusFlags.IS_PROMOTION)) {
            return;
        }

        if (statusFlags.hasStatus(StatusFlags.MANUAL_CLOSE)) {
            this.hideBackView(activity);
        } else if (statusFlags.hasStatus(StatusFlags.INIT_FINISHED)) {
            this.showBackView(activity);
            this.addStatus(StatusFlags.HAS_BACK_BTN);
        }
    }

    private void showBackView(Activity activity) {
        FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();
        if (root != null) {
            // The tag is the lookup key shared with hideBackView, which keeps at most one tagged
            // button per window.
            BackButtonView backView = (BackButtonView) root.findViewWithTag("com.valsaro.minebex.promotion.BackView");
            if (backView == null) {
                // 如果View不存在，新建并添加到 DecorView
                backView = new BackButtonView(activity);
                backView.setListener(this);
                // The title is read only when the view is created, so a later BackConfig.apply
                // does not retitle a button that already exists.
                backView.setBackTitle(otvSource);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // 100dp converted to pixels for this activity's density.
                layoutParams.bottomMargin = DisplayUtils.dpToPx(activity, 100.0F);
                backView.setLayoutParams(layoutParams);
                backView.setTag("com.valsaro.minebex.promotion.BackView");
                root.addView(backView);
            } else {
                // 已存在则设为可见
                backView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Static and stateless. It removes the view rather than hiding it, so a later show builds a
     * fresh button with the current title.
     */
    private static void hideBackView(Activity activity) {
        FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();
        if (root != null) {
            BackButtonView backView = (BackButtonView) root.findViewWithTag("com.valsaro.minebex.promotion.BackView");
            if (backView != null) {
                root.removeView(backView);
            }
        }
    }

    @Override
    public final void onBackClick(Context context) {
        // Navigation happens only when the context is an Activity and targetUrl is not the empty
        // string. The event below is tracked either way.
        if (!"".equals(targetUrl) && context instanceof Activity) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
            context.startActivity(intent);
        }

        // Sends the source name under otv_source; it is null if BackConfig was never applied.
        Map params = new HashMap<>();
        params.put("otv_source", otvSource);
        EventTracker.getInstance().trackEvent(null, "OTV唤起_返回_点击", params);
    }

    @Override
    public final void onCloseClick(Context context) {
        // The flag must be set before the resume logic runs, so that call takes the removal
        // branch. If IS_PROMOTION is set, the button stays.
        this.addStatus(StatusFlags.MANUAL_CLOSE);


        if (context instanceof Activity) {
            onActivityResume((Activity) context);
        }

        Map params = new HashMap<>();
        params.put("otv_source", otvSource);
        EventTracker.getInstance().trackEvent(null, "OTV唤起_关闭_点击", params);
    }

    public static final class BackConfig {
        public String targetUrl, sourceName;

        /**
         * Writes both values into the current singleton. Apply before the button is first created,
         * since its title is read only then, and apply again after releaseInstance.
         */
        public final void apply() {
            PromotionBackManager.getInstance().targetUrl = targetUrl;
            PromotionBackManager.getInstance().otvSource = sourceName;
        }
    }
}

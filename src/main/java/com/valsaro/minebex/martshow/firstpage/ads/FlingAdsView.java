/*
 * Shows a small bottom popup that takes the user to today's brand sessions in the home list, gated
 * by remote config and by counters held in FlingAdsPrefs. The host feeds lifecycle events in:
 * onPause bumps an access count, onResume sets the item-shown flag, onStop resets the show count,
 * and updateCounter stores the last access count. shouldShow combines these counters with the
 * config. bindContent shows the popup once both image URLs are set, then fades it out after the
 * configured delay; tapping it scrolls the list and dismisses it.
 */
package com.valsaro.minebex.martshow.firstpage.ads;

import com.valsaro.minebex.utils.DisplayUtils;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.MartShowHomeFragment;
import com.valsaro.minebex.martshow.firstpage.MartShowNewHomeFragment;
import com.valsaro.minebex.model.MartshowIndexFlingAdsSwitch;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class FlingAdsView extends FirstPageModule {

    private Fragment fragment;

    private ImageView iconView;
    private ImageView imageView;
    private TextView descView;
    private TextView titleView;
    private PopupWindow popupWindow;
    private LinearLayout contentView;

    private FlingAdsPrefs counter;

    private String iconUrl;
    private String imageUrl;
    private int todayCount = 0;
    private String titleFormat = "今日上新%d个品牌专场";

    // 是否在渐隐动画中
    private boolean animating = false;

    public FlingAdsView(Fragment fragment) {
        this.fragment = fragment;
        counter = new FlingAdsPrefs();
    }

    /**
     * True only when all of these hold: the config exists and is open; the access count has
     * reached accessCountForToday; the show count is still below that same number; the last access
     * count is at most lastAccessMartshowItemCount; and the item-shown flag is set. With
     * accessCountForToday = 3, that means at least 3 recorded pauses and at most 2 shows so far.
     */
    public boolean shouldShow() {
        MartshowIndexFlingAdsSwitch ads = ConfigManager.getInstance().getMartshowIndexFlingAdsSwitch();

        return ads != null
                && ads.isOpen
                && hasReachedAccessCount(ads)
                && isItemCountWithin(ads)
                && isWithinDailyLimit(ads)
                && counter.isMartShowItemShown();
    }

    public void onPause() {
        counter.incrementAccessCount();
    }

    private boolean hasReachedAccessCount(MartshowIndexFlingAdsSwitch ads) {
        return counter.getAccessCount() >= ads.accessCountForToday;
    }

    private boolean isWithinDailyLimit(MartshowIndexFlingAdsSwitch ads) {
        return counter.getShowCount() < ads.accessCountForToday;
    }

    public void onResume() {
        counter.markMartShowItemShown();
    }

    public void updateCounter(int lastAccessCount) {
        counter.setLastAccessCount(lastAccessCount);
    }

    public void onStop() {
        counter.resetShowCount();
    }

    private boolean isItemCountWithin(MartshowIndexFlingAdsSwitch ads) {
        return counter.getLastAccessCount() <= ads.lastAccessMartshowItemCount;
    }

    @Override
    protected View createContentView() {
        contentView = (LinearLayout) LayoutInflater.from(fragment.getContext()).inflate(R.layout.martshow_fragment_home_fling_ads, null);
        // Full screen width, 53 dp tall, and created non-focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(AppHelper.getApplication(), 53f), false);
        titleView = (TextView) contentView.findViewById(R.id.fling_ads_title);
        descView = (TextView) contentView.findViewById(R.id.fling_ads_desc);
        imageView = (ImageView) contentView.findViewById(R.id.fling_ads_img);
        iconView = (ImageView) contentView.findViewById(R.id.fling_ads_icon);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the list entry one past the header views, then fades out and resets the
                // show count through onStop. For any other fragment type, only the click event
                // below is sent.
                if (fragment instanceof MartShowHomeFragment) {
                    ListView mListView = ((MartShowHomeFragment) fragment).getmListView().getRefreshableView();
                    mListView.setSelection(mListView.getHeaderViewsCount() + 1);
                    fadeOutAndDismiss();
                    onStop();
                } else if (fragment instanceof MartShowNewHomeFragment) {
                    ListView mListView = ((MartShowNewHomeFragment) fragment).getmListView().getRefreshableView();
                    mListView.setSelection(mListView.getHeaderViewsCount() + 1);
                    fadeOutAndDismiss();
                    onStop();
                }

                Map<String, Object> map = new HashMap<>();
                map.put("e_name", "专场下滑引导_点击");
                map.put("router", "bb/martshow/home");
                AnalyseManager.getInstance().trackEvent("event_click", map);
            }
        });

        return contentView;
    }


    @Override
    protected void bindContent() {
        // Both URLs are required. If either is empty, nothing is shown and the show count stays
        // unchanged.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(iconUrl)) {
            return;
        }
        // Places the popup's top 113 dp above the bottom of the display. If 113 dp comes to 339
        // px, a 1920 px tall display gives y = 1581, and the 53 dp popup ends 60 dp above the
        // bottom edge.
        int y = AppHelper.getApplication().getResources().getDisplayMetrics().heightPixels
                - DisplayUtils.dip2px(AppHelper.getApplication(), 113f);
        popupWindow.showAtLocation(fragment.getView(), Gravity.NO_GRAVITY, 0, y);

        Map<String, Object> map = new HashMap<>();
        map.put("e_name", "专场下滑引导_弹出");
        AnalyseManager.getInstance().trackEvent("float_start", map);

        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(fragment).load(imageUrl)
                    .placeholder(R.drawable.default_80_80)
                    .high().into(imageView);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.with(fragment).load(iconUrl)
                    .placeholder(R.drawable.ic_today)
                    .high().into(iconView);
        }
        titleView.setText(String.format(titleFormat, todayCount));
        // This count is what isWithinDailyLimit checks on later shouldShow calls.
        counter.incrementShowCount();

        // The display time defaults to 3 seconds when the config is missing. showSeconds = 5 gives
        // a 5000 ms delay before the fade starts.
        int second = 3;
        if (ConfigManager.getInstance().getMartshowIndexFlingAdsSwitch() != null) {
            second = ConfigManager.getInstance().getMartshowIndexFlingAdsSwitch().showSeconds;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOutAndDismiss();
            }
        }, second * 1000);
    }

    /**
     * Fades contentView to transparent over one second and dismisses the popup at the end. The
     * animating flag turns repeated calls during a fade into no-ops.
     */
    public void fadeOutAndDismiss() {
        if (contentView != null && contentView.getVisibility() == View.VISIBLE && !animating) {
            animating = true;
            ObjectAnimator anim = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f).setDuration(1000);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Dismissal is skipped when the activity is gone, finishing or, on API 18 and
                    // later, destroyed. The flag is cleared either way, so a later fade can start.
                    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            if (!fragment.getActivity().isDestroyed()) {
                                popupWindow.dismiss();
                            }
                        } else {
                            popupWindow.dismiss();
                        }
                    }
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();

        }
    }

    /**
     * Uses the same activity checks as the fade, but dismisses immediately and ignores the
     * animating flag.
     */
    public void dismissNow() {
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (!fragment.getActivity().isDestroyed()) {
                        popupWindow.dismiss();
                    }
                } else {
                    popupWindow.dismiss();
                }
            }
        }
    }

    /**
     * Must be set, together with setImageUrl, before bindContent, which shows nothing while either
     * URL is empty.
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }
}

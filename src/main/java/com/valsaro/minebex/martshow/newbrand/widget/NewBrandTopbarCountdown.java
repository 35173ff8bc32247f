/*
 * Drives the top bar of the new-brand page. It finds the tips, title and timer views inside the
 * given top bar, builds a popup "more" menu on the first tap, and shows a countdown toward
 * startTime or endTime. The caller sets startTime, endTime and timer. Each timer callback runs
 * updateCountdown, which picks the target time, formats the remaining seconds with smaller unit
 * characters, and switches to showTitle once the end has passed. stopCountdown cancels the timer
 * and clears the field.
 */
package com.valsaro.minebex.martshow.newbrand.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.HomeTabLauncher;
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.tuan.support.CountDownTimer2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * 名品上新顶部标题栏-倒计时
 */

public final class NewBrandTopbarCountdown {
    public TextView titleView;
    public TextView timerView;
    public TextView tipsView;
    /**
     * Set by the caller; updateCountdown compares both times through TimeUtils on every tick.
     */
    public long startTime;
    public long endTime;
    /**
     * Set by the caller; stopCountdown cancels it and sets the field back to null.
     */
    public CountdownTimer timer;
    NewBrandActivity activity;
    PopupWindow moreMenu;

    /* 记录上次显示的秒数及同一秒内的计数 : 0 - 9 */
    private long lastSecond = -1;
    private long sameSecondCount = 9;

    /**
     * Four separate span instances are needed because attaching the same span object a second time
     * moves it instead of adding a copy. The factor 0.71 draws each unit character at 71% of the
     * digit size.
     */
    private RelativeSizeSpan dayUnitSpan = new RelativeSizeSpan(0.71f);
    private RelativeSizeSpan hourUnitSpan = new RelativeSizeSpan(0.71f);
    private RelativeSizeSpan minuteUnitSpan = new RelativeSizeSpan(0.71f);
    private RelativeSizeSpan secondUnitSpan = new RelativeSizeSpan(0.71f);

    public NewBrandTopbarCountdown(HBTopbar topbar, NewBrandActivity activity) {
        this.activity = activity;
        tipsView = (TextView) topbar.findViewById(R.id.new_brand_title_tips);
        titleView = (TextView) topbar.findViewById(R.id.new_brand_title_title);
        timerView = (TextView) topbar.findViewById(R.id.new_brand_title_timer);

        // The popup is built on the first tap and kept in moreMenu, and later taps only show or
        // hide it.
        topbar.findViewById(R.id.iv_actionbar_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreMenu == null) {
                    View contentView = activity.getLayoutInflater()
                            .inflate(R.layout.actionbar_more_menu_layout, null, false);
                    // The width is fixed at 120dp and the height wraps the menu content.
                    final PopupWindow popup = new PopupWindow(contentView, AppUtils3.dpToPx(120f), WindowManager.LayoutParams.WRAP_CONTENT);
                    popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Together with the background drawable set above, this lets a tap outside the
                    // popup dismiss it.
                    popup.setOutsideTouchable(true);

                    contentView.findViewById(R.id.go_home).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Each menu item dismisses the popup before navigating and then logs
                            // its click through activity.analyse.
                            popup.dismiss();
                            HomeTabLauncher.launchHomeTab(activity);
                            activity.analyse("首页点击");
                        }
                    });
                    contentView.findViewById(R.id.go_msg).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                            // Without a session, the user sees a toast and is sent to the login
                            // page instead of the message center.
                            if (UserSessionManager.hasSession()) {
                                Intent intent = PageNavigator.createC2CMessageCenterIntent();
                                PageNavigator.startActivityWithAnim2(activity, intent);

                            } else {
                                ToastUtils.showShortToastRes(R.string.tips_login_first);
                                Intent intent = PageNavigator.createLoginIntent((Context) activity);
                                PageNavigator.startActivityWithAnim2(activity, intent);
                            }
                            activity.analyse("消息点击");
                        }
                    });

                    contentView.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                            // Opens the feedback page through AdRouter by placing its target in an
                            // Ads object.
                            Ads ads = new Ads();
                            ads.target = "http://m.shop.example/help/feedback.html?source=itemDetail";
                            AdRouter.openAd(ads, activity);
                            activity.analyse("反馈点击");
                        }
                    });

                    contentView.findViewById(R.id.ll_menu_favorite_container).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                            HBRouter.open(activity, "minebex://bb/user/my_favor");
                            activity.analyse("收藏主页点击");
                        }
                    });

                    contentView.findViewById(R.id.ll_menu_footprint_container).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                            HBRouter.open(activity, "minebex://bb/user/mine_footer");
                            activity.analyse("足迹点击");
                        }
                    });

                    contentView.findViewById(R.id.go_share).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                            // shareType is reset to 0 before the share dialog opens.
                            activity.shareType = 0;
                            activity.showShareDialog(activity, null);
                            activity.analyse("分享点击");
                        }
                    });
                    moreMenu = popup;
                }

                // A tap while the menu is showing closes it. Otherwise the menu opens 98dp to the
                // left of and 10dp below the icon.
                if (!moreMenu.isShowing()) {
                    moreMenu.showAsDropDown(v, AppUtils3.dpToPx(-98f), AppUtils3.dpToPx(10f));
                } else {
                    moreMenu.dismiss();
                }
                // The tap on the more icon is logged every time, whether it opens or closes the
                // menu.
                activity.analyse("更多选项点击");
            }
        });
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, and builds text such as 01天02时03分04秒
     * with each unit character shrunk by its own span. For example, 93784 seconds gives 1 day, 2
     * hours, 3 minutes and 4 seconds.
     */
    private CharSequence formatCountdown(long seconds) {
        // A negative count is shown by its absolute value, so a target that has already passed
        // still renders.
        if (seconds < 0) {
            seconds = -seconds;
        }
        long day = seconds / (3600 * 24);
        long remainSeconds = seconds - 3600 * 24 * day;
        long hour = remainSeconds / 3600;
        remainSeconds = remainSeconds - 3600 * hour;
        long minute = remainSeconds / 60;
        long second = remainSeconds - 60 * minute;

        if (lastSecond == second) {
            sameSecondCount--;
            if (sameSecondCount < 0) {
                sameSecondCount = 0;
            }
        } else {
            lastSecond = second;
            sameSecondCount = 9;
        }


        StringBuilder s = new StringBuilder();
        // The day field is left out when it is zero. For example, 3725 seconds gives 01时02分05秒.
        if (day != 0) {
            s.append(String.format("%02d", day));
            s.append("天");
        }
        s.append(String.format("%02d", hour));
        s.append("时");
        s.append(String.format("%02d", minute));
        s.append("分");

        s.append(String.format("%02d", second));
        s.append("秒");

        SpannableString spanText = new SpannableString(s);
        try {
            // Each field is two digits followed by one unit character, so with a two-digit day
            // field the units sit at indexes 2, 5, 8 and 11. Without days the text has nine
            // characters, the first three spans fall on 时, 分 and 秒, and the last length check
            // skips the fourth span.
            if (s.length() >= 3) {
                spanText.setSpan(dayUnitSpan, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (s.length() >= 6) {
                spanText.setSpan(hourUnitSpan, 5, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (s.length() >= 9) {
                spanText.setSpan(minuteUnitSpan, 8, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (s.length() >= 12) {
                spanText.setSpan(secondUnitSpan, 11, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // For one to nine days the leading zero is cut off, so 01天… becomes 1天…. subSequence
            // keeps the spans on the same characters, and this return in finally replaces the
            // normal return.
            if (day > 0 && day < 10) {
                if (spanText.length() > 1) {
                    return spanText.subSequence(1, spanText.length());
                }
            }
        }
        return spanText;
    }

    /**
     * Hides the tip and the countdown and shows the plain title.
     */
    public void showTitle() {
        tipsView.setVisibility(View.GONE);
        timerView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    public void updateCountdown() {
        // Once TimeUtils reports startTime as passed, the countdown targets endTime. Before that
        // it counts toward startTime with the until-start tip.
        if (TimeUtils.elapsedSince(startTime) > 0) {
            tipsView.setText("距离结束仅剩");
            // After endTime has passed, the countdown views are hidden, but the timer itself is
            // not stopped here.
            if (TimeUtils.elapsedSince(endTime) < 0) {
                timerView.setText(formatCountdown(TimeUtils.secondsUntil(endTime)));
            } else {
                showTitle();
            }
        } else {
            tipsView.setText("距离开始仅剩");
            timerView.setText(formatCountdown(TimeUtils.secondsUntil(startTime)));
        }
    }

    public void stopCountdown() {
        // Returns early when no timer is set, so calls after the first do nothing.
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
    }

    /**
     * Inner timer that refreshes this top bar on every tick and once more when it finishes; outer
     * refers to the enclosing instance.
     */
    public final class CountdownTimer extends CountDownTimer2 {
        private NewBrandTopbarCountdown outer;

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            outer = NewBrandTopbarCountdown.this;
        }

        /**
         * Callback fired on regular interval.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            outer.updateCountdown();
        }

        /**
         * Callback fired when the time is up.
         */
        @Override
        public void onFinish() {
            // The finish callback runs the same update as a tick, so no separate end-state
            // handling exists here.
            outer.updateCountdown();
        }
    }
}

/*
 * Drives a rotating popup toast. It fetches items through FightRecomPresent, then shows them one
 * at a time in a PopupWindow, each for the stay time with an interval between them, using three
 * handler messages. SHOW_MSG advances currentIndex and either shows that item or, once past the
 * end, fetches a new list. END_MSG hides the popup and schedules the next SHOW_MSG. CLOSE_MSG
 * hides, drops pending messages and clears the list. onDataLoaded turns server seconds into
 * milliseconds and schedules the first SHOW_MSG. running gates the cycle, and popupEnabled only
 * suppresses display.
 */
package com.valsaro.minebex.views.fighttoast;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.core.CoreConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.WeakHandler;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FightToastController implements WeakHandler.MessageListener, FightRecomPresent.PresentListener {
    /**
     * Replaced as a whole in onDataLoaded. currentIndex -1 means no item of the current list has
     * been shown yet.
     */
    private List<FightToastModel.FightRecomItem> recomItems = new ArrayList<>();
    /**
     * The three timings are in milliseconds and stay 0 until the first data load.
     */
    private long firstShowDelay;
    private long interval;
    private long stayDuration;
    private int currentIndex = -1;
    private WeakHandler handler;
    private String sceneId;
    private ToastPopupHolder popup;
    private ToastConfig config;
    private FightRecomPresent presenter;

    public boolean running = false;
    public boolean popupEnabled = true;

    /**
     * Default: toast animation, a y offset of 120 dp and scene app_toast_home.
     */
    private static ToastConfig defaultConfig() {
        ToastConfig.ToastConfigBuilder builder = new ToastConfig.ToastConfigBuilder();
        builder.animationStyle = android.R.style.Animation_Toast;
        builder.yOffset = 120;
        builder.sceneId = "app_toast_home";
        return builder.build();
    }

    public FightToastController(ToastConfig config) {
        sceneId = config.sceneId;
        popup = new ToastPopupHolder();
        handler = new WeakHandler(this);
        this.config = config;
        presenter = new FightRecomPresent(config.sceneId, this);
    }

    public FightToastController() {
        this(defaultConfig());
    }

    /**
     * 开始展示
     */
    public final void start() {
        running = true;
        // Before any data arrives stayDuration is 0, so the first start fires SHOW_MSG at once
        // and, with no items, goes to the fetch branch.
        handler.sendEmptyMessageDelayed(SHOW_MSG, stayDuration);
    }

    /**
     * 结束展示
     */
    public final void stop() {
        running = false;
        // END_MSG hides and reschedules SHOW_MSG. That SHOW_MSG then sees running false and takes
        // the cleanup path, which clears everything pending.
        handler.sendEmptyMessage(END_MSG);
    }

    /**
     * 重置
     */
    public final void reset() {
        // Does not change running. The SHOW_MSG scheduled by the hide is removed at once in the
        // CLOSE_MSG branch.
        handler.sendEmptyMessage(CLOSE_MSG);
    }

    private final static int SHOW_MSG = 1;
    private final static int END_MSG = 2;
    private final static int CLOSE_MSG = 3;

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_MSG:
                // 清除SHOW_MSG Message
                handler.removeMessages(SHOW_MSG);
                // 没有设置running，或展示完成，执行收尾工作
                if (!running) {
                    // The hide posts a SHOW_MSG that the next call removes, so the cycle ends with
                    // nothing pending.
                    hideAndScheduleNext();
                    handler.removeCallbacksAndMessages(null);
                    return;
                }

                // The index is advanced before the bounds check. With 3 items, indices 0, 1 and 2
                // are shown, and 3 triggers a new fetch whose load resets the index to -1.
                currentIndex++;

                if (!recomItems.isEmpty() && recomItems.size() > currentIndex) {
                    if (popupEnabled) {
                        // 展示当前悬浮层，并设置END_MSG
                        FightToastModel.FightRecomItem item = recomItems.get(currentIndex);

                        final String msg1 = item.mMassage1;
                        String msg2 = item.mMassage2;
                        String img = item.mImg;
                        final String target = item.mTarget;

                        // Hides any item still showing before the shared views are rebound.
                        popup.dismiss();
                        // The view is inflated once, with the holder's application context, and
                        // reused for every item.
                        if (popup.contentView == null) {
                            View view = LayoutInflater.from(popup.context).inflate(R.layout.pop_fight_recom_fight_layout, null);
                            popup.imageView = (RoundedImageView) view.findViewById(R.id.img_item);
                            popup.messageView = (TextView) view.findViewById(R.id.tv_recom_tips);
                            popup.context.getResources();
                            popup.messageView.setTypeface(Typeface.DEFAULT);
                            popup.timeView = (TextView) view.findViewById(R.id.tv_time_notice);
                            popup.context.getResources();
                            popup.timeView.setTypeface(Typeface.DEFAULT);
                            popup.contentView = view;
                        }

                        ImageRequest imageRequest = ImageLoader.with(popup.context).load(img).applyDefaults();
                        imageRequest.displayMode = 2;
                        imageRequest.into(popup.imageView);
                        popup.imageView.setVisibility(View.VISIBLE);

                        // A fresh listener for each item captures that item's target and msg1.
                        popup.contentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Ads ads = new Ads();
                                ads.target = target;
                                // The ad opens only when a top activity exists, but the popup is
                                // dismissed and the click tracked either way.
                                Activity activity = CoreConfig.getInstance().getTopActivity();
                                if (activity != null) {
                                    AdRouter.openAd(ads, activity);
                                }
                                popup.dismiss();
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("e_name", "toast_\u70b9\u51fb");
                                map.put("scene_id", sceneId);
                                map.put("msg", msg1);
                                EventTracker.getInstance().onEvent(null, "event_click", map);
                            }
                        });
                        ViewBindHelper.setViewTag(popup.contentView, "Toast\u6d6e\u5c42");
                        ViewBindHelper.manualBindNezhaData(popup.contentView, item.getNeZha());

                        // Stays null when msg1 is empty, which clears the text view.
                        String message = null;
                        if (!TextUtils.isEmpty(msg1) && popup.messageView != null) {
                            message = msg1;
                            boolean hasLetterOrDigit = false;
                            for (int idx = 0; idx < msg1.length(); idx++) {
                                char ch = msg1.charAt(idx);
                                if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9')) {
                                    hasLetterOrDigit = true;
                                    break;
                                }
                            }
                            // 含字母或数字且宽度不小于210dp时，在约200dp处插入空格
                            if (hasLetterOrDigit && !(ToastPopupHolder.measureTextWidth(msg1, popup.messageView) < DisplayUtils.dp2px(210.0F))) {
                                for (int idx = 0; idx < msg1.length(); idx++) {
                                    String head = msg1.substring(0, idx);
                                    if (ToastPopupHolder.measureTextWidth(head, popup.messageView) >= DisplayUtils.dp2px(200.0F)) {
                                        message = head + " " + msg1.substring(idx);
                                        break;
                                    }
                                }
                            }
                        }
                        popup.messageView.setText(message);
                        popup.timeView.setText(msg2);

                        // Any exception while showing is printed and swallowed. END_MSG is still
                        // scheduled below, so the rotation continues.
                        try {
                            if (popup.popupWindow == null) {
                                popup.popupWindow = new PopupWindow(popup.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            popup.popupWindow.setAnimationStyle(config.animationStyle);
                            popup.popupWindow.getContentView().startAnimation(AnimationUtils.loadAnimation(popup.context, R.anim.alpha_in));
                            int offsetY = DisplayUtils.dp2px(config.yOffset);
                            // Anchored to the current activity's decor view from the top-left
                            // corner. Both offsets are given in dp: offsetX is 10 and the y offset
                            // comes from config.
                            popup.popupWindow.showAtLocation(AppGlobals.getCurrentActivity().getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, DisplayUtils.dp2px(popup.offsetX), offsetY);

                            // The exposure event is tracked only after showAtLocation returns,
                            // with current page parameters added when present.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("e_name", "toast_\u66dd\u5149");
                            map.put("scene_id", sceneId);
                            map.put("target", target);
                            map.put("msg", msg1);
                            PageInfo pageInfo = PageInfoManager.getInstance().currentPageInfo;
                            if (pageInfo != null) {
                                map.putAll(pageInfo.collectParams());
                            }
                            EventTracker.getInstance().trackEvent("float_start", map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Scheduled even when popupEnabled is false, so the timing keeps cycling while
                    // nothing is shown.
                    handler.sendEmptyMessageDelayed(END_MSG, stayDuration);
                } else {
                    // 请求数据
                    if (presenter.request == null || presenter.request.isFinish()) {
                        presenter.request = new FightRecomPresent.GetFightToastRequest();
                        presenter.request.mUrlParams.put("scene_id", presenter.sceneId);
                        presenter.request.setRequestListener(presenter.new ToastRequestCallback());
                        RequestSender.send(presenter.request);
                    }
                }
                break;

            case END_MSG:
                hideAndScheduleNext();
                break;

            case CLOSE_MSG:
                hideAndScheduleNext();
                handler.removeCallbacksAndMessages(null);
                // Leaves an empty list and index -1, so the next SHOW_MSG fetches again.
                recomItems.clear();
                currentIndex = -1;
                break;
        }
    }

    @Override
    public final void onDataLoaded(FightToastModel data) {
        // Converts seconds to milliseconds, e.g. a first_show_delay of 3 becomes 3000 ms.
        firstShowDelay = data.mFirstShowDelay * 1000;
        interval = data.mInterval * 1000;
        stayDuration = data.mStay * 1000;

        currentIndex = -1;
        recomItems.clear();
        recomItems.addAll(data.getList());

        // running is not checked here. If the controller was stopped, this SHOW_MSG takes the
        // cleanup path instead of showing.
        handler.sendEmptyMessageDelayed(SHOW_MSG, firstShowDelay);
    }

    /**
     * 隐藏悬浮层，并且设置滚动
     */
    private void hideAndScheduleNext() {
        // Removing the pending END_MSG stops an early hide, such as from stop, from being followed
        // by a second hide that would schedule SHOW_MSG twice.
        handler.removeMessages(END_MSG);
        popup.dismiss();
        handler.sendEmptyMessageDelayed(SHOW_MSG, interval);
    }
}

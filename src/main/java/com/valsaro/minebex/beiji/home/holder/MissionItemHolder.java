/*
 * Binds one mission row: an icon loaded with ImageLoader, a title, a formatted subtitle, an action
 * button, analytics data and a divider. The button takes one of three cases, chosen by comparing
 * the mission's end time with server time. While time remains it shows a live countdown driven by
 * a CountDownTimer2 kept in a field. After that it shows the mission's button text, styled gray
 * when finished, and with no button text it is hidden. The timer field is cancelled at the start
 * of each bind, and clicks open the target through AdRouter, optionally posting FlagWrapperA(true)
 * on EventBus.
 */
package com.valsaro.minebex.beiji.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.action.FlagWrapperA;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.support.CountDownTimer2;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class MissionItemHolder extends BaseBizHolder {
    private Context context;
    /**
     * Stored as the constructor argument minus one; the row at this position hides its divider.
     */
    private int lastPosition;
    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView actionView;
    private View dividerView;

    /**
     * The countdown owned by this holder. It is replaced on each bind while a mission still has
     * time left and is null otherwise.
     */
    private CountDownTimer2 countDownTimer;

    public MissionItemHolder(View itemView, Context context, int lastPostion) {
        super(itemView);
        this.context = context;
        lastPosition = lastPostion - 1;
        iconView = itemView.findViewById(R.id.mission_icon);
        titleView = itemView.findViewById(R.id.mission_title);
        subTitleView = itemView.findViewById(R.id.mission_sub_title);
        actionView = itemView.findViewById(R.id.mission_to_finish);
        dividerView = itemView.findViewById(R.id.divider);
    }

    @Override
    public final void bindData(BizModel2 bizModel2, int position) {
        if (bizModel2 instanceof BeiJiHomeModel.MissionBean) {
            BeiJiHomeModel.MissionBean bean = (BeiJiHomeModel.MissionBean) bizModel2;
            if (null != bean.mMissionItemBean) {
                final BeiJiHomeModel.MissionBean.MissionItemBean item = bean.mMissionItemBean;
                ImageLoader.with(context).load(item.mIcon).into(iconView);
                if (!TextUtils.isEmpty(item.mText)) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(item.mText);
                } else {
                    // INVISIBLE keeps the title's layout space when the text is empty.
                    titleView.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(item.mSubText)) {
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(TextFormatUtils.formatText(item.mSubText, 0, null, null));
                } else {
                    subTitleView.setVisibility(View.INVISIBLE);
                }
                // Cancelling first stops an earlier countdown from writing into actionView after
                // the holder shows another mission.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // gmtEnd is in seconds and server time in milliseconds. For example, gmtEnd 1,000
                // and server time 990,000 ms give a delta of 10,000 ms, so the countdown case
                // runs.
                long delta = item.gmtEnd * 1000L - TimeUtils.getServerTimeMillis();
                if (delta > 0) {
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setBackgroundResource(R.drawable.beiji_button_red_bg);
                    actionView.setTextColor(ContextCompat.getColor(context, R.color.main_color));
                    if (!TextUtils.isEmpty(item.mTarget)) {
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Ads ads = new Ads();
                                ads.target = item.mTarget;
                                AdRouter.openAd(ads, context);
                                if (item.mNeedFresh) {
                                    // When mNeedFresh is set, the click also posts
                                    // FlagWrapperA(true) on the default EventBus.
                                    EventBus.getDefault().post(new FlagWrapperA(true));
                                }

                            }
                        });
                    } else {
                        itemView.setOnClickListener(null);
                    }
                    // Started with delta and a 1000 tick value. Each tick rewrites the button text
                    // as hours, minutes and seconds.
                    countDownTimer = new CountDownTimer2(delta, 1000) {
                        // Guards the label change so it happens once, whether onFinish is reached
                        // from the last tick or called on its own.
                        private boolean finished = false;

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // At 1000 ms or less the text switches to the fixed label instead of
                            // showing 00:00:01 or 00:00:00.
                            if (millisUntilFinished > 1000) {
                                actionView.setText(formatRemaining(millisUntilFinished));
                            } else {
                                onFinish();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (finished) {
                                return;
                            }
                            finished = true;
                            actionView.setText("去完成");
                        }
                    }.start();
                } else if (!TextUtils.isEmpty(item.mButton)) {
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setText(item.mButton);
                    // Finished missions get a gray background and text color; unfinished ones get
                    // the same red style as the countdown case.
                    if (item.mFinished) {
                        actionView.setBackgroundResource(R.drawable.beiji_button_gray_bg);
                        actionView.setTextColor(ContextCompat.getColor(context, R.color.text_main_99));
                    } else {
                        actionView.setBackgroundResource(R.drawable.beiji_button_red_bg);
                        actionView.setTextColor(ContextCompat.getColor(context, R.color.main_color));
                    }
                    if (!TextUtils.isEmpty(item.mTarget)) {
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Ads ads = new Ads();
                                ads.target = item.mTarget;
                                AdRouter.openAd(ads, context);
                                if (item.mNeedFresh) {
                                    EventBus.getDefault().post(new FlagWrapperA(true));
                                }
                            }
                        });
                    } else {
                        itemView.setOnClickListener(null);
                    }
                } else {
                    actionView.setVisibility(View.GONE);
                }

                // The analytics object is narrowed to the one entry keyed by mEname when present.
                // For example, a nezha of {a:{..}, b:{..}} with mEname "a" becomes {a:{..}}.
                // Otherwise the whole getNeZha() result, which may be null, is passed on.
                JsonObject obj = new JsonObject();
                if (item.getNeZha() != null && item.getNeZha().has(item.mEname)) {
                    obj.add(item.mEname, item.getNeZha().getAsJsonObject(item.mEname));
                } else {
                    obj = item.getNeZha();
                }
                ViewBindHelper.manualBindItemData(itemView, obj);

                //设置分割线可见
                if (position == lastPosition) {
                    // Visibility is set both ways so the divider state from an earlier bind does
                    // not carry over.
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each zero-padded to two digits in the
     * default locale. For example, 3,725,000 ms gives sec 3725 and min 62, then 1 hour, 2 minutes
     * and 5 seconds, which formats as "01:02:05". Integer division drops partial seconds, so 1,999
     * ms shows "00:00:01".
     */
    static String formatRemaining(long delta) {
        long sec = delta / 1000;
        long min = sec / 60;
        int hour = (int) (min / 60 % 60);
        int minutes = (int) (min % 60);
        int seconds = (int) (sec % 60);
        return String.format(Locale.getDefault(), "%1$02d:%2$02d:%3$02d", hour, minutes, seconds);
    }
}

/*
 * Drives the combined seckill and brand-clearance block: two seckill products with a countdown to
 * the end of the current time slot, plus two clearance products. Seckill ads arrive through
 * showSeckill or accept and are cached and tracked; clearance ads arrive through showClearance or
 * the HomeAdsLoader callback onAdsLoaded. Both halves need at least two ads and keep their
 * previous content otherwise. When the countdown finishes, the seckill half rebinds itself one
 * second later, which restarts the countdown for the slot that contains the new hour.
 */
package com.valsaro.minebex.martshow.home.module;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.GradientFactory;
import com.valsaro.minebex.martshow.home.HomeAdsLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PrivacyPolicyUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.CountingTimerView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 限时秒杀  1×4 双品秒杀
 */
public final class SeckillModule extends BaseModule implements HomeAdsLoader.Callback {

    private View firstItem;
    private View clickArea1, clickArea2;

    private LinearLayout countdownLayout;
    private TextView countdownLabel;

    private ImageView titleImage;
    private CountingTimerView countdownTimer;
    private ImageView productImage;
    private TextView descText;

    private ImageView productImage2;
    private TextView descText2;

    private View clearanceClickArea1;
    private View clearanceClickArea2;
    private ImageView clearanceTitleImage;
    private ImageView clearanceProductImage;
    private TextView clearanceDesc;
    private TextView clearanceBrandName;

    private ImageView clearanceProductImage2;
    private TextView clearanceDesc2;
    private TextView clearanceBrandName2;

    /**
     * HomeModules sets this right after construction; the module itself never calls it.
     */
    public HomeAdsLoader controller;

    public SeckillModule(Context context, ViewGroup parent, int resId) {
        super(context, parent, resId);

        // These views are looked up through parent rather than mRootView, so their ids must be
        // reachable from parent when the constructor runs; a missing brand-name view would make
        // the setBackground calls below throw NullPointerException.
        firstItem = parent.findViewById(R.id.ms_home_seckill_item1);
        clickArea1 = parent.findViewById(R.id.ll_ms_home_seckill_item_click_area1);
        clickArea2 = parent.findViewById(R.id.ll_ms_home_seckill_item_click_area2);
        ViewBindHelper.setViewTag(clickArea1, "限时秒杀区块");
        ViewBindHelper.setViewTag(clickArea2, "限时秒杀区块");

        countdownLayout = parent.findViewById(R.id.ll_counting_time);
        countdownLabel = parent.findViewById(R.id.tv_counting_down_label);

        titleImage = firstItem.findViewById(R.id.ms_home_seckill_1x4_iv_title);
        countdownTimer = firstItem.findViewById(R.id.ms_home_seckill_1x4_ctv);
        productImage = firstItem.findViewById(R.id.home_seckill_1x4_iv_product);
        descText = firstItem.findViewById(R.id.ms_home_seckill_1x4_tv_desc);
        productImage2 = firstItem.findViewById(R.id.home_seckill_1x4_iv_product_2);
        descText2 = firstItem.findViewById(R.id.ms_home_seckill_1x4_tv_desc_2);

        clearanceClickArea1 = parent.findViewById(R.id.ll_ms_home_clearance_item_click_area1);
        clearanceClickArea2 = parent.findViewById(R.id.ll_ms_home_clearance_item_click_area2);
        ViewBindHelper.setViewTag(clearanceClickArea1, "品牌清仓区块");
        ViewBindHelper.setViewTag(clearanceClickArea2, "品牌清仓区块");

        clearanceTitleImage = parent.findViewById(R.id.ms_home_clearance_1x4_iv_title);
        clearanceProductImage = parent.findViewById(R.id.home_clearance_1x4_iv_product);
        clearanceDesc = parent.findViewById(R.id.ms_home_clearance_1x4_tv_desc);
        clearanceBrandName = parent.findViewById(R.id.home_clearance_brand_name_1);
        clearanceBrandName.setBackground(GradientFactory.createRoundedDrawable(Color.parseColor("#FAEFDC"), AppUtils3.dpToPx(7.0F)));

        clearanceProductImage2 = parent.findViewById(R.id.home_clearance_1x4_iv_product_2);
        clearanceDesc2 = parent.findViewById(R.id.ms_home_clearance_1x4_tv_desc_2);
        clearanceBrandName2 = parent.findViewById(R.id.home_clearance_brand_name_2);
        clearanceBrandName2.setBackground(GradientFactory.createRoundedDrawable(Color.parseColor("#FAEFDC"), AppUtils3.dpToPx(7.0F)));
    }


    @Override
    public void accept(Object o) throws Exception {
        // Unchecked cast; showSeckill ignores a null or short list.
        List<Ads> ads = (List<Ads>) o;
        showSeckill(ads);
    }

    public void showSeckill(List<Ads> ads) {
        if (ads == null || ads.size() < 2) {
            return;
        }
        showSeckillItem1(ads);
        // The cacheAds call and the list-show tracking run only after the items were bound, and
        // only for lists of two or more.
        HomeAdsLoader.Companion.cacheAds(ads, "v750_seckill_cache");
        MsSeckill1x4AnalyseHelper.trackListShow(ads);
    }

    @Override
    public void onAdsLoaded(List<Ads> ads) {
        // Lists delivered by HomeAdsLoader fill the clearance half, not the seckill half.
        showClearance(ads);
    }


    /**
     * 限时秒杀双品区块
     */
    void showSeckillItem1(final List<Ads> ads) {
        // Checked again here because the countdown's finish handler calls this method directly
        // with the list it captured earlier.
        if (ads == null || ads.size() < 2) {
            return;
        }

        final Ads first = ads.get(0);
        ImageRequest titleRequest = ImageLoader.with(mContext);
        titleRequest.placeholderRes = Integer.MIN_VALUE;
        titleRequest.load(first.titleImg).into(titleImage);
        // Runs before the product images are bound and reads only the first ad's timeSlots.
        startCountdown(countdownTimer, ads);
        ImageLoader.with(mContext).placeholderSmall().load(first.img).into(productImage);
        ViewUtils.setTextOrHideWithVisibility(descText, first.desc, View.GONE);
        final Ads second = ads.get(1);
        ImageLoader.with(mContext).placeholderSmall().load(second.img).into(productImage2);
        ViewUtils.setTextOrHideWithVisibility(descText2, second.desc, View.GONE);
        // The listeners capture the two ads of this call, so each rebind points the click areas at
        // the newest list.
        clickArea1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsSeckill1x4AnalyseHelper.openAd(first, mContext);
            }
        });
        clickArea2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsSeckill1x4AnalyseHelper.openAd(second, mContext);
            }
        });
    }

    /**
     * 品牌清仓
     */
    final void showClearance(List<Ads> ads) {
        if (ads == null || ads.size() < 2) {
            return;
        }
        Ads clearance1 = ads.get(0);
        Ads clearance2 = ads.get(1);
        ImageRequest titleRequest = ImageLoader.with(mContext);
        titleRequest.placeholderRes = Integer.MIN_VALUE;
        // Only the first clearance ad's titleImg is used for the shared title image.
        titleRequest.load(clearance1.titleImg).into(clearanceTitleImage);
        bindClearanceItem(clearanceProductImage, clearanceDesc, clearanceBrandName, clearanceClickArea1, clearance1);
        bindClearanceItem(clearanceProductImage2, clearanceDesc2, clearanceBrandName2, clearanceClickArea2, clearance2);
    }

    private void bindClearanceItem(ImageView imageView, TextView tv, TextView brandNameTv, View clickArea, final Ads ad) {
        ImageLoader.with(mContext).placeholderSmall().load(ad.img).into(imageView);
        ViewUtils.setTextOrHideWithVisibility(tv, ad.desc, View.GONE);
        // An mAbTestCat of 0 selects the default behaviour: no brand label, and clicks open
        // through MsSeckill1x4AnalyseHelper. Any other value shows mBrandName when present, and
        // clicks open ad.target as a URL and track a click event with the item id.
        boolean abValid = ad.mAbTestCat == 0;
        if (abValid || TextUtils.isEmpty(ad.mBrandName)) {
            brandNameTv.setVisibility(View.GONE);
        } else {
            brandNameTv.setVisibility(View.VISIBLE);
            brandNameTv.setText(ad.mBrandName);
        }
        final boolean isDefaultCopy = abValid;
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDefaultCopy) {
                    MsSeckill1x4AnalyseHelper.openAd(ad, mContext);
                } else {
                    PrivacyPolicyUtils.openUrl(mContext, ad.target);
                    //埋点，item_id：商品id
                    HashMap<String, String> args = new HashMap<>();
                    args.put("item_id", String.valueOf(ad.iid));
                    EventTracker.getInstance().track(null, "首页_品牌清仓区块_点击", args);
                }
            }
        });
    }

    /**
     * 启动倒数计时器
     */
    private void startCountdown(CountingTimerView timerView, final List<Ads> ads) {
        // Precondition: ads holds at least one entry; the caller has already checked for two.
        Ads adsContent = ads.get(0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(TimeUtils.getServerTimeMillis()));
        // The hour comes from server time in the device's default time zone, which
        // Calendar.getInstance() supplies.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int startHour = -1;
        int endHour = -1;
        // Each slot is a "start,end" pair of hours; entries that do not split into exactly two
        // parts are skipped, and the first slot containing the current hour wins.
        String[] timeSlots = adsContent.timeSlots;
        if (timeSlots == null || timeSlots.length <= 0) {
            timerView.setVisibility(View.INVISIBLE);
            countdownLayout.setVisibility(View.INVISIBLE);
        } else {
            out:
            {
                for (String timeSlot : timeSlots) {
                    String[] startEnd = timeSlot.split(",");
                    if (startEnd != null && startEnd.length == 2) {
                        try {
                            int start = AppUtils3.parseIntSafe(startEnd[0]);
                            int end = AppUtils3.parseIntSafe(startEnd[1]);

                            // A slot whose end is before its start runs past midnight. For "23,7"
                            // at hour 23 the first test passes (23 >= 23 and 23 < 31); at hour 3
                            // the second passes (27 >= 23 and 27 < 31); at hour 12 neither does,
                            // because 36 is not below 31.
                            if (end < start) {
                                //23 -07 格式
                                if (hour >= start && hour < end + 24) {
                                    startHour = start;
                                    endHour = end;
                                    break out;
                                } else if ((hour + 24) >= start && (hour + 24 < end + 24)) {
                                    startHour = start;
                                    endHour = end;
                                    break out;
                                }
                            } else {
                                // Same-day slots use a half-open range: "10,12" matches hours 10
                                // and 11 but not 12.
                                if (hour >= start && hour < end) {
                                    startHour = start;
                                    endHour = end;
                                    break out;
                                }
                            }

                        } catch (Exception e) {
                            // A failing slot is logged and the loop moves on to the next one.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }


        // endHour stays -1 when no slot matched, including when timeSlots is empty, and the else
        // branch then hides the countdown.
        if (endHour != -1) {
            countdownLabel.setText(startHour + "点场");
            //now < end
            Date endDate = new Date(TimeUtils.getServerTimeMillis());
            // A matched same-day slot always has endHour above the current hour, and so does a
            // midnight slot matched after midnight: "23,7" at hour 3 ends today at 7:00. Only a
            // midnight slot matched before midnight, such as at hour 23, reaches the next-day
            // branch.
            if (endHour > hour) {
                // The deprecated Date setters adjust the server-time instant in the default time
                // zone; milliseconds are left unchanged and are dropped by the division below.
                endDate.setHours(endHour);
                endDate.setMinutes(0);
                endDate.setSeconds(0);
                long seconds = TimeUtils.secondsUntil(endDate.getTime());
                // Counting starts only when more than 10 seconds remain. start takes epoch
                // seconds.
                if (seconds > 10) {
                    timerView.start(endDate.getTime() / 1000);
                }
            } else {
                // This branch starts from Calendar.getInstance(), the device clock, and moves one
                // day forward; Calendar's default lenient mode rolls DATE over into the next month
                // or year.
                calendar = Calendar.getInstance();
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
                calendar.set(Calendar.HOUR_OF_DAY, endHour);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long seconds = TimeUtils.secondsUntil(calendar.getTimeInMillis());
                if (seconds > 10) {
                    timerView.start(calendar.getTimeInMillis() / 1000);
                }
            }

            // A listener is set on every call, even when the timer was not started because 10
            // seconds or fewer remained.
            timerView.setOnCountingTimerListener(new CountingTimerView.OnTimerFinishedListener() {
                @Override
                public void onFinished() {
                    // new Handler() binds to the Looper of the thread running onFinished; after
                    // one second the seckill items are rebound from the same list, which
                    // recalculates the slot and restarts the countdown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSeckillItem1(ads);
                        }
                    }, 1000);


                }
            });


            // Shown whenever a slot matched, even if the timer itself was not started.
            countdownLayout.setVisibility(View.VISIBLE);
            timerView.setVisibility(View.VISIBLE);
        } else {

            // INVISIBLE rather than GONE keeps the countdown's space in the layout.
            countdownLayout.setVisibility(View.INVISIBLE);
            timerView.setVisibility(View.INVISIBLE);
        }
    }
}

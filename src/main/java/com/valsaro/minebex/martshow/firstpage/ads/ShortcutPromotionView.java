/*
 * Builds and fills a home-page promotion block with one large left slot and up to four right
 * slots, all fed from the shortcut ad list returned by MineBexAdsManager. createContentView
 * inflates the layout, sizes its parts against a 750-unit design width and caches the left-slot
 * views in initViews before the first refreshAds. bindContent and setModel repeat refreshAds,
 * which binds item 0 to the left slot and items 1 to 4 to the right slots. When the model holds a
 * recommendation item whose moduleKey equals an ad's recomInfo.recomKey, the item's title, images,
 * event id and item id replace the ad's own, and a second click listener attaches track data. A
 * CountingTimerView shows either the ad's end time or the end of the current time slot, and the
 * pause, resume and stop methods pass through to it.
 */
package com.valsaro.minebex.martshow.firstpage.ads;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.MartShowIndexXianliangqiangItemModel;
import com.valsaro.minebex.martshow.model.MartShowIndexXianliangqiangModel;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.tracking.LegacyImageLoader;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutPromotionView extends FirstPageModule {
    /**
     * Ad type id as a string, stored as a tag keyed by the view's id on each bound slot so both
     * click listeners can read it back with getTag(v.getId()) and pass it to the preload call.
     */
    private static String adsTypeId = String.valueOf(MineBexAdsManager.AdsType.mPromotionProShortCuts.getId());
    @ViewInject
    protected LinearLayout header;
    @ViewInject
    private LinearLayout rightAdsContainer;
    @ViewInject
    private LinearLayout promotionContainer;
    /**
     * Found by id in createContentView rather than injected; initViews looks up the left title
     * inside it, so it must be set before initViews runs.
     */
    private RelativeLayout leftAdsContainer;
    @ViewInject
    private CountingTimerView countingTimer;

    /**
     * Recommendation data from setModel; while it is null, every slot binds from its ad alone.
     */
    private MartShowIndexXianliangqiangModel model;
    private ImageView leftTopImg;
    private TextView leftTitle;
    private CustomImageView leftMainImg;
    private CustomImageView leftCircleImg;
    private TextView leftPrice;

    /**
     * Context for image loading and for opening ads.
     */
    private Activity activity;

    public ShortcutPromotionView(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected View createContentView() {
        // Sizes below scale a 750-unit design width to the screen: on a 1080 px screen the left
        // slot is 310*1080/750 = 446 px wide and the right block 439*1080/750 = 632 px wide.
        int width = ScreenSizeUtil.getScreenWidth(AppHelper.getApplication());
        header = (LinearLayout) View.inflate(AppHelper.getApplication(), R.layout.martshow_header_shortcut_promotion, null);
        promotionContainer = (LinearLayout) header.findViewById(R.id.ll_header_shortcut_promotion);
        int height = 430 * width / 750;
        promotionContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        leftAdsContainer = (RelativeLayout) header.findViewById(R.id.click_ads_left_for_bigdata);
        rightAdsContainer = (LinearLayout) header.findViewById(R.id.ll_right_ads);
        int leftpadding = 310 * width / 750;
        int rightpadding = 439 * width / 750;
        int padding = 0;
        padding = 430 * width / 750;
        // Multiplying before the integer division keeps the rounding loss under one pixel per
        // width.
        leftAdsContainer.setLayoutParams(new LinearLayout.LayoutParams(leftpadding, ViewGroup.LayoutParams.MATCH_PARENT));
        rightAdsContainer.setLayoutParams(new LinearLayout.LayoutParams(rightpadding, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams layoutParams_margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_margin.setMargins(0, DisplayUtils.dip2px(AppHelper.getApplication(), 8), 0, 0);
        // These params replace the ones set earlier, so the container ends up full width,
        // wrap-content high, with an 8 dp top margin.
        promotionContainer.setLayoutParams(layoutParams_margin);
        RelativeLayout.LayoutParams timerParm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timerParm.setMargins((int) ((width / 750f) * 24), (int) ((width / 750f) * 106), 0, 0);
        countingTimer = (CountingTimerView) header.findViewById(R.id.timer_count);

        // initViews must run before refreshAds, since binding writes into the left-slot views it
        // caches.
        initViews();
        refreshAds();
        return header;
    }

    @Override
    protected void bindContent() {
        // Re-reads the ad list and rebinds all slots into the layout already built by
        // createContentView.
        refreshAds();
    }

    /**
     * Binds the first ad to the left slot from its recomInfo: subImg[0] is the top image,
     * subImg[1] the circle image, img the main image, plus title and sub text. Missing or empty
     * fields leave the view's previous content in place. The list must hold at least one ad.
     * bindBigDataShortcut runs last and may overwrite these values with recommendation data.
     */
    private void bindShortcutAds(final List<Ads> adses) {
        final Ads ads = adses.get(0);

        String leftTopImgUrl = "";
        String leftCircleText = "";
        if (ads.recomInfo != null && ads.recomInfo.subImg != null && ads.recomInfo.subImg.length > 0) {
            leftTopImgUrl = ads.recomInfo.subImg[0];
            if (ads.recomInfo.subImg.length > 1) {
                leftCircleText = ads.recomInfo.subImg[1];
            }
        }

        if (ads.recomInfo != null && !TextUtils.isEmpty(ads.recomInfo.img)) {
            String imgUrl = ads.recomInfo.img;
            ImageLoader.with(activity).load(imgUrl).high().middle().placeholderMiddle().into(leftMainImg);

        }
        if (!TextUtils.isEmpty(leftTopImgUrl)) {
            ImageLoader.with(activity).load(leftTopImgUrl).noplaceholder().high().into(leftTopImg);
        }
        if (!TextUtils.isEmpty(leftCircleText)) {
            ImageLoader.with(activity).load(leftCircleText).noplaceholder().high().into(leftCircleImg);
        }
        if (ads.recomInfo != null && !TextUtils.isEmpty(ads.recomInfo.title)) {
            leftTitle.setText(ads.recomInfo.title);
        }
        if (ads.recomInfo != null) {
            setSubText(ads.recomInfo.subText);
        }

        // The countdown needs both a show-time flag and an end time. Example: with 300 seconds
        // left the timer starts; with 5 seconds left only an analytics event carrying the seconds
        // is sent and the timer's visibility is left as it was.
        if (ads.mShowLeftTime > 0 && ads.end > 0) {
            if (TimeUtils.secondsUntil(ads.end) > 10) {
                countingTimer.setVisibility(View.VISIBLE);
                countingTimer.start(ads.end);
                countingTimer.setOnCountingTimerListener(new CountingTimerView.OnTimerFinishedListener() {
                    @Override
                    public void onFinished() {
                        // Rebinds from the list captured at bind time, not a fresh one from the
                        // ads manager.
                        bindShortcutAds(adses);
                    }
                });
            } else if (TimeUtils.secondsUntil(ads.end) > 0) {
                AnalyticsUtils.onEventWithLabel("CountDownTimeInterval", "" + TimeUtils.secondsUntil(ads.end));
            }

        } else {
            countingTimer.setVisibility(View.GONE);
        }
        // The ad goes in the plain tag and the type id under a tag keyed by the view's own id;
        // both click listeners read them back in that form.
        leftAdsContainer.setTag(ads);
        leftAdsContainer.setTag(leftAdsContainer.getId(), adsTypeId);
        leftAdsContainer.setOnClickListener(mOnShortcutAdsClickListener);

        // A null recomInfo marks an ad with only a plain image, which goes in the backup image
        // view instead of the composed layout.
        bindBigDataShortcut(ads, ads.recomInfo == null);

    }

    /**
     * Replaces the left slot's content with a matching recommendation item when the business A/B
     * test is on and the model has items. Inside the test: no match and a plain ad shows ads.img
     * in the backup image; a match fills texts, images, timer and click data from the item; no
     * match with recomInfo present keeps what bindShortcutAds set. Outside the test, or after a
     * caught exception, control falls through to the plain-image handling at the end.
     */
    private void bindBigDataShortcut(final Ads ads, boolean showSmallImage) {
        if (CommonUtils.isInBusinessABTest("marshow_index_tuanlist")
                && model != null
                && model.recomItems != null
                && model.recomItems.size() > 0
                && header != null) {
            MartShowIndexXianliangqiangItemModel bigDatamodel = null;
            try {
                // The first item whose moduleKey equals the ad's recomKey wins; later items with
                // the same key are ignored.
                for (MartShowIndexXianliangqiangItemModel item : model.recomItems) {
                    if (!TextUtils.isEmpty(item.moduleKey)
                            && ads.recomInfo != null
                            && item.moduleKey.equals(ads.recomInfo.recomKey)) {
                        bigDatamodel = item;
                        break;
                    }
                }

                ImageView smallImageView = (ImageView) leftAdsContainer.findViewById(R.id.iv_left_ads_bakimg);
                if (bigDatamodel == null && showSmallImage) {
                    smallImageView.setVisibility(View.VISIBLE);
                    // Same 310/750 width as the left container.
                    int leftpadding = 310 * ScreenSizeUtil.getScreenWidth(AppHelper.getApplication()) / 750;
                    smallImageView.getLayoutParams().width = leftpadding;
                    ImageLoader.with(activity).load(ads.img).high().middle().into(smallImageView);
                    return;
                }

                smallImageView.setVisibility(View.GONE);
                if (bigDatamodel != null) {
                    trackShowBigData(ads, bigDatamodel);
                    String title = bigDatamodel.title;
                    // An empty item title falls back to the ad's recomInfo title; otherwise the
                    // item's value, possibly empty, is shown.
                    if (TextUtils.isEmpty(title) && ads.recomInfo != null && !TextUtils.isEmpty(ads.recomInfo.title)) {
                        title = ads.recomInfo.title;
                    }

                    leftTitle.setText(title);

                    setSubText(bigDatamodel.subText);

                    String leftTopImgUrl = bigDatamodel.moduleImg;
                    if (TextUtils.isEmpty(leftTopImgUrl) && ads.recomInfo != null && ads.recomInfo.subImg != null && ads.recomInfo.subImg.length > 0) {
                        leftTopImgUrl = ads.recomInfo.subImg[0];
                    }

                    String leftCentorImgUrl = bigDatamodel.img;
                    String leftCircleImgUrl = bigDatamodel.subImg;

                    // From here the timer shows the end of the current time slot or is hidden,
                    // rather than following ads.end as set in bindShortcutAds.
                    scheduleTimeSlotCountdown(ads.timeSlots, ads, showSmallImage);

                    // These loads carry no empty-URL checks, unlike those in bindShortcutAds.
                    ImageLoader.with(activity).load(leftTopImgUrl).noplaceholder().high().into(leftTopImg);
                    ImageLoader.with(activity).load(leftCentorImgUrl).high().middle().placeholderMiddle().into(leftMainImg);
                    ImageLoader.with(activity).load(leftCircleImgUrl).noplaceholder().high().into(leftCircleImg);
                    // The item's event id goes into ads.desc and its item id into ads.iid, where
                    // the big-data click listener reads them; the shared Ads object itself is
                    // changed, so later binds see these values.
                    ads.desc = String.valueOf(bigDatamodel.event_id);
                    leftAdsContainer.setTag(ads);
                    leftAdsContainer.setTag(leftAdsContainer.getId(), adsTypeId);
                    ads.iid = (int) bigDatamodel.iId;
                    leftAdsContainer.setOnClickListener(mOnShortcutAdsForBigDataClickListener);
                }
                return;
            } catch (Exception e) {
                Logger.logThrowable("HomeFragment.createShortcutPromotionForBigData error", e);
            }
        }
        // 出错或不在实验中时显示普通广告图
        ImageView smallImageView = (ImageView) leftAdsContainer.findViewById(R.id.iv_left_ads_bakimg);
        // When showSmallImage is false the backup image is hidden so the composed layout stays
        // visible.
        if (showSmallImage) {
            smallImageView.setVisibility(View.VISIBLE);
            int leftpadding = 310 * ScreenSizeUtil.getScreenWidth(AppHelper.getApplication()) / 750;
            smallImageView.getLayoutParams().width = leftpadding;
            ImageLoader.with(activity).load(ads.img).high().middle().into(smallImageView);
        } else {
            smallImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Joins two sub-text lines for the price view. Example: {"9.9"} gives "9.9", a newline and the
     * fixed default label; {"a","b"} gives "a\nb"; null or empty gives a lone newline.
     */
    private void setSubText(String[] sub) {
        String sub1 = "";
        String sub2 = "";
        if (sub != null && sub.length > 0) {
            sub1 = sub[0];
            if (sub.length == 1) {
                sub2 = "限量购";
            } else {
                sub2 = sub[1];
            }
        }
        leftPrice.setText(sub1 + "\n" + sub2);
    }

    /**
     * Used when a recommendation item matched. Reads both tags, preloads with the ad's desc, logs
     * the title, attaches iid, the model's page track data and the first recommendation item's
     * track data, then opens the ad. An exception before openAds is logged and the click does
     * nothing further.
     */
    private View.OnClickListener mOnShortcutAdsForBigDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Ads ads = (Ads) v.getTag();
                String adtypeId = (String) v.getTag(v.getId());
                LegacyImageLoader.preload(activity, 6005, adtypeId, ads.desc == null ? "" : ads.desc);
                AnalyticsUtils.onEventWithLabel("kHomeShortcut", ads.title);
                ads.putExtraAnalyseInfo("iid", ads.iid);
                ads.putExtraAnalyseInfo("page_track_data", model.pageTrackData);
                ads.putExtraAnalyseInfo("item_track_data", model.recomItems.get(0).itemTrackData);

                openAds(ads);

            } catch (Exception e) {
                Logger.logThrowable("mOnShortcutAdsForBigDataClickListener", e);
            }
        }
    };

    /**
     * Path for ads with no matching item: same tags, preload and title event, using the
     * application context, then opens the ad. It has no catch, so it relies on both tags being set
     * as the bind methods do.
     */
    private View.OnClickListener mOnShortcutAdsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ads = (Ads) v.getTag();
            String adtypeId = (String) v.getTag(v.getId());
            LegacyImageLoader.preload(AppHelper.getApplication(), 6005, adtypeId, ads.desc == null ? "" : ads.desc);
            AnalyticsUtils.onEventWithLabel("kHomeShortcut", ads.title);
            openAds(ads);
        }
    };

    /**
     * Rebinds at once so matching recommendation items appear without waiting for bindContent;
     * call only after createContentView, since binding writes into the views it caches.
     */
    public void setModel(MartShowIndexXianliangqiangModel model) {
        this.model = model;
        refreshAds();
    }

    private void refreshAds() {
        // One list feeds both sides: index 0 to the left slot, indexes 1 to 4 to the right.
        List<Ads> adses = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.mPromotionProShortCuts);

        bindShortcutAds(adses);
        bindRightAds(adses);
    }

    /**
     * 绑定右侧广告位
     */
    private void bindRightAds(List<Ads> adses) {
        // With fewer than two ads there is no right-side ad, so the right slots keep their
        // previous state.
        if (adses == null || adses.size() < 2) {
            return;
        }
        // Each position maps to a fixed container; positions past the end of the list are skipped
        // in bindRightAdsItem, so three ads fill only the first two containers.
        bindRightAdsItem(adses, 1, (ViewGroup) header.findViewById(R.id.click_ads_right_top));
        bindRightAdsItem(adses, 2, (ViewGroup) header.findViewById(R.id.click_ads_right_top_right));
        bindRightAdsItem(adses, 3, (ViewGroup) header.findViewById(R.id.click_ads_right_bottom_left));
        bindRightAdsItem(adses, 4, (ViewGroup) header.findViewById(R.id.click_ads_right_bottom_right));
    }

    /**
     * 绑定右侧每一个位置的数据
     */
    private void bindRightAdsItem(List<Ads> adses, int position, ViewGroup rightContainer) {
        // Binds one right slot, preferring non-empty values from a matching recommendation item
        // over the ad's recomInfo.
        if (adses == null || adses.size() <= 0 || position >= adses.size()) {
            return;
        }

        final Ads ads = adses.get(position);
        MartShowIndexXianliangqiangItemModel tempBigDataModel = null;
        // Matching follows the left slot's rule, first equal key wins, and a match is reported
        // through trackShowBigData as soon as it is found.
        if (model != null && model.recomItems != null && model.recomItems.size() > 0) {
            for (MartShowIndexXianliangqiangItemModel tempModel : model.recomItems) {
                if (tempModel.moduleKey == null || ads.recomInfo == null) continue;
                if (tempModel.moduleKey.equals(ads.recomInfo.recomKey)) {
                    tempBigDataModel = tempModel;
                    trackShowBigData(ads, tempBigDataModel);
                    break;
                }
            }
        }

        String centerImgUrl = ads.recomInfo != null ? ads.recomInfo.img : "";
        // The item's image wins only when non-empty; otherwise the recomInfo image, or an empty
        // string, stays.
        if (tempBigDataModel != null && !TextUtils.isEmpty(tempBigDataModel.img)) {
            centerImgUrl = tempBigDataModel.img;
        }


        ImageView smallImageView = (ImageView) rightContainer.findViewById(R.id.martshow_shortcut_promotion_item_bakimg);
        ImageView centerImageView = (ImageView) rightContainer.findViewById(R.id.martshow_shortcut_promotion_item_img);
        rightContainer.setTag(ads);
        rightContainer.setTag(rightContainer.getId(), adsTypeId);
        // The listener choice follows the match, and a match also copies the item's event id and
        // item id into the ad for that listener.
        if (tempBigDataModel == null) {
            rightContainer.setOnClickListener(mOnShortcutAdsClickListener);
        } else {
            ads.desc = String.valueOf(tempBigDataModel.event_id);
            ads.iid = (int) tempBigDataModel.iId;
            rightContainer.setOnClickListener(mOnShortcutAdsForBigDataClickListener);
        }

        // An ad with neither recomInfo nor a matched item shows only its plain image. Otherwise
        // the composed layout is filled and sized: on a 1080 px screen the square center image is
        // 120*1080/750 = 172 px and the top image 56*1080/750 = 80 px high.
        if (ads.recomInfo == null && tempBigDataModel == null) {
            smallImageView.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(ads.img).high().placeholderSmall().into(smallImageView);
        } else {
            smallImageView.setVisibility(View.GONE);

            ImageLoader.with(activity).load(centerImgUrl).high().placeholderMiddle().middle().into(centerImageView);
            final int width = ScreenSizeUtil.getScreenWidth(activity);
            centerImageView.getLayoutParams().height = 120 * width / 750;
            centerImageView.getLayoutParams().width = 120 * width / 750;

            String subImgUrl = ads.recomInfo != null && ads.recomInfo.subImg != null && ads.recomInfo.subImg.length > 0 ? ads.recomInfo.subImg[0] : "";
            if (tempBigDataModel != null && !TextUtils.isEmpty(tempBigDataModel.moduleImg)) {
                subImgUrl = tempBigDataModel.moduleImg;
            }
            ImageView topImgVew = (ImageView) rightContainer.findViewById(R.id.martshow_shortcut_promotion_item_topimg);
            ImageLoader.with(activity).load(subImgUrl).high().noplaceholder().into(topImgVew);
            topImgVew.getLayoutParams().height = 56 * width / 750;

            TextView subTab = (TextView) rightContainer.findViewById(R.id.martshow_shortcut_promotion_item_subtitle);
            String title = ads.recomInfo != null ? ads.recomInfo.title : "";
            if (tempBigDataModel != null && !TextUtils.isEmpty(tempBigDataModel.title)) {
                title = tempBigDataModel.title;
            }
            subTab.setText(title);
        }

    }

    /**
     * Caches the left-slot views and sizes them: on a 1080 px screen the top image is 80 px high
     * and the square main image 260*1080/750 = 374 px.
     */
    private void initViews() {
        leftTopImg = (ImageView) header.findViewById(R.id.iv_left_ads_topimg);
        leftTitle = (TextView) leftAdsContainer.findViewById(R.id.tv_left_ads_title);
        leftMainImg = (CustomImageView) header.findViewById(R.id.iv_left_ads_main_img);
        leftCircleImg = (CustomImageView) header.findViewById(R.id.iv_left_ads_circle_img);
        leftPrice = (TextView) header.findViewById(R.id.iv_left_ads_circle_price);

        int width = ScreenSizeUtil.getScreenWidth(AppHelper.getApplication());
        int heightImg = 56 * width / 750;
        leftTopImg.getLayoutParams().height = heightImg;
        int heightITem = 260 * width / 750;
        leftMainImg.getLayoutParams().height = heightITem;
        leftMainImg.getLayoutParams().width = heightITem;
    }

    /**
     * 把广告位倒计时设置到当前所在时间段的结束时间
     */
    private void scheduleTimeSlotCountdown(String[] timeSlots, final Ads ads, final boolean showSmallImage) {
        // Each slot is "start,end" in whole hours, compared with the server-time hour; end below
        // start means the slot wraps past midnight. Example: at hour 23, slot "22,2" matches the
        // first test (23 >= 22, 23 < 26); at hour 1 the second test matches (25 >= 22, 25 < 26).
        // Plain slot "10,14" covers hours 10 to 13. The first matching slot wins, and entries that
        // do not split into exactly two parts are skipped.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(TimeUtils.getServerTimeMillis());
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        int time = -1;
        if (timeSlots != null && timeSlots.length > 0) {

            for (final String timeSlot : timeSlots) {
                final String[] slotTimes = timeSlot.split(",");
                if (slotTimes != null && slotTimes.length == 2) {
                    try {
                        int start = DisplayUtils.parseInt(slotTimes[0]);
                        int end = DisplayUtils.parseInt(slotTimes[1]);
                        if (end < start) {
                            if (hour >= start && hour < end + 24) {
                                time = end;
                                break;
                            }
                            if (hour + 24 >= start && hour + 24 < end + 24) {
                                time = end;
                                break;
                            }
                        } else {
                            if (hour >= start && hour < end) {
                                time = end;
                                break;
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            countingTimer.setVisibility(View.INVISIBLE);
        }

        // No slots, or no slot holding the current hour, hides the timer while keeping its space.
        if (time == -1) {
            countingTimer.setVisibility(View.INVISIBLE);
        } else {
            Date endDate = new Date(TimeUtils.getServerTimeMillis());
            // A slot ending later today targets that hour today at minute and second zero;
            // otherwise the target is that hour tomorrow, so at 23:30 with end 2 the timer counts
            // to 02:00 next day. Targets 10 seconds away or less do not start the timer, and the
            // target is passed in seconds.
            if (time > hour) {
                endDate.setHours(time);
                endDate.setMinutes(0);
                endDate.setSeconds(0);
                if (TimeUtils.secondsUntil(endDate.getTime()) > 10) {
                    countingTimer.start(endDate.getTime() / 1000);
                }
            } else {
                Calendar tomorrowEnd = Calendar.getInstance();
                tomorrowEnd.set(Calendar.DATE, tomorrowEnd.get(Calendar.DATE) + 1);
                tomorrowEnd.set(Calendar.HOUR_OF_DAY, time);
                tomorrowEnd.set(Calendar.MINUTE, 0);
                tomorrowEnd.set(Calendar.SECOND, 0);
                tomorrowEnd.set(Calendar.MILLISECOND, 0);
                if (TimeUtils.secondsUntil(tomorrowEnd.getTimeInMillis()) > 10) {
                    countingTimer.start(tomorrowEnd.getTimeInMillis() / 1000);
                }
            }

            // On finishing, the left slot is rebound after one second; when the item still
            // matches, this reruns the slot lookup and so schedules the next slot's countdown.
            countingTimer.setOnCountingTimerListener(new CountingTimerView.OnTimerFinishedListener() {
                @Override
                public void onFinished() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bindBigDataShortcut(ads, showSmallImage);
                        }
                    }, 1000);
                }
            });

            countingTimer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a list_show event with fixed name, route and tab labels, the ad's rid and a
     * one-element array holding the item's iId, a pipe and its track data, e.g. iId 123 and "x"
     * give "123|x". Both callers check model for null first, since pageTrackData is read from it;
     * errors are logged and dropped.
     */
    private void trackShowBigData(Ads ads, MartShowIndexXianliangqiangItemModel bigDatamodel) {
        try {
            Map<String, Object> data = new HashMap<>();
            data.put("e_name", "模块布局1+4_曝光");
            data.put("router", "bb/martshow/home");
            data.put("tab", "上新");
            data.put("rids", ads.rid);

            TrackPayload payload = new TrackPayload();
            List<TrackItem> items = new ArrayList<>();
            TrackItem item = new TrackItem();
            item.itemTrackData = bigDatamodel.iId + "|" + bigDatamodel.itemTrackData;
            item.pageTrackData = model.pageTrackData;
            payload.items = items;

            data.put("list", new TrackItem[]{item});
            AnalyseManager.getInstance().trackEvent("list_show", data);
        } catch (Exception e) {
            Logger.logThrowable("usertrackForXianlianggouBigData", e);
        }
    }

    /**
     * Both click paths end here.
     */
    private void openAds(Ads ads) {
        AdRouter.openAd(ads, activity);
    }

    /**
     * Pass-through timer controls, null-guarded so they do nothing before createContentView has
     * set the timer.
     */
    public void pauseCountdown() {
        if (countingTimer != null) {
            countingTimer.pause();
        }
    }

    public void resumeCountdown() {
        if (countingTimer != null) {
            countingTimer.resume();
        }
    }

    public void stopCountdown() {
        if (countingTimer != null) {
            countingTimer.stop();
        }
    }

    @Override
    public void onFallback() {
        if (promotionContainer != null) {
            promotionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the two track strings sent per item in trackShowBigData.
     */
    class TrackItem {
        public String pageTrackData;
        public String itemTrackData;
    }

    private class TrackPayload {
        public List<TrackItem> items;
    }
}

/*
 * Builds and fills a daily header card with a left image, the month name and two-digit day, a
 * title, a subtitle and an optional right icon. createView inflates the layout, sizes the root,
 * image box and right icon as fractions of a 750-unit design width, and hides the card. bindAds
 * then takes the first ad for this header's type and tag from MineBexAdsManager. It shows the card
 * only when that ad exists and has a title.
 */
package com.valsaro.minebex.martshow.firsttabpage.header;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firsttabpage.header.base.BaseHeader;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 每日一看出底图头图
 */
public class DailyLookHeader extends BaseHeader {

    private ImageView leftImage;
    private TextView monthText;
    private TextView dayText;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView rightImage;
    private RelativeLayout root;
    private RelativeLayout imageContainer;
    /**
     * Default right icon size, used when the ad's icon has no width or height. Field initializers
     * run after the superclass constructor; on a 1080 px screen they give 144 x 138 px.
     */
    private int rightIconHeight = screenWidth * 96 / 750;
    private int rightIconWidth = screenWidth * 100 / 750;

    /**
     * Keys 1 to 12 hold the month names; bindAds adds 1 to Calendar.MONTH, which counts from 0.
     */
    private HashMap<Integer,String> monthNames = new HashMap<>();

    public DailyLookHeader(Context context,String tag,int screenWidth){
        super(context,tag,screenWidth);
        monthNames.put(1,"一月");
        monthNames.put(2,"二月");
        monthNames.put(3,"三月");
        monthNames.put(4,"四月");
        monthNames.put(5,"五月");
        monthNames.put(6,"六月");
        monthNames.put(7,"七月");
        monthNames.put(8,"八月");
        monthNames.put(9,"九月");
        monthNames.put(10,"十月");
        monthNames.put(11,"十一月");
        monthNames.put(12,"十二月");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    protected View createView() {
        View view = View.inflate(context,R.layout.martshow_header_firstpage_daylook,null);
        root = (RelativeLayout) view.findViewById(R.id.rl_root);

        // The root is 180/750 of the screen width high, e.g. 259 px at 1080 px, with an 8dp margin
        // on the left, top and right only.
        int rootHeight = screenWidth * 180 / 750;
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,rootHeight);
        int margin = DisplayUtils.dip2px(8f);
        rootParams.setMargins(margin,margin,margin,0);
        root.setLayoutParams(rootParams);

        // The image box is a square of 148/750 of the width (213 px at 1080) with a 16/750 left
        // margin (23 px), centred vertically.
        int imgContainerSize = screenWidth * 148 / 750;
        int imgContainerMargin = screenWidth * 16 / 750;
        RelativeLayout.LayoutParams imgContainerParams = new RelativeLayout.LayoutParams(imgContainerSize,imgContainerSize);
        imgContainerParams.setMargins(imgContainerMargin,0,0,0);
        imgContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageContainer = (RelativeLayout) view.findViewById(R.id.rl_img_container);
        imageContainer.setLayoutParams(imgContainerParams);

        leftImage = (ImageView) view.findViewById(R.id.iv_left);
        monthText = (TextView) view.findViewById(R.id.tv_month);
        dayText = (TextView) view.findViewById(R.id.tv_day);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);

        // These are placeholder params with no alignment rule; bindAds replaces them and pins the
        // icon to the right.
        RelativeLayout.LayoutParams rightIamgeParams = new RelativeLayout.LayoutParams(rightIconWidth,rightIconHeight);
        rightImage = (ImageView) view.findViewById(R.id.iv_right);
        rightImage.setLayoutParams(rightIamgeParams);

        // Starts hidden until bindAds finds a usable ad; hideAds needs root, so this must run
        // before it.
        hideAds();
        return view;
    }

    @Override
    protected void bindAds(List<Ads> data) {
        // The data argument is not read; only the first ad from the manager is shown.
        List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(getAdsType(),tag);
        if(!ListChecker.isValidList(ads)) {
            hideAds();
            return;
        }

        final Ads ad = ads.get(0);
        if(ad == null) {
            hideAds();
            return;
        }

        // An ad without a title hides the card even if it has an image.
        if(TextUtils.isEmpty(ad.title)) {
            hideAds();
            return;
        }

        root.setVisibility(View.VISIBLE);
        root.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // A click does nothing when the target is empty.
                if(!TextUtils.isEmpty(ad.target)) {
                    AdRouter.openAd(ad, context);
                }
            }
        });

        ImageLoader.with(context).placeholderMiddle().load(ad.img).into(leftImage);

        if(ad.mAdsBgIcon == null) {
            rightImage.setVisibility(View.GONE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
            // The width is the icon's width on the 750-unit scale, and the height keeps its aspect
            // ratio: a 100 x 96 icon at 1080 px gives 144 x (96 * 144 / 100) = 138 px. A zero
            // width or height uses the defaults, which also avoids dividing by zero.
            if(ad.mAdsBgIcon.mIconWidth != 0 && ad.mAdsBgIcon.mIconHeight != 0) {
                int rightIconWidth = screenWidth * ad.mAdsBgIcon.mIconWidth / 750;
                int rightIconHeight = ad.mAdsBgIcon.mIconHeight * rightIconWidth / ad.mAdsBgIcon.mIconWidth;
                RelativeLayout.LayoutParams rightIamgeParams = new RelativeLayout.LayoutParams(rightIconWidth,rightIconHeight);
                rightIamgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightImage.setLayoutParams(rightIamgeParams);
            } else {
                RelativeLayout.LayoutParams rightIamgeParams = new RelativeLayout.LayoutParams(rightIconWidth,rightIconHeight);
                rightIamgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightImage.setLayoutParams(rightIamgeParams);
            }

            ImageLoader.with(context).placeholderSmall().load(ad.mAdsBgIcon.mIcon).into(rightImage);
        }

        // When the server time is 0, getCalendarField returns 0 for both fields, so the month
        // becomes 一月 and the day "0".
        long deviceTime = TimeUtils.getServerTimeMillis();
        int monthIndex = getCalendarField(Calendar.MONTH,deviceTime) + 1;
        String monthText = monthNames.get(monthIndex);
        String dayText = formatDay(deviceTime);
        this.dayText.setText(dayText);
        if(!TextUtils.isEmpty(monthText)) {
            this.monthText.setText(monthText);
        } else {
            this.monthText.setText("");
        }
        titleText.setText(ad.title);
        if(!TextUtils.isEmpty(ad.subTitle)) {
            subtitleText.setText(ad.subTitle);
        } else {
            subtitleText.setText("每日一看");
        }

    }

    /**
     * Days 1 to 9 get a leading zero (5 becomes "05"); 10 and above stay as they are, and 0 stays
     * "0".
     */
    private String formatDay(long deviceTime) {
        int day = getCalendarField(Calendar.DAY_OF_MONTH,deviceTime);
        return day == 0 ? "" + day : day >= 10 ? "" + day : "0" + day;
    }

    /**
     * Returns 0 when millis is 0; otherwise it reads the field from a default-zone Calendar set to
     * TimeUtils.getServerTimeMillis().
     */
    private int getCalendarField(int field,long millis) {
        if(millis == 0) {
            return 0;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TimeUtils.getServerTimeMillis());
            return calendar.get(field);
        }
    }

    @Override
    protected MineBexAdsManager.AdsType adsType() {
        return MineBexAdsManager.AdsType.MartshowDailyInfoAds;
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void hideAds() {
        root.setVisibility(View.GONE);
    }
}

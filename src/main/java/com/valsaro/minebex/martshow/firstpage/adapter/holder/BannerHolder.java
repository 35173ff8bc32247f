/*
 * Builds and fills one brand poster row of the first-page list. createView inflates the layout,
 * caches its child views, and sizes the title bar, logo, promotion icon and banner area as
 * fractions of screenWidth over a 750 base. bindData fills them from a MartShowFirstPageItem whose
 * payload is a MartShowFirstPageBannerShow, and hides the row otherwise. Taps on the row or on the
 * buying-info area send a click event and open the banner target, and setPageTrackData supplies an
 * optional value added to those events. createView must run before bindData, because bindData
 * writes into the cached views.
 */
package com.valsaro.minebex.martshow.firstpage.adapter.holder;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageBannerShow;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;

/**
 * PageHead Banner
 */

public class BannerHolder extends FirstPageBaseHolder {

    private LinearLayout root;
    private View gapView;
    private LinearLayout titleLayout;
    private ImageView brandLogo;
    private TextView brandName;
    private TextView newInfo;
    private ImageView countryFlag;
    private TextView countryName;
    private TextView title;
    private ImageView promotionIcon;
    private RelativeLayout bannerContainer;
    private ImageView banner;
    private LinearLayout bottomLayout;
    private TextView promotionInfo;
    private RelativeLayout thumbupLayout;
    private ImageView thumbupIcon;
    private TextView saleTip;
    /**
     * Optional extra for click events; while it is null, page_track_data is left out of the event
     * map.
     */
    private Object pageTrackData;

    public BannerHolder(Context context, int width) {
        super(context, width);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.martshow_item_martshow_newbanner, parent, false);

        root = (LinearLayout) view.findViewById(R.id.ll_root);
        gapView = view.findViewById(R.id.view_gap);

        // Each size here scales a value from a 750-wide design to screenWidth; on a 1080 screen
        // the title bar is 1080*106/750 = 152 pixels.
        int titleHeight = screenWidth * 106 / 750;
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, titleHeight);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
        titleLayout.setLayoutParams(titleParams);

        // Square logo side; on a 1080 screen that is 1080*88/750 = 126.
        int logoSize = screenWidth * 88 / 750;
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(logoSize, logoSize);
        brandLogo = (ImageView) view.findViewById(R.id.iv_brand_logo);
        brandLogo.setLayoutParams(logoParams);

        brandName = (TextView) view.findViewById(R.id.tv_brand_name);
        newInfo = (TextView) view.findViewById(R.id.tv_item_newinfo);
        countryFlag = (ImageView) view.findViewById(R.id.iv_country_flag);
        countryName = (TextView) view.findViewById(R.id.tv_country);
        title = (TextView) view.findViewById(R.id.tv_title);


        // Promotion icon square; on a 1080 screen that is 1080*100/750 = 144.
        int promotionSize = screenWidth * 100 / 750;
        LinearLayout.LayoutParams pi = new LinearLayout.LayoutParams(promotionSize, promotionSize);
        promotionIcon = (ImageView) view.findViewById(R.id.iv_promotion_icon);
        promotionIcon.setLayoutParams(pi);

        // Banner area height at full width; on a 1080 screen that is 1080*350/750 = 504.
        int containerHeight = screenWidth * 350 / 750;
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, containerHeight);
        bannerContainer = (RelativeLayout) view.findViewById(R.id.rl_container);
        bannerContainer.setLayoutParams(containerParams);

        banner = (ImageView) view.findViewById(R.id.iv_banner);

        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_root);
        promotionInfo = (TextView) view.findViewById(R.id.tv_promotion_info);
        thumbupIcon = (ImageView) view.findViewById(R.id.iv_thumbup);
        saleTip = (TextView) view.findViewById(R.id.tv_sale_tip);
        thumbupLayout = (RelativeLayout) view.findViewById(R.id.rl_thumbup);

        return view;
    }

    @Override
    protected void bindData(Object data, int position) {
        // There are two hide paths: a non-item argument goes through hide, while an item without a
        // banner payload hides root directly. Both leave root GONE.
        if (data instanceof MartShowFirstPageItem) {
            Object obj = ((MartShowFirstPageItem) data).getItem();
            if (obj == null || !(obj instanceof MartShowFirstPageBannerShow)) {
                root.setVisibility(View.GONE);
                return;
            }
            final MartShowFirstPageBannerShow bannerShow = (MartShowFirstPageBannerShow) obj;
            // VISIBLE is set again because a recycled holder may have been hidden by an earlier
            // bind.
            root.setVisibility(View.VISIBLE);
            root.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Appending an empty string turns the event id into text whatever its type;
                    // the region other marks a tap on the whole row.
                    trackClick(bannerShow.mEventId + "", "other",
                            bannerShow.item_track_data);
                    openTarget(bannerShow.mTarget);
                }
            });
            ImageLoader.with(context).placeholderSmall()
                    .load(bannerShow.mBrandLogo).into(brandLogo);
            // Zero width with weight 1 lets the name take the space left in the title row, with a
            // 6dp right margin; the params are rebuilt on every bind.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DisplayUtils.dip2px(6), 0);
            params.weight = 1;
            brandName.setLayoutParams(params);
            if (!StringUtils.isEmpty(bannerShow.mBrandName)) {
                // Surrounding whitespace is trimmed before display.
                brandName.setText(bannerShow.mBrandName.toString().trim());
            } else {
                brandName.setText("");
            }
            // Each empty field clears its text or hides its view, so a recycled row shows nothing
            // stale.
            if (!StringUtils.isEmpty(bannerShow.mItemNewInfo)) {
                newInfo.setVisibility(View.VISIBLE);
                newInfo.setText(bannerShow.mItemNewInfo);
            } else {
                newInfo.setVisibility(View.GONE);
                newInfo.setText("");
            }
            // The flag and country text appear only for overseas items; the fixed suffix is
            // appended to a non-empty country name.
            if (bannerShow.isOversea()) {
                countryFlag.setVisibility(View.VISIBLE);
                countryName.setVisibility(View.VISIBLE);
                ImageLoader.with(context).noplaceholder()
                        .load(bannerShow.mCountryIcon).into(countryFlag);
                if (!StringUtils.isEmpty(bannerShow.mCountryName)) {
                    countryName.setText(bannerShow.mCountryName + "直采");
                } else {
                    countryName.setText("");
                }
            } else {
                countryFlag.setVisibility(View.GONE);
                countryName.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(bannerShow.mTitle)) {
                title.setText(bannerShow.mTitle);
            } else {
                title.setText("");
            }


            if (bannerShow.mPromotionIcon != null && bannerShow.mPromotionIcon.isShowPromotion()) { // 显示活动标签
                promotionIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(context).noplaceholder()
                        .load(bannerShow.mPromotionIcon.mIcon).into(promotionIcon);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the neighbouring views do
                // not shift.
                promotionIcon.setVisibility(View.INVISIBLE);
            }

            // banner
            ImageLoader.with(context).placeholderLarge().load(bannerShow.mBanner).into(banner);

            if (!StringUtils.isEmpty(bannerShow.mPromotionInfo)) {
                promotionInfo.setText(bannerShow.mPromotionInfo);
            } else {
                promotionInfo.setText("");
            }

            // The buying-info area needs both an icon and a text. It reports the region like
            // instead of other but opens the same target.
            if (hasBuyingInfo(bannerShow.mBuyingInfoIcon, bannerShow.mBuyingInfo)) { // 显示点赞
                thumbupLayout.setVisibility(View.VISIBLE);
                thumbupLayout.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        trackClick(bannerShow.mEventId + "", "like", bannerShow
                                .item_track_data);
                        openTarget(bannerShow.mTarget);
                    }
                });
                ImageLoader.with(context).noplaceholder().load(bannerShow.mBuyingInfoIcon).into(thumbupIcon);
                saleTip.setText(bannerShow.mBuyingInfo);
            } else {
                thumbupLayout.setVisibility(View.GONE);
            }
        } else {
            hide();
        }
    }

    @Override
    protected void hide() {
        root.setVisibility(View.GONE);
    }

    /**
     * Builds the event_click payload with fixed values for this list; only id, region and
     * item_track_data vary per tap, plus pageTrackData when it is set.
     */
    private void trackClick(String eventId, String region, String itemTrackData) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("e_name", "专场列表_点击");
        map.put("router", "bb/martshow/home");
        map.put("type", "poster");
        map.put("tab", "上新");
        map.put("id", eventId);
        map.put("region", region);
        map.put("item_track_data", itemTrackData);
        if (pageTrackData != null) {
            map.put("page_track_data", pageTrackData);
        }
        AnalyseManager.getInstance().trackEvent("event_click", map);
    }

    /**
     * An empty target does nothing; otherwise an Ads holding only the target, with no rid, goes to
     * AdRouter.
     */
    private void openTarget(String target) {
        if (!StringUtils.isEmpty(target)) {
            Ads ads = new Ads();
            ads.target = target;
            AdRouter.openAd(ads, context);
        }
    }

    /**
     * Affects taps made after this call, since trackClick reads the field at tap time.
     */
    public void setPageTrackData(Object pageTrackData) {
        this.pageTrackData = pageTrackData;
    }

    /**
     * True only when both the icon and the text are non-empty.
     */
    private boolean hasBuyingInfo(String icon, String info) {
        return !StringUtils.isEmpty(icon) && !StringUtils.isEmpty(info);
    }
}

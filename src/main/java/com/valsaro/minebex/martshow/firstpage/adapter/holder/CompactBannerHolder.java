/*
 * Builds and fills one feed row with the same brand header as the 1x2 row, but with a single large
 * banner image below it. createView inflates the layout, sizes the header and banner in proportion
 * to screenWidth and caches the views, and bindData must run after it. bindData unpacks a
 * MartShowFirstPageItem whose payload is a MartShowFirstPageCompactBannerShow. It fills the
 * header, loads the banner and makes the whole row one click area. A click logs an analytics event
 * of type poster, then opens the show's target through AdRouter when the target is not empty.
 */
package com.valsaro.minebex.martshow.firstpage.adapter.holder;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageCompactBannerShow;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;

/**
 * 大图
 */
public class CompactBannerHolder extends FirstPageBaseHolder {

    /**
     * Outer view of the row. It is hidden on bad input and by hide(), and shown again on a valid
     * bind.
     */
    private LinearLayout rootLayout;

    private LinearLayout titleLayout;// title part
    private RelativeLayout arrow;

    private FrameLayout imageContainer;
    private ImageView brandLogo;
    private ImageView countryFlag;
    private LinearLayout wrapper;
    private TextView brandName;
    private TextView title;
    private TextView newInfo;
    private ImageView promotionIcon;

    private ImageView banner;

    /**
     * Optional tracking payload from setPageTrackData. It is attached to click events only while
     * it is non-null.
     */
    private Object pageTrackData;

    /**
     * Looked up once in the constructor. isOversea selects overseaColor, otherwise redColor, for
     * the news badge.
     */
    private int overseaColor = 0;
    private int redColor = 0;

    public CompactBannerHolder(Context context, int screenWidth) {
        super(context, screenWidth);
        overseaColor = ContextCompat.getColor(context, R.color.base_oversea_color);
        redColor = ContextCompat.getColor(context, R.color.bg_red_ff4965);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.martshow_item_martshow_compact_newbanner, parent, false);

        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);

        // These sizes scale lengths given in 750ths of screenWidth. At 1080 px the title height is
        // 109, the margins are 17 and 11, the logo box is 92 and the promotion icon is 126.
        int titleHeight = 38 * screenWidth * 2 / 750;
        int top_margin = screenWidth * 12 / 750;
        int bottom_margin = screenWidth * 8 / 750;
        FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight);
        titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        titleLayoutParams.setMargins(0, top_margin, 0, bottom_margin);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_title);
        titleLayout.setLayoutParams(titleLayoutParams);

        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight);
        arrowLayoutParams.setMargins(0, top_margin, 0, bottom_margin);
        arrow = (RelativeLayout) itemView.findViewById(R.id.rl_arrow);
        arrow.setLayoutParams(arrowLayoutParams);

        int itemWidth = 32 * screenWidth * 2 / 750;// titleItem尺寸
        LinearLayout.LayoutParams layoutlayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        imageContainer = (FrameLayout) itemView.findViewById(R.id.fl_iv_container);
        imageContainer.setLayoutParams(layoutlayoutParams);
        brandLogo = (ImageView) itemView.findViewById(R.id.iv_brand_logo);
        countryFlag = (ImageView) itemView.findViewById(R.id.iv_country_flag);
        wrapper = (LinearLayout) itemView.findViewById(R.id.ll_wrapper);
        brandName = (TextView) itemView.findViewById(R.id.tv_brand_name);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        newInfo = (TextView) itemView.findViewById(R.id.tv_item_newinfo);

        int promotionItemWidth = 44 * screenWidth * 2 / 750;// promotion尺寸
        LinearLayout.LayoutParams promotionitemLayoutParams = new LinearLayout.LayoutParams(promotionItemWidth, promotionItemWidth);
        promotionIcon = (ImageView) itemView.findViewById(R.id.iv_promotion_icon);
        promotionIcon.setLayoutParams(promotionitemLayoutParams);

        // banner尺寸
        int bannerHeight = screenWidth * 350 / 750;
        // The banner spans the full width, with a height of 350/750 of the screen width, e.g. 504
        // px when screenWidth is 1080.
        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        banner = (ImageView) itemView.findViewById(R.id.iv_banner);
        banner.setLayoutParams(bannerLayoutParams);

        return itemView;
    }

    @Override
    protected void bindData(Object data, int position) {
        // Data that is not a MartShowFirstPageItem collapses the row through hide and stops.
        if (!(data instanceof MartShowFirstPageItem)) {
            hide();
            return;
        }

        Object itemData = ((MartShowFirstPageItem) data).getItem();
        // A null payload or one of the wrong type collapses the row before any view is filled.
        if (itemData == null || !(itemData instanceof MartShowFirstPageCompactBannerShow)) {
            rootLayout.setVisibility(View.GONE);
            return;
        }

        final MartShowFirstPageCompactBannerShow show = (MartShowFirstPageCompactBannerShow) itemData;

        rootLayout.setVisibility(View.VISIBLE);
        // The whole row is one click target, and no product id is tracked for it.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(show.mEventId + "", "other", show.item_track_data);
                jump(show.mTarget);
            }
        });

        ImageLoader.with(context).placeholderSmall().load(show.mBrandLogo).into(brandLogo);

        // The country flag appears only for oversea shows that have a country icon.
        if (show.isOversea() && !StringUtils.isEmpty(show.mCountryIcon)) {
            countryFlag.setVisibility(View.VISIBLE);
            ImageLoader.with(context).noplaceholder().load(show.mCountryIcon).into(countryFlag);
        } else {
            countryFlag.setVisibility(View.GONE);
        }

        // Zero width plus weight 1 gives wrapper the free space next to its siblings. The 4 dp
        // right margin is turned into pixels by dip2px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DisplayUtils.dip2px(4), 0);
        params.weight = 1;
        wrapper.setLayoutParams(params);
        if (!StringUtils.isEmpty(show.mBrandName)) {
            brandName.setText(show.mBrandName.toString().trim());
        } else {
            brandName.setText("");
        }

        if (!StringUtils.isEmpty(show.mTitle)) {
            title.setText(show.mTitle);
        } else {
            title.setText("");
        }

        // The badge is shown only when its text is not empty, and it is styled by isOversea.
        // Otherwise it is hidden and its text is cleared.
        if (!StringUtils.isEmpty(show.mItemNewInfo)) {
            newInfo.setVisibility(View.VISIBLE);

            if (show.isOversea()) {
                newInfo.setTextColor(overseaColor);
                newInfo.setBackgroundResource(R.drawable.martshow_ctroke_purple2);
            } else {
                newInfo.setTextColor(redColor);
                newInfo.setBackgroundResource(R.drawable.martshow_ctroke_red);
            }
            newInfo.setText(show.mItemNewInfo);

        } else {
            newInfo.setVisibility(View.GONE);
            newInfo.setText("");
        }

        // The promotion icon appears only when mPromotionIcon is non-null and isShowPromotion() is
        // true.
        if (show.mPromotionIcon != null) {
            if (show.mPromotionIcon.isShowPromotion()) {
                promotionIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(context).noplaceholder().load(show.mPromotionIcon.mIcon).into(promotionIcon);
            } else {
                promotionIcon.setVisibility(View.GONE);
            }
        } else {
            promotionIcon.setVisibility(View.GONE);
        }

        // The banner loads last, with the large placeholder, into the full-width view sized in
        // createView.
        ImageLoader.with(context).placeholderLarge().load(show.mBanner).into(banner);
    }

    @Override
    protected void hide() {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Sends one event_click event with type "poster" and the fixed route and tab. Unlike the 1x2
     * holder, it takes no product id. page_track_data is added only when set.
     */
    private void trackClick(String eventId, String region, String itemTrackData) {
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("e_name", "专场列表_点击");
        prop.put("router", "bb/martshow/home");
        prop.put("type", "poster");
        prop.put("tab", "上新");
        prop.put("id", eventId);
        prop.put("region", region);
        prop.put("item_track_data", itemTrackData);
        if (pageTrackData != null) {
            prop.put("page_track_data", pageTrackData);
        }
        AnalyseManager.getInstance().trackEvent("event_click", prop);
    }

    /**
     * An empty target opens nothing, but the click has already been tracked by then.
     */
    private void jump(String target) {
        if (!StringUtils.isEmpty(target)) {
            Ads ad = new Ads();
            ad.target = target;
            AdRouter.openAd(ad, context);
        }
    }

    /**
     * Only clicks after this call carry the new payload. Passing null drops it.
     */
    public void setPageTrackData(Object pageTrackData) {
        this.pageTrackData = pageTrackData;
    }
}

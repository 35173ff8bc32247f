/*
 * Builds and fills one feed row that shows a brand header (logo, optional country flag, name,
 * title, news badge and promotion icon) above two products side by side. createView inflates the
 * layout, sizes its parts in proportion to screenWidth and caches every view in fields. bindData
 * must run after createView, because it writes into those fields. bindData unpacks a
 * MartShowFirstPageItem, picks oversea or red colours for the badge and prices, and wires three
 * click areas. Each click first goes through trackClick, which logs an analytics event with the
 * optional pageTrackData. It then goes through jump, which opens the target through AdRouter when
 * the target is not empty.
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
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageCompactItemShow;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;

/**
 * 1x2的Holder
 */
public class Compact1x2Holder extends FirstPageBaseHolder {

    /**
     * Outermost view of the row. hide and both type checks in bindData collapse the row by setting
     * this view GONE.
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

    private RelativeLayout containerRoot;

    private LinearLayout leftContainer;
    private RelativeLayout leftImageContainer;
    private ImageView leftImage;
    private IconPromotionView leftPromotion;
    private TextView leftTitle;
    private PriceTextView leftPrice;
    private PriceTextView leftOriPrice;

    private LinearLayout rightContainer;
    private RelativeLayout rightImageContainer;
    private ImageView rightImage;
    private IconPromotionView rightPromotion;
    private TextView rightTitle;
    private PriceTextView rightPrice;
    private PriceTextView rightOriPrice;

    /**
     * Extra tracking payload set from outside through setPageTrackData. It is added to click
     * events only while it is non-null.
     */
    private Object pageTrackData;

    /**
     * Resolved once in the constructor from colour resources. bindData uses overseaColor for
     * oversea shows and redColor otherwise, for the badge and both prices.
     */
    private int overseaColor = 0;
    private int redColor = 0;

    public Compact1x2Holder(Context context, int screenWidth) {
        super(context, screenWidth);
        overseaColor = ContextCompat.getColor(context, R.color.base_oversea_color);
        redColor = ContextCompat.getColor(context, R.color.bg_red_ff4965);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.martshow_item_martshow_1x2_compact, parent, false);

        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);

        // Each size here scales a length given in 750ths of screenWidth. With screenWidth 1080,
        // titleHeight = 38*1080*2/750 = 109 (integer division drops the .44), top_margin = 17 and
        // bottom_margin = 11.
        int titleHeight = 38 * screenWidth * 2 / 750;
        int top_margin = screenWidth * 12 / 750;
        int bottom_margin = screenWidth * 8 / 750;
        // The params type must match titleLayout's parent, here a FrameLayout. The arrow below
        // gets the same height and margins so the two line up.
        FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight);
        titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        titleLayoutParams.setMargins(0, top_margin, 0, bottom_margin);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_title);
        titleLayout.setLayoutParams(titleLayoutParams);

        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight);
        arrowLayoutParams.setMargins(0, top_margin, 0, bottom_margin);
        arrow = (RelativeLayout) itemView.findViewById(R.id.rl_arrow);
        arrow.setLayoutParams(arrowLayoutParams);

        // Square box for the brand logo: 32*1080*2/750 = 92 px on a screen 1080 px wide.
        int itemWidth = 32 * screenWidth * 2 / 750;// titleItem尺寸
        LinearLayout.LayoutParams layoutlayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        imageContainer = (FrameLayout) itemView.findViewById(R.id.fl_iv_container);
        imageContainer.setLayoutParams(layoutlayoutParams);
        brandLogo = (ImageView) itemView.findViewById(R.id.iv_brand_logo);
        wrapper = (LinearLayout) itemView.findViewById(R.id.ll_wrapper);
        brandName = (TextView) itemView.findViewById(R.id.tv_brand_name);
        newInfo = (TextView) itemView.findViewById(R.id.tv_item_newinfo);
        countryFlag = (ImageView) itemView.findViewById(R.id.iv_country_flag);
        title = (TextView) itemView.findViewById(R.id.tv_title);

        // Square promotion icon: 44*1080*2/750 = 126 px at width 1080.
        int promotionItemWidth = 44 * screenWidth * 2 / 750;// promotion尺寸
        LinearLayout.LayoutParams promotionitemLayoutParams = new LinearLayout.LayoutParams(promotionItemWidth, promotionItemWidth);
        promotionIcon = (ImageView) itemView.findViewById(R.id.iv_promotion_icon);
        promotionIcon.setLayoutParams(promotionitemLayoutParams);

        //container part
        int containerHeight = screenWidth * 450 / 750;// 容器尺寸
        // Full width, with a height of 450/750 of the screen width, e.g. 648 px at 1080.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight);
        containerRoot = (RelativeLayout) itemView.findViewById(R.id.rl_container_root);
        containerRoot.setLayoutParams(containerParams);

        // The outer padding of 24, the inner paddings of 21 and 20 (in 750ths) and two images 330
        // wide nearly fill the row. At 1080 that is 34+475+30 on the left and 28+475+34 on the
        // right, 1076 of 1080 px.
        int layout_padding = screenWidth * 24 / 750;
        int first_item_layout_padding_right = screenWidth * 21 / 750;
        int second_item_layout_padding_left = screenWidth * 20 / 750;

        int item_width = screenWidth * 330 / 750;// 容器内图片相关尺寸
        // One params object is shared by both image containers, so each product image is square.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(item_width, item_width);

        //左侧item part
        leftContainer = (LinearLayout) itemView.findViewById(R.id.ll_left_container);
        leftContainer.setPadding(layout_padding, 0, first_item_layout_padding_right, 0);
        leftImageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_img_container_left);
        leftImageContainer.setLayoutParams(itemParams);
        leftImage = (ImageView) itemView.findViewById(R.id.iv_product_img_left);
        leftPromotion = (IconPromotionView) itemView.findViewById(R.id.ipv_product_left);
        leftTitle = (TextView) itemView.findViewById(R.id.tv_title_left);
        leftPrice = (PriceTextView) itemView.findViewById(R.id.tv_price_left);
        leftOriPrice = (PriceTextView) itemView.findViewById(R.id.tv_ori_price_left);

        //右侧item part
        rightContainer = (LinearLayout) itemView.findViewById(R.id.ll_right_container);
        rightContainer.setPadding(second_item_layout_padding_left, 0, layout_padding, 0);
        rightImageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_img_container_right);
        rightImageContainer.setLayoutParams(itemParams);
        rightImage = (ImageView) itemView.findViewById(R.id.iv_product_img_right);
        rightPromotion = (IconPromotionView) itemView.findViewById(R.id.ipv_product_right);
        rightTitle = (TextView) itemView.findViewById(R.id.tv_title_right);
        rightPrice = (PriceTextView) itemView.findViewById(R.id.tv_price_right);
        rightOriPrice = (PriceTextView) itemView.findViewById(R.id.tv_ori_price_right);

        return itemView;
    }

    @Override
    protected void bindData(Object data, int position) {
        // Anything that is not a MartShowFirstPageItem collapses the row and stops here, before
        // any view is filled.
        if (!(data instanceof MartShowFirstPageItem)) {
            hide();
            return;
        }

        Object itemData = ((MartShowFirstPageItem) data).getItem();
        // A null payload or one of the wrong type collapses the row the same way hide does.
        if (itemData == null || !(itemData instanceof MartShowFirstPageCompactItemShow)) {
            rootLayout.setVisibility(View.GONE);
            return;
        }

        final MartShowFirstPageCompactItemShow show = (MartShowFirstPageCompactItemShow) itemData;

        // Set visible again because an earlier bind through the branches above may have set it
        // GONE.
        rootLayout.setVisibility(View.VISIBLE);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header clicks log region "other" and pass iid -1. trackClick drops that value,
                // since it adds iid only when it is above zero.
                trackClick(show.mEventId + "", "other", show.item_track_data, -1);
                jump(show.mTarget);
            }
        });

        ImageLoader.with(context).placeholderSmall().load(show.mBrandLogo).into(brandLogo);

        // The badge is shown only when its text is not empty. Its text colour and stroke drawable
        // follow isOversea.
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
            // Clearing the text as well leaves no badge text from an earlier bind on the view.
            newInfo.setText("");
        }

        // The flag is shown only for oversea shows that carry a country icon.
        if (show.isOversea() && !StringUtils.isEmpty(show.mCountryIcon)) {
            countryFlag.setVisibility(View.VISIBLE);
            ImageLoader.with(context).noplaceholder().load(show.mCountryIcon).into(countryFlag);
        } else {
            countryFlag.setVisibility(View.GONE);
        }

        // Width 0 with weight 1 lets wrapper take the space its siblings leave free. The 4 dp
        // right margin is converted to pixels by dip2px. New params are built on every bind.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DisplayUtils.dip2px(4), 0);
        params.weight = 1;
        wrapper.setLayoutParams(params);
        if (!StringUtils.isEmpty(show.mBrandName)) {
            // Leading and trailing whitespace is trimmed from the brand name. An empty name clears
            // the view.
            brandName.setText(show.mBrandName.toString().trim());
        } else {
            brandName.setText("");
        }

        if (!StringUtils.isEmpty(show.mTitle)) {
            title.setText(show.mTitle);
        } else {
            title.setText("");
        }

        // The promotion icon appears only when mPromotionIcon is non-null and isShowPromotion() is
        // true. In every other case it is hidden.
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

        // 商品部分，这里仅加载一行

        //左侧展示的商品
        final MartShowFirstPageCompactItemShow.ShowItemItem leftItem = show.items.get(0);
        // get(0) and get(1) require show.items to hold at least two entries. A null entry skips
        // the binding of that half.
        if (leftItem != null) {
            leftContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Product clicks log region "item" and the product's mIId. The id reaches the
                    // event only when it is above zero.
                    trackClick(show.mEventId + "", "item", show.item_track_data, leftItem.mIId);
                    jump(leftItem.mTarget);
                }
            });
            ImageLoader.with(context).placeholderMiddle().middle().load(leftItem.mImg).into(leftImage);
            leftPromotion.disableFastLoad();
            leftPromotion.setIconPromotionList(leftItem.mIconPromotion);
            if (!StringUtils.isEmpty(leftItem.mTitle)) {
                leftTitle.setText(leftItem.mTitle);
            } else {
                leftTitle.setText("");
            }
            // The price text and price-sign colours follow the same oversea rule as the badge.
            if (show.isOversea()) {
                leftPrice.setPriceTextColor(overseaColor);
                leftPrice.setTextColor(overseaColor);
            } else {
                leftPrice.setPriceTextColor(redColor);
                leftPrice.setTextColor(redColor);
            }
            leftPrice.setPrice(leftItem.mPrice);
            // An original price of 0 means there is none, and the view is hidden. Any other value
            // is shown through setOrigiPrice.
            if (leftItem.mPriceOri == 0) {
                leftOriPrice.setVisibility(View.GONE);
            } else {
                leftOriPrice.setVisibility(View.VISIBLE);
                leftOriPrice.setOrigiPrice(leftItem.mPriceOri);
            }
        }

        //右侧展示的商品
        final MartShowFirstPageCompactItemShow.ShowItemItem rightItem = show.items.get(1);
        // The right product mirrors the left block, using its own views, padding and click
        // listener.
        if (rightItem != null) {
            rightContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackClick(show.mEventId + "", "item", show.item_track_data, rightItem.mIId);
                    jump(rightItem.mTarget);
                }
            });
            ImageLoader.with(context).placeholderMiddle().middle().load(rightItem.mImg).into(rightImage);
            rightPromotion.disableFastLoad();
            rightPromotion.setIconPromotionList(rightItem.mIconPromotion);
            if (!StringUtils.isEmpty(rightItem.mTitle)) {
                rightTitle.setText(rightItem.mTitle);
            } else {
                rightTitle.setText("");
            }
            if (show.isOversea()) {
                rightPrice.setPriceTextColor(overseaColor);
                rightPrice.setTextColor(overseaColor);
            } else {
                rightPrice.setPriceTextColor(redColor);
                rightPrice.setTextColor(redColor);
            }
            rightPrice.setPrice(rightItem.mPrice);
            if (rightItem.mPriceOri == 0) {
                rightOriPrice.setVisibility(View.GONE);
            } else {
                rightOriPrice.setVisibility(View.VISIBLE);
                rightOriPrice.setOrigiPrice(rightItem.mPriceOri);
            }
        }
    }

    @Override
    protected void hide() {
        // Collapses only rootLayout. The child views keep whatever content they had.
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Builds one event_click analytics event. Fixed keys give the event name, route, tab and type
     * "item". id, region and item_track_data come from the caller. page_track_data is added only
     * when set, and iid only when positive, so the header click's -1 is left out.
     */
    private void trackClick(String eventId, String region, String itemTrackData, int iid) {
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("e_name", "专场列表_点击");
        prop.put("router", "bb/martshow/home");
        prop.put("type", "item");
        prop.put("tab", "上新");
        prop.put("id", eventId);
        prop.put("region", region);
        prop.put("item_track_data", itemTrackData);
        if (pageTrackData != null) {
            prop.put("page_track_data", pageTrackData);
        }
        if (iid > 0) {
            prop.put("iid", iid);
        }
        AnalyseManager.getInstance().trackEvent("event_click", prop);
    }

    /**
     * Wraps the target string in an Ads object and lets AdRouter open it. An empty target opens
     * nothing, although the click has already been tracked by then.
     */
    private void jump(String target) {
        if (!StringUtils.isEmpty(target)) {
            Ads ad = new Ads();
            ad.target = target;
            AdRouter.openAd(ad, context);
        }
    }

    /**
     * Only clicks after this call carry the new payload. Passing null removes it from later
     * events.
     */
    public void setPageTrackData(Object pageTrackData) {
        this.pageTrackData = pageTrackData;
    }
}

/*
 * Renders one brand-show row with three parts: a header (brand logo, name, badge, optional
 * country, title and promotion icon), two product cards side by side, and a footer with promotion
 * text and a like area. createView inflates the layout once, keeps each child view in a field and
 * sizes them from screenWidth on a 750-unit grid. bindData then fills those fields for each item,
 * so it needs createView to have run first. Each clickable area logs a click through trackClick
 * and then routes its target through openTarget.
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
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItemShow;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;

public class MartShowOneByTwoHolder extends FirstPageBaseHolder {

    private LinearLayout llRoot;
    private View viewGap;
    private LinearLayout llTitle;
    private ImageView brandLogo;
    private TextView brandName;
    private ImageView countryFlag;
    private TextView countryName;
    private TextView title;
    private TextView newInfo;
    private ImageView promotionIcon;
    private RelativeLayout containerRoot;

    private LinearLayout leftContainer;
    private RelativeLayout leftImgContainer;
    private ImageView leftImage;
    private IconPromotionView leftPromotion;
    private TextView leftTitle;
    private PriceTextView leftPrice;

    private LinearLayout rightContainer;
    private RelativeLayout rightImgContainer;
    private ImageView rightImage;
    private IconPromotionView rightPromotion;
    private TextView rightTitle;
    private PriceTextView rightPrice;

    private LinearLayout bottomRoot;
    private TextView promotionInfo;
    private ImageView thumbUpIcon;
    private TextView saleTip;
    private RelativeLayout thumbUpRoot;
    private Object pageTrackData;

    public MartShowOneByTwoHolder(Context context, int screenWidth) {
        super(context, screenWidth);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.martshow_item_martshow_1x2, parent, false);

        // hide and the wrong-item paths set this to GONE, so a row that cannot be bound takes no
        // space.
        llRoot =  (LinearLayout) rootView.findViewById(R.id.ll_root);
        //根布局

        viewGap = rootView.findViewById(R.id.view_gap);
        //分割线

        int paddingX = 24 * screenWidth / 750;
        //水平padding 24/750

        // title头部容器
        int titleHeight = 106 * screenWidth / 750;//高度
        // Sizes multiply before dividing by 750 so integer division truncates only once. With
        // screenWidth 1080, the title height is 106*1080/750 = 152 px, while 106/750*1080 would
        // give 0.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        llTitle = (LinearLayout) rootView.findViewById(R.id.ll_title);
        llTitle.setLayoutParams(titleParams);

        // 品牌logo
        int brandlogoHeight = 88 * screenWidth / 750;
        // Square logo of 88 units, which is 126 px at a width of 1080.
        LinearLayout.LayoutParams logParams = new LinearLayout.LayoutParams(brandlogoHeight, brandlogoHeight);
        brandLogo = (ImageView) rootView.findViewById(R.id.iv_brand_logo);
        brandLogo.setLayoutParams(logParams);

        // 品牌名
        brandName = (TextView) rootView.findViewById(R.id.tv_brand_name);

        // 品牌角标
        newInfo = (TextView) rootView.findViewById(R.id.tv_item_newinfo);

        // 国旗icon
        countryFlag = (ImageView) rootView.findViewById(R.id.iv_country_flag);

        // 国家名
        countryName = (TextView) rootView.findViewById(R.id.tv_country);

        // 标题
        title = (TextView) rootView.findViewById(R.id.tv_title);

        // 营销Icon
        int promotionWidth = 100 * screenWidth / 750;
        // Square icon of 100 units, 144 px at a width of 1080.
        LinearLayout.LayoutParams promotionParams = new LinearLayout.LayoutParams(promotionWidth, promotionWidth);
        promotionIcon = (ImageView) rootView.findViewById(R.id.iv_promotion_icon);
        promotionIcon.setLayoutParams(promotionParams);

        //中间商品容器
        int containerHeight = 2 * screenWidth * 227 / 750;
        // The product area is 454/750 of the width, 653 px at 1080. That height includes the
        // 12-unit top padding set just below (17 px at 1080).
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, containerHeight);
        containerRoot = (RelativeLayout) rootView.findViewById(R.id.rl_container_root);
        containerRoot.setLayoutParams(containerParams);
        int topPadding = 12 * screenWidth / 750;
        containerRoot.setPadding(0, topPadding, 0, 0);

        // 容器左右内边距
        int leftItemPaddingLeft = paddingX;
        // Across the two cards, 24 + 330 + 21 units on the left and 20 + 330 + 24 units on the
        // right add up to 749 of the 750 units, so the pair spans the row.
        int leftItemPaddingRight = 21 * screenWidth / 750;
        int rightItemPaddingLeft = 20 * screenWidth / 750;
        int rightItemPaddingRight = paddingX;
        int itemImgWidth = 330 * screenWidth / 750;
        // One LayoutParams instance is given to both image containers, so a later change to it
        // would resize both images together.
        LinearLayout.LayoutParams itemImgParams = new LinearLayout.LayoutParams(itemImgWidth, itemImgWidth);

        //左侧大图容器
        leftContainer = (LinearLayout) rootView.findViewById(R.id.ll_left_container);
        leftContainer.setPadding(leftItemPaddingLeft, 0, leftItemPaddingRight, 0);

        // 图片
        leftImgContainer = (RelativeLayout) rootView.findViewById(R.id.rl_img_container_left);
        leftImgContainer.setLayoutParams(itemImgParams);
        leftImage = (ImageView) rootView.findViewById(R.id.iv_product_img_left);

        // 营销文案
        leftPromotion = (IconPromotionView) rootView.findViewById(R.id.ipv_product_left);

        // 标题
        leftTitle = (TextView) rootView.findViewById(R.id.tv_title_left);

        //价格文字
        leftPrice = (PriceTextView) rootView.findViewById(R.id.tv_price_left);

        //右侧大图容器
        rightContainer = (LinearLayout) rootView.findViewById(R.id.ll_right_container);
        rightContainer.setPadding(rightItemPaddingLeft, 0, rightItemPaddingRight, 0);

        // 图片
        rightImgContainer = (RelativeLayout) rootView.findViewById(R.id.rl_img_container_right);
        rightImgContainer.setLayoutParams(itemImgParams);
        rightImage = (ImageView) rootView.findViewById(R.id.iv_product_img_right);

        // 营销文案
        rightPromotion = (IconPromotionView) rootView.findViewById(R.id.ipv_product_right);

        // 标题
        rightTitle = (TextView) rootView.findViewById(R.id.tv_title_right);

        //价格文字
        rightPrice = (PriceTextView) rootView.findViewById(R.id.tv_price_right);

        //底部文字容器
        bottomRoot = (LinearLayout) rootView.findViewById(R.id.ll_bottom_root);

        //底部文案
        promotionInfo = (TextView) rootView.findViewById(R.id.tv_promotion_info);

        //点赞Icon
        thumbUpIcon = (ImageView) rootView.findViewById(R.id.iv_thumbup);

        //点赞文案
        saleTip = (TextView) rootView.findViewById(R.id.tv_sale_tip);

        //点赞容器
        thumbUpRoot = (RelativeLayout) rootView.findViewById(R.id.rl_thumbup);

        return rootView;
    }

    @Override
    protected void bindData(Object data, int position) {
        // Both rejection paths have the same effect. A wrong outer type goes through hide, and a
        // null or wrong inner item sets llRoot to GONE directly.
        if (!(data instanceof MartShowFirstPageItem)) {
            hide();
            return;
        }
        Object item = ((MartShowFirstPageItem) data).getItem();
        if (item == null || !(item instanceof MartShowFirstPageItemShow)) {
            llRoot.setVisibility(View.GONE);
            return;
        }
        final MartShowFirstPageItemShow itemShow = (MartShowFirstPageItemShow) item;
        // Set back to VISIBLE because an earlier bind on these same fields may have left the row
        // GONE.
        llRoot.setVisibility(View.VISIBLE);
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event id is turned into a string. Region "other" and an iid of -1 make
                // trackClick leave out the iid key.
                trackClick(itemShow.mEventId  + "", "other", itemShow.item_track_data, -1);
                openTarget(itemShow.mTarget);
            }
        });
        //品牌LOGO
        ImageLoader.with(context).placeholderSmall().load(itemShow.mBrandLogo).into(brandLogo);

        //品牌名称
        LinearLayout.LayoutParams brandParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        // New params on every bind. Zero width with weight 1 lets the brand name take the width
        // left over in the title row, with a 6dp gap to its right.
        brandParams.setMargins(0, 0, DisplayUtils.dip2px(6.0F), 0);
        brandParams.weight = 1;
        brandName.setLayoutParams(brandParams);
        // Empty names clear the text, so nothing from an earlier bind stays on screen.
        if (!StringUtils.isEmpty(itemShow.mBrandName)) {
            brandName.setText(itemShow.mBrandName.toString().trim());
        } else {
            brandName.setText("");
        }

        //品牌角标
        if (!StringUtils.isEmpty(itemShow.mItemNewInfo)) {
            // The badge is shown only when its text is non-empty. Otherwise it is hidden and its
            // text is cleared.
            newInfo.setVisibility(View.VISIBLE);
            newInfo.setText(itemShow.mItemNewInfo);
        } else {
            newInfo.setVisibility(View.GONE);
            newInfo.setText("");
        }

        //国家
        if (itemShow.isOversea()) {
            countryFlag.setVisibility(View.VISIBLE);
            countryName.setVisibility(View.VISIBLE);
            ImageLoader.with(context).noplaceholder().load(itemShow.mCountryIcon).into(countryFlag);

            if (!StringUtils.isEmpty(itemShow.mCountryName)) {
                countryName.setText(itemShow.mCountryName + "直采");
            } else {
                countryName.setText("");
            }
        } else {
            countryFlag.setVisibility(View.GONE);
            countryName.setVisibility(View.GONE);
        }

        //标题
        if (!StringUtils.isEmpty(itemShow.mTitle)) {
            title.setText(itemShow.mTitle);
        } else {
            title.setText("");
        }

        //营销icon//注意失败并不是影藏，占位不变徐
        if (itemShow.mPromotionIcon != null && itemShow.mPromotionIcon.isShowPromotion()) {
            promotionIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(context).noplaceholder().load(itemShow.mPromotionIcon.mIcon).into(promotionIcon);
        } else {
            promotionIcon.setVisibility(View.INVISIBLE);
        }

        //左侧图片
        final MartShowFirstPageItemShow.ShowItemItem leftItem = itemShow.items.get(0);
        if (leftItem != null) {
            leftContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Product clicks use region "item" and pass the product's mIId, which is
                    // logged only when it is above zero.
                    trackClick(itemShow.mEventId + "", "item", itemShow.item_track_data, leftItem.mIId);
                    openTarget(leftItem.mTarget);
                }
            });
            ImageLoader.with(context).placeholderMiddle().middle().load(leftItem.mImg).into(leftImage);

            //营销文案,失败后，破占位符
            leftPromotion.disableFastLoad();
            leftPromotion.setIconPromotionList(leftItem.mIconPromotion);

            // 标题
            if (!StringUtils.isEmpty(leftItem.mTitle)) {
                leftTitle.setText(leftItem.mTitle);
            } else {
                leftTitle.setText("");
            }

            //价格文字
            leftPrice.setPrice(leftItem.mPrice);
        }

        //右侧图片
        final MartShowFirstPageItemShow.ShowItemItem rightItem = itemShow.items.get(1);
        if (rightItem != null) {
            rightContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackClick(itemShow.mEventId + "", "item", itemShow.item_track_data, rightItem.mIId);
                    openTarget(rightItem.mTarget);
                }
            });
            ImageLoader.with(context).placeholderMiddle().middle().load(rightItem.mImg).into(rightImage);

            //营销文案,失败后，破占位符
            rightPromotion.disableFastLoad();
            rightPromotion.setIconPromotionList(rightItem.mIconPromotion);

            // 标题
            if (!StringUtils.isEmpty(rightItem.mTitle)) {
                rightTitle.setText(rightItem.mTitle);
            } else {
                rightTitle.setText("");
            }

            //价格文字
            rightPrice.setPrice(rightItem.mPrice);
        }

        //底部文案
        if (!StringUtils.isEmpty(itemShow.mPromotionInfo)) {
            // When there is no text the footer line is set INVISIBLE, so it keeps its height and
            // the like area beside it stays aligned.
            promotionInfo.setVisibility(View.VISIBLE);
            promotionInfo.setText(itemShow.mPromotionInfo);
        } else {
            promotionInfo.setVisibility(View.INVISIBLE);
        }

        //点赞
        if (bothNotEmpty(itemShow.mBuyingInfoIcon, itemShow.mBuyingInfo)) {
            thumbUpRoot.setVisibility(View.VISIBLE);
            thumbUpRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackClick(itemShow.mEventId + "", "like", itemShow.item_track_data, -1);
                    openTarget(itemShow.mTarget);
                }
            });
            ImageLoader.with(context).noplaceholder().load(itemShow.mBuyingInfoIcon).into(thumbUpIcon);
            saleTip.setText(itemShow.mBuyingInfo);
        } else {
            thumbUpRoot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void hide() {
        // Collapses the whole row. bind calls this when bindData throws.
        llRoot.setVisibility(View.GONE);
    }

    /**
     * Builds one click event with fixed name, router, type and tab keys, plus the show id, the
     * region and the item track data. page_track_data is added only once setPageTrackData has
     * given a non-null value. iid is added only when positive, so callers passing -1 leave it out.
     * The map is sent as "event_click" through the AnalyseManager singleton.
     */
    private void trackClick(String eventId, String region, String itemTrackData, int iid) {
        HashMap<String, Object> event = new HashMap<>();
        event.put("e_name", "专场列表_点击");
        event.put("router", "bb/martshow/home");
        event.put("type", "item");
        event.put("tab", "上新");
        event.put("id", eventId);
        event.put("region", region);
        event.put("item_track_data", itemTrackData);
        if (pageTrackData != null) {
            event.put("page_track_data", pageTrackData);
        }
        if (iid > 0)
            event.put("iid", iid);
        AnalyseManager.getInstance().trackEvent("event_click", event);
    }

    /**
     * An empty target does nothing. Otherwise the target is wrapped in an Ads object with only
     * target set and handed to AdRouter to open.
     */
    private void openTarget(String target) {
        if (!StringUtils.isEmpty(target)) {
            Ads ads = new Ads();
            ads.target = target;
            AdRouter.openAd(ads, context);
        }
    }

    /**
     * True only when both strings pass StringUtils.isEmpty as non-empty. The like area needs both
     * its icon and its text.
     */
    private boolean bothNotEmpty(String str1, String str2) {
        return !StringUtils.isEmpty(str1) && !StringUtils.isEmpty(str2);
    }

    /**
     * trackClick reads this field at click time, so the value set last before a click is the one
     * logged, even for rows bound earlier.
     */
    public void setPageTrackData(Object pageTrackData) {
        this.pageTrackData = pageTrackData;
    }
}

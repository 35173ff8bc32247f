/*
 * Fills the shop card on the product detail page from the item detail's shop data: name, logo,
 * three ratings, up to two counts, a shop type badge, promotion tags and two tap targets.
 * createView finds the views and builds an updater. The holder observes the model's itemDetail,
 * and each update() reruns the updater, which hides the card when shop data, ratings or counts are
 * missing or short. bindShopLinks is static and sets the link text and click handlers, logging a
 * click event before opening a router target.
 */
package com.valsaro.minebex.pdtdetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.ShopCount;
import com.valsaro.minebex.pdtdetail.model.ShopDetail;
import com.valsaro.minebex.pdtdetail.model.ShopRate;
import com.valsaro.minebex.pdtdetail.model.ShopType;
import com.valsaro.minebex.pdtdetail.utils.UiUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewShadowHelper;
import com.makeramen.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 商品详情-店铺信息
 *
 */

public final class ShopInfoHolder implements Observer {
    PdtDetailModel detailModel;
    Context context;
    TextView shopTitle;
    TextView brandLink;
    LinearLayout shopTypeContainer;
    ViewGroup promotionsContainer;
    View rootView;
    // 店铺信息：评分及统计标题
    TextView[] rateTitles;
    /**
     * Two count slots paired by index with countDescs, filled from the first two shop counts.
     */
    TextView[] countTitles;
    TextView[] rateScores;
    TextView[] rateLevels;
    // 店铺信息：统计数
    TextView[] countDescs;
    RoundedImageView shopLogo;
    private FrameLayout shadowContainer;

    private Runnable updater;

    public ShopInfoHolder(Context context, PdtDetailModel detailModel) {
        this.context = context;
        this.detailModel = detailModel;
    }

    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pdtdetail_sellerinfo_layout, parent, false);

        shopLogo = (RoundedImageView) rootView.findViewById(R.id.iv_shop_logo);

        shadowContainer = (FrameLayout) rootView.findViewById(R.id.fl_shadow_container);
        ViewShadowHelper.applyShadow(shadowContainer, 3);

        shopTitle = (TextView) rootView.findViewById(R.id.tv_shop_title);

        brandLink = (TextView) rootView.findViewById(R.id.tv_go_to_brand);

        shopTypeContainer = (LinearLayout) rootView.findViewById(R.id.ll_shop_type_container);
        promotionsContainer = (ViewGroup) rootView.findViewById(R.id.shop_promotions_container);

        // These array sizes fix the card at three rating slots and two count slots, however many
        // entries the data carries.
        rateTitles = new TextView[3];
        rateTitles[0] = (TextView) rootView.findViewById(R.id.tv_rate_title1);
        rateTitles[1] = (TextView) rootView.findViewById(R.id.tv_rate_title2);
        rateTitles[2] = (TextView) rootView.findViewById(R.id.tv_rate_title3);

        rateScores = new TextView[3];
        rateScores[0] = (TextView) rootView.findViewById(R.id.rating_score_num1);
        rateScores[1] = (TextView) rootView.findViewById(R.id.rating_score_num2);
        rateScores[2] = (TextView) rootView.findViewById(R.id.rating_score_num3);

        rateLevels = new TextView[3];
        rateLevels[0] = (TextView) rootView.findViewById(R.id.rating_score_flag1);
        rateLevels[1] = (TextView) rootView.findViewById(R.id.rating_score_flag2);
        rateLevels[2] = (TextView) rootView.findViewById(R.id.rating_score_flag3);

        countDescs = new TextView[2];
        countDescs[0] = (TextView) rootView.findViewById(R.id.summary_num1);
        countDescs[1] = (TextView) rootView.findViewById(R.id.summary_num3);

        countTitles = new TextView[2];
        countTitles[0] = (TextView) rootView.findViewById(R.id.tv_sum_num);
        countTitles[1] = (TextView) rootView.findViewById(R.id.tv_collect_num);

        // Built here because it closes over the views found above, so update() must not run before
        // createView.
        updater = new Runnable() {
            @Override
            public void run() {
                // With no item detail yet the card keeps whatever it showed before; with item
                // detail but no shop detail it is hidden.
                if (null == detailModel.itemDetail.value) {
                    return;
                }
                ItemDetail pdt = detailModel.itemDetail.value;
                ShopDetail data = pdt.mShopDetail;
                if (null == data) {
                    rootView.setVisibility(View.GONE);
                    return;
                }
                String jumpTarget = data.jumpTarget;
                String jumpText = data.jumpText;
                String wpshopTarget = data.jumpWpshopTarget;
                String shopName = data.shopName;
                String avatar = data.shopAvatar;
                List<ShopRate> rates = data.shopRates;
                List<ShopCount> counts = data.shopCounts;
                List<ShopType> shopTypes = data.mShopTypes;
                // Fewer than three rates or no counts hide the card, which is what lets the rate
                // loop below read indices 0 to 2 without a size check.
                if (rates == null || counts == null || rates.size() < 3 || counts.size() == 0) {
                    rootView.setVisibility(View.GONE);
                    return;
                }
                rootView.setVisibility(View.VISIBLE);
                shopTitle.setText(shopName);

                ImageLoader.with(context).load(avatar).into(shopLogo);

                // With one count, slot 0 is filled and slot 1 is hidden before the loop breaks; a
                // null count hides only its own slot.
                for (int i = 0; i < countTitles.length; i++) {
                    if (i >= counts.size()) {
                        countTitles[i].setVisibility(View.GONE);
                        countDescs[i].setVisibility(View.GONE);
                        break;
                    }
                    ShopCount count = counts.get(i);
                    if (null == count) {
                        countTitles[i].setVisibility(View.GONE);
                        countDescs[i].setVisibility(View.GONE);
                        continue;
                    }
                    countTitles[i].setVisibility(View.VISIBLE);
                    countDescs[i].setVisibility(View.VISIBLE);
                    countTitles[i].setText(count.title);
                    countDescs[i].setText(count.desc);
                }
                for (int i = 0; i < 3; i++) {
                    ShopRate rate = rates.get(i);
                    // A null rate skips its slot, leaving that slot's earlier text and colors in
                    // place.
                    if (null == rate) {
                        continue;
                    }
                    rateTitles[i].setText(rate.title);
                    rateLevels[i].setText(rate.level);
                    rateScores[i].setText(String.valueOf(rate.rate));
                    // The server color tints the score, the level text, and a white rounded level
                    // background with a 1 px border in that color. Any exception, including one
                    // from an unparsable or null color string, falls back to text_main_33 for
                    // score and level and leaves the level background unchanged.
                    try {
                        int color = Color.parseColor(rate.color);
                        rateScores[i].setTextColor(color);
                        GradientDrawable levelBg = new GradientDrawable();
                        levelBg.setShape(GradientDrawable.RECTANGLE);
                        levelBg.setColor(0xFFFFFFFF);
                        levelBg.setStroke(1, color);
                        levelBg.setCornerRadius(5);
                        rateLevels[i].setBackgroundDrawable(levelBg);
                        rateLevels[i].setTextColor(color);
                    } catch (Exception e) {
                        rateScores[i].setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.text_main_33));
                        rateLevels[i].setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.text_main_33));
                        e.printStackTrace();
                    }

                }

                // Only the first shop type is shown. A zero width or height hides the container,
                // though the image view is still built and added.
                if (null != shopTypes && !shopTypes.isEmpty()) {
                    // Clearing first keeps repeated updates from stacking badges.
                    shopTypeContainer.removeAllViews();
                    ShopType type = shopTypes.get(0);
                    if (null != type) {
                        if (type.mWidth == 0 || type.mHeight == 0) {
                            // 店铺类型，出现异常，不显示
                            shopTypeContainer.setVisibility(View.GONE);
                        } else {
                            shopTypeContainer.setVisibility(View.VISIBLE);
                        }
                        ImageView view = new ImageView(context);
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        // 店铺类型图标尺寸减半后按 dp 换算
                        int height = AppUtils3.dpToPx(type.mHeight / 2.0f);
                        int width = AppUtils3.dpToPx(type.mWidth / 2.0f);
                        // E.g. a type of 80 by 32 becomes a 40 by 16 dp image with 6 dp of space
                        // on its right.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        layoutParams.setMargins(0, 0, UiUtils.appDpToPx(6), 0);
                        view.setLayoutParams(layoutParams);
                        if (!TextUtils.isEmpty(type.mIcon)) {
                            ImageLoader.with(context).load(type.mIcon).into(view);
                        }
                        shopTypeContainer.addView(view);
                    }
                } else {
                    shopTypeContainer.setVisibility(View.GONE);
                }

                // Tags are rebuilt on each update, one inflated label per promotion string in list
                // order; an empty or null list hides the container.
                if (data.promotions != null && data.promotions.size() != 0) {
                    promotionsContainer.setVisibility(View.VISIBLE);
                    promotionsContainer.removeAllViews();

                    for (String tag : data.promotions) {
                        View item = LayoutInflater.from(context).inflate(R.layout.pdt_recommend_item_tag_layout, promotionsContainer, false);
                        TextView tagView = (TextView) item.findViewById(R.id.tag_label);
                        tagView.setText(tag);

                        promotionsContainer.addView(item);
                    }
                } else {
                    promotionsContainer.setVisibility(View.GONE);
                }


                // Links are rebound on every update with the latest shop data.
                bindShopLinks(context, jumpTarget, jumpText, wpshopTarget, brandLink, rootView);

            }
        };
        detailModel.addObserver(detailModel.itemDetail, this);
        return rootView;
    }

    /**
     * Takes its views as arguments and reads no holder state. The brand link gets its text and
     * click handler only when both target and text are non-empty; otherwise its text is cleared.
     */
    public static void bindShopLinks(final Context context, final String jumpTarget, String jumpText, final String wpshopTarget, TextView brandLink, View rootView) {
        if (!TextUtils.isEmpty(jumpTarget) && !TextUtils.isEmpty(jumpText)) {
            brandLink.setText(jumpText);
            brandLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click tracking is wrapped so any exception from it is swallowed and
                    // navigation to jumpTarget still happens.
                    try {
                        Map<String, Object> map = new HashMap<>();
                        map.put("router", "bb/base/product");
                        map.put("e_name", "商品详情页_店铺_点击");
                        AnalyseManager.getInstance().trackEventWithLocation("event_click", map, null);
                    } catch (Exception e) {
                    }
                    HBRouter.open(context, jumpTarget);
                }
            });
        } else {
            brandLink.setText(null);
        }

        // The whole card opens wpshopTarget when one is given, logging the same click event as the
        // brand link.
        if (!TextUtils.isEmpty(wpshopTarget)) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Map<String, Object> map = new HashMap<>();
                        map.put("router", "bb/base/product");
                        map.put("e_name", "商品详情页_店铺_点击");
                        AnalyseManager.getInstance().trackEventWithLocation("event_click", map, null);
                    } catch (Exception e) {
                    }
                    HBRouter.open(context, wpshopTarget);
                }
            });
        }
    }

    /**
     * Each notification from the model reruns the updater on the current item detail.
     */
    @Override
    public void update(Observable o, Object arg) {
        updater.run();
    }
}

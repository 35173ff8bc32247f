/*
 * Customizes the group-buy product detail screen for items whose event type is "oversea", falling
 * back to the parent behaviour otherwise. inflatePriceLayout and updatePriceInfo also take the
 * oversea path while itemDetail is null, whereas the other overrides read itemDetail.mEventType
 * directly. The price layout binds the inherited view fields and resets the title state.
 * updatePriceInfo then builds displayTitle from the country name and title, and
 * showGoToCartAnimation renders it with the country name colored and, when a country icon loads as
 * a Bitmap, a scaled flag image in front. Other overrides restyle guarantees, SKU buttons,
 * delivery info and detail tabs with the oversea color.
 */
package com.valsaro.minebex.activity;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.SkuTextStyle.SkuItemView;
import com.valsaro.minebex.utils.SkuTextStyle;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 海外购商品详情页。
 */
public class OverseasProductDetailActivity extends TuanProductDetailActivity {

    /**
     * Row area for shipping info, filled by updatePromotionTips; it stays null until the oversea
     * price layout is inflated.
     */
    private LinearLayout deliveryContainer;

    /**
     * Country name shown at the front of the title; its length sets the end of the color span.
     */
    String countryName = "";
    /**
     * Text shown in titleView: the country name, a space, then the item title, with
     * flagPlaceholder and a space prepended once a flag bitmap arrives.
     */
    String displayTitle = "";
    /**
     * Text covered by the flag ImageSpan; its length sets where the colored country name starts
     * once the flag is added.
     */
    String flagPlaceholder = "[flag]";

    /**
     * Flag bitmap no larger than 24 x 14 dp, drawn by the ImageSpan.
     */
    Bitmap countryFlag;

    @Override
    protected void inflatePriceLayout(LayoutInflater layoutInflater, ViewGroup priceContainer) {
        // A null itemDetail also picks the oversea layout, so the oversea layout is the one used
        // before itemDetail is set.
        if (itemDetail == null || TextUtils.equals(itemDetail.mEventType, "oversea")) {
            MobclickAgent.onEvent(this, "kProductDetailViews", "海外购");

            layoutInflater.inflate(R.layout.layout_price_info_overseas_product, priceContainer);

            // Views are looked up through the activity after inflating into priceContainer and
            // stored in inherited fields, which updatePriceInfo then fills.
            titleView = (TextView) findViewById(R.id.tv_title);
            subTitleView = (TextView) findViewById(R.id.tv_sub_title);
            priceView = (TextView) findViewById(R.id.tv_price);
            iconsLayout = (LinearLayout) findViewById(R.id.ll_icons);
            originPriceView = (TextView) findViewById(R.id.tv_origin_price);
            originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            collectionTextView = (TextView) findViewById(R.id.tv_collection);
            collectionIcon = (ImageView) findViewById(R.id.img_collection);
            collectionLayout = (LinearLayout) findViewById(R.id.ll_collection);
            deliveryContainer = (LinearLayout) findViewById(R.id.oversea_delivery);
            // Resets the title state so a later inflation does not start with an earlier title or
            // flag prefix.
            countryName = "";
            displayTitle = "";
            flagPlaceholder = "[flag]";
        } else {
            super.inflatePriceLayout(layoutInflater, priceContainer);
        }
    }

    @Override
    protected void recordPageName() {
        // The analytics page name follows productType, falling back to ProductDetailActivity for
        // any other value, including null.
        if ("oversea".equals(productType)) {
            AnalyseManager.getInstance().pageStart("OverseasProductDetailActivity");
        } else if ("tuan".equals(productType)) {
            AnalyseManager.getInstance().pageStart("TuanProductDetailActivity");
        } else {
            AnalyseManager.getInstance().pageStart("ProductDetailActivity");
        }
    }

    @Override
    protected void reportEntrySource() {
        // No page view is reported when entrySource is null or empty.
        if (!TextUtils.isEmpty(entrySource)) {
            reportPageView(entrySource);
        }
    }

    @Override
    protected void updatePriceInfo(ItemDetail item) {
        if (itemDetail == null || TextUtils.equals(itemDetail.mEventType, "oversea")) {
            // mPrice is formatted with a divisor of 100, and integerLen counts the digits of
            // mPrice / 100. For example, 12950 gives 129, so the first 3 characters of the
            // formatted price get the 30 dp size.
            String price = DisplayUtils.formatPrice(item.mPrice, 100);
            int integerLen = String.valueOf(item.mPrice / 100).length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(price);
            ssb.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp2px(MineBexApplication.getInstance(), 30.0F)), 0, integerLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(ssb);

            bottomPriceView.setText(DisplayUtils.formatPrice(item.mPrice, 100));
            originPriceView.setText("￥" + DisplayUtils.formatPrice(item.mPriceOrig, 100));
            // For example, country "Japan" and title "Tea" give displayTitle "Japan Tea", and the
            // color span covers the 5 characters of the country name.
            if (!TextUtils.isEmpty(item.mCountryName)) {
                countryName = item.mCountryName;
                displayTitle = countryName + " ";
            }
            if (!TextUtils.isEmpty(item.mTitle)) {
                displayTitle += item.mTitle;
            }
            // An empty title hides the view; otherwise showGoToCartAnimation sets its text and
            // makes it visible.
            if (TextUtils.isEmpty(displayTitle)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setTextColor(getResources().getColor(R.color.text_main_66));
                showGoToCartAnimation();
            }

            if (TextUtils.isEmpty(item.mDesc)) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(item.mDesc);
            }

            // 清空上次设置的视图
            discountLabel = null;
            // Each call rebuilds the label row from item.labels; a null array hides the row
            // instead.
            if (item.labels != null) {
                iconsLayout.setVisibility(View.VISIBLE);
                iconsLayout.removeAllViews();
                for (String label : item.labels) {
                    TextView icon = (TextView) getLayoutInflater().inflate(R.layout.label_price, iconsLayout, false);
                    icon.setBackgroundResource(R.drawable.bg_oversea_mj_by);
                    icon.setTextColor(getResources().getColor(R.color.white));
                    // A discount label is skipped when mDiscount is 100 or more. Otherwise it
                    // shows the formatted discount followed by 折 and is kept in discountLabel,
                    // which stays null when no discount label is shown.
                    if (TextUtils.equals(label, "折扣")) {
                        // 海外折扣满足一定条件才显示
                        if (item.mDiscount >= 100) {
                            continue;
                        }
                        discountLabel = icon;
                        icon.setText(ToastUtils.formatDecimal(item.mDiscount, 10, 1) + "折");
                    } else {
                        icon.setText(label);
                    }
                    iconsLayout.addView(icon);
                }
            } else {
                iconsLayout.setVisibility(View.GONE);
            }
        } else {
            super.updatePriceInfo(item);
        }
    }

    @Override
    protected void updatePromotionTips(ItemDetail item) {
        super.updatePromotionTips(item);
        // Delivery info is added only when the container exists, is on screen and the item lists
        // shipments. Old rows are removed first, so repeated calls show a single row.
        if (deliveryContainer != null && deliveryContainer.isShown() && !TextUtils.isEmpty(itemDetail.mShipmengs)) {
            deliveryContainer.removeAllViews();
            // Inflated against promotionLabelLayout for layout parameters, but added to
            // deliveryContainer at index 0.
            LinearLayout deliveryItem = (LinearLayout) getLayoutInflater().inflate(R.layout.label_promotion, promotionLabelLayout, false);
            ImageView iconShell = (ImageView) deliveryItem.findViewById(R.id.iv_shell_back);
            TextView tvShell = (TextView) deliveryItem.findViewById(R.id.tv_back_shell);
            View iconBackInstruction = deliveryItem.findViewById(R.id.iv_back_instruction);
            // The instruction icon of the shared promotion row is hidden for delivery info.
            iconBackInstruction.setVisibility(View.GONE);
            iconShell.setImageResource(R.drawable.ic_overseas_send);
            tvShell.setTextColor(getResources().getColor(R.color.text_main_99));
            SpannableStringBuilder ssb = new SpannableStringBuilder("发货: " + itemDetail.mShipmengs);
            // Colors the first 2 characters, the 发货 label, and leaves ": " and the shipment text
            // in the row color.
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.overseas_tag)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvShell.setText(ssb);

            deliveryContainer.addView(deliveryItem, 0);
        }
    }

    private void showGoToCartAnimation() {
        // With a country icon URL, the title is drawn twice: as colored text when loading starts,
        // then with the flag once a Bitmap arrives. A failed load leaves the text-only version.
        if (!TextUtils.isEmpty(itemDetail.mCountryIcon)) {
            ImageLoader.with(this)
                    .load(itemDetail.mCountryIcon)
                    .setListener(new ImageLoadListener() {
                        @Override
                        public void onLoadStarted(View view) {
                            SpannableStringBuilder ssb = new SpannableStringBuilder(displayTitle);
                            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.overseas_tag)), 0, countryName.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            titleView.setText(ssb);
                            titleView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(View view, String url, String path) {

                        }

                        @Override
                        public void onLoadComplete(View view, String url, Object result) {
                            if (result != null && result instanceof Bitmap) {
                                // displayTitle itself gains the "[flag] " prefix, so the spans
                                // below are offset by flagPlaceholder.length() + 1.
                                displayTitle = flagPlaceholder + " " + displayTitle;
                                Bitmap bmp = (Bitmap) result;
                                // A bitmap within 24 x 14 dp is used as is. A bitmap larger in
                                // either dimension is scaled to exactly 24 x 14 dp without
                                // filtering, and its aspect ratio is not kept.
                                if (bmp.getWidth() <= DisplayUtils.dp2px(OverseasProductDetailActivity.this, 24f) && bmp.getHeight() <= DisplayUtils.dp2px(OverseasProductDetailActivity.this, 14f)) {
                                    countryFlag = bmp;
                                } else {
                                    countryFlag = Bitmap.createScaledBitmap(bmp, DisplayUtils.dp2px(OverseasProductDetailActivity.this, 24f), DisplayUtils.dp2px(OverseasProductDetailActivity.this, 14f), false);
                                }
                                SpannableStringBuilder ssb = new SpannableStringBuilder(displayTitle);
                                // With the 6-character placeholder plus a space, a 5-character
                                // country name is colored over span 7 to 12, while the flag image
                                // covers span 0 to 6.
                                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.overseas_tag)), flagPlaceholder.length() + 1, flagPlaceholder.length() + 1 + countryName.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ssb.setSpan(new ImageSpan(OverseasProductDetailActivity.this, countryFlag, ImageSpan.ALIGN_BASELINE), 0, flagPlaceholder.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                titleView.setText(ssb);
                                titleView.setVisibility(View.VISIBLE);
                            }
                        }
                    }).fetch();
        } else {
            // Without an icon, only the country name is colored.
            SpannableStringBuilder ssb = new SpannableStringBuilder(displayTitle);
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.overseas_tag)), 0, countryName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(ssb);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateGuarantee() {
        if (!TextUtils.equals(itemDetail.mEventType, "oversea")) {
            super.updateGuarantee();
        } else {
            // The panel's last child is saved, the rest are replaced by one label per platform
            // advantage, and the saved child is added back at the end. A null or empty advantages
            // array leaves the panel unchanged.
            if (itemDetail.mPlatformAdvantages != null && itemDetail.mPlatformAdvantages.length > 0) {
                View guaranteeLayout = guaranteePanel.getChildAt(guaranteePanel.getChildCount() - 1);
                guaranteePanel.removeAllViews();
                for (String guaranteeStr : itemDetail.mPlatformAdvantages) {
                    View guaranteeLabelView = LayoutInflater.from(this).inflate(R.layout.layout_guarantee_label, null);
                    ImageView guaranteeImg = (ImageView) guaranteeLabelView.findViewById(R.id.img_guarantee);
                    guaranteeImg.setImageResource(R.drawable.ic_oversea_guarantee);
                    ((TextView) guaranteeLabelView.findViewById(R.id.tv_guarantee)).setText(guaranteeStr);
                    guaranteePanel.addView(guaranteeLabelView);
                }
                guaranteePanel.addView(guaranteeLayout);
            }
            // These steps run for every oversea item, whether or not advantages were listed.
            scorePanel.setVisibility(View.GONE);
            // Footer HTML showing a bundled asset image whose onclick calls
            // show_image.aboutMineBex().
            footerHtml = "<p style='margin-bottom:10px'><img src='file:///android_asset/img_overseas_botton_bar.png' id = 'my' onclick = 'show_image.aboutMineBex()'/></p>";
            pageIndicator.setFillColor(getResources().getColor(R.color.overseas_tag));
        }
    }

    @Override
    protected SkuItemView createSkuButton(SkuTextStyle item, SKU.Value value) {
        if (!TextUtils.equals(itemDetail.mEventType, "oversea")) {
            return super.createSkuButton(item, value);
        } else {
            // Oversea items get their own SKU text color and background; other types use the
            // parent's button.
            return item.createView(this, value, R.color.text_color_sku_button_oversea, R.drawable.bg_sku_button_oversea);
        }
    }

    @Override
    protected void setupDetailTabs() {
        if (!TextUtils.equals(itemDetail.mEventType, "oversea")) {
            super.setupDetailTabs();
        } else {
            // Old fragments and pager views are cleared before a fresh adapter is set, so the tabs
            // are rebuilt rather than added to.
            removeFragments();
            detailPager.removeAllViews();
            detailPager.setAdapter(new ProductDetailPagerAdapter(this, getTabFragmentManager()));
            tabStrip.setIndicatorColor(getResources().getColor(R.color.overseas_tag));
            tabStrip.setTabTextColorSelected(getResources().getColor(R.color.overseas_tag));
            tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
            tabStrip.setTextSize(14);
            tabStrip.setTabTextSizeSelected(14);
            tabStrip.setShouldExpand(true);
            tabStrip.setOnPageChangeListener(pageChangeListener);

            tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
            tabStrip.setViewPager(detailPager);

            // Posted so the heights are read after layout. The pager gets the scroll view's height
            // minus the tab strip's, so together they fill the visible scroll area.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollView.getHeight() - tabStrip.getHeight());
                    detailPager.setLayoutParams(ll);
                }
            });
        }
    }
}

/*
 * Renders the standard single-product search result row: createView inflates the layout once and
 * caches every child view, and bind fills them from a SearchResultItem, so createView must come
 * first. Two public fields set by the caller steer bind: layoutMode "1" switches properties to
 * PropertyView cells and the title to one line, and sortType decides which sales text appears.
 * bind also rewrites item.mTitle with leading spaces when a corner icon or business flag is
 * present. It chooses between VIP price info and the plain price with cashback texts, and overlays
 * a pre-sale, ended or sold-out image based on the item's times and stock. Clicks on the row and
 * on the find-similar icon go to the listener passed to the constructor.
 */
package com.valsaro.minebex.search.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.LabelItem;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.adapter.SearchResultAdapter3;
import com.valsaro.minebex.search.logic.SearchController;
import com.valsaro.minebex.search.model.SearchAdIcon;
import com.valsaro.minebex.search.model.SearchResultItem;
import com.valsaro.minebex.search.view.PropertyView;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.bizview.factory.ColorParser;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;

public class SearchResultItemHolder extends BaseHolder<SearchResultItem> {
    public static final String TAG = "f";

    private View rootView;
    private View containerLayout;
    private ImageView productImage;
    private ImageView titleIcon;
    private TextView titleText;
    private ImageView soldOutImage;
    private TextView soldText;
    private LinearLayout propertiesContainer;
    private TextView temaiFlagText;
    private ImageView findSimilarIcon;
    private ImageView adIcon;
    private LinearLayout labelContainer;
    private LinearLayout bigSellContainer;
    private PriceTextView priceText;
    private TextView cashbackDescText;
    private TextView cashbackPrefixText;
    private VipPriceInfoView vipPriceInfoView;
    private View cashbackPanel;

    /**
     * Compared with "1" in bind; any other value, including null, selects the chip-style
     * properties and the two-line title.
     */
    public String layoutMode;
    /**
     * Compared in bind against the search_order_new string resource to pick the time tags text
     * over the buying info.
     */
    public String sortType;

    private SearchResultAdapter3.ItemClickListener clickListener;

    public SearchResultItemHolder(Context context, SearchResultAdapter3.ItemClickListener listener) {
        super(context);
        clickListener = listener;
    }

    @Override
    public final View createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.search_result_item_one, parent, false);

        containerLayout = rootView.findViewById(R.id.rl_container);
        productImage  = (ImageView)rootView.findViewById(R.id.iv_product);
        titleIcon = (ImageView) rootView.findViewById(R.id.iv_title_icon);
        temaiFlagText = (TextView) rootView.findViewById(R.id.tv_temai_flag);
        titleText = (TextView)rootView.findViewById(R.id.tv_title);
        labelContainer = (LinearLayout) rootView.findViewById(R.id.ll_label_container);
        priceText = (PriceTextView)rootView.findViewById(R.id.tv_price);
        soldText = (TextView)rootView.findViewById(R.id.tv_sold);
        bigSellContainer = (LinearLayout) rootView.findViewById(R.id.ll_big_sell_container);
        soldOutImage = (ImageView)rootView.findViewById(R.id.iv_sellout_img);
        propertiesContainer = (LinearLayout)rootView.findViewById(R.id.ll_properties);
        findSimilarIcon = (ImageView)rootView.findViewById(R.id.iv_find_similar);
        adIcon = (ImageView) rootView.findViewById(R.id.ad_icon);
        cashbackPrefixText = (TextView) rootView.findViewById(R.id.cashback_prefix);
        cashbackDescText = (TextView) rootView.findViewById(R.id.cashback_desc);
        vipPriceInfoView = (VipPriceInfoView) rootView.findViewById(R.id.vip_price_info_view);
        cashbackPanel = rootView.findViewById(R.id.cashback_panel);

        return rootView;
    }

    public final void bind(final SearchResultItem item, final int position) {

        // The first row gets a 4dp top margin and every other row 0; both branches set it because
        // a view bound at position 0 can later be bound at another position. Nothing changes
        // unless the container's params are FrameLayout params.
        if (position == 0) {
            if (containerLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
                layoutParams.topMargin = AppUtils3.dpToPx(context, 4);
                containerLayout.setLayoutParams(layoutParams);
            }
        } else {
            if (containerLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
                layoutParams.topMargin = 0;
                containerLayout.setLayoutParams(layoutParams);
            }
        }

        // Cleared on every bind so properties of the previously bound item don't remain.
        propertiesContainer.removeAllViews();
        if (item.mProperties != null && item.mProperties.size() > 0) {
            if (TextUtils.equals(layoutMode, "1")) {
                for (int j = 0; j < item.mProperties.size(); j++) {
                    final PropertyView propertyView = new PropertyView(context);
                    propertyView.setKeyValue(item.mProperties.get(j));
                    propertiesContainer.addView(propertyView);

                    // 不足三个时用不可见的占位补齐
                    while (j == item.mProperties.size() - 1 && propertiesContainer.getChildCount() < 3) {
                        PropertyView hiddenPropertyView = new PropertyView(context);
                        hiddenPropertyView.setVisibility(View.INVISIBLE);
                        propertiesContainer.addView(hiddenPropertyView);
                    }
                }
            } else {
                LinearLayout container = propertiesContainer;
                List<SearchResultItem.ItemProperty> properties = item.mProperties;
                int propertyHeight = AppUtils3.dpToPx(context, 20);
                // Other layouts show each property value as a 20dp-high chip with 7dp side
                // padding, single-line text ellipsized at the end, at 11sp.
                for (int j = 0; j < properties.size(); j++) {
                    TextView propertyText = new TextView(context);
                    propertyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, propertyHeight));
                    propertyText.setGravity(Gravity.CENTER);
                    int paddingPx = AppUtils3.dpToPx(context, 7);
                    propertyText.setPadding(paddingPx, 0, paddingPx, 0);
                    propertyText.setBackgroundResource(R.drawable.search_bg_propertys_small);
                    propertyText.setTextColor(ContextCompat.getColor(context, R.color.search_main_black));
                    propertyText.setSingleLine(true);
                    propertyText.setEllipsize(TextUtils.TruncateAt.END);
                    propertyText.setTextSize(11);
                    propertyText.setText(properties.get(j).value);
                    container.addView(propertyText);
                }
            }
        }

        // 角标
        if (!TextUtils.isEmpty(item.mCountryCircleIcon)) {
            // The title is written back into the model, so trimming before prefixing keeps it from
            // growing when the same item is bound again.
            item.mTitle = item.mTitle.trim();
            item.mTitle = "     " + item.mTitle;
            titleIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(item.mCountryCircleIcon).into(titleIcon);
        } else {
            titleIcon.setVisibility(View.GONE);
        }

        // 特卖类型
        if (!TextUtils.isEmpty(item.mBusinessText)) {
            // The trim drops the five spaces added above, so the final prefix is 14 spaces when
            // the corner icon is also shown and 9 when only the flag is; e.g. "Shoes" with both
            // becomes 14 spaces followed by Shoes.
            item.mTitle = item.mTitle.trim();
            if (!TextUtils.isEmpty(item.mCountryCircleIcon)) { // 有角标
                item.mTitle = "              " + item.mTitle;
            } else {
                item.mTitle = "         " + item.mTitle;
            }
            temaiFlagText.setVisibility(View.VISIBLE);
            temaiFlagText.setText(item.mBusinessText);
        } else {
            temaiFlagText.setVisibility(View.GONE);
        }

        // The single-line title is used only in layoutMode "1" when properties were actually
        // added; otherwise the title gets two fixed lines with 4dp extra spacing.
        if (TextUtils.equals(layoutMode, "1") && propertiesContainer.getChildCount() > 0) {
            titleText.setSingleLine(true);
            titleText.setLineSpacing(0, 1);
            titleText.setText(item.mTitle);
        } else {
            titleText.setSingleLine(false);
            titleText.setLineSpacing(AppUtils3.dpToPx(context, 4), 1);
            titleText.setLines(2);
            titleText.setText(item.mTitle);
        }

        ImageRequest imageBuilder = ImageLoader.with(context).load(item.mImage);
        imageBuilder.placeholderType = 3;
        imageBuilder.centerCrop().into(productImage);

        // 商品图标签
        labelContainer.removeAllViews();
        // Each business label is drawn 12dp high with its width kept to the aspect ratio and a 4dp
        // right gap: a 60x20 label with a heightPx of 36 gets width 60*36/20 = 108.
        int heightPx = AppUtils3.dpToPx(context, 12);
        int marginPx = AppUtils3.dpToPx(context, 4);
        if (item.mBusinessIcons != null && !item.mBusinessIcons.isEmpty()) {
            for (LabelItem mItem : item.mBusinessIcons) {
                // Null entries, non-positive sizes and empty image addresses are skipped, which
                // keeps imgHeight nonzero for the width division.
                if (mItem == null || mItem.mHeight <= 0 || mItem.mWidth <= 0 || mItem.mImg.isEmpty()) {
                    continue;
                }
                ImageView image = new ImageView(context);
                int imgHeight = mItem.mHeight;
                int imgWidth = mItem.mWidth;
                int width = imgWidth * heightPx / imgHeight;

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, heightPx);
                lp.setMargins(0, 0, marginPx, 0);
                image.setLayoutParams(lp);
                ImageRequest labelBuilder = ImageLoader.with(context).load(mItem.mImg);
                labelBuilder.asOriginal();
                labelBuilder.into(image);
                labelContainer.addView(image);
            }
        }

        // The ad icon appears only when there are no icon promotions and the first ad icon has a
        // non-empty Android URL; every other case hides it.
        if (item.mIconPromotions == null || item.mIconPromotions.isEmpty()) {
            if (item.mAdIcons == null || item.mAdIcons.isEmpty()) {
                adIcon.setVisibility(View.GONE);
            } else {
                SearchAdIcon searchAdIcon = item.mAdIcons.get(0);
                if (!TextUtils.isEmpty(searchAdIcon.mAndroidUrl)) {
                    ImageRequest adBuilder = ImageLoader.with(context).load(searchAdIcon.mAndroidUrl);
                    adBuilder.asOriginal();
                    adBuilder.into(adIcon);
                    adIcon.setVisibility(View.VISIBLE);
                } else {
                    adIcon.setVisibility(View.GONE);
                }
            }
        } else {
            adIcon.setVisibility(View.GONE);
        }

        // VIP price info replaces both the plain price and the cashback panel. Otherwise the VIP
        // view is hidden and the price and cashback colors go through ColorParser with a hex
        // default.
        if (item.mVipPriceInfo != null) {
            priceText.setVisibility(View.GONE);
            cashbackPanel.setVisibility(View.GONE);

            vipPriceInfoView.setVisibility(View.VISIBLE);
            vipPriceInfoView.bindInfo(item.mVipPriceInfo);
        } else {
            priceText.setVisibility(View.VISIBLE);
            cashbackPanel.setVisibility(View.VISIBLE);
            vipPriceInfoView.setVisibility(View.GONE);

            priceText.setTextColor(ColorParser.parseColorOrDefault(item.mPriceColor, "#FF1A1A"));
            priceText.setPrice(item.mPrice);

            // Null prefix or description become empty strings, so the views are cleared instead of
            // keeping the previous item's text.
            String cashbackPrefixStr = item.mCashbackPrefix == null ? "" : item.mCashbackPrefix;
            cashbackPrefixText.setTextColor(ColorParser.parseColorOrDefault(item.mCmsColor, "#666666"));
            cashbackPrefixText.setText(cashbackPrefixStr);

            String cashbackDescStr = item.mCashbackDesc == null ? "" : item.mCashbackDesc;
            cashbackDescText.setTextColor(ColorParser.parseColorOrDefault(item.mCmsColor, "#666666"));
            cashbackDescText.setText(cashbackDescStr);

            Paint pricePaint = priceText.getPaint();
            Paint cashbackPrefixPaint = cashbackPrefixText.getPaint();
            Paint cashbackDescPaint = cashbackDescText.getPaint();

            // Only one side is bold: with both cashback texts present they are bold and the price
            // is not, otherwise only the price is. Each branch sets all three paints because the
            // flag lives on the views' paints and would otherwise carry over from an earlier bind.
            if (!TextUtils.isEmpty(item.mCashbackPrefix) && !TextUtils.isEmpty(item.mCashbackDesc)) {
                pricePaint.setFakeBoldText(false);
                cashbackPrefixPaint.setFakeBoldText(true);
                cashbackDescPaint.setFakeBoldText(true);
            } else {
                pricePaint.setFakeBoldText(true);
                cashbackPrefixPaint.setFakeBoldText(false);
                cashbackDescPaint.setFakeBoldText(false);
            }
        }

        // When sorting by newest, the time tags text is shown, otherwise the buying info; a null
        // value for the chosen text hides the sold text.
        if (TextUtils.equals(sortType, context.getResources().getString(R.string.search_order_new))) {
            if (item.mTimeGoodsTags != null) {
                soldText.setVisibility(View.VISIBLE);
                soldText.setText(item.mTimeGoodsTags);
            } else {
                soldText.setVisibility(View.GONE);
            }
        } else {
            if (item.mBuyingInfo != null) {
                soldText.setVisibility(View.VISIBLE);
                soldText.setText(item.mBuyingInfo);
            } else {
                soldText.setVisibility(View.GONE);
            }
        }

        // 处理利益点
        bigSellContainer.removeAllViews();
        // Promotions are drawn into the container cleared just above; when present they have also
        // hidden the ad icon earlier in bind.
        if (item.mIconPromotions != null && !item.mIconPromotions.isEmpty()) {
            LabelIconUtils.showIconPromotions(context, item.mIconPromotions, bigSellContainer);
        }

        // A positive secondsUntil for the begin time shows the pre-sale image. Failing that, a
        // zero result for the begin time or a non-negative elapsedSince for the end time shows the
        // ended image. Both cases hide the sold text.
        if (TimeUtils.secondsUntil(item.mBeginTime) > 0) {
            soldText.setVisibility(View.GONE);
            soldOutImage.setImageResource(R.drawable.search_img_ready_sell);
            soldOutImage.setVisibility(View.VISIBLE);
        } else if (TimeUtils.secondsUntil(item.mBeginTime) >= 0 || TimeUtils.elapsedSince(item.mEndTime) >= 0) {
            soldText.setVisibility(View.GONE);
            soldOutImage.setImageResource(R.drawable.search_img_favor_end);
            soldOutImage.setVisibility(View.VISIBLE);
        } else {
            soldOutImage.setVisibility(View.GONE);
        }

        // 库存为0，处理售罄
        if (item.mStock <= 0) {
            soldOutImage.setVisibility(View.VISIBLE);
            soldOutImage.setImageResource(R.drawable.search_img_sellout);
        }

        // The find-similar icon depends on a static flag in SearchController, read again on every
        // bind.
        if (SearchController.sExperimentEnabled) {
            findSimilarIcon.setVisibility(View.VISIBLE);
            findSimilarIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onSimilarClick(item);
                    }
                }
            });
        } else {
            findSimilarIcon.setVisibility(View.GONE);
        }

        // Replaced on each bind so clicks report the current item and position.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(item, position);
            }
        });
    }
}

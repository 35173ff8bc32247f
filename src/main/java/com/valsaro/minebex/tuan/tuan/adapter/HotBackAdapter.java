/*
 * Binds HotBackItemModel products into reusable list rows, caching each row's views in a holder
 * stored in the view tag. Each bind fills the title labels, image, sold-out overlay, promotion
 * view, country badge and prices, then picks one of three looks. If the begin time is still in the
 * future, the row is green with no progress bar. If it has begun and stock is zero or less, the
 * row is grey. If it has begun and stock remains, the row uses theme colors with a progress bar. A
 * tap opens the product or its jump target and records the click through three analytics calls.
 * addItems appends more products to the existing data list.
 */
package com.valsaro.minebex.tuan.tuan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.support.TuanThemeHelper;
import com.valsaro.minebex.tuan.tuan.model.HotBackItemModel;
import com.valsaro.minebex.tuan.views.LimitPromotionView;
import com.valsaro.minebex.tuan.views.SaleProgressBar;
import com.valsaro.minebex.tuan.views.SelloutImageView;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotBackAdapter extends BaseDataAdapter<HotBackItemModel> {
    /**
     * Field initializers run after super(activity) returns, so mActivity is already set when these
     * colors are read. Each color is read once per adapter instance.
     */
    private final int colorRed = mActivity.getResources().getColor(R.color.color_fe3824);
    private final int colorGreen = mActivity.getResources().getColor(R.color.color_32bc6f);
    /**
     * colorRed is passed in here, so its declaration has to stay above this one.
     */
    private final int promoColor = TuanThemeHelper.getSaleNumColor(mActivity, colorRed);
    /**
     * This drawable is the button background for rows that have begun and still have stock.
     */
    private final int soldOutBg = TuanThemeHelper.getHotBackLastSaleOutImg(mActivity);
    private final int colorGrey = mActivity.getResources().getColor(R.color.color_cecece);

    public HotBackAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    private View buildView(final int position, View convertView, ViewGroup parent) {
        HotBackViewHolder holder;
        // A new row inflates its layout and caches every child view once. A reused row takes its
        // holder back from the tag.
        if (convertView == null) {
            holder = new HotBackViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.tuan_tab_hotback_item, parent, false);
            holder.itemView = convertView;
            holder.image = (ImageView) convertView.findViewById(R.id.img_product);
            holder.sellout = (SelloutImageView) convertView.findViewById(R.id.img_sellout);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.promotion = (LimitPromotionView) convertView.findViewById(R.id.promotion_container);
            holder.countryContainer = convertView.findViewById(R.id.product_country_container);
            holder.countryIcon = (ImageView) convertView.findViewById(R.id.iv_product_country_icon);
            holder.countryName = (TextView) convertView.findViewById(R.id.tv_product_country_name);
            holder.price = (PriceTextView) convertView.findViewById(R.id.tv_price);
            holder.originPrice = (PriceTextView) convertView.findViewById(R.id.tv_origin_price);
            holder.progress = (SaleProgressBar) convertView.findViewById(R.id.sale_progressbar);
            holder.button = (TextView) convertView.findViewById(R.id.btn_expose);
            holder.soldInfo = (TextView) convertView.findViewById(R.id.tv_sold_out_info);
            holder.labelContainer = (LinearLayout) convertView.findViewById(R.id.ll_label_container);
            convertView.setTag(holder);
        } else {
            holder = (HotBackViewHolder) convertView.getTag();
        }
        bindItem(mData.get(position), holder, position);
        return convertView;
    }

    private void bindItem(final HotBackItemModel item, HotBackViewHolder holder, final int position) {
        // A reused row is rebound completely on every call, so every view that changes between the
        // branches below is reset on each path.
        LabelViews.showLabelText(item.mTagDesc, item.mTitle, holder.title);
        ImageLoader.with(mActivity).load(item.mImage).middle().optimizeNetwork().placeholderMiddle().into(holder.image);
        LabelViews.showIconPromotions(mActivity, item.mIconPromotions, holder.labelContainer);
        holder.sellout.setSellout(item.mSurplusStock, item.mBeginTime);
        holder.promotion.bindItem(item);
        // 跨境
        if (!TextUtils.isEmpty(item.mCountryName)) {
            holder.countryContainer.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).load(item.mCountryCircleIcon).into(holder.countryIcon);
            holder.countryName.setText(item.mCountryName);
        } else {
            holder.countryContainer.setVisibility(View.GONE);
        }

        // Items that have not begun yet hide the progress bar and show both the sold info text and
        // the price in green.
        if (TimeUtils.isInFuture(item.mBeginTime)) {
            holder.progress.setVisibility(View.GONE);
            holder.button.setBackgroundResource(R.drawable.ic_hot_back_soldout_green);
            holder.soldInfo.setTextColor(colorGreen);
            holder.soldInfo.setText(item.mLastSaleNumDesc);
            holder.price.setTextColor(colorGreen);
        } else {
            // Once begun, the progress bar shows mSaleNumber against mTotalStock, the price turns
            // red, and the stock check below picks the button background and the text color.
            holder.soldInfo.setText(item.mLastSaleNumDesc);
            holder.progress.setVisibility(View.VISIBLE);
            holder.progress.setSaleProgress(item.mSaleNumber, item.mTotalStock);
            holder.price.setTextColor(colorRed);
            // Zero or negative remaining stock both count as sold out.
            if (item.mSurplusStock <= 0) {
                holder.button.setBackgroundResource(R.drawable.ic_hot_back_soldout_grey);
                holder.soldInfo.setTextColor(colorGrey);
            } else {
                holder.button.setBackgroundResource(soldOutBg);
                holder.soldInfo.setTextColor(promoColor);
            }
        }

        holder.price.setPrice(item.mPrice);
        holder.originPrice.setOrigiPrice(item.mPriceOri);
        // The listener is replaced on every bind and captures this row's item and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(item.mJumpTarget)) {
                    // With no jump target, the product is opened by its ids together with its sale
                    // and stock counts.
                    TuanRouter.openProductWithSid(mActivity, item.mIId, item.mVId, item.mSaleNumber, item.mTotalStock);
                } else {
                    TuanRouter.openJumpTarget(mActivity, item.mJumpTarget);
                }
                MobclickAgent.onEvent(mActivity, "kLimitProductsClicks");
                // The label joins item id, position and event id with dashes, so item 123 at
                // position 4 with event 9 gives "123-4-9".
                AnalyticsUtils.onEventWithLabel("kLimitTuanProductsClicks", item.mIId + "-" + position + "-" + item.mEId);
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("item_id", item.mIId);
                paramsMap.put("position", position);
                paramsMap.put("page_track_data", getPageFromItem(item));
                // A null track value is replaced on the model itself, so this click and every
                // later click send an empty string.
                if (item.item_track_data == null) {
                    item.item_track_data = "";
                }
                paramsMap.put("item_track_data", item.item_track_data);
                analyse(position, "限量购_爆款返场_商品点击", paramsMap);
            }
        });
    }

    /**
     * If no data list exists yet, the items are dropped. This method does not itself notify the
     * adapter that the data changed.
     */
    public void addItems(List<HotBackItemModel> items) {
        if (getData() != null) {
            getData().addAll(items);
        }
    }

    /**
     * Holds the views found once when a row is inflated, so rebinding a reused row skips the
     * findViewById lookups.
     */
    private static class HotBackViewHolder {
        private View itemView;
        private ImageView image;
        private SelloutImageView sellout;
        private LimitPromotionView promotion;
        private TextView title;
        private View countryContainer;
        private ImageView countryIcon;
        private TextView countryName;
        private PriceTextView price;
        private PriceTextView originPrice;
        private SaleProgressBar progress;
        private TextView button;
        private TextView soldInfo;
        private LinearLayout labelContainer;
    }
}

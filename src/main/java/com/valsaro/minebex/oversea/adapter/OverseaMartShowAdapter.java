/*
 * Lays out product shows two to a row. Each cell binds image, price, discount label, sold-out
 * overlay and, for shows that have not started and still have stock, a start-time tip. A cell tap
 * stamps the current catId onto the show and calls onProductClick, which logs analytics and then
 * opens either the show's jump target or the item detail page. Subclasses override onProductClick
 * to change the click behaviour, and tabName and catId feed the analytics map.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.cache.GuidanceImageHelper;
import com.valsaro.minebex.oversea.cache.OverseaNavigator;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two-column grid adapter: each row holds two shows, and each cell is bound through bindPair with
 * its show's index in mData.
 */
public class OverseaMartShowAdapter extends DoubleColumnAdapter<OverseaMartShow> {
    private String eventId;
    private String brandId;
    private String catId;
    /**
     * Public and sent as the tab_name analytics value; keeps this default until setTabName
     * replaces it.
     */
    public String tabName = "综合";
    private String sortKey;

    public OverseaMartShowAdapter(Activity activity, List<OverseaMartShow> dataList) {
        super(activity, dataList);
    }

    @Override
    public int getCount() {
        // Rounds up so an odd list gets a last row with one cell, for example 5 shows give (5+1)/2
        // = 3 rows and 4 shows give 2.
        return (mData.size() + 1) / 2;
    }

    @Override
    protected void bindPair(int position, ViewGroup item, ViewGroup parent) {
        // Skips the empty second cell of the last row when the list length is odd.
        if (mData.size() > position) {
            bindMartShowView(position, item, parent);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    private void bindMartShowView(final int position, ViewGroup convertView, ViewGroup parent) {
        MartShowViewHolder holder;
        // A null cell inflates the item layout and caches its views in a new holder, and a reused
        // cell takes its holder from its tag.
        if (convertView == null) {
            convertView = (ViewGroup) View.inflate(mActivity, R.layout.oversea_item_martshow, parent);
            holder = new MartShowViewHolder();
            holder.pictureView = (CustomImageView) convertView.findViewById(R.id.iv_oversea_pic);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_oversea_title);
            holder.shipmentTitleText = (TextView) convertView.findViewById(R.id.tv_oversea_shipment_title);
            holder.priceText = (PriceTextView) convertView.findViewById(R.id.tv_oversea_price);
            holder.originalPriceText = (PriceTextView) convertView.findViewById(R.id.tv_oversea_orgin_price);
            holder.discountText = (TextView) convertView.findViewById(R.id.tv_oversea_discount);
            holder.countryIcon = (ImageView) convertView.findViewById(R.id.iv_country_icon);
            holder.sellOutImage = (CustomImageView) convertView.findViewById(R.id.iv_sellout_img);
            holder.collectionTipLayout = (RelativeLayout) convertView.findViewById(R.id.rl_collection_tip);
            holder.collectionTipText = (TextView) convertView.findViewById(R.id.tv_collection_tip);
            holder.newFlagImage = (CustomImageView) convertView.findViewById(R.id.img_new_flag);

            holder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.ll_img_tags);

            parent.setTag(holder);
        } else {
            holder = (MartShowViewHolder) convertView.getTag();
        }
        // The picture is half the screen width less 3, for example a 1080 wide screen gives
        // (1080-3)/2 = 538 by integer division.
        holder.pictureView.getLayoutParams().height = (GuidanceImageHelper.getScreenWidth(mActivity) - 3) / 2;
        final OverseaMartShow show = mData.get(position);
        ImageLoader.with(mActivity).load(show.mImg).placeholderMiddle().middle().into(holder.pictureView);
        ImageLoader.with(mActivity).load(show.mCountryCircleIcon).into(holder.countryIcon);
        holder.titleText.setText(show.mTitle);
        holder.priceText.setPrice(show.mPrice);
        holder.shipmentTitleText.setText(show.mCountryName + "直采");
        holder.originalPriceText.setOrigiPrice(show.mPriceOri);
        // A non-empty unit price text replaces the computed discount label.
        if (!TextUtils.isEmpty(show.mUnitPrice)) {
            holder.discountText.setText(show.mUnitPrice);
        } else {
            // Otherwise the label is built from mDiscount through GuidanceImageHelper.deRound with
            // 10, followed by a suffix.
            String discount = GuidanceImageHelper.deRound(show.mDiscount, 10) + "折";
            holder.discountText.setText(discount);
        }
        // Only a stock of exactly 0 shows the sold-out overlay, and any other value hides it.
        if (show.mStock == 0) {
            holder.sellOutImage.setVisibility(View.VISIBLE);
        } else {
            holder.sellOutImage.setVisibility(View.GONE);
        }
        // A negative elapsed time means the begin time is still ahead, and the tip shows only then
        // and only with stock, so a sold-out show never gets it.
        if (TimeUtils.elapsedSince(show.mBeginTime) < 0 && show.mStock != 0) {
            holder.collectionTipLayout.setVisibility(View.VISIBLE);
            holder.collectionTipLayout.setBackgroundColor(Color.parseColor("#ccbadc84"));
            holder.collectionTipText.setText(formatBeginTime(show.mBeginTime) + "开抢");
        } else {
            holder.collectionTipLayout.setVisibility(View.GONE);
            holder.collectionTipLayout.setBackgroundColor(Color.parseColor("#ccbadc84"));
        }

        LabelViews.showIconPromotions(mActivity, show.mIconPromotions, holder.tagsLayout);

        LabelViews.showSelfIcon(mActivity, holder.titleText, show.mProductSelfIcon, show.mTitle);

        // The listener is set again on each bind, so the captured show and position match the
        // current data.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // catId is copied at tap time, so the value from the latest setCatId call is the
                // one reported.
                show.cat = catId;
                onProductClick(show, position);
            }
        });
    }

    /**
     * Logs a click with the item id, tab name and category, then navigates, and a non-empty
     * mJumpTarget wins over the item detail page.
     */
    public void onProductClick(OverseaMartShow show, int position) {
        Map map = new HashMap<>();
        map.put("item_id", show.mIId);
        map.put("tab_name", tabName);
        map.put("cat", show.cat);
        analyse(position, "商品点击", map);

        //事件直采某个分类的某个商品点击
        AnalyticsUtils.onEventWithLabel("KGlobalFineClassifyEachProductClicks", show.mTitle);
        if (!TextUtils.isEmpty(show.mJumpTarget)) {
            HBRouter.open(mActivity, show.mJumpTarget);
        } else {
            // The item detail page is opened with the boolean argument true, where the direct
            // subclass passes false.
            OverseaNavigator.jumpToItemDetail(mActivity, show.mIId, show.mVid, null, 0, true, null, null, null, -1, -1);
        }
    }

    public void setEventAndBrandIds(String eventId, String brandId) {
        this.eventId = eventId;
        this.brandId = brandId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * begin_time is in seconds and is multiplied by 1000 for Date's milliseconds, then formatted
     * as month-day hour:minute in the device's default zone and locale.
     */
    private static String formatBeginTime(long begin_time) {
        Date date = new Date(begin_time * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        return formatter.format(date);
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public String getAnalyseIds(int viewType, int position) {
        return super.getAnalyseIds(viewType, position);
    }

    /**
     * Holds the views found at inflate time, so rebinding a cell skips further findViewById
     * lookups.
     */
    private class MartShowViewHolder {
        CustomImageView pictureView;
        TextView titleText;
        TextView shipmentTitleText;
        PriceTextView priceText;
        PriceTextView originalPriceText;
        TextView discountText;
        ImageView countryIcon;
        CustomImageView sellOutImage;
        RelativeLayout collectionTipLayout;
        TextView collectionTipText;
        CustomImageView newFlagImage;
        LinearLayout tagsLayout;
    }
}

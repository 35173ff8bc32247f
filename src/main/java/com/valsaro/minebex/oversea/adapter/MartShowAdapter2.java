/*
 * Binds a grid of overseas mart-show products. getCount reports half the item count rounded up,
 * and bindPair fills one product cell, reusing the holder from the view tag when the view is not
 * new. A cell shows the image, title, country info, stock and start time. It shows either member
 * pricing or the normal price with original price and discount. Clicks go through
 * MartShowClickListener to openItem, which logs the click and opens the item's jump target or its
 * product detail page. Of the public fields, only tabName and category (the latter through
 * MartShowClickListener) are read in these files.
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

import androidx.core.content.ContextCompat;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MartShowAdapter2 extends DoubleColumnAdapter<OverseaMartShow> {
    public String tabName = "综合";
    public String category, subCategory, filterKey, sortKey;
    public String pageName;

    public MartShowAdapter2(Activity context, List<OverseaMartShow> data) {
        super(context, data);
    }

    @Override
    protected final void bindPair(int position, ViewGroup newView, ViewGroup parent) {
        // A cell is bound only when the position is inside the data; any other position leaves the
        // view as it is.
        if (mData.size() > position) {
            ViewHolder holder;
            if (newView == null) {
                newView = (ViewGroup) View.inflate(mActivity, R.layout.oversea_item_martshow, parent);
                holder = new ViewHolder();
                holder.picture = newView.findViewById(R.id.iv_oversea_pic);
                holder.title = newView.findViewById(R.id.tv_oversea_title);
                holder.shipmentTitle = newView.findViewById(R.id.tv_oversea_shipment_title);
                holder.price = newView.findViewById(R.id.tv_oversea_price);
                holder.originPrice = newView.findViewById(R.id.tv_oversea_orgin_price);
                holder.discount = newView.findViewById(R.id.tv_oversea_discount);
                holder.countryIcon = newView.findViewById(R.id.iv_country_icon);
                holder.selloutImage = newView.findViewById(R.id.iv_sellout_img);
                holder.collectionTipLayout = newView.findViewById(R.id.rl_collection_tip);
                holder.collectionTip = newView.findViewById(R.id.tv_collection_tip);
                holder.newFlag = newView.findViewById(R.id.img_new_flag);
                holder.tagsLayout = newView.findViewById(R.id.ll_img_tags);
                holder.bottomLayout = newView.findViewById(R.id.rl_bottom);
                holder.vipBottomLayout = newView.findViewById(R.id.rl_vip_bottom);
                holder.vipPrice = newView.findViewById(R.id.tv_vip_oversea_price);
                holder.vipReturnPrice = newView.findViewById(R.id.tv_vip_oversea_return_price);
                holder.vipReturnPrefix = newView.findViewById(R.id.tv_vip_return_oversea_price_prefix);
                parent.setTag(holder);
            } else {
                holder = (ViewHolder) newView.getTag();
            }

            // Integer division: a 1080 px wide screen gives (1080 - 3) / 2 = 538 px.
            holder.picture.getLayoutParams().height = (OverseaUiUtils.getScreenWidth(mActivity) - 3) / 2;

            final OverseaMartShow shopShow = mData.get(position);
            ImageRequest request = ImageLoader.with(mActivity).load(shopShow.mImg).centerCrop();
            request.imageType = 3;
            request.into(holder.picture);
            holder.price.setTextColor(ContextCompat.getColor(mActivity, R.color.base_oversea_color));
            // Member pricing needs both mCmsDesc and mCmsPrefix to be non-empty. It hides the
            // normal bottom bar and shows the member price, prefix and return text instead.
            boolean showVip = !TextUtils.isEmpty(shopShow.mCmsDesc) && !TextUtils.isEmpty(shopShow.mCmsPrefix);
            if (showVip) {
                holder.bottomLayout.setVisibility(View.GONE);
                holder.vipBottomLayout.setVisibility(View.VISIBLE);
                holder.vipPrice.setText(formatVipPrice(shopShow.mPrice));
                holder.vipReturnPrefix.setText(shopShow.mCmsPrefix);
                holder.vipReturnPrice.setText(shopShow.mCmsDesc);
            } else {
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.vipBottomLayout.setVisibility(View.GONE);
                holder.originPrice.setOrigiPrice(shopShow.mPriceOri);
                // Both branches show mPrice through formatVipPrice; the normal one also shows
                // mPriceOri and sets the price bold.
                holder.price.setText(formatVipPrice(shopShow.mPrice));
                holder.price.setTextBold(true);
                // A unit price text, when present, fills the discount slot; otherwise mDiscount is
                // formatted by OverseaUiUtils.formatPrice with 10 and suffixed with 折.
                if (!TextUtils.isEmpty(shopShow.mUnitPrice)) {
                    holder.discount.setText(shopShow.mUnitPrice);
                } else {
                    holder.discount.setText(OverseaUiUtils.formatPrice(shopShow.mDiscount, 10) + "折");
                }
            }
            holder.title.setText(shopShow.mTitle);
            // Missing country info or icon makes the view INVISIBLE rather than GONE, so it keeps
            // its space and the cell layout does not shift.
            if (!TextUtils.isEmpty(shopShow.countryInfo)) {
                holder.shipmentTitle.setVisibility(View.VISIBLE);
                holder.shipmentTitle.setText(shopShow.countryInfo);
            }else {
                holder.shipmentTitle.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(shopShow.mCountryCircleIcon)) {
                holder.countryIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(mActivity).load(shopShow.mCountryCircleIcon).into(holder.countryIcon);
            } else {
                holder.countryIcon.setVisibility(View.INVISIBLE);
            }

            // Only a stock of exactly zero shows the sold-out image.
            if (shopShow.mStock == 0) {
                holder.selloutImage.setVisibility(View.VISIBLE);
            } else {
                holder.selloutImage.setVisibility(View.GONE);
            }

            // The start-time tip shows only while TimeUtils.elapsedSince gives a negative value
            // for mBeginTime and stock is not zero. Date takes milliseconds, so mBeginTime is
            // multiplied by 1000L, and the long literal keeps the product out of int overflow.
            if (TimeUtils.elapsedSince(shopShow.mBeginTime) < 0 && shopShow.mStock != 0) {
                holder.collectionTipLayout.setVisibility(View.VISIBLE);
                holder.collectionTipLayout.setBackgroundColor(Color.parseColor("#ccbadc84"));
                holder.collectionTip.setText(
                        new SimpleDateFormat("MM-dd HH:mm").format(new Date(shopShow.mBeginTime * 1000L)) + "开抢");
            } else {
                holder.collectionTipLayout.setVisibility(View.GONE);
                holder.collectionTipLayout.setBackgroundColor(Color.parseColor("#ccbadc84"));
            }

            // setIconText sets the title a second time, combined with mProductSelfIcon, after the
            // plain title set above.
            LabelIconUtils.showIconPromotions(mActivity, shopShow.mIconPromotions, holder.tagsLayout);
            LabelIconUtils.setIconText(mActivity, holder.title, shopShow.mProductSelfIcon, shopShow.mTitle);

            newView.setOnClickListener(new MartShowClickListener(this, shopShow, position));
        }
    }

    @Override
    public int getCount() {
        // Rounded up for two items per row: 5 items give (5 + 1) / 2 = 3, 4 give 2, and an empty
        // list gives 0.
        return (mData.size() + 1) / 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    /**
     * Logs a 商品点击 event with the item id, the current tab name and the item's cat.
     * MartShowClickListener sets cat from the adapter's category just before this call. It then
     * opens mJumpTarget through HBRouter when non-empty, or else the product detail page for mIId
     * and mVid with the flag argument true.
     */
    public void openItem(OverseaMartShow item, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", item.mIId);
        map.put("tab_name", tabName);
        map.put("cat", item.cat);
        analyse(position, "商品点击", map);

        if (!TextUtils.isEmpty(item.mJumpTarget)) {
            HBRouter.open(mActivity, item.mJumpTarget);
        } else {
            OverseaNavigator.openProductDetail(mActivity, item.mIId, item.mVid,
                    null, true, null, null, -1, -1);
        }
    }

    @Override
    public String getAnalyseIds(int firstVisibleItem, int lastVisibleItem) {
        return super.getAnalyseIds(firstVisibleItem, lastVisibleItem);
    }

    /**
     * Passes the price and 100 to AppUtils3.formatTrimmedDecimal and inserts the result into the
     * vip_price_format string resource.
     */
    private String formatVipPrice(int price) {
        return String.format(mActivity.getResources().getString(R.string.vip_price_format), AppUtils3
                .formatTrimmedDecimal(price, 100));
    }

    final class ViewHolder {
        CustomImageView picture;
        TextView title;
        TextView shipmentTitle;
        PriceTextView price;
        PriceTextView originPrice;
        TextView discount;
        ImageView countryIcon;
        CustomImageView newFlag;
        CustomImageView selloutImage;
        LinearLayout tagsLayout;
        TextView collectionTip;
        RelativeLayout collectionTipLayout;
        private MartShowAdapter2 adapter = MartShowAdapter2.this;

        private RelativeLayout bottomLayout;

        private RelativeLayout vipBottomLayout;

        private PriceTextView vipPrice;

        private PriceTextView vipReturnPrice;

        private TextView vipReturnPrefix;
    }
}

/*
 * Shows a list of Moment products, all sharing a single row layout because getBasicItemType always
 * returns 0. Each bind decides in turn the date header, the first image, the status badge (only
 * when listType is 0), the title with an optional discount image span, the price, the original
 * price for SimpleMommentItem, and the pin tags. Last, it attaches a ShopItemClickListener
 * subclass that also logs the tab name, a type label and the moment id. The adapter starts with
 * null data, which the base class holds as mData. The tabName from setTabName and the lazily built
 * discountSpan are shared by every row.
 */
package com.valsaro.minebex.shop.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.Moment;
import com.valsaro.minebex.c2c.bean.SimpleMommentItem;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.shop.click.ShopItemClickListener;
import com.valsaro.minebex.shop.util.ShopNavigator;
import com.valsaro.minebex.shop.widget.ShopPinsView;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopProductAdapter extends RecyclerListAdapter<Moment> {

    /**
     * When 0, binding sets the status badge and price colour and keeps the "new" tag; any other
     * value skips both.
     */
    private int listType;
    private boolean showDate = false;
    // 卖家优惠
    private ImageSpan discountSpan;
    // 上新加类别tab名称
    private String tabName = null;

    public ShopProductAdapter(Fragment fragment, int listType) {
        // Defaults showDate to false, so no row shows a date header.
        this(fragment, listType, false);
    }

    public ShopProductAdapter(Fragment fragment, int listType, boolean showDate) {
        // Starts with no data; getBasicItemCount reports 0 until mData is filled.
        super(fragment, null);
        this.listType = listType;
        this.showDate = showDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the root's layout params, and the
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.shop_product_item, parent, false);
        return new ShopProductViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {

        ShopProductViewHolder viewHolder = (ShopProductViewHolder) holder;
        final Moment moment = mData.get(position);
        // 空数据
        if (moment == null) {
            // A null moment hides both the date header and the whole row instead of showing an
            // empty cell.
            viewHolder.dateView.setVisibility(View.GONE);
            viewHolder.itemView.setVisibility(View.GONE);
            return;
        }

        // Re-shown on every bind because a recycled view may have been hidden by a null moment.
        viewHolder.itemView.setVisibility(View.VISIBLE);
        if (moment instanceof SimpleMommentItem) {
            SimpleMommentItem item = (SimpleMommentItem) moment;
            // 显示发布日期
            if (showDate && item.getProductDateType() == 1) {
                // Date type 1 shows the date, type 2 shows the header with empty text, and
                // anything else, or showDate false, hides it.
                viewHolder.dateView.setVisibility(View.VISIBLE);
                viewHolder.dateView.setText(item.getDate());
            } else if (showDate && item.getProductDateType() == 2) {
                viewHolder.dateView.setVisibility(View.VISIBLE);
                viewHolder.dateView.setText("");
            } else {
                viewHolder.dateView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.dateView.setVisibility(View.GONE);
        }

        if (moment.getImgs() != null && !moment.getImgs().isEmpty()) {
            // Only the first image is shown, cast to ImgItem; with no images an empty URL is
            // loaded, so a recycled view does not keep the last picture.
            ImageLoader.with(mFragment).load(((ImgItem) moment.getImgs().get(0)).mUrl)
                    .middle()
                    .into(viewHolder.image);
        } else {
            ImageLoader.with(mFragment).load("")
                    .into(viewHolder.image);
        }

        // 商品状态
        if (listType == 0) {
            // Status -1 wins over stock: status -1 with product count 0 shows shop_img_xiajia and
            // grey price, not the sold-out icon.
            if (moment.getStatus() == -1) {
                viewHolder.statusIcon.setImageResource(R.drawable.shop_img_xiajia);
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                viewHolder.price.setTextColor(mContext.getResources()
                        .getColor(R.color.text_main_66));
            } else if (moment.getProductNum() == 0) {
                viewHolder.statusIcon.setImageResource(R.drawable.shop_img_maiguang);
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                viewHolder.price.setTextColor(mContext.getResources()
                        .getColor(R.color.text_main_66));
            } else {
                viewHolder.statusIcon.setVisibility(View.GONE);
                viewHolder.price.setTextColor(mContext.getResources()
                        .getColor(R.color.bg_red_ff4965));
            }
        }

        // 商品标题
        if(moment.getPins() != null && moment.getPins().contains("discount")) {

            // Built once and reused for every discounted row: a 16dp square from
            // shop_ic_tag_zhekou, aligned to the text baseline.
            if (discountSpan == null) {
                BitmapDrawable drawable = new BitmapDrawable(
                        BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.shop_ic_tag_zhekou));
                drawable.setBounds(0, 0, DeviceInfo.dip2px(mContext, 16f), DeviceInfo.dip2px(mContext, 16f));
                discountSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            }

            // For content "Shoes" the text becomes "zhekou Shoes"; the span over indices 0 to 6
            // (end exclusive) replaces "zhekou" with the icon, and the space separates it from the
            // title.
            SpannableStringBuilder ssb = new SpannableStringBuilder("zhekou " + moment.getContent());
            ssb.setSpan(discountSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.name.setText(ssb);

        } else {
            // The title is always set in one branch or the other, so recycled rows never show a
            // stale name.
            viewHolder.name.setText(moment.getContent());
        }
        // 商品价格
        if (!TextUtils.isEmpty(moment.getShowPrice())) {
            // Price is only set when non-empty, so a recycled row keeps the previous price
            // otherwise.
            viewHolder.price.setText(ShopNavigator.getPriceSpan(mContext, moment.getShowPrice(), false));
        }

        if(moment instanceof SimpleMommentItem) {
            SimpleMommentItem item = (SimpleMommentItem) moment;
            // 商品原价
            viewHolder.originPrice.setText(item.getOriginPrice());
            viewHolder.originPrice.getPaint()
                    .setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                            | Paint.ANTI_ALIAS_FLAG);
        }

        // 商品标签
        List<String> tagList = ShopPinsView.getList();
        // listType不为0时不显示"new"标签
        if(listType != 0) {
            // Removes "new" from the list returned by ShopPinsView.getList() before it is passed
            // to showPins.
            tagList.remove("new");
        }
        viewHolder.pinsView.showPins(moment.getPromotionTag(), moment.getPins(), tagList);
        // The anonymous subclass captures this moment and position, so each bind installs a
        // listener for its own row.
        ShopItemClickListener itemClickListener = new ShopItemClickListener((Activity)mContext,
                moment.getType(),
                moment.getRedirectType(),
                moment.getMomentId(),
                moment.getItemId()) {

            @Override
            public void onClick(View v) {
                super.onClick(v);
                Map<String, Object> map = new HashMap<>();
                // tabName is read at click time, so a later setTabName changes the events of rows
                // that are already bound.
                if (tabName != null) {
                    map.put("tab_name", tabName);
                }
                // Only types 2 and 1 get a "type" label; any other type logs the event without
                // that key.
                if (moment.getType() == 2) {
                    map.put("type", "商城商品");
                } else if (moment.getType() == 1) {
                    map.put("type", "集市商品");
                }
                map.put("moment_id", moment.getMomentId());
                ShopProductAdapter.this.analyse(position, "上新tab_商品_点击", map);
            }
        };
        viewHolder.details.setOnClickListener(itemClickListener);
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row uses the same view type, so onCreateBasicItemViewHolder ignores viewType.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }


    private static class ShopProductViewHolder extends RecyclerView.ViewHolder {
        TextView dateView; // 发布日期
        LinearLayout details; // 详情布局
        ImageView image; // 左侧图片
        CircleImageView statusIcon; // 图片右下角商品状态
        TextView name; // 商品名称
        TextView price; // 商品价格
        TextView originPrice; // 商品原价
        ShopPinsView pinsView; // 标签列表

        public ShopProductViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_product_time);
            details = (LinearLayout) itemView.findViewById(R.id.ll_product_details);
            image = (ImageView) itemView.findViewById(R.id.siv_product_image);
            statusIcon = (CircleImageView) itemView.findViewById(R.id.iv_product_status);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            originPrice = (TextView) itemView.findViewById(R.id.tv_origin_price);
            pinsView = (ShopPinsView) itemView.findViewById(R.id.pins_view);
        }
    }

    /**
     * 上新传入tab名称
     * @param tabName
     */
    public void setTabName(String tabName) {
        // Stored for the click analytics; null leaves "tab_name" out of the event map.
        this.tabName = tabName;
    }
}

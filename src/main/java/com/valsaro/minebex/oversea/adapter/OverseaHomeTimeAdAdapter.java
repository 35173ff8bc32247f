/*
 * ViewPager adapter where each page is a horizontal RecyclerView of one flash-sale slot's
 * products. The tab strip's title and subtitle come from the same slot model. Each page's
 * TimeAdItemAdapter lists the slot's items, and on every page but the last it adds a trailing
 * next-slot tip cell. Pages are built per position and removed on destroy, with the RecyclerView
 * itself serving as the page key.
 */
package com.valsaro.minebex.oversea.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.OverseaHomeTimeAdModel;
import com.valsaro.minebex.oversea.utils.SimpleHorizontalDivider;
import com.valsaro.minebex.oversea.view.TimeAreaPagerSlidingTabStrip;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;
import java.util.Map;

public class OverseaHomeTimeAdAdapter extends PagerAdapter implements TimeAreaPagerSlidingTabStrip.SubtitleProvider {

    /**
     * May be null; getCount then reports no pages.
     */
    private List<OverseaHomeTimeAdModel.SeckillsModel> seckills;

    public OverseaHomeTimeAdAdapter(List<OverseaHomeTimeAdModel.SeckillsModel> models) {
        this.seckills = models;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new RecyclerView, divider and adapter are built every time a page is instantiated.
        RecyclerView rv = new RecyclerView(container.getContext());
        Context context = container.getContext();
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv.addItemDecoration(new SimpleHorizontalDivider(AppUtils3.dpToPx(15), AppUtils3.dpToPx(12)));
        final OverseaHomeTimeAdModel.SeckillsModel seckill = seckills.get(position);
        // Only the last page gets no tip: with 3 slots, pages 0 and 1 get it and page 2 does not.
        rv.setAdapter(new TimeAdItemAdapter(seckill, position < seckills.size() - 1));
        container.addView(rv);
        // Returning the view itself makes isViewFromObject a plain identity check, and lets
        // destroyItem cast the key back to a View.
        return rv;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return seckills.get(position).mTitle;
    }

    /**
     * 获取子标题
     */
    @Override
    public final String getSubtitle(int position) {
        return seckills.get(position).mSubTitle;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return seckills == null ? 0 : seckills.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    static final class TimeAdItemAdapter extends RecyclerView.Adapter {

        private final static int TYPE_ITEM = 1;
        private final static int TYPE_NEXT = 2;

        private List<OverseaHomeTimeAdModel.SeckillsModel.ItemsModel> items;

        /**
         * Read for the cms colour flag, and for the slot title sent with click events.
         */
        OverseaHomeTimeAdModel.SeckillsModel seckill;

        private boolean hasNextTip;
        private int defaultColor;

        TimeAdItemAdapter(OverseaHomeTimeAdModel.SeckillsModel seckill, boolean isNotLast) {
            this.items = seckill.mItems;
            this.hasNextTip = isNotLast;
            this.seckill = seckill;
            // A missing or unparseable theme colour falls back to opaque grey, since any exception
            // from parsing is caught.
            this.defaultColor = parseColorOr(seckill.mThemeColor, 0xff8f8f8f);
        }

        private static int parseColorOr(String colorExpr, int defVal) {
            try {
                return Color.parseColor(colorExpr);
            } catch (Exception e) {
                return defVal;
            }
        }

        @Override
        public int getItemViewType(final int position) {
            // The tip sits only at index items.size(), one past the last product, and only when
            // hasNextTip is set: with 4 items, positions 0 to 3 are products and 4 is the tip.
            return position == items.size() && hasNextTip ? TYPE_NEXT : TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // A null item list gives 0 even when hasNextTip is set, so such a page shows no tip
            // either.
            return items == null ? 0 : items.size() + (hasNextTip ? 1 : 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_ITEM) {
                // Both view types share TimeAdHeaderViewHolder. Tip rows return from
                // onBindViewHolder before any field is read.
                View root = inflater.inflate(R.layout.oversea_home_header_time_ad_item, parent, false);
                return new TimeAdHeaderViewHolder(root);
            } else {
                View root = inflater.inflate(R.layout.oversea_home_header_time_ad_next_tip, parent, false);
                return new TimeAdHeaderViewHolder(root);
            }
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            TimeAdHeaderViewHolder vh = (TimeAdHeaderViewHolder) holder;
            if (getItemViewType(position) == TYPE_NEXT) {
                return;
            }

            Context context = vh.itemView.getContext();
            final OverseaHomeTimeAdModel.SeckillsModel.ItemsModel item = items.get(position);

            ImageRequest request = ImageLoader.with(context);
            request.displayType = 3;
            request.load(item.mProductImg).into(vh.image);

            vh.title.setText(item.mTitle);

            // Set on every bind, even in the branch that hides the view.
            vh.originPrice.setTextBold(true);

            // Ad-price mode needs both a prefix and a description. It hides the original price,
            // shows the two labels, and draws the price in dark grey without bold. Otherwise the
            // price uses the theme colour in bold beside the original price. Each branch resets
            // the visibility of every view it toggles, because holders are recycled.
            if (!TextUtils.isEmpty(item.mCmsPrefix) && !TextUtils.isEmpty(item.mCmsDesc)) {
                //玩转广告价
                vh.price.setTextColor(0xff333333);
                vh.price.getPaint().setFakeBoldText(false);

                vh.cmsPrefix.setVisibility(View.VISIBLE);
                vh.cmsDesc.setVisibility(View.VISIBLE);
                vh.originPrice.setVisibility(View.GONE);

                vh.cmsPrefix.setText(item.mCmsPrefix);
                vh.cmsDesc.setText(item.mCmsDesc);

                // The labels use the slot's theme colour only when the slot asks for it; otherwise
                // they use the fixed colour 0xffff003c.
                int color = seckill.mNeedChangeCmsColor ? defaultColor : 0xffff003c;
                vh.cmsPrefix.setTextColor(color);
                vh.cmsDesc.setTextColor(color);
            } else {
                vh.price.setTextColor(defaultColor);
                vh.price.getPaint().setFakeBoldText(true);

                vh.cmsPrefix.setVisibility(View.GONE);
                vh.cmsDesc.setVisibility(View.GONE);
                vh.originPrice.setVisibility(View.VISIBLE);

                vh.originPrice.setOrigiPrice(item.mPriceOri);
            }
            vh.price.setPrice(item.mPrice);

            // The sold-out badge shows when stock is zero or negative.
            vh.selloutImage.setVisibility(item.mStock <= 0 ? View.VISIBLE : View.GONE);

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event records the item id, a fixed tab label and the slot title as the
                    // sub-tab. It is sent before the item's target is opened.
                    Map<String, String> map = new ArrayMap<>();
                    map.put("item_id", String.valueOf(item.mIID));
                    map.put("tab", "精选");
                    map.put("sub_tab", seckill.mTitle);
                    EventTracker.getInstance().onEvent(v.getContext(), "整点秒杀商品", map);
                    HBRouter.open(v.getContext(), item.mTarget);
                }
            });
        }
    }

    final static class TimeAdHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        TextView title;
        PriceTextView originPrice;
        PriceTextView price;
        ImageView selloutImage;
        TextView cmsPrefix;
        TextView cmsDesc;

        TimeAdHeaderViewHolder(View root) {
            super(root);
            image = (ImageView) root.findViewById(R.id.header_ad_time_item_img);
            title = (TextView) root.findViewById(R.id.header_ad_time_item_title);
            price = (PriceTextView) root.findViewById(R.id.header_ad_time_item_promotion);
            originPrice = (PriceTextView) root.findViewById(R.id.header_ad_time_item_origin);
            selloutImage = (ImageView) root.findViewById(R.id.header_ad_time_item_sellout);
            cmsPrefix = (TextView) root.findViewById(R.id.header_ad_time_item_cms_prefix);
            cmsDesc = (TextView) root.findViewById(R.id.header_ad_time_item_cms_desc);
        }
    }
}

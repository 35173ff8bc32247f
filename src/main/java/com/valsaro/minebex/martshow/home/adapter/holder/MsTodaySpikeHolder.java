/*
 * Shows a horizontally scrolling row of sale item cards, each with an optional badge, a product
 * image, an optional title icon, a width-limited title and a price. create inflates the row layout
 * and builds the holder, whose constructor attaches the inner TodaySpikeAdapter to the row's
 * RecyclerView through a horizontal LinearLayoutManager. The adapter starts empty and renders
 * whatever is in its public items list, one SpikeItemHolder per entry. The adapter reads the outer
 * holder's context field for inflating, dp-to-pixel conversion, image loading and click handling.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.AdTargetOpener;
import com.valsaro.minebex.martshow.common.ViewTextUtils;
import com.valsaro.minebex.martshow.home.model.MsHomeTodaySpikeModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MsTodaySpikeHolder extends RecyclerView.ViewHolder {

    /**
     * Shared with the inner adapter, which uses it at create and bind time for inflation, sizing,
     * image loading and opening click targets.
     */
    Context context;

    /**
     * Public so the owner can fill adapter.items; RecyclerView only shows list changes after the
     * adapter is notified of them.
     */
    public TodaySpikeAdapter adapter;

    private RecyclerView spikeList;

    public final class TodaySpikeAdapter extends RecyclerView.Adapter {

        /**
         * Backing data for getItemCount and onBindViewHolder; created empty in the constructor.
         */
        public List<MsHomeTodaySpikeModel.TodaySpikeItem> items;
        /**
         * Row root view, passed to ViewBindHelper.setViewTag as the parent when each card is
         * tagged for tracking.
         */
        private View parentView;

        /**
         * Caches the child views of one card so binding does no repeated lookups.
         */
        final class SpikeItemHolder extends RecyclerView.ViewHolder {
            TextView discountView;
            ImageView imageView;
            ImageView flagView;
            public TextView titleView;
            TextView prefixView;
            TextView priceSymbolView;
            TextView priceView;

            public SpikeItemHolder(View itemView) {
                super(itemView);
                discountView = (TextView) itemView.findViewById(R.id.tv_discount);
                imageView = (ImageView) itemView.findViewById(R.id.iv_img);
                flagView = (ImageView) itemView.findViewById(R.id.iv_flag);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                prefixView = (TextView) itemView.findViewById(R.id.tv_spike_price_label);
                priceSymbolView = (TextView) itemView.findViewById(R.id.tv_price_prefix);
                priceView = (TextView) itemView.findViewById(R.id.tv_price);
            }
        }

        public TodaySpikeAdapter(View parentView) {
            super();
            items = new ArrayList<>();
            this.parentView = parentView;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
            final SpikeItemHolder spikeHolder = (SpikeItemHolder) holder;
            if (spikeHolder == null) {
                return;
            }

            final MsHomeTodaySpikeModel.TodaySpikeItem item = items.get(pos);

            // The cast holds because onCreateViewHolder inflates with the RecyclerView as parent,
            // which gives RecyclerView.LayoutParams.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) spikeHolder.itemView.getLayoutParams();
            // Cards get 4dp on each inner side and none on the outer edges; with three items,
            // position 0 has left 0 and right 4dp, position 1 has 4dp on both sides, and position
            // 2 has left 4dp and right 0, so neighbours sit 8dp apart. Both branches always assign
            // a value because recycled views keep the margins of their previous position.
            if (pos == items.size() - 1) {
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.rightMargin = DeviceInfo2.dipToPx(context, 4.0f);
            }
            if (pos == 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = DeviceInfo2.dipToPx(context, 4.0f);
            }
            spikeHolder.itemView.setLayoutParams(layoutParams);


            // The badge is made visible first so a recycled card that hid it can show it again;
            // its background image replaces the view background only through the listener below.
            if (item.badge != null) {
                spikeHolder.discountView.setVisibility(View.VISIBLE);
                ViewUtils.setTextOrHideWithVisibility(spikeHolder.discountView, item.badge.text, View.GONE);
                ViewUtils.setTextColorOrFallback(spikeHolder.discountView, item.badge.textColor, "#AE5B49");
                ImageLoader.with(context).load(item.badge.bgImg).listener = new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadFailed(View view, String imageUrl, String failReason) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String imageUrl, Object resultBitmap) {
                        // Results that are not Bitmaps are ignored and the badge keeps its current
                        // background.
                        if (!(resultBitmap instanceof Bitmap)) {
                            return;
                        }

                        Bitmap bitmap = (Bitmap) resultBitmap;
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        spikeHolder.discountView.setBackground(drawable);
                    }
                };
            } else {
                spikeHolder.discountView.setVisibility(View.GONE);
            }

            // Set ImageView.
            ImageLoader.with(context).load(item.img).into(spikeHolder.imageView);

            // The listener is replaced on every bind so a recycled card opens the target of the
            // item now bound to it.
            spikeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdTargetOpener.openAdTarget(context, item.target);
                }
            });

            // The icon is shown only when it has positive dimensions and a non-empty image URL,
            // which also keeps the division below from dividing by zero. Its height is fixed at
            // 12dp and its width is scaled to keep the aspect ratio: a 36x12 icon at density 2
            // gets height 24px and width 36*24/12 = 72px, and integer division truncates.
            if (item.titleIcon != null && item.titleIcon.height > 0 && item.titleIcon.width > 0 && !TextUtils.isEmpty(item.titleIcon.img)) {
                spikeHolder.flagView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams iconParams = spikeHolder.flagView.getLayoutParams();
                iconParams.height = DeviceInfo2.dipToPx(context, 12.0f);
                iconParams.width = item.titleIcon.width * iconParams.height / item.titleIcon.height;
                spikeHolder.flagView.setLayoutParams(iconParams);
                ImageLoader.with(context).load(item.titleIcon.img).into(spikeHolder.flagView);
            } else {
                spikeHolder.flagView.setVisibility(View.GONE);
            }

            // Set the title of the spike.
            int titleViewWidth = DeviceInfo2.dipToPx(context, 120.0f);
            int titleViewMargin;
            // Repeats the icon condition so the flag width read here is the one just set. The
            // title budget is 120dp minus the icon width and minus a 19dp margin when the icon is
            // shown, or minus 16dp when it is not. At density 2 with the 72px icon this gives 240
            // - 72 - 38 = 130px, and without the icon 240 - 32 = 208px.
            if (item.titleIcon != null && item.titleIcon.height > 0 && item.titleIcon.width > 0 && !TextUtils.isEmpty(item.titleIcon.img)) {
                titleViewWidth = titleViewWidth - spikeHolder.flagView.getLayoutParams().width;
                titleViewMargin = DeviceInfo2.dipToPx(context, 19.0f);
            } else {
                titleViewMargin = DeviceInfo2.dipToPx(context, 16.0f);
            }

            titleViewWidth = titleViewWidth - titleViewMargin;

            spikeHolder.titleView.setMaxWidth(titleViewWidth);
            // The title is cut to the budget using the title view's own paint, so the measurement
            // matches how the text will be drawn.
            String text = ViewTextUtils.truncateToWidth(item.title, spikeHolder.titleView.getPaint(), titleViewWidth);
            ViewUtils.setFormattedTextOrGone(spikeHolder.titleView, text);

            // Set price pre text, unit and number text.
            ViewUtils.setTextOrHideWithVisibility(spikeHolder.prefixView, item.prefix, View.GONE);
            ViewUtils.setTextColorOrFallback(spikeHolder.prefixView, item.prefixColor, "#FF1A1A");

            // The currency symbol is fixed and shares temaiPriceColor and its fallback with the
            // price number, so both render in one colour.
            ViewUtils.setTextOrHideWithVisibility(spikeHolder.priceSymbolView, "¥", View.GONE);
            ViewUtils.setTextColorOrFallback(spikeHolder.priceSymbolView, item.temaiPriceColor, "#666666");

            // item.price is converted by AppUtils3.formatCentsAsYuan before display.
            String moneyInYuan = AppUtils3.formatCentsAsYuan(item.price);
            ViewUtils.setTextOrHideWithVisibility(spikeHolder.priceView, moneyInYuan, View.GONE);
            ViewUtils.setTextColorOrFallback(spikeHolder.priceView, item.temaiPriceColor, "#666666");

            // Nezha Tracking.
            ViewBindHelper.setViewTag(parentView, spikeHolder.itemView, "今日秒杀区域");

            // Attaches the bound item to the card for tracking; this runs on every bind so a
            // recycled card reports the current item.
            ViewBindHelper.manualBindNezhaData(spikeHolder.itemView, item);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches cards itself.
            return new SpikeItemHolder(LayoutInflater.from(context).inflate(R.layout.ms_home_category_cell_today_spike_item, parent, false));
        }
    }

    /**
     * Private; instances come from create, which supplies the inflated row layout.
     */
    private MsTodaySpikeHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.context = context;

        spikeList = (RecyclerView) itemView.findViewById(R.id.rv_today_spike);
        adapter = new TodaySpikeAdapter(itemView);
        spikeList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        spikeList.setAdapter(adapter);
    }

    /**
     * Inflates the row layout with the parent for layout params, but does not attach it, leaving
     * that to RecyclerView.
     */
    public static MsTodaySpikeHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.ms_home_category_cell_today_spike, parent, false);
        return new MsTodaySpikeHolder(context, itemView);
    }
}

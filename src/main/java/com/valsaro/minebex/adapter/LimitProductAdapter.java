/*
 * Binds a list of limited-time group-buy products, and can optionally put one spacer row before
 * them. Each product row shows an image, title, price, struck original price, a sale-progress
 * button and a sold-out overlay. getView picks the row by position: with showHeader set, position
 * 0 becomes the spacer from getDividerView and every later position is shifted down by one before
 * getExposeView reads mData. getExposeView inflates or recycles a row through ExposeHolder and
 * hands it to bindExpose. bindExpose chooses the button state from the begin time and sales
 * numbers, then wires the row click to a brand page or a product page.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tracking.LegacyImageLoader;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.ExposeButtonView;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

/**
 * 限时特价的adapter
 */
public class LimitProductAdapter<T extends TuanItem> extends BrandAdapter<T> {

    /**
     * When true, only the first product row shows its padding view and every later row hides it;
     * when false, getExposeView leaves that view's visibility as it is.
     */
    private boolean showPaddingView = false;

    /** 是否显示分割栏 */
    private boolean showHeader = false;

    /**
     * Caches the views of one product row and is stored as the row's tag, so a recycled
     * convertView skips the findViewById lookups.
     */
    protected class ExposeHolder {
        /** 产品图片 */
        public CustomImageView productImage;

        /** 已抢光图片 */
        public CustomImageView soldOutImage;

        /** 产品标题 */
        public TextView titleText;

        /** 价格 */
        public TextView priceText;

        /** 原价 */
        public TextView originPriceText;

        /** 限量文字 */
        public TextView limitText;

        /** 热卖 */
        public TextView hotTagText;

        /** 分割线 */
        public View dividerView;

        /** 爆款专场view */
        public ExposeButtonView exposeButton;

        /** 根节点 */
        public View rootView;

        /** 分割栏 */
        public View paddingView;
    }

    public LimitProductAdapter(Activity activity, List<T> list) {
        super(activity, list);
    }

    @Override
    public int getCount() {
        // The spacer row is added only when there is at least one product, so an empty list stays
        // at zero rows; for example, 5 items with showHeader gives 6 rows.
        return showHeader && mData.size() != 0 ? mData.size() + 1 : mData.size();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep the spacer and product layouts in separate recycling pools, so a
        // product row is never handed a spacer view as convertView.
        return showHeader ? 2 : super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showHeader) {
            // Type 0 is the spacer at position 0, and type 1 is every product row.
            return position == 0 ? 0 : 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (showHeader) {
            // Products start at list position 1, so position - 1 maps back to the mData index.
            return position == 0 ? getDividerView(position, convertView, parent)
                    : getExposeView(position - 1, convertView, parent);
        }
        return getExposeView(position, convertView, parent);
    }

    public View getDividerView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Title blanking and the 4dp vertical padding happen only on first inflation, because
            // a recycled spacer already carries them.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_mart_show_divider,
                    parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_divider_title);
            textView.setText("");
            convertView
                    .setPadding(0, AppUtils.dip2px(mActivity, 4), 0, AppUtils.dip2px(mActivity, 4));
        }
        return convertView;
    }

    public View getExposeView(int position, View convertView, ViewGroup parent) {
        ExposeHolder holder = null;
        if (convertView == null) {
            holder = new ExposeHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_expose, parent,
                    false);
            holder.rootView = convertView;
            holder.productImage = (CustomImageView) convertView.findViewById(R.id.img_product);
            holder.soldOutImage = (CustomImageView) convertView.findViewById(R.id.group_sellout_img);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.originPriceText = (TextView) convertView.findViewById(R.id.tv_origin_price);
            // Paint flags are set once at inflation, so recycled rows keep the same text style
            // without bindExpose resetting it.
            holder.originPriceText.getPaint().setFlags(17);
            holder.exposeButton = (ExposeButtonView) convertView.findViewById(R.id.btn_expose);
            holder.limitText = (TextView) convertView.findViewById(R.id.tv_limit);
            holder.hotTagText = (TextView) convertView.findViewById(R.id.tv_hot_tag);
            holder.dividerView = convertView.findViewById(R.id.v_divider);
            holder.paddingView = convertView.findViewById(R.id.view_padding);
            convertView.setTag(holder);
        } else {
            holder = (ExposeHolder) convertView.getTag();
        }
        // The first product row has no divider above it. Later rows must set VISIBLE again because
        // a recycled view may come from row 0.
        if (position == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        if (showPaddingView) {
            if (position == 0) {
                holder.paddingView.setVisibility(View.VISIBLE);
            } else {
                holder.paddingView.setVisibility(View.GONE);
            }
        }
        // position here is already the mData index, since getView has removed any spacer offset.
        bindExpose((T) mData.get(position), holder);
        return convertView;
    }

    /**
     * Fills one row from item. Every view state is set on each path because holder views are
     * recycled between items.
     */
    protected void bindExpose(final T item, LimitProductAdapter<T>.ExposeHolder holder) {
        holder.titleText.setText(item.mTitle);
        // The sold-out overlay shows only when stock is 0 or less and the event type is not
        // "show". The not-started branch below hides it again whatever the stock.
        if (item.mStock > 0 || TextUtils.equals(item.mEventType, "show")) {
            holder.soldOutImage.setVisibility(View.GONE);
        } else {
            holder.soldOutImage.setVisibility(View.VISIBLE);
        }
        holder.limitText.setText("" + item.mSum + "");
        // A negative elapsed time means the begin time is still ahead. mBeginTime is in seconds,
        // which is why it is multiplied by 1000L before Calendar uses it.
        if (TimeUtils.elapsedSince(item.mBeginTime) < 0) {
            // 未开始
            holder.exposeButton.setType(1);
            Calendar itemBeginTime = Calendar.getInstance();
            itemBeginTime.setTimeInMillis(item.mBeginTime * 1000L);
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(System.currentTimeMillis());
            // 根据开始日期是今天、明天或更晚设置第一行文字
            if (itemBeginTime.get(Calendar.DAY_OF_YEAR)
                    == nowCalendar.get(Calendar.DAY_OF_YEAR) && itemBeginTime.get(Calendar.YEAR)
                    == nowCalendar.get(Calendar.YEAR)) {
                holder.exposeButton.setTopText("");
            } else {
                // Moving now forward one day lets the same DAY_OF_YEAR and YEAR test detect
                // tomorrow, including across a year end.
                nowCalendar.add(Calendar.DAY_OF_MONTH, 1);
                if (itemBeginTime.get(Calendar.DAY_OF_YEAR)
                        == nowCalendar.get(Calendar.DAY_OF_YEAR) && itemBeginTime.get(Calendar.YEAR)
                        == nowCalendar.get(Calendar.YEAR)) {
                    // +1day
                    holder.exposeButton.setTopText("");
                } else {
                    // Start dates later than tomorrow fall through to the formatted begin hour and
                    // minute.
                    holder.exposeButton.setTopText(TimeUtils.formatHourMinute(item.mBeginTime));
                }
            }
            holder.exposeButton.setBottomText(
                    TimeUtils.formatHourMinute(item.mBeginTime));
            holder.soldOutImage.setVisibility(View.GONE);
        } else if (item.mSum == item.mSaleNumber) {
            // 已卖完
            holder.exposeButton.setType(2);
            // This branch covers items that have started and whose sale count equals mSum; the
            // button shows the total on its bottom line. If mSum and mSaleNumber are both 0 this
            // branch is taken, so the percentage division below runs only when the two differ.
            holder.exposeButton.setTopText("");
            holder.exposeButton.setBottomText(item.mSum + "");
        } else {
            holder.exposeButton.setType(0);
            // Integer percent of the limit sold, truncated. For example, 37 sold of 120 gives 3700
            // / 120 = 30, so progress is 0.30 and the top text is "30%".
            int percent = (item.mSaleNumber * 100) / item.mSum;
            // 最多100%
            if (percent > 100) {
                // Sales above mSum would give more than 100, so the bar is capped at full.
                percent = 100;
            }
            holder.exposeButton.setProgress((float) (percent / 100.0));
            holder.exposeButton.setTopText(String.valueOf(percent) + "%");
            holder.exposeButton.setBottomText("");
        }

        String priceStr = "" + String.format("", item.mPrice / 100.0);
        // Styled text is used only above API 11, and older versions get the plain string.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            SpannableString span = new SpannableString(priceStr);
            // The size is 20 in dip units, bold, applied from index 1 to the end, so the first
            // character keeps the TextView's own size and weight.
            AbsoluteSizeSpan absoluteSizeSpanBig = new AbsoluteSizeSpan(20, true);
            StyleSpan b = new StyleSpan(Typeface.BOLD);
            int len = priceStr.length();
            span.setSpan(absoluteSizeSpanBig, 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(b, 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceText.setText(span);
        } else {
            holder.priceText.setText(priceStr);
        }

        // mPriceOri, like mPrice above, is held in hundredths and scaled by 100 for display.
        holder.originPriceText.setText(CommonUtils.deRound(item.mPriceOri, 100));
        ImageLoader.with(mActivity).load(item.mImage).small().optimizeNetwork()
                .into(holder.productImage);
        // The listener is replaced on every bind, so a recycled row opens the item it now shows
        // rather than the one it first held.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter-level listener from the parent class is notified first, before any
                // navigation starts.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Items with event type "show" open a brand page keyed by mEId, which is passed
                // under both mid and event_id. Other items log a click event, preload, and open
                // the product page with the full item.
                if (TextUtils.equals(item.mEventType, "show")) {
                    Intent intent = IntentHelper.getBrandIntent();
                    intent.putExtra("mid", item.mEId);
                    intent.putExtra("event_id", item.mEId);
                    intent.putExtra("", item.mIId);
                    UserIntentHelper.startActivityAnimFromLeft(mActivity, intent);
                } else {
                    MobclickAgent.onEvent(mActivity, "kLimitProductsClicks");
                    LegacyImageLoader.preload(mActivity, 6031, String.valueOf(item.mIId), "");
                    UserIntentHelper.jumpToProductWithTuan(mActivity, item.mIId, item.mVId,
                            item.mSum, item);
                }
            }
        });
    }


}

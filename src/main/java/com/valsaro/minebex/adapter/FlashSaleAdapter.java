/*
 * Binds flash-sale product rows. Each row shows a title, a price, a struck-through original price,
 * a purchase limit and a button whose state depends on start time and the share sold. When
 * showHeader is set and data exists, a divider row titled "更早上新" takes position 0 and item rows
 * shift down by one. View types 0 and 1 keep recycled header and item views apart. getView sends
 * each position to the header or to buildItemView, which reuses or inflates an ExposeHolder and
 * passes it to bindItem. Tapping a row calls the inherited listener, then opens either a brand
 * page or the product page.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.ExposeButtonView;

import java.util.Calendar;
import java.util.List;

public final class FlashSaleAdapter<T extends TuanItem> extends BrandAdapter<T> {
    /**
     * Off by default, so getCount, the view types and getView fall back to plain item rows.
     */
    private boolean showHeader = false;

    public FlashSaleAdapter(Activity activity, List<T> data) {
        super(activity, data);
    }

    /**
     * The first item row toggles its padding view only when this is true. Otherwise the padding
     * view keeps whatever visibility it had when inflated or last shown.
     */
    private boolean showTopPadding = false;

    @Override
    public int getCount() {
        // An empty list gives zero rows, so the header never shows on its own.
        if (showHeader && mData.size() != 0) {
            return mData.size() + 1;
        }
        return mData.size();
    }

    @Override
    public int getViewTypeCount() {
        if (showHeader) {
            return 2;
        }
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showHeader) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (showHeader) {
            if (position == 0) {
                // header
                if (convertView == null) {
                    // The header is filled only on first inflation. A recycled view of type 0
                    // already has its text and padding.
                    convertView = LayoutInflater.from(mActivity).inflate(
                            R.layout.item_mart_show_divider, parent, false);
                    TextView tvDesc = (TextView) convertView.findViewById(
                            R.id.tv_divider_title);
                    tvDesc.setText("更早上新");
                    convertView.setPadding(0, AppUtils3.dpToPx(mActivity, 4), 0,
                            AppUtils3.dpToPx(mActivity, 4));
                }
                return convertView;
            } else {
                // Subtracting one maps position 1 to mData index 0.
                return buildItemView(position - 1, convertView, parent);
            }
        } else {
            return buildItemView(position, convertView, parent);
        }
    }

    private View buildItemView(int position, View convertView, ViewGroup parent) {
        View view;
        ExposeHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(mActivity).inflate(
                    R.layout.item_expose, parent, false);
            holder = new ExposeHolder();
            holder.itemView = view;
            holder.imgProduct = (CustomImageView) view.findViewById(R.id.img_product);
            holder.imgSellout = (CustomImageView) view.findViewById(R.id.group_sellout_img);
            holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.tvOriginPrice
                    = (TextView) view.findViewById(R.id.tv_origin_price);
            // Strike-through is set once at inflation and stays on the paint when the view is
            // recycled.
            holder.tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.btnExpose
                    = (ExposeButtonView) view.findViewById(R.id.btn_expose);
            holder.tvLimit = (TextView) view.findViewById(R.id.tv_limit);
            holder.tvHotTag = (TextView) view.findViewById(R.id.tv_hot_tag);
            holder.dividerView = view.findViewById(R.id.v_divider);
            holder.paddingView = view.findViewById(R.id.view_padding);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ExposeHolder) convertView.getTag();
        }

        // The divider sits above every item except the first.
        if (position == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        if (showTopPadding) {
            if (position == 0) {
                holder.paddingView.setVisibility(View.VISIBLE);
            } else {
                holder.paddingView.setVisibility(View.GONE);
            }
        }

        final T item = mData.get(position);
        bindItem(item, holder);

        return view;
    }

    private void bindItem(final T item, ExposeHolder holder) {
        holder.tvTitle.setText(item.mTitle);
        // The sell-out overlay is hidden when stock is above zero or the entry is a "show" entry,
        // which links to a brand page. Items not yet started hide it again below.
        if (item.mStock > 0 || TextUtils.equals(item.mEventType, "show")) {
            holder.imgSellout.setVisibility(View.GONE);
        } else {
            holder.imgSellout.setVisibility(View.VISIBLE);
        }
        holder.tvLimit.setText("限" + item.mSum + "件");

        // A negative value means mBeginTime has not come yet. mBeginTime is in seconds, so it is
        // multiplied by 1000 for Calendar.
        if (TimeUtils.elapsedSince(item.mBeginTime) < 0) {
            holder.btnExpose.setType(1);
            Calendar jipinCal = Calendar.getInstance();
            jipinCal.setTimeInMillis(item.mBeginTime * 1000L);
            Calendar todayCal = Calendar.getInstance();
            todayCal.setTimeInMillis(System.currentTimeMillis());
            // Day of year and year together identify today.
            if (jipinCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR)
                    && jipinCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)) {
                holder.btnExpose.setTopText("即将开抢");
            } else {
                // Calendar.add rolls over months and years, so the last day of a year moves to the
                // first day of the next.
                todayCal.add(Calendar.DAY_OF_MONTH, 1);
                if (jipinCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR)
                        && jipinCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)) {
                    holder.btnExpose.setTopText("明日开抢");
                } else {
                    String time = TimeUtils.formatHourMinute(item.mBeginTime);
                    holder.btnExpose.setTopText(time);
                }
            }
            holder.btnExpose.setBottomText(TimeUtils.formatHourMinute(item.mBeginTime * 1000L));
            holder.imgSellout.setVisibility(View.GONE);
        } else {
            // Equal counts mean sold out. When more are sold than mSum, the row takes the progress
            // branch and is capped at 100%.
            if (item.mSum == item.mSaleNumber) {
                holder.btnExpose.setType(2);
                holder.btnExpose.setTopText("已抢光");
                holder.btnExpose.setBottomText(item.mSum + "件");
            } else {
                holder.btnExpose.setType(0);
                // Integer division truncates. For example, 37 sold of 120 gives 3700/120 = 30, so
                // progress is 0.3 and the text reads "已抢30%".
                int percentage = item.mSaleNumber * 100 / item.mSum;
                if (percentage > 100) {
                    percentage = 100;
                }
                holder.btnExpose.setProgress((float) (percentage / 100.0));
                holder.btnExpose.setTopText("已抢" + String.valueOf(percentage) + "%");
                holder.btnExpose.setBottomText("立即抢");
            }
        }

        // mPrice is in cents, so 1999 gives "￥19.99". The spans start at index 1, so the currency
        // sign keeps the default size while the digits are 20dip bold.
        SpannableString spannableSale = new SpannableString("￥" +
                String.format("%.2f", (double) item.mPrice / 100));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);    //字体大小
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);    //字体加粗
        spannableSale.setSpan(sizeSpan, 1, spannableSale.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableSale.setSpan(boldSpan, 1, spannableSale.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvPrice.setText(spannableSale);
        holder.tvOriginPrice
                .setText(AppUtils3.formatTrimmedDecimal(item.mPriceOri, 100));
        ImageRequest request = ImageLoader.with(mActivity).load(item.mImage);
        request.displayType = 2;
        // The loader receives displayType 2 and the network hint as they are.
        request.optimizeNetwork();
        request.into(holder.imgProduct);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The external listener runs first, before any navigation.
                if (listener != null) {
                    listener.onClick(v);
                }
                // 跳转到专题页
                if (TextUtils.equals(item.mEventType, "show")) {
                    // A "show" entry opens the brand page with mEId as both mid and event_id, plus
                    // the item id, and returns before reaching the product page.
                    Intent intent = PageNavigator.createBrandIntent();
                    intent.putExtra("mid", item.mEId);
                    intent.putExtra("event_id", item.mEId);
                    intent.putExtra("iid", item.mIId);
                    UserNavigator.startActivityWithoutAnim(mActivity, intent);
                    return;
                }
                String[] data = new String[]{String.valueOf(item.mIId), "限购商品点击"};
                // Every other entry opens the product page and passes the item itself.
                UserNavigator.openTuanProductWithItem(mActivity, item.mIId, item.mVId, item);
            }
        });
    }

    /**
     * Holds one row's views. itemView is the row root, so bindItem can attach the click handler to
     * the whole row.
     */
    protected final class ExposeHolder {
        public View itemView;
        public CustomImageView imgProduct;
        public CustomImageView imgSellout;
        public TextView tvTitle;
        public TextView tvPrice;
        public TextView tvOriginPrice;
        public ExposeButtonView btnExpose;
        public TextView tvLimit;
        public TextView tvHotTag;
        public View dividerView;
        public View paddingView;
    }
}

/*
 * Shows one ViewPager page per time slot, with three product cells filled from the first three
 * items of that slot's list. instantiateItem inflates a page and binds cells 0, 1 and 2 through
 * bindSlotItem. It then adds the page to the container and returns the page itself as the key,
 * which isViewFromObject compares by identity and destroyItem removes. bindSlotItem shows either a
 * price block or a "more" link, depending on remaining stock, and wires a click that opens the
 * product and records analytics for the slot and cell.
 */
package com.valsaro.minebex.tuan.martgroup.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.martgroup.activity.NewMartGroupActivity;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.martgroup.model.MartTimeSlot;
import com.valsaro.minebex.tuan.support.TuanEventTracker;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.views.SelloutImageView;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyPagerAdapter  extends PagerAdapter {
    private final Activity activity;
    /**
     * Kept by reference and read on every call, and a null list is treated as having no pages.
     */
    private final List<MartTimeSlot> timeSlots;

    public DailyPagerAdapter(Activity activity, List<MartTimeSlot>timeSlots) {
        this.activity = activity;
        this.timeSlots = timeSlots;
    }

    @Override
    public int getCount() {
        return timeSlots != null ? timeSlots.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; it is attached only by the addView below, after all three
        // cells are bound.
        View v = LayoutInflater.from(activity).inflate(R.layout.martgroup_daily_pager_view, null);
        View item1 = v.findViewById(R.id.martgroup_daily_pager_item0);
        View item2 = v.findViewById(R.id.martgroup_daily_pager_item1);
        View item3 = v.findViewById(R.id.martgroup_daily_pager_item2);

        // position is below getCount, so the list is non-null here.
        MartTimeSlot timeSlot = timeSlots.get(position);
        // The index picks the item from the slot's mList and is also the cell position sent to
        // analytics, so every slot needs at least three items or get throws.
        bindSlotItem(item1, timeSlot, 0);
        bindSlotItem(item2, timeSlot, 1);
        bindSlotItem(item3, timeSlot, 2);

        // Returning the same view that was added is what lets isViewFromObject match it and
        // destroyItem remove it.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    /**
     * Fills one cell from item `position` of the slot, where position is the cell index 0 to 2,
     * not the page index.
     */
    private void bindSlotItem(View view, final MartTimeSlot timeSlot, final int position) {
        ImageView ivProductImg = (ImageView) view.findViewById(R.id.iv_product_img);
        LinearLayout llLabelContainer = (LinearLayout) view.findViewById(R.id.ll_label_container);
        SelloutImageView ivSaleOut = (SelloutImageView) view.findViewById(R.id.iv_sale_out);
        TextView tvPocket = (TextView) view.findViewById(R.id.tv_promotion_money);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        ImageView ivPrice = (ImageView) view.findViewById(R.id.iv_price);
        View llMore = view.findViewById(R.id.daily_item_more);
        PriceTextView tv_price = (PriceTextView) view.findViewById(R.id.tv_price);

        View llMoney = view.findViewById(R.id.daily_item_money_container);
        final MartGroupItemModel item = timeSlot.mList.get(position);
        ImageLoader.with(activity).load(item.mImg).middle().placeholderMiddle().into(ivProductImg);

        LabelViews.showIconPromotions(activity, item.mIconPromotions, llLabelContainer);

        // The price is green while the item's begin time is still ahead and red once it has
        // passed.
        if (TimeUtils.isInFuture(item.mGmtBegin)) {
            tv_price.setTextColor(activity.getResources().getColor(R.color.color_2ccc8c));
        } else {
            tv_price.setTextColor(activity.getResources().getColor(R.color.color_ff4965));
        }

        ivSaleOut.setSellout(item.mSurplusStock, item.mGmtBegin);

        // In stock shows the money block and hides "more"; zero or negative stock does the reverse
        // and drops the price.
        if (item.mSurplusStock > 0) {
            llMore.setVisibility(View.GONE);
            llMoney.setVisibility(View.VISIBLE);
            // With a promotion description, that text takes the pocket-money slot and the left
            // label and price icon are hidden; otherwise the pocket money goes through
            // CommonUtils.deRound with 100 and both are shown.
            if(!TextUtils.isEmpty(item.mPromotionDesc)){
                tvLeft.setVisibility(View.GONE);
                ivPrice.setVisibility(View.GONE);
                tvPocket.setText(item.mPromotionDesc);
                tv_price.setVisibility(View.VISIBLE);
                tv_price.setPrice(item.mPromotionPrice);
            }
            else {
                tv_price.setVisibility(View.VISIBLE);
                tv_price.setPrice(item.mPromotionPrice);
                tvPocket.setText(CommonUtils.deRound(item.mPocketMoneyPrice, 100));
                tvLeft.setVisibility(View.VISIBLE);
                ivPrice.setVisibility(View.VISIBLE);
            }
        } else {
            llMoney.setVisibility(View.GONE);
            tv_price.setVisibility(View.GONE);
            llMore.setVisibility(View.VISIBLE);
            // Only sold-out cells get this listener, and it does nothing unless the host activity
            // is a NewMartGroupActivity.
            llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity instanceof NewMartGroupActivity) {
                        ((NewMartGroupActivity) activity).selectWelfareTab();
                    }
                }
            });
        }
        // The tracker label joins the slot's time, its description and the 1-based cell number, so
        // the third cell of slot "10:00"/"ongoing" gives "10:00-ongoing-3".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuanRouter.openProductSoldNum(activity, item.mIid, item.mSaleNum);
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("timetab_name", timeSlot.mShowTime);
                eventMap.put("timetab_status", timeSlot.mShowDesc);
                eventMap.put("item_id", item.mIid);
                eventMap.put("position", position);
                PageAnalyseManager.getInstance().onClick("超值量贩_每日福利_点击", eventMap);
                TuanEventTracker.trackDailyWelfareProductClick(
                        timeSlot.mShowTime + "-" + timeSlot.mShowDesc + "-" + (position + 1));
            }
        });
    }

}

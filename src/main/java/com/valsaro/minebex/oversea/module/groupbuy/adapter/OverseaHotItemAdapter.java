/*
 * Fills a list of group-buy items and keeps a per-row promotion countdown ticking. getItemView
 * creates or reuses a ViewHolder, stores the row's model in it and styles the row from the model's
 * begin and end times. Each new holder is also added to a shared, synchronized list. A Timer built
 * in the constructor fires after 800 ms and then every 600 ms. Each tick posts a runnable through
 * the Handler, and that runnable calls refreshCountdown on every registered holder. The Timer
 * keeps running until cancelRefresh is called, and tapping a row logs a click and opens either a
 * brand-show or a product page.
 */
package com.valsaro.minebex.oversea.module.groupbuy.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.log.Logger;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaGroupModel;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@PageAnalyse
public class OverseaHotItemAdapter extends BaseListAdapter<OverseaGroupModel>{
    /**
     * Created without a Looper argument, so it posts to the thread that constructed the adapter;
     * timer ticks reach the views only through it.
     */
    private Handler handler = new Handler();
    /**
     * Collects every holder that getItemView has inflated. Recycled rows are not added again, so a
     * holder's countdown always follows whatever model bind last stored in it. Adding and
     * iterating both lock this list.
     */
    private final List<ViewHolder> holders = new ArrayList<>();
    /**
     * Runs on the handler's thread and refreshes every registered holder, including holders whose
     * rows are currently off screen.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (holders) {
                for (ViewHolder holder : holders) {
                    holder.refreshCountdown();
                }
            }
        }
    };
    private Timer timer;
    private TimerTask timerTask;
    private String tab;
    private String router;

    /**
     * The countdown timer starts as soon as the adapter is constructed, and its Timer thread runs
     * until cancelRefresh cancels it.
     */
    public OverseaHotItemAdapter(Activity activity) {
        super(activity, new ArrayList<OverseaGroupModel>());
        scheduleRefresh();
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /**
     * Only a newly inflated row gets a new holder, which is tagged on the view and registered.
     * bind must run before bindItem, because bindPromotion calls refreshCountdown, which reads
     * holder.model.
     */
    private View getItemView(final int position, View convertView, ViewGroup parent) {
        final OverseaGroupModel model = mData.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_item_hot, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            //保存一份，一遍数据发生变化时，统一刷新
            synchronized (holders) {
                holders.add(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(model);
        // The divider is set on every call because rows are recycled: the first row hides it and
        // every other row shows it.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        bindItem(model, holder, position);
        return convertView;
    }

    /**
     * The sold-out badge needs stock at or below zero and a positive elapsedSince(mBeginTime). A
     * negative elapsedSince(mBeginTime) selects the inactive style, and otherwise a negative
     * elapsedSince(mEndTime) selects the active one. When neither value is negative, neither
     * branch runs.
     */
    private void bindItem(final OverseaGroupModel model, final ViewHolder holder, final int position) {
        // 判断售出
        if (model.mStock <= 0 && TimeUtils.elapsedSince(model.mBeginTime) > 0) {
            holder.imgSellOut.setVisibility(View.VISIBLE);
        } else {
            holder.imgSellOut.setVisibility(View.GONE);
        }

        // 判断活动上下架
        if (TimeUtils.elapsedSince(model.mBeginTime) < 0){
            // 活动未上架
            setPriceColors(holder, false);
            bindPromotion(holder, model, false);
        } else if (TimeUtils.elapsedSince(model.mEndTime) < 0){
            // 活动已上架
            setPriceColors(holder, true);
            bindPromotion(holder, model, true);
        }

        // The images and texts are reset on every bind, so a recycled row never shows the previous
        // item's content.
        ImageLoader.with(mActivity).load(model.mCountryCircleIcon).into(holder.imgCountryIcon);
        holder.countryInfo.setText(model.mDeliveryInfo);
        ImageLoader.with(mActivity).load(model.mImg).centerCrop().noFade().high().into(holder.imgProduct);
        holder.tvProductDesc.setText(model.mTitle);
        LabelIconUtils.showIconPromotions(mActivity, model.mIconPromotions, holder.labelContainer);
        holder.tvGroupInfo.setText(model.mGroupNumInfo);
        holder.tvOrginPrice.setPrice(model.mPrice);
        holder.tvGroupPrice.setPrice(model.mGroupPrice);

        // Each bind sets a new listener that captures this row's model and position, replacing the
        // listener the recycled row had before.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                trackItemClick(position, model.mIId);
                // A nonzero mMartOverseaShowId with stock exactly 0 opens the brand show, with the
                // show id as mid and the item id as topId; for example, show 12 and item 345 give
                // mid=12&topId=345. Any other case opens the product page, passing iid and the
                // join count as strings.
                if (model.mMartOverseaShowId != 0 && model.mStock == 0) {
                    HBRouter.open(mActivity, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", model.mMartOverseaShowId, model.mIId));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("iid", Integer.toString(model.mIId));
                    bundle.putString("pintuan_join_num", Integer.toString(model.mBuyingNum));
                    HBRouter.open(mActivity, "minebex://bb/base/product", bundle);
                }
            }
        });
    }

    /**
     * Every call sets all five views, choosing the _purple drawables and color_8F6AE7 when active
     * or the _green ones and color_69CD95 otherwise, so a recycled row never mixes the two styles.
     */
    private void setPriceColors(ViewHolder holder, boolean active) {
        if (active) {
            holder.llOrginPriceContainer.setBackgroundResource(R.drawable.oversea_bg_corner_with_left_foebfc);
            holder.llPriceContainer.setBackgroundResource(R.drawable.oversea_bg_corner_with_right_6633dd);
            holder.ivOrginPriceBackground.setImageResource(R.drawable.oversea_ic_btn_group_purple);
            holder.tvOrginPrice.setTextColor(mActivity.getResources().getColor(R.color.color_8F6AE7));
            holder.tvOrginInfo.setTextColor(mActivity.getResources().getColor(R.color.color_8F6AE7));
        } else {
            holder.llOrginPriceContainer.setBackgroundResource(R.drawable.oversea_bg_corner_with_left_1932bc6f);
            holder.llPriceContainer.setBackgroundResource(R.drawable.oversea_bg_corner_with_right_32bc6f);
            holder.ivOrginPriceBackground.setImageResource(R.drawable.oversea_ic_btn_group_green);
            holder.tvOrginPrice.setTextColor(mActivity.getResources().getColor(R.color.color_69CD95));
            holder.tvOrginInfo.setTextColor(mActivity.getResources().getColor(R.color.color_69CD95));
        }
    }

    /**
     * 绑定Promotion数据，并统一状态
     */
    private void bindPromotion(ViewHolder holder, OverseaGroupModel model, boolean active) {
        // The flag is stored on the holder first because refreshCountdown, here and on every later
        // timer tick, returns early unless it is true.
        if (active) {
            holder.setPromotionActive(true);
            if (!TextUtils.isEmpty(model.mPromotionDesc)) {
                //promotionEnd与开始时间相同时显示售卖状态
                if (model.mPromotionEnd == model.mBeginTime && model.mBeginTime != 0) {
                    // This branch runs when mPromotionEnd equals a nonzero mBeginTime. A zero
                    // begin time takes the countdown path instead.
                    holder.showSaleState();
                } else {
                    holder.showPromotionDesc();
                    //立即刷新一次倒计时
                    holder.refreshCountdown();
                }
            } else {
                holder.showSaleState();
            }
        } else { //活动显示在预热期中或预热结束
            // Inactive rows draw no countdown, since promotionActive is now false. The time and
            // sale-state views are made INVISIBLE so they keep their space, and the description is
            // shown only when it is non-empty.
            holder.setPromotionActive(false);
            holder.tvSaleState.setVisibility(View.INVISIBLE);
            holder.tvPromotionTime.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(model.mPromotionDesc)) {
                holder.tvPrmotionDesc.setVisibility(View.VISIBLE);
                holder.tvPrmotionDesc.setText(model.mPromotionDesc);
            } else {
                holder.tvPrmotionDesc.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 每隔600ms刷新一次倒计时
     */
    private void scheduleRefresh() {
        // The timer and its task are created lazily, so a cancelled pair, which cancelRefresh sets
        // to null, would be rebuilt here.
        if (timer == null) timer = new Timer();
        if (timerTask == null) timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(refreshRunnable);
            }
        };
        // The task runs on the Timer's own thread and only posts refreshRunnable, so every view
        // update happens on the handler's thread.
        timer.schedule(timerTask, 800, 600);
    }

    /**
     * Stops the Timer thread and the task and drops both references; a second call finds both null
     * and does nothing.
     */
    public void cancelRefresh() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Holds one row's views, filled by ButterKnife.bind through the generated binder, together
     * with the model and active flag that the countdown reads.
     */
    static class ViewHolder {
        View rootView;
        @BindView(R.id.imgSellOut)
        CustomImageView imgSellOut;
        @BindView(R.id.imgProduct)
        CustomImageView imgProduct;
        @BindView(R.id.imgCountryIcon)
        CustomImageView imgCountryIcon;
        @BindView(R.id.countryInfo)
        TextView countryInfo;
        @BindView(R.id.tvProductDesc)
        TextView tvProductDesc;
        @BindView(R.id.labelContainer)
        LinearLayout labelContainer;

        @BindView(R.id.llOrginPriceContainer)
        LinearLayout llOrginPriceContainer;
        @BindView(R.id.ivOrginPriceBackground)
        ImageView ivOrginPriceBackground;
        @BindView(R.id.tvGroupInfo)
        TextView tvGroupInfo;
        @BindView(R.id.tvOrginPrice)
        PriceTextView tvOrginPrice;

        @BindView(R.id.llPriceContainer)
        LinearLayout llPriceContainer;
        @BindView(R.id.tvOrginInfo)
        TextView tvOrginInfo;
        @BindView(R.id.tvGroupPrice)
        PriceTextView tvGroupPrice;

        @BindView(R.id.tvPromotionTime)
        TextView tvPromotionTime;
        @BindView(R.id.tvPrmotionDesc)
        TextView tvPrmotionDesc;
        @BindView(R.id.tvSaleState)
        TextView tvSaleState;

        @BindView(R.id.divider)
        View divider;

        /**
         * Set by bind and read by showSaleState, showPromotionDesc and refreshCountdown, so it
         * must be set before any of them runs.
         */
        OverseaGroupModel model;
        boolean promotionActive;

        public ViewHolder(View view) {
            rootView = view;
            ButterKnife.bind(this, view);
        }

        void bind(OverseaGroupModel model) {
            this.model = model;
        }

        void setPromotionActive(boolean active) {
            promotionActive = active;
        }

        /**
         * The sale state and the promotion state exclude each other: each show method makes its
         * own views visible and the other's views INVISIBLE, so the layout keeps its space.
         */
        void showSaleState() {
            tvPromotionTime.setVisibility(View.INVISIBLE);
            tvPrmotionDesc.setVisibility(View.INVISIBLE);
            tvSaleState.setVisibility(View.VISIBLE);
            tvSaleState.setText(model.mBuyingInfo);
        }

        void showPromotionDesc() {
            tvSaleState.setVisibility(View.INVISIBLE);
            tvPromotionTime.setVisibility(View.VISIBLE);
            tvPrmotionDesc.setVisibility(View.VISIBLE);
            tvPrmotionDesc.setText(model.mPromotionDesc);
        }

        /**
         * When mPromotionEnd is zero, only the description is shown. Otherwise, a non-null
         * countdown shows the description and the time together, while null switches the row to
         * mBuyingInfo.
         */
        void refreshCountdown() {
            if (!promotionActive || TextUtils.isEmpty(model.mPromotionDesc)) return;
            if (model.mPromotionEnd == 0) {
                //倒计时文案不显示
                tvPromotionTime.setVisibility(View.INVISIBLE);
                tvPrmotionDesc.setVisibility(View.VISIBLE);
            } else {
                CharSequence promotionTime = formatCountdown(model.mPromotionEnd);
                //活动还没结束,显示促销语和倒计时
                if (!TextUtils.isEmpty(promotionTime)) {
                    tvPromotionTime.setText(promotionTime);
                    showPromotionDesc();
                } else {
                    //否则显示buyingInfo
                    showSaleState();
                }
            }
        }

        /**
         * 剩余时间不足一小时时返回"剩mm:ss"，否则返回null
         */
        private CharSequence formatCountdown(long promotionEnd) {
            // Whole seconds remaining; zero or a negative value means there is nothing to count
            // down.
            long countdown = TimeUtils.secondsUntil(promotionEnd);
            if (countdown <= 0) return null;

            // Splits the seconds into days, hours, minutes and seconds; d*24*3600 is the same as
            // d*86400. For example, 3599 gives m=59 and s=59, which makes 剩59:59, while 3600 gives
            // h=1.
            long d = countdown / 86400;
            countdown -= d * 24 * 3600;
            long h = countdown / 3600;
            countdown -= h * 3600;
            long m = countdown / 60;
            countdown -= m * 60;
            long s = countdown;
            // Any whole hour or day left returns null, which refreshCountdown treats as a signal
            // to show the sale state.
            if (d > 0 || h > 0) {
                return null;
            } else {
                // The builder itself is returned as the CharSequence, and %02d pads each part; for
                // example, 5 minutes and 7 seconds become 剩05:07.
                StringBuilder builder = new StringBuilder();
                builder.append("剩")
                    .append(String.format("%02d", m))
                    .append(':')
                    .append(String.format("%02d", s));
                return builder;
            }
        }
    }

    /**
     * 点击埋点
     */
    private void trackItemClick(int position, int itemId) {
        // Sends tab, item_id and router together with the row position under a single event name.
        // tab comes from setTab and is null if setTab was never called.
        HashMap<String, Object> params = new HashMap<>();
        params.put("tab", tab);
        params.put("item_id", itemId);
        params.put("router", router);
        analyse(position, "全球拼团_单品点击", params);
    }
}

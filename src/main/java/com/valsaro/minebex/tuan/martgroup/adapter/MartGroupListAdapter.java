/*
 * Binds MartGroupItemModel rows into a ListView, caching each row's subviews in a ViewHolder
 * stored as the view's tag so they are looked up once per inflated row. Each bind branches on the
 * item's begin time. Upcoming items show a follower count, a green price and a reminder button.
 * Clicks on that button go to the listeners given to setRemindListener or setCancelRemindListener.
 * Started items show a sold count or a fixed label, a red price and no button. A row click opens
 * the product and sends analytics whose event names and fields depend on the mode chosen at
 * construction and the tab set through setTab.
 */
package com.valsaro.minebex.tuan.martgroup.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.api.CompleteCallback;
import com.valsaro.minebex.tuan.api.ResultCallback;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.support.TuanEventTracker;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.views.MartGroupPromotionView;
import com.valsaro.minebex.tuan.views.SelloutImageView;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MartGroupListAdapter extends BaseDataAdapter<MartGroupItemModel> {

    /**
     * Sent with mode-0 clicks, and stays null until setTab is called.
     */
    private String tab;
    /**
     * 0 sends the list click events with tab and item id; any other value sends only the track
     * data under a different event name.
     */
    private int mode;

    /**
     * If either listener is unset, a logged-in click on the matching button state does nothing and
     * tracks nothing.
     */
    private ResultCallback<MartGroupItemModel> remindListener;
    private CompleteCallback<MartGroupItemModel> cancelRemindListener;

    public MartGroupListAdapter(final Activity activity, List<MartGroupItemModel> list) {
        // Defaults to mode 0.
        this(activity, list, 0);
    }

    public MartGroupListAdapter(final Activity activity, List<MartGroupItemModel> list, int mode) {
        super(activity, list);
        this.mode = mode;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row builds its holder once; a recycled row reuses the holder from its tag, so
        // every field below must be reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.martgroup_item_product, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_product_title);
            holder.promotionContainer = (MartGroupPromotionView) convertView.findViewById(R.id.promotion_container);
            holder.priceView = (PriceTextView) convertView.findViewById(R.id.tv_price);
            holder.originalPriceView = (PriceTextView) convertView.findViewById(R.id.tv_price_ori);
            holder.buyButton = (TextView) convertView.findViewById(R.id.btn_buy);
            holder.saleCountView = (TextView) convertView.findViewById(R.id.tv_sale_count);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_product_img);
            holder.labelContainer = (LinearLayout) convertView.findViewById(R.id.ll_label_container);
            holder.saleOutImage = (SelloutImageView) convertView.findViewById(R.id.iv_sale_out);
            holder.promotionDescView = (TextView) convertView.findViewById(R.id.tv_promotion_desc);
            holder.promotionLayout = (LinearLayout) convertView.findViewById(R.id.ll_promotion);
            holder.saveIcon = (ImageView) convertView.findViewById(R.id.iv_item_save);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MartGroupItemModel item = mData.get(position);

        ImageLoader.with(mActivity).load(item.mImg).middle().placeholderMiddle().optimizeNetwork().into
                (holder.image);

        LabelViews.showLabelText(item.mTagDesc, item.mTitle, holder.titleView);

        LabelViews.showIconPromotions(mActivity, item.mIconPromotions, holder.labelContainer);

        holder.saleOutImage.setSellout(item.mSurplusStock, item.mGmtBegin);

        holder.promotionContainer.bindItem(item);

        // INVISIBLE keeps the space of the promotion row so rows line up; the old icon may stay in
        // a recycled view but is hidden.
        if (TextUtils.isEmpty(item.mPromotionDesc)) {
            holder.promotionLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.promotionLayout.setVisibility(View.VISIBLE);
            holder.promotionDescView.setText(item.mPromotionDesc);
            ImageLoader.with(mActivity).load(item.mPromotionIcon).optimizeNetwork().into(holder.saveIcon);
        }

        if (TimeUtils.isInFuture(item.mGmtBegin)) {
            holder.saleCountView.setText(item.mFollowedNum + "人想买");
            holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.martgroup_main_green));
            holder.buyButton.setVisibility(View.VISIBLE);
            // The label shows the reminder state at bind time. The click handler checks it again,
            // so a reminder changed after binding still reaches the right listener.
            if (TuanUtils.isNoticeEnabledFor(item.mIid)) {
                holder.buyButton.setText("取消提醒");
                holder.buyButton.setTextColor(Color.parseColor("#32BC6F"));
                holder.buyButton.setBackgroundResource(R.drawable.tuan_shape_corner_white);
            } else {
                // Combines the item's begin time, as formatted by formatSmartDateTime, with a
                // fixed suffix.
                String remindTitle = TimeUtils.formatSmartDateTime(item.mGmtBegin) + "提醒";
                holder.buyButton.setTextColor(Color.parseColor("#ffffff"));
                holder.buyButton.setBackgroundResource(R.drawable.tuan_shape_corner_green);
                holder.buyButton.setText(remindTitle);
            }
            // This listener is set only for upcoming items; recycled rows for started items hide
            // the button, so an old listener cannot fire.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to login and neither listener is called.
                    if (!UserManager.isLoggedIn()) {
                        TuanNavigator.redirectToLoginIfNeeded(mActivity);
                        return;
                    }
                    if (TuanUtils.isNoticeEnabledFor(item.mIid)) {
                        if (cancelRemindListener != null) {
                            cancelRemindListener.onComplete(item);
                            TuanEventTracker.trackNextCancelRemindClick();
                        }
                    } else {
                        if (remindListener != null) {
                            remindListener.onResult(item);
                            TuanEventTracker.trackNextSetRemindClick();
                        }
                    }
                }
            });
        } else {
            // A positive sale count uses TuanUtils.buildGrabbedLabel; zero or below shows a fixed
            // label.
            if (item.mSaleNum > 0) {
                holder.saleCountView.setText(TuanUtils.buildGrabbedLabel(item.mSaleNum));
            } else {
                holder.saleCountView.setText("热卖中");
            }
            holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.favor_red));
            holder.buyButton.setVisibility(View.GONE);
        }

        // Both prices are set in either branch, so recycled rows never keep the previous item's
        // values.
        holder.priceView.setPrice(item.mPrice);
        holder.originalPriceView.setOrigiPrice(item.mPriceOri);

        // Replaced on every bind, so position and item always refer to the row currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TuanRouter.openProductSoldNum(mActivity, item.mIid, item.mSaleNum);
                // The Umeng label is the 1-based row, so position 4 sends "-5"; an empty or null
                // item_track_data is sent as "".
                if (mode == 0) {
                    MobclickAgent.onEvent(mActivity, "kMartGroupProductClick", "-" + (position + 1));
                    MobclickAgent.onEvent(mActivity, "kProductDetailViews", "量贩团");
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("tab", tab);
                    map.put("item_id", item.mIid);
                    map.put("item_track_data", TextUtils.isEmpty(item.item_track_data) ? "" : item.item_track_data);
                    analyse(position, "list_点击", map);
                } else {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("item_track_data", TextUtils.isEmpty(item.item_track_data) ? "" : item.item_track_data);
                    analyse(position, "量贩_更多定制商品_列表点击", map);
                }

            }

        });
        return convertView;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    /**
     * Holds the row's subviews so getView calls findViewById only when a row is first inflated.
     */
    private static class ViewHolder {
        private ImageView image;
        private TextView titleView;
        private MartGroupPromotionView promotionContainer;
        private PriceTextView priceView;
        private PriceTextView originalPriceView;
        private TextView buyButton;
        private TextView saleCountView;
        private LinearLayout labelContainer;
        private SelloutImageView saleOutImage;
        private TextView promotionDescView;
        private LinearLayout promotionLayout;
        private ImageView saveIcon;
    }

    /**
     * Called with the item when a logged-in user taps the button while no reminder is active.
     */
    public void setRemindListener(ResultCallback<MartGroupItemModel> l) {
        remindListener = l;
    }

    /**
     * Called with the item when a logged-in user taps the button while a reminder is active.
     */
    public void setCancelRemindListener(CompleteCallback<MartGroupItemModel> l) {
        cancelRemindListener = l;
    }
}

/*
 * Shows MartGroupItemModel entries as RecyclerView rows through RecyclerListAdapter, all inflated
 * from martgroup_item_product with one holder type that caches its child views. On each bind the
 * row is rebuilt from the item. A start time still in the future gives a follower count, a green
 * price and a reminder button whose label follows isNoticeEnabledFor. A past start gives a sale
 * count, a red price and no button. Reminder clicks are forwarded to the callbacks installed
 * through setRemindListener and setCancelListener, which must carry out the change themselves. The
 * row shows the new state only once it is bound again. Row clicks open the product page and send
 * analytics and fulishe tracking.
 */
package com.valsaro.minebex.tuan.martgroup.adapter;

import android.app.Activity;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MartGroupProductListAdapter extends RecyclerListAdapter<MartGroupItemModel> {

    /**
     * Set from fragment.getActivity() in the constructor and used for images, colours, the product
     * page and analytics.
     */
    private Activity activity;

    /**
     * Null until the matching setter is called; a null callback makes the button click skip both
     * the callback and its tracker event.
     */
    private ResultCallback<MartGroupItemModel> remindListener;
    private CompleteCallback<MartGroupItemModel> cancelListener;

    public MartGroupProductListAdapter(Fragment fragment) {
        // Begins with an empty list, so getBasicItemCount is 0 until items reach mData.
        super(fragment, new ArrayList<MartGroupItemModel>());
        activity = fragment.getActivity();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row shares one layout, so a single view type of 0 is returned.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row RecyclerView layout params without
        // attaching it twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.martgroup_item_product, parent, false);
        return new MartGroupProductListViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        MartGroupProductListViewHolder viewHolder = (MartGroupProductListViewHolder) holder;
        final MartGroupItemModel item = mData.get(position);
        LabelViews.showLabelText(item.mTagDesc, item.mTitle, viewHolder.titleView);
        ImageLoader.with(activity).load(item.mImg).middle().placeholderMiddle().into(viewHolder.imageView);
        LabelViews.showIconPromotions(activity, item.mIconPromotions, viewHolder.labelContainer);
        viewHolder.saleOutView.setSellout(item.mSurplusStock, item.mGmtBegin);
        // The promotion view binds the whole item itself, before the remaining views are set one
        // by one.
        viewHolder.promotionView.bindItem(item);

        if (TextUtils.isEmpty(item.mPromotionDesc)) {
            // The strip is made INVISIBLE instead of GONE so its space stays reserved; the save
            // icon is loaded only when a description is shown.
            viewHolder.promotionLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.promotionLayout.setVisibility(View.VISIBLE);
            viewHolder.promotionDescView.setText(item.mPromotionDesc);
            //显示省钱icon
            ImageLoader.with(activity).load(item.mPromotionIcon).optimizeNetwork().into(viewHolder.saveIcon);
        }

        //根据是否可买计算显示
        if (TimeUtils.isInFuture(item.mGmtBegin)) {
            // For a future start the follower count is shown; each view set here is also set in
            // the else branch so recycled rows carry nothing over.
            viewHolder.saleCountView.setText(item.mFollowedNum + "人想买");
            viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.martgroup_main_green));
            viewHolder.buyButton.setVisibility(View.VISIBLE);

            // Label, text colour and background all follow the reminder state as read at bind
            // time.
            if (TuanUtils.isNoticeEnabledFor(item.mIid)) {
                viewHolder.buyButton.setText("取消提醒");
                viewHolder.buyButton.setTextColor(Color.parseColor("#32BC6F"));
                viewHolder.buyButton.setBackgroundResource(R.drawable.tuan_shape_corner_white);
            } else {
                // The start-time text from formatSmartDateTime is followed by "提醒".
                String noticeText = TimeUtils.formatSmartDateTime(item.mGmtBegin) + "提醒";
                viewHolder.buyButton.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.buyButton.setBackgroundResource(R.drawable.tuan_shape_corner_green);
                viewHolder.buyButton.setText(noticeText);
            }

            // The click handler reads isNoticeEnabledFor again when pressed, so it dispatches on
            // the state at that moment rather than at bind time.
            viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserManager.isLoggedIn()) {
                        // Login check runs first; the redirect uses the inherited mContext cast to
                        // Activity, and the return means no callback or analytics for a logged-out
                        // user.
                        TuanNavigator.redirectToLoginIfNeeded((Activity) mContext);
                        return;
                    }

                    //设置、取消提醒
                    if (TuanUtils.isNoticeEnabledFor(item.mIid)) {
                        // Enabled reminder goes to cancelListener, otherwise to remindListener;
                        // tracker events fire only when the called listener is non-null.
                        if (cancelListener != null) {
                            cancelListener.onComplete(item);
                            TuanEventTracker.trackNextCancelRemindClick();
                        }
                    } else {
                        if (remindListener != null) {
                            remindListener.onResult(item);
                            TuanEventTracker.trackNextSetRemindClick();
                        }
                    }

                    // 数据分析
                    Map<String, String> arg = new HashMap<>();
                    arg.put("item_id", item.mIid);
                    // Analytics fire after either path, even if the listener was null, with the
                    // item id and the bound position.
                    analyse(position, "超值量贩_下期预告_提醒_点击", arg);
                }
            });

        } else {
            // mSaleNum above zero is formatted by buildGrabbedLabel; zero or less falls back to
            // the fixed hot-selling text.
            if (item.mSaleNum > 0) {
                viewHolder.saleCountView.setText(TuanUtils.buildGrabbedLabel(item.mSaleNum));
            } else {
                viewHolder.saleCountView.setText("热卖中");
            }
            viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.favor_red));
            // With the button GONE, its listener from an earlier future-start bind stays set but
            // cannot be clicked.
            viewHolder.buyButton.setVisibility(View.GONE);
        }

        viewHolder.priceView.setPrice(item.mPrice);
        viewHolder.origPriceView.setOrigiPrice(item.mPriceOri);

        viewHolder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product page with the item id and sale count, using the Activity
                // captured at construction.
                TuanRouter.openProductSoldNum(activity, item.mIid, item.mSaleNum);
                Map<String, String> arg = new HashMap<>();
                arg.put("item_id", item.mIid);
                // An empty or null item_track_data is replaced by "" before going into the map.
                arg.put("item_track_data", TextUtils.isEmpty(item.item_track_data) ? "" : item.item_track_data);
                analyse(position, "list_点击", arg);
                MobclickAgent.onEvent(activity, "kProductDetailViews", "量贩团");
                // The fulishe tracker receives the 0-based position converted to text.
                TuanEventTracker.trackFulisheProductClick(position + "");
            }
        });

    }

    @Override
    public int getBasicItemCount() {
        // Row count equals the size of mData.
        return mData.size();
    }


    /**
     * Looks up each child view once per created row; binding only writes to these fields.
     */
    private static class MartGroupProductListViewHolder extends RecyclerView.ViewHolder {

        private View containerView;
        private TextView titleView;

        private ImageView imageView;
        private TextView saleCountView;
        private TextView buyButton;
        private PriceTextView priceView;
        private PriceTextView origPriceView;
        private LinearLayout labelContainer;
        private SelloutImageView saleOutView;
        private LinearLayout promotionLayout;
        private TextView promotionDescView;
        private ImageView saveIcon;
        private MartGroupPromotionView promotionView;

        public MartGroupProductListViewHolder(View itemView) {
            super(itemView);

            containerView = itemView.findViewById(R.id.rl_container);
            titleView = (TextView) itemView.findViewById(R.id.tv_product_title);
            priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
            origPriceView = (PriceTextView) itemView.findViewById(R.id.tv_price_ori);
            buyButton = (TextView) itemView.findViewById(R.id.btn_buy);
            saleCountView = (TextView) itemView.findViewById(R.id.tv_sale_count);
            imageView = (ImageView) itemView.findViewById(R.id.iv_product_img);
            labelContainer = (LinearLayout) itemView.findViewById(R.id.ll_label_container);
            saleOutView = (SelloutImageView) itemView.findViewById(R.id.iv_sale_out);
            promotionDescView = (TextView) itemView.findViewById(R.id.tv_promotion_desc);
            promotionLayout = (LinearLayout) itemView.findViewById(R.id.ll_promotion);
            saveIcon = (ImageView) itemView.findViewById(R.id.iv_item_save);
            promotionView = (MartGroupPromotionView) itemView.findViewById(R.id.promotion_container);
        }
    }


    /**
     * Overwrites the previous reminder callback; null leaves set-reminder clicks with nothing to
     * call.
     */
    public void setRemindListener(ResultCallback<MartGroupItemModel> listener) {
        remindListener = listener;
    }

    /**
     * Overwrites the previous cancel callback, called with the item when its reminder is already
     * enabled.
     */
    public void setCancelListener(CompleteCallback<MartGroupItemModel> listener) {
        cancelListener = listener;
    }
}

/*
 * Binds a list of group-buy product models to recycled row views and turns row and button taps
 * into navigation, analytics and reminder callbacks. Each bind fills the title, up to two
 * description bullets, promotion labels or a savings line, a sold-out marker, a promotion banner
 * and the image. It then picks one of three states by comparing the item's start and end times, in
 * seconds, with the server clock in milliseconds: not started, ended, or on sale. Before the start
 * time, the buy button becomes a reminder toggle. Its tap is handed to the two listeners, which
 * the host must register through the setters.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.support.TuanEventTracker;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.martgroup.fragment.MartFeeFragment;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows come from the inherited data list and use a single layout; the base class supplies context,
 * data and analyse.
 */
public class MartGroupRecyclerAdapter2
        extends BaseRecyclerAdapter<MartGroupItemModel>{

    /**
     * Kept so the row click can pick a tracking event from the concrete fragment class.
     */
    private Fragment fragment;
    /**
     * Captured once in the constructor, so the fragment must already be attached or this stays
     * null and every bind that uses it fails.
     */
    private Activity activity;
    /**
     * Called when a logged-in user taps the button of a not-yet-started item that has no reminder.
     */
    private OnRemindSetListener remindSetListener;
    /**
     * Called instead of the set listener when a reminder already exists for the item.
     */
    private OnRemindCancelListener remindCancelListener;

    public MartGroupRecyclerAdapter2(Fragment fragment) {
        // Starts with an empty list; rows appear only once the data list is filled through the
        // base adapter.
        super(fragment, new ArrayList<MartGroupItemModel>());
        this.fragment = fragment;
        activity = fragment.getActivity();
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every data row shares view type 0, so any holder can be reused for any item.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the layout take the parent's layout params while RecyclerView does
        // the attaching itself.
        View view = LayoutInflater.from(context).inflate(TuanResources.Layout2.tuan_item_mart_group, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        final MartGroupItemModel item = data.get(position);

        ImageLabelUtils.setLabelText(activity, item.mTagDesc, item.mTitle, holder.title);

        // Rows are recycled, so old bullet text is cleared first; when mDesc is null only this
        // clearing happens and the visibility left by an earlier bind stays.
        holder.desc1.setText("");
        holder.desc2.setText("");
        if (item.mDesc != null) {
            int size = item.mDesc.size();
            if (size == 0) {
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);
            } else if (1 == size) {
                holder.desc1.setText("• " + item.mDesc.get(0));
                holder.desc1.setVisibility(View.VISIBLE);
                holder.desc2.setVisibility(View.GONE);
            } else if (2 == size) {
                holder.desc1.setText("• " + item.mDesc.get(0));
                holder.desc2.setText("• " + item.mDesc.get(1));
                holder.desc1.setVisibility(View.VISIBLE);
                holder.desc2.setVisibility(View.VISIBLE);
            } else {
                holder.desc1.setText("• " + item.mDesc.get(0));
                holder.desc2.setText("• " + item.mDesc.get(1));
                holder.desc1.setVisibility(View.VISIBLE);
                holder.desc2.setVisibility(View.VISIBLE);
            }
        }

        // Assigned on every bind so the captured item and position match the current row.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // mIid must be a numeric string, otherwise parseInt throws inside the click
                // handler; mSaleTotal is narrowed to int.
                RouteNavigator.openProductWithSales(activity, Integer.parseInt(item.mIid), 0, false, (int) item.mSaleTotal, -1);
                Map<String, String> params = new HashMap<String, String>();
                params.put("item_id", item.mIid);
                analyse(position, "list_点击", params);
                MobclickAgent.onEvent(activity, "kProductDetailViews", "量贩团"); // 商品详情跳转来源

                // Compares the simple class name with MartFeeFragment.TAG, so the first branch
                // fires only if that TAG equals the class's simple name.
                String className = fragment.getClass().getSimpleName();
                if (MartFeeFragment.TAG.equals(className)) {
                    TuanEventTracker.trackFulisheProductClick("" + position);
                } else {
                    TuanEventTracker.trackNextProductClick("" + position);
                }
            }
        });

        // A non-empty promotion list means label icons are drawn into labelContainer instead of a
        // savings line.
        if (item.mIconPromotions != null && item.mIconPromotions.size() > 0){
            holder.saveLayout.setVisibility(View.GONE);
            ImageLabelUtils.setPromotionIcons(activity, item.mIconPromotions, holder.labelContainer);
        }else {
            holder.labelContainer.setVisibility(View.GONE);
            // Savings are computed only for a positive price drop on an item in stock, e.g.
            // mPriceOri 2990 and mPrice 2490 give 500, which is passed with 100 to
            // createPriceSpan.
            if (item.mPriceOri - item.mPrice > 0 && item.mStock > 0) {
                String save = TextSpanUtils.createPriceSpan(item.mPriceOri - item.mPrice, 100);
                holder.save.setText(save);
                holder.saveLayout.setVisibility(View.GONE);
            } else {
                holder.saveLayout.setVisibility(View.GONE);
            }
        }

        // Zero or negative stock shows the sold-out marker.
        if (item.mStock > 0) {
            holder.saleOutIcon.setVisibility(View.GONE);
        } else {
            holder.saleOutIcon.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(item.mPromotionDesc)){
            // INVISIBLE rather than GONE keeps the banner's space, so rows keep the same height
            // with or without a promotion.
            holder.promotionLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.promotionLayout.setVisibility(View.VISIBLE);
            holder.promotionDesc.setText(item.mPromotionDesc);
            // With an empty icon URL no load is started, and the view keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(item.mPromotionIcon)) {
                ImageLoader.with(activity).load(item.mPromotionIcon).into(holder.promotionIcon);
            }
        }

        /*****************Button or SaleCount*********************/
        if (item.mGmtBegin * 1000L > TimeUtils.getServerTimeMillis()) {
            // Not-started state: mGmtBegin is in seconds, so 1,000 becomes 1,000,000 ms before it
            // is compared with server time.
            holder.buyButton.setVisibility(View.VISIBLE);
            holder.buyButton.setBackgroundResource(TuanResources.Drawable.tuan_shape_corner_green);
            holder.buyButton.setTypeface(FontManager.getTypeface(activity.getResources(), 2));
            holder.price.setTextColor(activity.getResources().getColor(TuanResources.Color2.text_main_2ccc8c));

            // Asks the action router for the reminder status; the result is unboxed to boolean, so
            // the route must return a Boolean for this item id.
            boolean isRemind = (Boolean) ActionRouter.execute(String.format(
                    "beibeiaction://minebex/notice_status?iid=%d", Integer.valueOf(item.mIid)));
            if (isRemind) {
                holder.buyButton.setText("取消提醒");
                holder.buyButton.setTextColor(Color.parseColor("#2CCC8C"));
                holder.buyButton.setBackgroundResource(TuanResources.Drawable.tuan_shape_corner_white);
            } else {
                // The label is the formatted start time followed by the word for "remind".
                String remindBuyText = TimeUtils.formatSmartDateTime(item.mGmtBegin) + "提醒";
                holder.buyButton.setTextColor(Color.parseColor("#ffffff"));
                holder.buyButton.setBackgroundResource(TuanResources.Drawable.tuan_shape_corner_green);
                holder.buyButton.setText(remindBuyText);
            }

            // Before the start, the count shows followers ("people want to buy") instead of sales.
            holder.saleCount.setText(item.mFollowedNum + "人想买");
        } else if (item.mGmtEnd * 1000L < TimeUtils.getServerTimeMillis()) {
            // Ended state: the button is hidden and the price turns red.
            holder.buyButton.setVisibility(View.INVISIBLE);
            holder.saleCount.setText(item.mSaleTotal + "人已购");
            holder.price.setTextColor(activity.getResources().getColor(TuanResources.Color2.favor_red));
        } else {
            // On-sale state, where start ≤ now ≤ end: same display as the ended state.
            holder.saleCount.setText(item.mSaleTotal + "人已购");
            holder.price.setTextColor(activity.getResources().getColor(TuanResources.Color2.favor_red));
            holder.buyButton.setVisibility(View.INVISIBLE);
        }

        // Loaded on every bind so a recycled row never keeps the previous item's image.
        ImageLoader.with(activity).load(item.mImg).withDefaultPlaceholder().thumbnail().into(holder.image);

        // The handler checks the time again when tapped, so a row bound before the start does
        // nothing if the sale has begun since.
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (item.mGmtBegin * 1000L > TimeUtils.getServerTimeMillis()) {
                    // Logged-out users are sent to login, and no reminder change or analytics
                    // happen.
                    if (!AccountManager.isLoggedIn()) {
                        TuanNavigator.ensureLogin(activity);
                    } else {
                        // The status is queried again at tap time rather than reused from bind
                        // time, so the toggle follows the current reminder state.
                        boolean isRemind = (Boolean) ActionRouter.execute(String.format(
                                "beibeiaction://minebex/notice_status?iid=%d", Integer.valueOf(item.mIid)));
                        if (isRemind) {
                            // Both listeners must be registered before such a tap, or this call
                            // fails on a null reference.
                            remindCancelListener.onRemindCancel(item);
                            TuanEventTracker.trackNextCancelRemindClick();
                        } else {
                            remindSetListener.onRemindSet(item);
                            TuanEventTracker.trackNextSetRemindClick();
                        }

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("item_id", item.mIid);

                        analyse(position, "超值量贩_下期预告_提醒_点击", params);
                    }
                }
            }
        });


        // Price fields are set last and unconditionally, after the state branch has set the price
        // colour.
        holder.price.setPriceText(item.mPrice);
        holder.priceOri.setOrigiPrice(item.mPriceOri);
    }

    @Override
    public int getDataCount() {
        // Counts only data rows; any extra rows are left to the base adapter.
        return data.size();
    }

    /**
     * Looks up every child view once per inflated row so binds avoid repeated findViewById calls.
     */
    private static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc1;
        TextView desc2;
        PriceTextView price;
        PriceTextView priceOri;
        TextView saleCount;
        TextView buyButton;
        ImageView image;
        TextView save;
        LinearLayout saveLayout;
        LinearLayout labelContainer;
        ImageView saleOutIcon;
        ImageView promotionIcon;
        TextView promotionDesc;
        LinearLayout promotionLayout;
        RelativeLayout container;
        public RecyclerViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(TuanResources.Id.tv_product_title);
            desc1 = (TextView) view.findViewById(TuanResources.Id.tv_product_desc1);
            desc2 = (TextView) view.findViewById(TuanResources.Id.tv_product_desc2);
            price = (PriceTextView) view.findViewById(TuanResources.Id.tv_price);
            priceOri = (PriceTextView) view.findViewById(TuanResources.Id.tv_price_ori);
            saleCount = (TextView) view.findViewById(TuanResources.Id.tv_sale_count);
            buyButton = (TextView) view.findViewById(TuanResources.Id.btn_buy);
            image = (ImageView) view.findViewById(TuanResources.Id.iv_product_img);
            save = (TextView) view.findViewById(TuanResources.Id.tv_save);
            saveLayout = (LinearLayout) view.findViewById(TuanResources.Id.ll_save);
            labelContainer = (LinearLayout) view.findViewById(TuanResources.Id.ll_label_container);
            saleOutIcon = (ImageView) view.findViewById(TuanResources.Id.iv_sale_out);
            promotionIcon = (ImageView) view.findViewById(TuanResources.Id.iv_promotion_icon);
            promotionDesc = (TextView) view.findViewById(TuanResources.Id.tv_promotion_desc);
            promotionLayout = (LinearLayout) view.findViewById(TuanResources.Id.ll_promotion);
            container = (RelativeLayout) view.findViewById(TuanResources.Id.rl_container);
        }
    }

    /**
     * Despite the name, this stores the reminder-set callback.
     */
    public void setOnViewClickListener(OnRemindSetListener listener){
        remindSetListener = listener;
    }

    /**
     * Despite the name, this stores the reminder-cancel callback used by the same button.
     */
    public void setOnViewLongClickListener(OnRemindCancelListener listener){
        remindCancelListener = listener;
    }

    /**
     * Receives the tapped item so the host can create its reminder.
     */
    public interface OnRemindSetListener {
        void onRemindSet(MartGroupItemModel model);
    }

    /**
     * Receives the tapped item so the host can remove its existing reminder.
     */
    public interface OnRemindCancelListener {
        void onRemindCancel(MartGroupItemModel model);
    }
}

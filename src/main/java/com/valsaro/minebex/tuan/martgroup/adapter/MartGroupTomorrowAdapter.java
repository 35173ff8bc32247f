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
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.api.OnCancelRemindListener;
import com.valsaro.minebex.tuan.api.OnSetRemindListener;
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

/**
 * 超值量贩"下期预告"的商品列表：未开抢的商品显示想买人数和开抢提醒按钮，已开抢的显示已抢件数。
 */
public class MartGroupTomorrowAdapter extends PageRecyclerViewAdapter<MartGroupItemModel> {

    /**
     * Taken once from the fragment at construction. It is used for image loading, colours, the
     * login redirect and analytics.
     */
    private final Activity activity;

    private OnSetRemindListener<MartGroupItemModel> remindListener;
    private OnCancelRemindListener<MartGroupItemModel> cancelListener;

    /**
     * Starts with an empty list, so no rows show until items are added to mData.
     */
    public MartGroupTomorrowAdapter(Fragment fragment) {
        super(fragment, new ArrayList<MartGroupItemModel>());
        activity = fragment.getActivity();
    }

    /** The analytics event of a tap on a row's reminder button. */
    protected String remindClickEvent() {
        return "超值量贩_下期预告_提醒_点击";
    }

    /**
     * There is only one row type, so every holder is a TomorrowViewHolder and the cast in
     * onBindBasicItemView holds.
     */
    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.martgroup_item_product, parent, false);
        return new TomorrowViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        TomorrowViewHolder viewHolder = (TomorrowViewHolder) holder;
        // position must be below getBasicItemCount, which is mData.size().
        final MartGroupItemModel item = mData.get(position);
        LabelViews.showLabelText(item.mTagDesc, item.mTitle, viewHolder.titleView);
        ImageLoader.with(activity).load(item.mImg).middle().placeholderMiddle().into(viewHolder.imageView);
        LabelViews.showIconPromotions(activity, item.mIconPromotions, viewHolder.labelContainer);
        viewHolder.saleOutView.setSellout(item.mSurplusStock, item.mGmtBegin);
        viewHolder.promotionView.bindItem(item);

        // INVISIBLE rather than GONE keeps the promotion row's space when there is no promotion
        // text.
        if (TextUtils.isEmpty(item.mPromotionDesc)) {
            viewHolder.promotionLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.promotionLayout.setVisibility(View.VISIBLE);
            viewHolder.promotionDescView.setText(item.mPromotionDesc);
            //显示省钱icon
            ImageLoader.with(mContext).load(item.mPromotionIcon).optimizeNetwork().into(viewHolder.saveIcon);
        }

        // Items that have not begun show the want-to-buy count, a green price and the remind
        // button. Started items show sales, a red price and no button.
        if (TimeUtils.isInFuture(item.mGmtBegin)) {
            viewHolder.saleCountView.setText(item.mFollowedNum + "人想买");
            viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.martgroup_main_green));
            viewHolder.buyButton.setVisibility(View.VISIBLE);

            // The button's label and style reflect the remind state at bind time. They change only
            // when the row is bound again.
            if (TuanUtils.isNoticeEnabledFor(item.mIid)) {
                viewHolder.buyButton.setText("取消提醒");
                viewHolder.buyButton.setTextColor(Color.parseColor("#32BC6F"));
                viewHolder.buyButton.setBackgroundResource(R.drawable.tuan_shape_corner_white);
            } else {
                // The label is the text from formatSmartDateTime followed by "提醒".
                String noticeText = TimeUtils.formatSmartDateTime(item.mGmtBegin) + "提醒";
                viewHolder.buyButton.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.buyButton.setBackgroundResource(R.drawable.tuan_shape_corner_green);
                viewHolder.buyButton.setText(noticeText);
            }

            // This listener is only set in the not-begun branch. In the other branch the button is
            // GONE, so a listener left on a recycled holder cannot be tapped.
            viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out tap only redirects to login. No callback or analytics event
                    // fires.
                    if (!UserManager.isLoggedIn()) {
                        TuanNavigator.redirectToLoginIfNeeded(activity);
                        return;
                    }

                    //设置、取消提醒
                    if (TuanUtils.isNoticeEnabledFor(item.mIid)) {
                        // The remind state is read again at tap time, so the action matches the
                        // current state even if the label is stale. With no listener set, nothing
                        // is called and no tracking event fires.
                        if (cancelListener != null) {
                            cancelListener.onCancelRemind(item);
                            TuanEventTracker.trackNextCancelRemindClick();
                        }
                    } else {
                        if (remindListener != null) {
                            remindListener.onSetRemind(item);
                            TuanEventTracker.trackNextSetRemindClick();
                        }
                    }

                    // 数据分析
                    Map<String, String> arg = new HashMap<>();
                    // This event is sent for every logged-in tap, whether or not a listener
                    // handled it.
                    arg.put("item_id", item.mIid);
                    analyse(position, remindClickEvent(), arg);
                }
            });

        } else {
            // A count of zero or below shows "热卖中" instead of a grabbed label.
            if (item.mSaleNum > 0) {
                viewHolder.saleCountView.setText(TuanUtils.buildGrabbedLabel(item.mSaleNum));
            } else {
                viewHolder.saleCountView.setText("热卖中");
            }
            viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.favor_red));
            viewHolder.buyButton.setVisibility(View.GONE);
        }

        viewHolder.priceView.setPrice(item.mPrice);
        viewHolder.origPriceView.setOrigiPrice(item.mPriceOri);

        // A row tap opens the product page with its sale count and logs three analytics events.
        // position is the value captured at bind time.
        viewHolder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuanRouter.openProductSoldNum((Activity) mContext, item.mIid, item.mSaleNum);
                Map<String, String> arg = new HashMap<>();
                arg.put("item_id", item.mIid);
                // A null or empty track value is sent as "", so the map never holds null.
                arg.put("item_track_data", TextUtils.isEmpty(item.item_track_data) ? "" : item.item_track_data );
                analyse(position, "list_点击", arg);
                MobclickAgent.onEvent(activity, "kProductDetailViews", "量贩团");
                // The position is sent as text, e.g. 0 becomes "0".
                TuanEventTracker.trackNextProductClick(position + "");
            }
        });

    }

    /**
     * Holds the row's child views, looked up once per inflated layout.
     */
    private static class TomorrowViewHolder extends RecyclerView.ViewHolder {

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

        public TomorrowViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_product_title);

            priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
            origPriceView = (PriceTextView) itemView.findViewById(R.id.tv_price_ori);
            saleCountView = (TextView) itemView.findViewById(R.id.tv_sale_count);
            buyButton = (TextView) itemView.findViewById(R.id.btn_buy);
            imageView = (ImageView) itemView.findViewById(R.id.iv_product_img);
            labelContainer = (LinearLayout) itemView.findViewById(R.id.ll_label_container);
            saleOutView = (SelloutImageView) itemView.findViewById(R.id.iv_sale_out);
            promotionDescView = (TextView) itemView.findViewById(R.id.tv_promotion_desc);
            promotionLayout = (LinearLayout) itemView.findViewById(R.id.ll_promotion);
            containerView = itemView.findViewById(R.id.rl_container);
            saveIcon = (ImageView) itemView.findViewById(R.id.iv_item_save);
            promotionView = (MartGroupPromotionView) itemView.findViewById(R.id.promotion_container);
        }
    }


    /**
     * Called with the item when a logged-in user taps the button while no reminder is set for it.
     */
    public void setOnSetRemindListener(OnSetRemindListener<MartGroupItemModel> listener) {
        remindListener = listener;
    }

    /**
     * Called with the item when a logged-in user taps the button while a reminder is set for it.
     */
    public void setOnCancelRemindListener(OnCancelRemindListener<MartGroupItemModel> listener) {
        cancelListener = listener;
    }
}

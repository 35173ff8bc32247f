/*
 * Renders a home section of promoted products as a horizontal list under an optional title.
 * extractBean picks this section out of the whole home bean, and initViews builds the list and its
 * single adapter once. bindData then copies the section's items into that adapter and refreshes
 * it. Each row shows an image, a title, either a new-user price or a normal price with an earning,
 * and a button. Tapping the row opens the item's target through AdsJumper, and tapping the button
 * hands the item to the share handler that bindShareInfo placed on the adapter.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.CaptainShareAware;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.CaptainTodayHotBean;
import com.valsaro.minebex.captain.share.CaptainShareHandler;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PriceFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The share handler is handed in from outside through CaptainShareAware, and it is kept on the
 * adapter, not on the cell.
 */
public class CaptainTodayHotCell extends BaseCell implements CaptainShareAware {

    private TextView titleView;
    private View dividerView;
    public RecyclerView hotRecyclerView;
    private TodayHotAdapter hotAdapter;

    /**
     * Returns the section only when it has at least one item. A null home bean, a missing section,
     * or a null or empty item list all give null.
     */
    @Override
    protected final Object extractBean(Object originData) {
        // The cast throws ClassCastException for any non-null object that is not a
        // CaptainHomeBean. A null originData passes the cast and is caught by the check below.
        CaptainHomeBean typeBean = (CaptainHomeBean)originData;
        if(typeBean != null && typeBean.captainTodayHot != null
                && typeBean.captainTodayHot.items != null && typeBean.captainTodayHot.items.size() > 0) {
            return typeBean.captainTodayHot;
        }
        return null;
    }

    @Keep
    public CaptainTodayHotCell(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * If initViews has not yet created the adapter, the handler is dropped, so this call only
     * takes effect after initViews. Button listeners read the handler when they are clicked, so
     * setting it after rows are bound still applies to them.
     */
    @Override
    public final void bindShareInfo(CaptainShareHandler shareHandler) {
        if (hotAdapter != null)
            hotAdapter.shareHelper = shareHandler;
    }

    @Override
    protected final void initViews(Context context) {
        titleView = rootView.findViewById(R.id.today_hot_title);
        titleView.getPaint().setFakeBoldText(true);
        dividerView = rootView.findViewById(R.id.today_hot_divider);
        hotRecyclerView = rootView.findViewById(R.id.today_hot_recyclerview);
        hotRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts empty and is reused on every bind, because bindData refills its list
        // in place instead of replacing the adapter.
        hotAdapter = new TodayHotAdapter(context, new ArrayList<CaptainTodayHotBean.TodayHotItem>());
        hotRecyclerView.setAdapter(hotAdapter);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.captain_home_cell_captain_today_hot;
    }

    @Override
    protected final void bindData() {
        // While bean is null nothing changes, and the views keep whatever the previous bind set.
        if(bean != null) {
            if(!TextUtils.isEmpty(((CaptainTodayHotBean) bean).title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(((CaptainTodayHotBean) bean).title);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                // With an empty title the title view stays visible and only the divider is hidden.
                titleView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
            }
            // A null or empty list hides the whole strip without touching the adapter, so the
            // adapter keeps whatever items it held before.
            if(((CaptainTodayHotBean) bean).items == null || ((CaptainTodayHotBean) bean).items.isEmpty()) {
                hotRecyclerView.setVisibility(View.GONE);
            } else {
                hotRecyclerView.setVisibility(View.VISIBLE);
                // Clearing and refilling the adapter's own list, then calling
                // notifyDataSetChanged, redraws every row. For example, going from 5 items to 3
                // leaves exactly 3 rows.
                hotAdapter.mData.clear();
                hotAdapter.mData.addAll(((CaptainTodayHotBean) bean).items);
                hotAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Caches each row's child views once per inflated row, so rebinding does not search the view
     * tree again.
     */
    static final class ProductViewHolder2 extends RecyclerView.ViewHolder {
        private View productContainer;
        private ImageView productImage;
        private TextView productTitle;
        private View normalPriceLayout;
        private TextView normalPriceText;
        private TextView normalEarnLabel;
        private TextView normalEarnText;
        private View newUserPriceLayout;
        private TextView newUserPricePrefix;
        private TextView newUserPriceText;
        private TextView buyButton;

        public ProductViewHolder2(View itemView) {
            super(itemView);
            productContainer = itemView.findViewById(R.id.hot_product_container);
            productImage = itemView.findViewById(R.id.hot_product_img);
            productTitle = itemView.findViewById(R.id.hot_product_title);
            normalPriceLayout = itemView.findViewById(R.id.hot_product_normal_price);
            normalPriceText = itemView.findViewById(R.id.hot_product_normal_price_value);
            normalEarnLabel = itemView.findViewById(R.id.hot_product_normal_price_earn);
            normalEarnText = itemView.findViewById(R.id.hot_product_normal_price_earn_value);
            newUserPriceLayout = itemView.findViewById(R.id.hot_product_new_user_price);
            newUserPricePrefix = itemView.findViewById(R.id.hot_product_new_user_price_prefix);
            newUserPriceText = itemView.findViewById(R.id.hot_product_new_user_price_value);
            buyButton = itemView.findViewById(R.id.hot_product_btn);
        }
    }

    static final class TodayHotAdapter extends BaseRecyclerViewAdapter<CaptainTodayHotBean.TodayHotItem> {
        /**
         * Null until bindShareInfo runs, and button taps do nothing while it is null.
         */
        CaptainShareHandler shareHelper;

        public TodayHotAdapter(Context context, List<CaptainTodayHotBean.TodayHotItem> items) {
            super(context, items);
        }

        @Override
        public final int getItemDataViewType(int position) {
            return 0;
        }

        @Override
        public final int getItemDataCount() {
            // A null list counts as zero rows instead of throwing.
            if (mData == null) {
                return 0;
            }
            return mData.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
            // the parent's layout params are still applied.
            return new ProductViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.captain_home_cell_captain_today_hot_recycler_item, parent, false));
        }

        @Override
        public final void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int pos) {
            if (!(holder instanceof ProductViewHolder2))
                return;
            ProductViewHolder2 itemHolder = (ProductViewHolder2) holder;
            // pos indexes mData directly, so it must be below getItemDataCount.
            final CaptainTodayHotBean.TodayHotItem item = mData.get(pos);

            ImageLoader.with(mContext).load(item.img).into(itemHolder.productImage);
            if(!TextUtils.isEmpty(item.title)){
                itemHolder.productTitle.setText(item.title);
                itemHolder.productTitle.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so an untitled product keeps the title's space and
                // rows stay aligned.
                itemHolder.productTitle.setVisibility(View.INVISIBLE);
            }

            // The new-user price takes precedence. When both prices are set, only the new-user
            // layout shows and the normal layout is hidden.
            if(item.newUserPrice != null) {
                itemHolder.newUserPriceLayout.setVisibility(View.VISIBLE);
                itemHolder.normalPriceLayout.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(item.newUserPrice.pricePrefix)){
                    itemHolder.newUserPricePrefix.setVisibility(View.VISIBLE);
                    itemHolder.newUserPricePrefix.setText(item.newUserPrice.pricePrefix);
                } else {
                    itemHolder.newUserPricePrefix.setVisibility(View.GONE);
                }
                // A zero or negative price hides the text instead of showing a formatted zero.
                if(item.newUserPrice.price > 0){
                    itemHolder.newUserPriceText.setVisibility(View.VISIBLE);
                    itemHolder.newUserPriceText.setText(PriceFormatUtils.formatPrice(item.newUserPrice.price));
                } else {
                    itemHolder.newUserPriceText.setVisibility(View.GONE);
                }
            } else if(item.normalPrice != null) {
                itemHolder.newUserPriceLayout.setVisibility(View.GONE);
                itemHolder.normalPriceLayout.setVisibility(View.VISIBLE);
                if(item.normalPrice.price > 0){
                    itemHolder.normalPriceText.setVisibility(View.VISIBLE);
                    itemHolder.normalPriceText.setText(PriceFormatUtils.formatPrice(item.normalPrice.price));
                } else {
                    itemHolder.normalPriceText.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(item.normalPrice.earnPrefix)){
                    itemHolder.normalEarnLabel.setVisibility(View.VISIBLE);
                    itemHolder.normalEarnLabel.setText(item.normalPrice.earnPrefix);
                } else {
                    itemHolder.normalEarnLabel.setVisibility(View.GONE);
                }
                if(item.normalPrice.earnPrice > 0){
                    itemHolder.normalEarnText.setVisibility(View.VISIBLE);
                    itemHolder.normalEarnText.setText(AppUtils3.formatTrimmedDecimal(item.normalPrice.earnPrice, 100));
                } else {
                    itemHolder.normalEarnText.setVisibility(View.GONE);
                }
            }

            if(!TextUtils.isEmpty(item.btnText)){
                itemHolder.buyButton.setText(item.btnText);
                itemHolder.buyButton.setVisibility(View.VISIBLE);
            } else {
                itemHolder.buyButton.setVisibility(View.GONE);
            }

            // A new listener is set on every bind and captures this row's item, so a recycled view
            // always opens the item it currently shows.
            itemHolder.productContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsJumper.open(mContext, item.target);
                }
            });
            // The container and the button each get their own label plus the item's getNeZha data
            // through ViewBindHelper.
            ViewBindHelper.setViewTagWithData(itemHolder.productContainer, "今日必推商品", item.getNeZha());

            itemHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler is read at tap time, not at bind time.
                    if (shareHelper != null) {
                        Map<String, Object> shareNameMap = new HashMap<>();
                        shareNameMap.put("e_name", "团长模式_团长tab_今日必推爆款专区_分享_点击");
                        // Params are set immediately before each dispatch and carry the same fixed
                        // event name for every item. The item's button type, id and share type are
                        // what get passed to dispatch.
                        shareHelper.setShareParams(shareNameMap);
                        shareHelper.dispatch(item.adsButtonType, item.iid, item.shareType);
                    }
                }
            });
            ViewBindHelper.setViewTagWithData(itemHolder.buyButton, "今日必推商品按钮", item.getNeZha());
        }
    }

}

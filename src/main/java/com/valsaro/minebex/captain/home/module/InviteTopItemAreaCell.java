/*
 * Renders an invite-area block of top products: an optional header (title, subtitle, description)
 * that opens a target when tapped, above a vertical list of product rows. extractBean picks the
 * area from the home response. bindData hides the whole cell when there are no items; otherwise it
 * fills the header and builds a fresh InviteTopItemAdapter over the item list. Each row shows an
 * image, a title, activity tags, a hot tip, a price and commission text. Its sell button sends a
 * tracking event and then a share dispatch through the CaptainShareHandler given to bindShareInfo.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.CaptainShareAware;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.InviteTopItemAreaBean;
import com.valsaro.minebex.captain.share.CaptainShareHandler;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdvancedTextView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteTopItemAreaCell extends BaseCell implements CaptainShareAware {

    private ViewGroup titleContainer;
    private TextView titleView;
    private TextView subTitleView;
    private TextView descView;
    /**
     * Gets a new adapter and a new vertical LinearLayoutManager on every bindData that reaches the
     * list.
     */
    public RecyclerView productRecyclerView;
    /**
     * Set only through bindShareInfo and read only when a row's sell button is tapped, so it may
     * be bound after bindData as long as that happens before the tap; until then share taps do
     * nothing.
     */
    private CaptainShareHandler shareHelper;
    private InviteTopItemAdapter adapter;

    @Keep
    public InviteTopItemAreaCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void bindShareInfo(CaptainShareHandler captainShareHandler) {
        this.shareHelper = captainShareHandler;
    }

    @Override
    protected void initViews(Context context) {
        titleContainer = (ViewGroup) findView(R.id.title_container);
        titleView = (TextView) findView(R.id.title);
        subTitleView = (TextView) findView(R.id.sub_title);
        descView = (TextView) findView(R.id.desc);
        productRecyclerView = (RecyclerView) findView(R.id.product_rv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_home_cell_captain_invite_top_item_area;
    }

    @Override
    protected void bindData() {
        // A null or empty items list ends binding here, after hide(). The header and list are then
        // left as an earlier bind set them.
        if (((InviteTopItemAreaBean) bean).items == null || ((InviteTopItemAreaBean) bean).items.isEmpty()) {
            hide();
            return;
        }
        // The header is shown only when a title exists. Subtitle and description are then each
        // shown or set GONE on their own.
        if (!TextUtils.isEmpty(((InviteTopItemAreaBean) bean).title)) {
            titleContainer.setVisibility(View.VISIBLE);
            // Without a target the header gets no new click listener; a listener set by an earlier
            // bind stays on the view.
            if (!TextUtils.isEmpty(((InviteTopItemAreaBean) bean).target)) {
                titleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ads ads = new Ads();
                        ads.target = ((InviteTopItemAreaBean) bean).target;
                        AdRouter.openAd(ads, context);
                    }
                });
                ViewBindHelper.setViewTag(titleContainer, "邀新专区_卖货必推商品列表_查看全部");
            }
            ViewUtils.setTextOrHideWithVisibility(titleView, ((InviteTopItemAreaBean) bean).title,
                    View.GONE);
            ViewUtils.setTextOrHideWithVisibility(subTitleView, ((InviteTopItemAreaBean) bean).subTitle,
                    View.GONE);
            ViewUtils.setTextOrHideWithVisibility(descView, ((InviteTopItemAreaBean) bean).desc,
                    View.GONE);
        } else {
            titleContainer.setVisibility(View.GONE);
        }
        // A new adapter is created on each bind from the bean's items list and installed with a
        // vertical, non-reversed layout manager.
        adapter = new InviteTopItemAdapter(context, ((InviteTopItemAreaBean) bean).items);
        productRecyclerView.setAdapter(adapter);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    @Override
    protected Object extractBean(Object data) {
        CaptainHomeBean response = (CaptainHomeBean) data;
        if (response != null) {
            return response.inviteTopItemAreaBean;
        }
        return null;
    }

    /**
     * Non-static inner class so the sell-button handlers can read the outer cell's shareHelper at
     * tap time. Rows are read from mData, which comes from BaseRecyclerViewAdapter.
     */
    final class InviteTopItemAdapter extends BaseRecyclerViewAdapter<InviteTopItemAreaBean.ItemsBean> {

        private Context context;

        public InviteTopItemAdapter(Context context, List<InviteTopItemAreaBean.ItemsBean> itemsBeans) {
            super(context, itemsBeans);
            this.context = context;
        }

        @Override
        public int getDataViewType(int position) {
            // Every row uses the same item layout, so a single view type is enough.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.captain_home_cell_captain_invite_top_item, viewGroup, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Holders of any other type are left unbound.
            if (!(viewHolder instanceof ItemViewHolder)) {
                return;
            }
            final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            // item is final so the listeners below capture this row's own item rather than looking
            // up a position later.
            final InviteTopItemAreaBean.ItemsBean item = mData.get(position);
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ads = new Ads();
                    ads.target = item.target;
                    AdRouter.openAd(ads, context);
                }
            });
            ViewBindHelper.setViewTag(itemViewHolder.itemView, "卖货必推_置顶商品");
            ViewBindHelper.manualBindNezhaData(itemViewHolder.itemView, item);
            ImageLoader.with(context).load(item.img).into(itemViewHolder.productImage);
            ViewUtils.setTextOrHideWithVisibility(itemViewHolder.productTitleView, item.title,
                    View.GONE);
            if (item.productActivity == null || item.productActivity.isEmpty()) {
                itemViewHolder.activitiesContainer.setVisibility(View.GONE);
            } else {
                itemViewHolder.activitiesContainer.setVisibility(View.VISIBLE);
                // Holders are recycled, so tag views from a previous item are removed before this
                // item's tags are inflated. For example, a holder reused from an item with 2 tags
                // for one with 3 would otherwise show 5.
                itemViewHolder.activitiesContainer.removeAllViews();
                for (String info : item.productActivity) {
                    // Each activity string gets its own view inflated from the tag layout, not
                    // attached during inflation, then added explicitly so the order follows the
                    // list.
                    AdvancedTextView textView =
                            (AdvancedTextView) LayoutInflater.from(context)
                                    .inflate(R.layout.captain_home_cell_activity_item,
                                            itemViewHolder.activitiesContainer, false);
                    textView.setText(info);
                    itemViewHolder.activitiesContainer.addView(textView);
                }
            }
            ViewUtils.setTextOrHideWithVisibility(itemViewHolder.hotTipView, item.productHotTip,
                    View.GONE);
            itemViewHolder.priceView.setPrice(item.priceInt);
            ViewUtils.setTextOrHideWithVisibility(itemViewHolder.cmsPrefixView, item.captainCmsPrefix,
                    View.GONE);
            ViewUtils
                    .setTextOrHideWithVisibility(itemViewHolder.cmsPriceView, item.captainCmsDesc,
                            View.GONE);
            ViewUtils.setTextOrHideWithVisibility(itemViewHolder.sellView, item.inviteBtnText,
                    View.GONE);
            // The sell listener is installed only when the button has text. Otherwise it is
            // cleared to null so a recycled holder doesn't keep a previous item's share action.
            if (!TextUtils.isEmpty(item.inviteBtnText)) {
                itemViewHolder.sellView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracking is sent before the share dispatch. Without a bound share
                        // handler the tap does nothing.
                        if (shareHelper != null) {
                            Map<String, String> args = new HashMap<>();
                            args.put("e_name", "团长TAB页_卖货必推_置顶商品分享_点击");
                            // String.valueOf turns iid into the item_id value, and the same
                            // conversion supplies the id passed to dispatch below.
                            args.put("item_id", String.valueOf(item.iid));
                            args.put("link", item.target);
                            args.put("page_track_data", item.pageTrackData);
                            args.put("item_track_data", item.itemTrackData);
                            shareHelper.trackEvent(args);
                            shareHelper.dispatch(item.adsButtonType, String.valueOf(item.iid), item.shareType);
                        }
                    }
                });
               ViewBindHelper.setViewTagWithData(itemViewHolder.sellView, "邀新专区_卖货必推专区商品邀新", item.getNeZha());
            } else {
                itemViewHolder.sellView.setOnClickListener(null);
            }
        }

        @Override
        public int getDataCount() {
            // Null data counts as zero rows.
            return mData == null ? 0 : mData.size();
        }
    }

    /**
     * Static because it needs nothing from the cell. It looks up each child view once per inflated
     * row, so binding does not search the row again.
     */
    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout productContainer;
        private ImageView productImage;
        private TextView productTitleView;
        private LinearLayout activitiesContainer;
        private TextView hotTipView;
        private PriceTextView priceView;
        private TextView cmsPrefixView;
        private TextView cmsPriceView;
        private AdvancedTextView sellView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            productContainer = (RelativeLayout) findView(R.id.product_container);
            productImage = (ImageView) findView(R.id.img);
            productTitleView = (TextView) findView(R.id.product_title);
            activitiesContainer = (LinearLayout) findView(R.id.activities_container);
            hotTipView = (TextView) findView(R.id.hot_tip);
            priceView = (PriceTextView) findView(R.id.price);
            cmsPrefixView = (TextView) findView(R.id.cms_prefix);
            cmsPriceView = (TextView) findView(R.id.cms_price);
            sellView = (AdvancedTextView) findView(R.id.sell);
        }

        /**
         * Searches only inside this row's itemView.
         */
        private <T extends View> T findView(@IdRes int id) {
            return itemView.findViewById(id);
        }
    }
}

/*
 * Shows the invite-new area of the captain home page: a header with a title, a description and a
 * right-hand tip, and a horizontal RecyclerView of products, each with an image, a price block and
 * an invite button. initViews sets up the list once with an empty ItemsAdapter, and bindData
 * refreshes the header and replaces the adapter's contents from the bound
 * CaptainInviteNewAreaBean. The share handler arrives separately through bindShareInfo and is
 * stored on the adapter. Each invite-button click reads that handler to send a tracking event and
 * then start a share.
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

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.CaptainShareAware;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.CaptainInviteNewAreaBean;
import com.valsaro.minebex.captain.share.CaptainShareHandler;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdvancedTextView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaptainInviteNewAreaCell extends BaseCell implements CaptainShareAware {

    private LinearLayout titleContainer;
    private TextView titleView;
    private TextView descView;
    private TextView tipView;
    public RecyclerView itemsRecycler;
    private ItemsAdapter itemsAdapter;

    @Keep
    public CaptainInviteNewAreaCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected final void initViews(Context context) {
        titleContainer = (LinearLayout) findView(R.id.title_container);
        titleView = (TextView) findView(R.id.title);
        descView = (TextView) findView(R.id.desc);
        tipView = (TextView) findView(R.id.tip);
        itemsRecycler = (RecyclerView) findView(R.id.items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        itemsRecycler.setLayoutManager(layoutManager);
        // The adapter starts with an empty list and is reused; bindData only swaps its contents.
        itemsAdapter = new ItemsAdapter(context, new ArrayList<CaptainInviteNewAreaBean.ItemsBean>());
        itemsRecycler.setAdapter(itemsAdapter);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.captain_home_cell_captain_invite_new_area;
    }

    @Override
    protected final void bindData() {
        // Each header string is passed to ViewUtils with GONE as the visibility to use when the
        // view is hidden.
        ViewUtils.setTextOrHideWithVisibility(titleView, ((CaptainInviteNewAreaBean) bean).title, View.GONE);
        ViewUtils.setTextOrHideWithVisibility(descView, ((CaptainInviteNewAreaBean) bean).desc, View.GONE);
        ViewUtils.setTextOrHideWithVisibility(tipView, ((CaptainInviteNewAreaBean) bean).rightTip, View.GONE);
        // Both branches reset the underline and the listener because the view is reused across
        // binds; without the else branch, a description could keep the underline and click action
        // of earlier data.
        if (!TextUtils.isEmpty(((CaptainInviteNewAreaBean) bean).descTarget)) {
            descView.getPaint().setUnderlineText(true);
            // When clicked, the listener reads descTarget from the bean field, wraps it in a new
            // Ads object and routes it through AdRouter.
            descView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ads = new Ads();
                    ads.target = ((CaptainInviteNewAreaBean) bean).descTarget;
                    AdRouter.openAd(ads, context);
                }
            });
        } else {
            descView.getPaint().setUnderlineText(false);
            descView.setOnClickListener(null);
        }
        // A header without a target has its listener removed; the view tag is set only when the
        // header is clickable.
        if (!TextUtils.isEmpty(((CaptainInviteNewAreaBean) bean).target)) {
            titleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ads = new Ads();
                    ads.target = ((CaptainInviteNewAreaBean) bean).target;
                    AdRouter.openAd(ads, context);
                }
            });
            ViewBindHelper.setViewTag(titleContainer, "邀新专区_商品列表_查看全部");
        } else {
            titleContainer.setOnClickListener(null);
        }
        // With no items, the list is hidden but the adapter is left as it is. Otherwise the
        // adapter's contents are fully replaced and the whole list is redrawn.
        if (((CaptainInviteNewAreaBean) bean).items == null || ((CaptainInviteNewAreaBean) bean).items.isEmpty()) {
            itemsRecycler.setVisibility(View.GONE);
        } else {
            itemsRecycler.setVisibility(View.VISIBLE);
            itemsAdapter.clear();
            itemsAdapter.addAll(((CaptainInviteNewAreaBean) bean).items);
            itemsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void bindShareInfo(CaptainShareHandler handler) {
        // itemsAdapter exists only after initViews, so a handler passed before then is dropped.
        if (itemsAdapter != null) {
            itemsAdapter.shareCallback = handler;
        }
    }

    @Override
    protected final Object extractBean(Object o) {
        CaptainHomeBean data = (CaptainHomeBean) o;
        return data != null ? data.inviteNewArea : null;
    }

    /**
     * Caches the views of one product item so onBindHolder does not look them up on every bind.
     */
    static final class ItemViewHolder extends RecyclerView.ViewHolder {

        private View productContainer;
        private ImageView image;
        private TextView title;
        private RelativeLayout priceContainer;
        private TextView priceDesc;
        private TextView earnPrefix;
        private TextView earnPrice;
        private PriceTextView price;
        private AdvancedTextView inviteButton;

        public ItemViewHolder(View view) {
            super(view);

            productContainer = view.findViewById(R.id.product_container);
            image = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
            priceContainer = (RelativeLayout) view.findViewById(R.id.price_container);
            priceDesc = (TextView) view.findViewById(R.id.price_desc);
            earnPrefix = (TextView) view.findViewById(R.id.earn_prefix);
            earnPrice = (TextView) view.findViewById(R.id.earn_price);
            price = (PriceTextView) view.findViewById(R.id.price);
            inviteButton = (AdvancedTextView) view.findViewById(R.id.invite_btn);
        }
    }

    static final class ItemsAdapter extends BaseRecyclerViewAdapter<CaptainInviteNewAreaBean.ItemsBean> {

        /**
         * Set by bindShareInfo and read on click, so a handler bound after an item was shown still
         * applies to that item.
         */
        CaptainShareHandler shareCallback;

        public ItemsAdapter(Context context, List<CaptainInviteNewAreaBean.ItemsBean> data) {
            super(context, data);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.captain_home_cell_captain_invite_new_area_recycler_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public final void onBindHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Only ItemViewHolder instances are bound; any other holder is left untouched.
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder itemHolder = (ItemViewHolder) holder;
                final CaptainInviteNewAreaBean.ItemsBean bean = mData.get(position);
                ImageLoader.with(mContext).load(bean.img).into(itemHolder.image);
                ViewUtils.setTextOrHideWithVisibility(itemHolder.title, bean.title, View.GONE);
                // Without normalPrice, both the price block and the earning amount are hidden.
                // Otherwise both are made visible first, and ViewUtils may then hide earnPrice
                // again, so the order of these calls matters.
                if (bean.normalPrice == null) {
                    itemHolder.priceContainer.setVisibility(View.GONE);
                    itemHolder.earnPrice.setVisibility(View.GONE);
                } else {
                    itemHolder.priceContainer.setVisibility(View.VISIBLE);
                    itemHolder.earnPrice.setVisibility(View.VISIBLE);
                    ViewUtils.setTextOrHideWithVisibility(itemHolder.priceDesc, bean.normalPrice.desc, View.GONE);
                    ViewUtils.setTextOrHideWithVisibility(itemHolder.earnPrefix, bean.normalPrice.earnPrefix, View.GONE);
                    // earnPrice is passed through AppUtils3.formatCentsAsYuan before it is
                    // displayed.
                    ViewUtils.setTextOrHideWithVisibility(itemHolder.earnPrice, AppUtils3.formatCentsAsYuan(bean.normalPrice.earnPrice), View.GONE);
                    itemHolder.price.setPrice(bean.normalPrice.price);
                }
                ViewUtils.setTextOrHideWithVisibility(itemHolder.inviteButton, bean.btnText, View.GONE);
                // The listener captures this bind's item through the final bean; a later bind of
                // the same holder replaces the listener.
                itemHolder.productContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdsJumper.open(mContext, bean.target);
                    }
                });
                // The product view is tagged with the item's getNeZha() value, and
                // manualBindNezhaData is also given the whole item.
                ViewBindHelper.setViewTagWithData(itemHolder.productContainer, "邀新专区_商品列表",
                        bean.getNeZha());
                ViewBindHelper.manualBindNezhaData(itemHolder.productContainer,bean);
                itemHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no handler bound, a tap on the button does nothing. Otherwise the
                        // tracking event is sent first, and then dispatch starts the share using
                        // the item's button type, iid and share type.
                        if (shareCallback != null) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("e_name",
                                    "\u9080\u65b0\u4e13\u533a_\u5546\u54c1\u9080\u65b0\u5206\u4eab_\u70b9\u51fb");
                            params.put("item_id", bean.iid);
                            // getAdapterPosition is read at click time so it reflects the item's
                            // current place; RecyclerView returns NO_POSITION (-1) if the holder
                            // is no longer laid out.
                            params.put("position", String.valueOf(holder.getAdapterPosition()));
                            params.put("link", bean.target);
                            params.put("page_track_data", bean.pageTrackData);
                            params.put("item_track_data", bean.itemTrackData);
                            shareCallback.trackEvent(params);
                            shareCallback.dispatch(bean.adsButtonType, bean.iid, bean.shareType);
                        }
                    }
                });
                ViewBindHelper.setViewTagWithData(itemHolder.inviteButton, "邀新专区_商品邀新",
                        bean.getNeZha());
            }
        }

        @Override
        public final int getDataCount() {
            // A null list counts as zero items.
            return null == mData ? 0 : mData.size();
        }

        @Override
        public final int getDataViewType(int position) {
            // Every item uses the single view type 0, matching the one layout inflated in
            // onCreateHolder.
            return 0;
        }
    }
}

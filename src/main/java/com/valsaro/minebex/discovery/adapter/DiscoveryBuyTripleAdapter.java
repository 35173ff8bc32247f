/*
 * Renders a mixed feed in one paged list. Each element of mData is a DiscoveryBuyTripleItem whose
 * mType string getItemType maps to one of five view types (ads, buy list, product, article,
 * buy-what), or to -1 for anything else. createHolder inflates the layout for that type, and
 * bindHolder casts the holder and fills it from the matching field of the item. Product and
 * article rows share BuyTripleCommonViewHolder and its bind method; ads, buy-list and buy-what
 * rows are filled inline and get click listeners from the holder package. Those listeners receive
 * pageSource, the position and usually tab. Items are stored as Object, so every element must be a
 * DiscoveryBuyTripleItem or the casts fail.
 */
package com.valsaro.minebex.discovery.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleAdsViewHolder;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleAdsClickListener;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleAdsImageListener;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleBuyListViewHolder;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleBuyListItemClickListener;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleBuyListLikeClickListener;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleBuyWhatViewHolder;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleBuyWhatClickListener;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleCommonViewHolder;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleEmptyViewHolder;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleBuyWhat;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleItem;
import com.valsaro.minebex.discovery.util.BuyMoreLikeHelper;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.LabelIconUtils;

import java.util.ArrayList;

public class DiscoveryBuyTripleAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * These codes must agree across getItemType, createHolder and bindHolder; -1, used for unknown
     * types, is kept outside this set.
     */
    private static final int TYPE_ADS = 1;
    private static final int TYPE_BUY_LIST = 2;
    private static final int TYPE_PRODUCT = 3;
    private static final int TYPE_ARTICLE = 4;
    private static final int TYPE_BUY_WHAT = 5;
    /**
     * Set once in the constructor and passed to every holder bind and click listener, so all rows
     * report the same page source.
     */
    private String pageSource;

    /**
     * Public and read at bind time, then passed into binds and listeners, so a later change
     * affects only rows bound after it.
     */
    public String tab;
    /**
     * One instance is given to every common and buy-list holder this adapter creates, so any state
     * it keeps is shared across those rows.
     */
    private BuyMoreLikeHelper helper = new BuyMoreLikeHelper();

    public DiscoveryBuyTripleAdapter(Fragment fragment, String pageSource) {
        // Starts with an empty list, so mData is non-null and getDataCount returns 0 until items
        // are added.
        super(fragment, new ArrayList<Object>());
        this.pageSource = pageSource;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Products and articles share one layout and one holder class; only the bound field
        // differs in bindHolder.
        if (viewType == TYPE_PRODUCT || viewType == TYPE_ARTICLE) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.discovery_buy_triple_product_item, parent, false);
            holder = new BuyTripleCommonViewHolder(mContext, v, helper);
        } else if (viewType == TYPE_ADS) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.discovery_buy_triple_ads_item, parent, false);
            holder = new BuyTripleAdsViewHolder(mContext, v);
        } else if (viewType == TYPE_BUY_LIST) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.discovery_buy_triple_buy_list_item, parent, false);
            holder = new BuyTripleBuyListViewHolder(mContext, v, helper);
        } else if (viewType == TYPE_BUY_WHAT) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.discovery_buy_triple_buy_what, parent, false);
            holder = new BuyTripleBuyWhatViewHolder(mContext, v);
        } else if (viewType == -1) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.discovery_buy_triple_item_empty, parent, false);
            holder = new BuyTripleEmptyViewHolder(v);
        }
        return holder;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast happens before any type check, so it applies to every row, and each branch
        // below calls getItemType again on the same position.
        final DiscoveryBuyTripleItem item = (DiscoveryBuyTripleItem) getItem(position);
        if (getItemType(position) == TYPE_PRODUCT) {

            BuyTripleCommonViewHolder itemHolder = (BuyTripleCommonViewHolder) holder;
            // Product rows bind the item's mItemExperience together with the position, tab, mType
            // and pageSource.
            itemHolder.bind(item.mItemExperience, position, tab,item.mType,pageSource);
        } else if (getItemType(position) == TYPE_ADS) {
            BuyTripleAdsViewHolder itemHolder = (BuyTripleAdsViewHolder) holder;
            // The ad image is fetched with a listener instead of into(view), so
            // BuyTripleAdsImageListener decides how the loaded image reaches this holder.
            ImageRequest adRequest = ImageLoader.with(itemHolder.context).load(item.mAd.mAdImg).autoFit();
            adRequest.listener = new BuyTripleAdsImageListener(itemHolder);
            adRequest.fetch();
            // Title and description are each hidden when empty and shown otherwise, so a recycled
            // holder does not keep the text visibility of an earlier ad.
            if (TextUtils.isEmpty(item.mAd.mTitle)) {
                itemHolder.titleView.setVisibility(View.GONE);
            } else {
                itemHolder.titleView.setVisibility(View.VISIBLE);
                itemHolder.titleView.setText(item.mAd.mTitle);
            }
            if (TextUtils.isEmpty(item.mAd.mDesc)) {
                itemHolder.descView.setVisibility(View.GONE);
            } else {
                itemHolder.descView.setVisibility(View.VISIBLE);
                itemHolder.descView.setText(item.mAd.mDesc);
            }
            // A listener is attached only when the target is non-empty; the Ads it gets carries
            // both the target and the ad image.
            if (!TextUtils.isEmpty(item.mAd.mTarget)) {
                Ads ads = new Ads();
                ads.target = item.mAd.mTarget;
                ads.img = item.mAd.mAdImg;
                itemHolder.itemView.setOnClickListener(new BuyTripleAdsClickListener(itemHolder, ads, pageSource, item, position, tab));
            }
        } else if (getItemType(position) == TYPE_BUY_LIST) {
            BuyTripleBuyListViewHolder itemHolder = (BuyTripleBuyListViewHolder) holder;
            if (item.mItemBuyList != null) {
                if (!TextUtils.isEmpty(item.mItemBuyList.mTitle)) {
                    itemHolder.titleView.setVisibility(View.VISIBLE);
                    itemHolder.titleView.setText(item.mItemBuyList.mTitle);
                } else {
                    itemHolder.titleView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.mItemBuyList.mBuyListSubTitle)) {
                    itemHolder.subTitleView.setVisibility(View.VISIBLE);
                    itemHolder.subTitleView.setText(item.mItemBuyList.mBuyListSubTitle);
                } else {
                    itemHolder.subTitleView.setVisibility(View.GONE);
                }
                // The single promotion is wrapped in a one-element list for LabelIconUtils; with
                // no promotion, the layout is hidden and emptied so tags from an earlier item do
                // not stay in it.
                if (item.mItemBuyList.mIconPromotion != null) {
                    itemHolder.imgTagsLayout.setVisibility(View.VISIBLE);
                    ArrayList<IconPromotion> promotions = new ArrayList<>();
                    promotions.add(item.mItemBuyList.mIconPromotion);
                    LabelIconUtils.showIconPromotions(itemHolder.context, promotions, itemHolder.imgTagsLayout);
                } else {
                    itemHolder.imgTagsLayout.setVisibility(View.GONE);
                    itemHolder.imgTagsLayout.removeAllViews();
                }
                // The cover image is requested only when mImg is non-empty.
                if (!TextUtils.isEmpty(item.mItemBuyList.mImg)) {
                    ImageRequest imageRequest = ImageLoader.with(itemHolder.context).load(item.mItemBuyList.mImg);
                    imageRequest.scaleType = 3;
                    imageRequest.autoFit().into(itemHolder.firstImage);
                }
                // Up to three avatars are shown, in list order. With five avatars, indices 0 to 2
                // are loaded and the rest are ignored; two avatars hide the third view, one hides
                // the last two, and a null or empty list hides all three. Each request uses scale
                // mode 0 with the default avatar drawable.
                if (item.mItemBuyList.mAvatars != null && item.mItemBuyList.mAvatars.size() >= 3) {
                    itemHolder.avatarView1.setVisibility(View.VISIBLE);
                    itemHolder.avatarView2.setVisibility(View.VISIBLE);
                    itemHolder.avatarView3.setVisibility(View.VISIBLE);
                    ImageRequest firstRequest = ImageLoader.with(itemHolder.context).load(item.mItemBuyList.mAvatars.get(0));
                    firstRequest.scaleType = 0;
                    firstRequest.defaultImageRes = R.drawable.avatar_default_boy;
                    firstRequest.into(itemHolder.avatarView1);
                    ImageRequest secondRequest = ImageLoader.with(itemHolder.context).load(item.mItemBuyList.mAvatars.get(1));
                    secondRequest.scaleType = 0;
                    secondRequest.defaultImageRes = R.drawable.avatar_default_boy;
                    secondRequest.into(itemHolder.avatarView2);
                    ImageRequest thirdRequest = ImageLoader.with(itemHolder.context).load(item.mItemBuyList.mAvatars.get(2));
                    thirdRequest.scaleType = 0;
                    thirdRequest.defaultImageRes = R.drawable.avatar_default_boy;
                    thirdRequest.into(itemHolder.avatarView3);
                } else if (item.mItemBuyList.mAvatars != null && item.mItemBuyList.mAvatars.size() == 2) {
                    itemHolder.avatarView1.setVisibility(View.VISIBLE);
                    itemHolder.avatarView2.setVisibility(View.VISIBLE);
                    itemHolder.avatarView3.setVisibility(View.GONE);
                    ImageRequest firstRequest = ImageLoader.with(itemHolder.context).load(item.mItemBuyList.mAvatars.get(0));
                    firstRequest.scaleType = 0;
                    firstRequest.defaultImageRes = R.drawable.avatar_default_boy;
                    firstRequest.into(itemHolder.avatarView1);
                    ImageRequest secondRequest = ImageLoader.with(itemHolder.context).load(item.mItemBuyList.mAvatars.get(1));
                    secondRequest.scaleType = 0;
                    secondRequest.defaultImageRes = R.drawable.avatar_default_boy;
                    secondRequest.into(itemHolder.avatarView2);
                } else if (item.mItemBuyList.mAvatars != null && item.mItemBuyList.mAvatars.size() == 1) {
                    itemHolder.avatarView1.setVisibility(View.VISIBLE);
                    itemHolder.avatarView2.setVisibility(View.GONE);
                    itemHolder.avatarView3.setVisibility(View.GONE);
                    ImageRequest firstRequest = ImageLoader.with(itemHolder.context).load(item.mItemBuyList.mAvatars.get(0));
                    firstRequest.scaleType = 0;
                    firstRequest.defaultImageRes = R.drawable.avatar_default_boy;
                    firstRequest.into(itemHolder.avatarView1);
                } else {
                    itemHolder.avatarView1.setVisibility(View.GONE);
                    itemHolder.avatarView2.setVisibility(View.GONE);
                    itemHolder.avatarView3.setVisibility(View.GONE);
                }
                // bindFavor runs before the favor container gets its listener; that listener
                // receives the item and the position.
                itemHolder.bindFavor(item);
                itemHolder.favorContainer.setOnClickListener(new BuyTripleBuyListLikeClickListener(itemHolder, item, pageSource, position));
                // A tap on the whole row goes to a separate listener, which also gets tab.
                itemHolder.itemView.setOnClickListener(new BuyTripleBuyListItemClickListener(itemHolder, item, pageSource, position, tab));
            }
        } else if (getItemType(position) == TYPE_BUY_WHAT) {
            BuyTripleBuyWhatViewHolder itemHolder = (BuyTripleBuyWhatViewHolder) holder;
            DiscoveryBuyTripleBuyWhat mItemBuyWhat = item.mItemBuyWhat;
            // A local copy of tab is taken, so the child adapter and the click listener get the
            // value current at this bind.
            String tab = this.tab;
            itemHolder.type = item.mType;
            // A new child adapter is built on every bind from the trimmed question list, the
            // target, the type, the position, pageSource, tab and the whole buy-what model.
            itemHolder.adapter = new DiscoveryBuyTripleBuyWhatAdapter(itemHolder.context,
                    BuyTripleBuyWhatViewHolder.trimAnswers(mItemBuyWhat.mWantToBuyQuestions), mItemBuyWhat.mTarget,
                    itemHolder.type, position, pageSource, tab, mItemBuyWhat);
            itemHolder.recyclerView.setAdapter(itemHolder.adapter);
            // A fresh two-column grid layout manager is set on the inner list at each bind, and
            // the child adapter is then told its data changed.
            GridLayoutManager layoutManager = new GridLayoutManager(itemHolder.context, 2);
            itemHolder.recyclerView.setLayoutManager(layoutManager);
            itemHolder.adapter.notifyDataSetChanged();
            // The title and answer-count views are shown only when their text is non-empty, and
            // hidden otherwise.
            if (!TextUtils.isEmpty(mItemBuyWhat.mTitle)) {
                itemHolder.titleView.setVisibility(View.VISIBLE);
                itemHolder.titleView.setText(mItemBuyWhat.mTitle);
            } else {
                itemHolder.titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mItemBuyWhat.mAnswerCount)) {
                itemHolder.descView.setVisibility(View.VISIBLE);
                itemHolder.descView.setText(mItemBuyWhat.mAnswerCount);
            } else {
                itemHolder.descView.setVisibility(View.GONE);
            }
            // The row's click listener gets the buy-what model, not the enclosing item.
            itemHolder.itemView.setOnClickListener(new BuyTripleBuyWhatClickListener(itemHolder, mItemBuyWhat, pageSource, position, tab));
        } else if (getItemType(position) == TYPE_ARTICLE) {
            BuyTripleCommonViewHolder itemHolder = (BuyTripleCommonViewHolder) holder;
            // Article rows use the same holder as product rows but bind the item's mItemTuWen.
            itemHolder.bind(item.mItemTuWen, position, tab,item.mType,pageSource);
        }


    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemType(int position) {
        // Reads mData directly and casts to DiscoveryBuyTripleItem. Because equals is called on
        // each literal, a null mType falls through to -1. For example, "discovery_buy_list" gives
        // 2, and an unrecognized string gives -1, which selects the empty layout.
        String type = ((DiscoveryBuyTripleItem) mData.get(position)).mType;
        if ("discovery_ads".equals(type)) {
            return TYPE_ADS;
        } else if ("discovery_buy_what".equals(type)) {
            return TYPE_BUY_WHAT;
        } else if ("discovery_item_experience".equals(type)) {
            return TYPE_PRODUCT;
        } else if ("discovery_buy_list".equals(type)) {
            return TYPE_BUY_LIST;
        } else if ("discovery_item_article".equals(type)) {
            return TYPE_ARTICLE;
        } else {
            return -1;
        }
    }

    @Override
    public int getDataCount() {
        // mData is the list given in the constructor, so this is 0 before any items are added.
        return mData.size();
    }
}

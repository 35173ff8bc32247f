/*
 * Shows one theme group as a card with a title, a description and a horizontal strip of products
 * that ends in a see-all cell. initView sizes the views from the screen width and creates the
 * adapter, so it must run before bind, which reads rootLayout, the text views and adapter. bind
 * hides the whole card unless it gets a ChannelThemeGroups whose theme has at least three items,
 * and otherwise hands that group to ActItemAdapter. Clicks on the card, on a product and on the
 * see-all cell each log through trackThemeClick and then open a target through openTarget.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageCompactActItem;
import com.valsaro.minebex.martshow.model.ChannelThemeGroups;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.martshow.view.decoration.EdgeSpacingDecoration;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 第一个tab的，运营码下的活动Item
 */
public class CompactActivityItem extends BaseItem {

    /**
     * Kept from the constructor because click handlers and the adapter need the context and
     * fragment long after construction.
     */
    private Context context2;
    private Fragment fragment2;

    private LinearLayout rootLayout;
    private LinearLayout titleLayout;

    private TextView titleView;
    private TextView descView;
    private RelativeLayout arrowLayout;

    private RecyclerView productList;
    private ActItemAdapter adapter;

    /**
     * Read once in the constructor; every size in initView and in the holders is derived from it.
     */
    private int screenWidth;

    public CompactActivityItem(Context context, Fragment fragment){
        context2 = context;
        fragment2 = fragment;
        screenWidth = ScreenSizeUtil.getScreenWidth(context2);
    }

    @Override
    public void initView(View root) {
        rootLayout = (LinearLayout) root.findViewById(R.id.ll_root);
        titleLayout = (LinearLayout) root.findViewById(R.id.ll_title);

        titleView = (TextView) root.findViewById(R.id.tv_title);
        descView = (TextView) root.findViewById(R.id.tv_desc);


        // Sizes are scaled from a 750-unit design width with integer division, so they round down;
        // on a 1080 px screen the title height is 1080*76/750 = 109 and the top margin is
        // 1080*12/750 = 17.
        int titleHeight = screenWidth * 76 / 750;
        int titleTopMargin = screenWidth * 12 / 750;
        FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, titleHeight);
        titleLayoutParams.setMargins(0, titleTopMargin, 0, 0);
        titleLayout = (LinearLayout) root.findViewById(R.id.ll_title);
        titleLayout.setLayoutParams(titleLayoutParams);

        // The arrow area gets the same height and top margin as the title so the two line up.
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, titleHeight);
        arrowLayoutParams.setMargins(0, titleTopMargin, 0, 0);
        arrowLayout = (RelativeLayout) root.findViewById(R.id.rl_arrow);
        arrowLayout.setLayoutParams(arrowLayoutParams);


        // On a 1080 px screen the strip is 1080*386/750 = 555 px tall, with 11 px top and 37 px
        // bottom padding from the lines below.
        int productListHeight = screenWidth * 386 / 750;
        LinearLayout.LayoutParams productListParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, productListHeight);
        productList = (RecyclerView) root.findViewById(R.id.rv_horproduct);
        productList.setLayoutParams(productListParams);
        int paddingTop = screenWidth * 8 / 750;
        int paddingBottom = screenWidth * 26 / 750;
        productList.setPadding(0, paddingTop, 0, paddingBottom);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context2);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productList.setLayoutManager(linearLayoutManager);
        // The same spacing, 34 px on a 1080 px screen, is passed for both edges of the strip.
        int edgeSpacing = screenWidth * 24 /750;
        productList.addItemDecoration(new EdgeSpacingDecoration(edgeSpacing, edgeSpacing));
        // The screen width is passed as the adapter's itemWidth, and the holders scale each cell
        // from it.
        adapter = new ActItemAdapter(context2, screenWidth);
        productList.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.martshow_item_martshow_compact_activity_item;
    }

    @Override
    public void bind(Object object, int position) {
        if(object == null || !(object instanceof ChannelThemeGroups)) {
            rootLayout.setVisibility(View.GONE);
        } else {
            final ChannelThemeGroups.ThemeGroup themeGroup=((ChannelThemeGroups)object).theme;
            if(themeGroup == null) {
                rootLayout.setVisibility(View.GONE);

            } else {
                // A group with fewer than three items hides the card. items must be non-null here,
                // or size() throws.
                if(themeGroup.items.size() < 3) {
                    rootLayout.setVisibility(View.GONE);
                } else {
                    rootLayout.setVisibility(View.VISIBLE);
                    // A new listener replaces the old one on every bind, so a click always uses
                    // the group from the latest bind.
                    rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackThemeClick(themeGroup.themeId, -1, "title", null, null);
                            openTarget(themeGroup.mTarget);
                        }
                    });

                    if(!StringUtils.isEmpty(themeGroup.mTitle)) {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(themeGroup.mTitle);
                    } else {
                        titleView.setVisibility(View.GONE);
                        titleView.setText("");
                    }

                    if (!StringUtils.isEmpty(themeGroup.mDesc)) {
                        descView.setText(themeGroup.mDesc);
                    } else {
                        descView.setText("");
                    }

                    // The adapter's list is replaced first and notifyDataSetChanged comes after
                    // it, so the strip redraws from the new items.
                    adapter.setThemeGroup(themeGroup);
                    adapter.notifyDataSetChanged();

                }
            }
        }
    }

    @Override
    public void init(Context context, Fragment fragment) {
        super.init(context, fragment);
    }

    /**
     * Does nothing when the target is empty. Otherwise it wraps the target in a bare Ads so
     * AdRouter can route it.
     */
    private void openTarget(String target) {
        if(!StringUtils.isEmpty(target)) {
            Ads theme = new Ads();
            theme.target = target;
            AdRouter.openAd(theme, context2);
        }
    }


    /**
     * Lists the group's products and adds one extra see-all cell after them while showSeeAll is
     * true.
     */
    public class ActItemAdapter extends HeaderFooterAdapter<MartShowFirstPageCompactActItem.ActItemItem> {
        private LayoutInflater inflater;

        private int itemWidth = 0;
        private boolean showSeeAll = true;
        private String target = "";

        private int themeId;

        /**
         * The itemWidth argument is a full screen width, not a cell width. Each holder takes
         * 260/750 of it.
         */
        public ActItemAdapter(Context context ,int itemWidth) {
            super(context,new ArrayList<MartShowFirstPageCompactActItem.ActItemItem>());
            inflater = LayoutInflater.from(context);
            this.itemWidth = itemWidth;
        }

        /**
         * Copies the items into mData and keeps the group's target and id, which the see-all cell
         * and product clicks use later.
         */
        public void setThemeGroup(ChannelThemeGroups.ThemeGroup themeGroup) {
            mData.clear();

            mData.addAll(themeGroup.items);
            this.target = themeGroup.mTarget;
            themeId = themeGroup.themeId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int position) {
            if(showSeeAll) {
                if(position == 0) {
                    return new ActItemHolder(inflater.inflate(R.layout.martshow_activityitem_item,viewGroup,false));
                } else {
                    return new SeeMoreHolder(inflater.inflate(R.layout.martshow_layout_see_all3,viewGroup,false));
                }
            } else {
                return new ActItemHolder(inflater.inflate(R.layout.martshow_activityitem_item,viewGroup,false));
            }
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
            // Casts each holder by the same type rule that created it, so a product holder is
            // never bound as see-all.
            int type = getBasicItemType(position);
            if(type == 0) {
                bindItem((ActItemHolder)holder,position);

            } else if(type == 1) {
                bindSeeMore((SeeMoreHolder)holder,position);
            }
        }

        @Override
        public int getBasicItemType(int position) {
            // With see-all on, only the last position is type 1. For 5 items the count is 6,
            // positions 0–4 are products and position 5 is see-all.
            if(showSeeAll) {
                if(position == getBasicItemCount() - 1) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        @Override
        public int getBasicItemCount() {
            if(showSeeAll) {
                // The +1 is the see-all cell. A null list gives 0, so the strip is empty rather
                // than showing a lone see-all cell.
                return mData != null ? mData.size() + 1 : 0;
            } else {
                return mData != null ? mData.size() : 0;
            }
        }
        private void bindItem(ActItemHolder holder, int position) {
            // Only called for type-0 positions, which are all below mData.size(), so the index is
            // in range.
            final MartShowFirstPageCompactActItem.ActItemItem item = mData.get(position);
            if (item != null) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackThemeClick(themeId, item.mIId, "item", null, null);
                        openTarget(item.mTarget);
                    }
                });
                ImageLoader.with(mContext).placeholderMiddle().middle().load(item.mImg).into(holder.productImage);
                // disableFastLoad is called before the promotion list is set on every bind.
                holder.promotionView.disableFastLoad();
                holder.promotionView.setIconPromotionList(item.mIconPromotion);

                if(!StringUtils.isEmpty(item.mtitle)) {
                    holder.titleView.setText(item.mtitle);
                } else {
                    holder.titleView.setText("");
                }
                holder.priceView.setPrice(item.mPrice);
                holder.origPriceView.setOrigiPrice(item.mPriceOri);

            }
        }

        /**
         * Tracked as region "other" with iid -1, so no iid goes into the event. It then opens the
         * group-level target saved by setThemeGroup.
         */
        private void bindSeeMore(SeeMoreHolder holder, int position) {


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackThemeClick(themeId, -1, "other", null, null);
                    openTarget(target);
                }
            });
        }

        private class SeeMoreHolder extends RecyclerView.ViewHolder {
            TextView seeMoreView;
            public SeeMoreHolder(View itemView) {
                super(itemView);
                // The see-all cell is as wide as a product cell, 374 px on a 1080 px screen
                // (1080*260/750).
                int SeeMoreWidth = itemWidth * 260 / 750;

                RelativeLayout.LayoutParams seeMoreParams = new RelativeLayout.LayoutParams(SeeMoreWidth, FrameLayout.LayoutParams.MATCH_PARENT);

                seeMoreView = (TextView) itemView.findViewById(R.id.tv_seemore);
                seeMoreView.setLayoutParams(seeMoreParams);

            }
        }

        private class ActItemHolder extends RecyclerView.ViewHolder {
            LinearLayout rootLayout;
            RelativeLayout imageContainer;
            ImageView productImage;
            IconPromotionView promotionView;
            TextView titleView;
            PriceTextView priceView;
            PriceTextView origPriceView;
            public ActItemHolder(View itemView) {
                super(itemView);

                // The image container uses this same width for its height, so product images sit
                // in a square.
                int itemItemWidth = itemWidth * 260 / 750;

                RecyclerView.LayoutParams rootLayoutParams = new RecyclerView.LayoutParams(itemItemWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
                rootLayout.setLayoutParams(rootLayoutParams);

                LinearLayout.LayoutParams imageContainerParams = new LinearLayout.LayoutParams(itemItemWidth, itemItemWidth);
                imageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_img_container);
                imageContainer.setLayoutParams(imageContainerParams);

                productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);

                promotionView = (IconPromotionView) itemView.findViewById(R.id.ipv_product);

                titleView = (TextView) itemView.findViewById(R.id.tv_title);

                priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
                origPriceView = (PriceTextView) itemView.findViewById(R.id.tv_ori_price);
            }
        }
    }

    /**
     * Builds the click event's parameters. iid is added only when positive, so the -1 passed for
     * title and see-all clicks leaves it out. The two track-data values are added only when
     * non-empty, and the event is logged against the fragment under a fixed event name.
     */
    private void trackThemeClick(int themeId, int iid, String region, Object pageTrackData, String itemTrackData) {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("theme_id", themeId);
        eventParams.put("region", region);
        if(iid > 0) {
            eventParams.put("iid", iid);
        }
        if (pageTrackData != null && !TextUtils.isEmpty(pageTrackData.toString())) {
            eventParams.put("page_track_data", pageTrackData);
        }
        if (!TextUtils.isEmpty(itemTrackData)) {
            eventParams.put("item_track_data", itemTrackData);
        }
        PageAnalyseManager.getInstance().onClick(fragment2, "主题团列表点击", eventParams);
    }

}

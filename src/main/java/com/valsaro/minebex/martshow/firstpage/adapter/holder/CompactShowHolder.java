/*
 * Builds and binds one home-feed row: a header above a horizontally scrolling strip of banner
 * tiles that ends in a "see all" tile. createView inflates the row and sizes each part from
 * screenWidth on a 750-unit design grid, then attaches a horizontal RecyclerView driven by a
 * ShowItemAdapter. bindData unwraps a MartShowFirstPageCompactActShow, fills the header, hands the
 * items and the block's target, rid and sid to the adapter, and resets the strip to its start.
 * Every click, whether on the header, a tile or the see-all tile, records an "ad_click" event and
 * then passes a target to openAd.
 */
package com.valsaro.minebex.martshow.firstpage.adapter.holder;

import android.content.Context;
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

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageCompactActShow;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.view.decoration.EdgeSpacingDecoration;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 紧凑排列banner流ViewHolder
 */
public class CompactShowHolder extends FirstPageBaseHolder {

    private LinearLayout rootLayout;
    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView descView;
    private RelativeLayout arrowLayout;
    private RecyclerView recyclerView;
    private ShowItemAdapter adapter;

    public CompactShowHolder(Context context, int resLayout) {
        super(context, resLayout);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.martshow_item_martshow_compact_activity_show, parent, false);
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);

        // On a 1080 px screen the header is 1080*76/750 = 109 px high, with a 17 px top margin;
        // integer division truncates the fractional part.
        int part =(screenWidth*76)/750;
        int topMargin = (screenWidth*12)/750;
        // The params type must match each view's parent in the layout resource: FrameLayout for
        // the title block and LinearLayout for the arrow block.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, part);
        lp.setMargins(0,topMargin,0,0);
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
        titleLayout.setLayoutParams(lp);

        LinearLayout.LayoutParams la = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, part);
        la.setMargins(0,topMargin,0,0);
        arrowLayout = (RelativeLayout) view.findViewById(R.id.rl_arrow);
        arrowLayout.setLayoutParams(la);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_desc);


        // The strip height is 420/750 of the screen width, 604 px at 1080 px. Padding of 11 and 30
        // px at that width sits inside this height.
        int parth =(screenWidth*420)/750;
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, parth);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_horbrand);
        recyclerView.setLayoutParams(lp1);
        int top = (screenWidth*8)/750;
        int bottom = (screenWidth*21)/750;
        recyclerView.setPadding(0,top,0,bottom);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // The gap is 34 px at a 1080 px width and is passed as both EdgeSpacingDecoration
        // arguments.
        int space = (screenWidth*24)/750;
        EdgeSpacingDecoration decoration = new EdgeSpacingDecoration(space, space);

        recyclerView.addItemDecoration(decoration);
        adapter = new ShowItemAdapter(context);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    protected void bindData(Object data, int position) {
        // Wrong payload types collapse the row, so nothing from an earlier bind stays visible.
        if (!(data instanceof MartShowFirstPageItem)) {
            hide();
            return;
        }
        MartShowFirstPageItem firstPageItem = (MartShowFirstPageItem) data;
        Object obj = firstPageItem.getItem();
        if (obj == null || !(obj instanceof MartShowFirstPageCompactActShow)) {
            hide();
            return;
        }
        final MartShowFirstPageCompactActShow actShow = (MartShowFirstPageCompactActShow) obj;
        rootLayout.setVisibility(View.VISIBLE);

        // The listener is rebuilt on each bind to close over the current actShow. This row has no
        // theme tracking, and position -1 keeps "position" out of the event.
        rootLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                trackAdClick(actShow.mRid, actShow.mSid,actShow.mTarget, -1);

                openAd(actShow.mTarget);
            };
        });

        if(!StringUtils.isEmpty(actShow.mTitle)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(actShow.mTitle);
        } else {
            titleView.setVisibility(View.GONE);
            titleView.setText("");
        }

        // Only the title is hidden when empty. The description is cleared but keeps its
        // visibility.
        if(!StringUtils.isEmpty(actShow.mDesc)) {
            descView.setText(actShow.mDesc);
        } else {
            descView.setText("");
        }
        // updateData changes the list without notifying, so notifyDataSetChanged must come after
        // it. Scrolling to 0 clears any horizontal offset carried over from the recycled holder's
        // previous row.
        adapter.updateData(actShow);
        recyclerView.scrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void hide() {
        // Hides only the root. The adapter keeps its old list until the next valid bind.
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Null or empty targets are ignored, so the click is only tracked.
     */
    private void openAd(String target) {
        if(!StringUtils.isEmpty(target)) {
            Ads ad = new Ads();
            ad.target = target;
            AdRouter.openAd(ad, context);
        }
    }
    /**
     * Sends "ad_click" with a fixed router and tab plus sid and rid. Target is added only when it
     * is non-empty, and position only when it is zero or more.
     */
    private void trackAdClick(int rid, int sid, String target, int position) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("router",  "bb/martshow/home");
        params.put("tab", "上新");
        params.put("sid", sid);
        params.put("rid", rid);
        if(!TextUtils.isEmpty(target)) {
            params.put("target", target);
        }
        if(position>=0) {
            params.put("position", position);
        }
        AnalyseManager.getInstance().trackEvent("ad_click",params );
    }

    /**
     * 适配器
     */
    private class ShowItemAdapter extends HeaderFooterAdapter<MartShowFirstPageCompactActShow.ActShowItem> {
        /**
         * The block-level target, rid and sid saved by updateData, used for tile and see-all click
         * events.
         */
        private String target = "";
        private int rid;
        private int sid;
        private LayoutInflater inflater;
        /**
         * This flag is not changed anywhere in the code shown, so the strip always has one extra
         * trailing see-all position.
         */
        private boolean showSeeAll = true;

        public ShowItemAdapter(Context context) {
            super(context, new ArrayList<MartShowFirstPageCompactActShow.ActShowItem>());
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Clears and refills the list in place; the caller is responsible for notifying the
         * adapter.
         */
        public void updateData(MartShowFirstPageCompactActShow actShow) {
            mData.clear();
            mData.addAll(actShow.items);
            target = actShow.mTarget;
            rid = actShow.mRid;
            sid = actShow.mSid;
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            // viewType 1 picks the see-all layout; any other type gets the banner tile.
            if(showSeeAll) {
                if(viewType == 0) {
                    return new ShowItemHolder(inflater.inflate(R.layout.martshow_activityshow_item, parent, false));
                } else {
                    return new SeeAllHolder(inflater.inflate(R.layout.martshow_layout_see_all3, parent, false));
                }
            } else {
                return new ShowItemHolder(inflater.inflate(R.layout.martshow_activityshow_item, parent, false));
            }
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
            int viewType = getBasicItemType(position);

            if(viewType == 0) {
                bindShowItem((ShowItemHolder)holder, position);
            } else if (viewType == 1) {
                bindSeeAll((SeeAllHolder)holder, position);
            }
        }
        @Override
        public int getBasicItemType(int position) {
            // The last position is the see-all tile. Two items give a count of 3, and position 2
            // maps to type 1. With no items, position 0 is the see-all tile.
            if(showSeeAll) {
                if (position == (getBasicItemCount() - 1)) {
                    return 1;
                }
            }
            return 0;
        }

        @Override
        public int getBasicItemCount() {
            if(showSeeAll) {
                return mData == null ? 0 : mData.size() + 1;
            } else {
                return mData == null ? 0 : mData.size();
            }
        }

        /**
         * Only positions below mData.size() reach this method, since the extra last position goes
         * to bindSeeAll. A null entry keeps the recycled tile's old image, text and listener.
         */
        private void bindShowItem(ShowItemHolder holder, final int position) {
            final MartShowFirstPageCompactActShow.ActShowItem item = mData.get(position);
            if(item == null) {
                return;
            }
            // A tile click reports the tile's own target but the block's rid and sid, along with
            // the position from bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackAdClick(rid, sid, item.mTarget, position);

                    openAd(item.mTarget);
                }
            });
            ImageLoader.with((Context) mContext)
                    .placeholderMiddle()
                    .middle()
                    .load(item.mSbanner)
                    .into(holder.productImage);
            // The logo uses the small placeholder, while the main banner uses the middle
            // placeholder and the middle load option.
            ImageLoader.with((Context) mContext)
                    .placeholderSmall()
                    .load(item.mBannerLogo)
                    .into(holder.brandLogo);
            if(!StringUtils.isEmpty(item.mBannerName)) {
                holder.titleView.setText(item.mBannerName);
            } else {
                holder.titleView.setText("");
            }

            // Only the current price is set on these tiles; there is no original-price view.
            holder.priceView.setPrice(item.mPrice);


        }

        /**
         * Uses the block-level target rather than any tile's target.
         */
        private void bindSeeAll(SeeAllHolder holder, final int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackAdClick(rid, sid, target, position);

                    openAd(target);
                }
            });
        }
        private class ShowItemHolder extends RecyclerView.ViewHolder {
            LinearLayout rootLayout;
            RelativeLayout imageContainer;
            ImageView productImage;
            FrameLayout brandContainer;
            ImageView brandLogo;
            TextView titleView;
            LinearLayout priceContainer;
            PriceTextView priceView;

            /**
             * On a 1080 px screen the tile is 374 px wide. Its image area is 374 x 421 px and
             * holds a square 374 px image. A 187 x 93 px logo box sits at the bottom centre of its
             * RelativeLayout parent.
             */
            public ShowItemHolder(View itemView) {
                super(itemView);
                int width = (screenWidth*260)/750;
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
                rootLayout.setLayoutParams(lp);

                int height = (screenWidth*293)/750;
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, height);
                imageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_img_container);
                imageContainer.setLayoutParams(lp1);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
                productImage.setLayoutParams(params);

                int logoHeight = (screenWidth*65)/750;
                int logoWidth = (screenWidth*130)/750;
                RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
                logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                brandContainer = (FrameLayout) itemView.findViewById(R.id.fl_brand_container);
                brandContainer.setLayoutParams(logoParams);

                brandLogo = (ImageView) itemView.findViewById(R.id.iv_brand_logo);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                priceContainer = (LinearLayout) itemView.findViewById(R.id.ll_price);
                priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
            }
        }

        private class SeeAllHolder extends RecyclerView.ViewHolder {
            TextView seeAllText;
            /**
             * Same width as a banner tile. The text view's parent must be a RelativeLayout for
             * these params to take effect.
             */
            public SeeAllHolder(View itemView) {
                super(itemView);
                int seeAllWidth = (screenWidth*260)/750;
                RelativeLayout.LayoutParams seeAllParams = new RelativeLayout.LayoutParams(
                        seeAllWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                seeAllText = (TextView) itemView.findViewById(R.id.tv_seemore);
                seeAllText.setLayoutParams(seeAllParams);
            }
        }

    }
}

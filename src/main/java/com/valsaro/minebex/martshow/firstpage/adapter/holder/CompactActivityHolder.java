/*
 * Builds and binds one home-feed row: a titled activity block above a horizontally scrolling strip
 * of product tiles that ends in a "see all" tile. createView inflates the row and sizes each part
 * from screenWidth on a 750-unit design grid, then attaches a horizontal RecyclerView driven by an
 * ActivityItemAdapter. bindData unwraps a MartShowFirstPageCompactActItem, fills the header,
 * copies the items and the block's tracking fields into the adapter, and resets the strip to its
 * start. Every click, whether on the header, a tile or the see-all tile, first records an
 * analytics event and then passes a target to openAd.
 */
package com.valsaro.minebex.martshow.firstpage.adapter.holder;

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

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageCompactActItem;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.martshow.view.decoration.EdgeSpacingDecoration;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 紧凑排列活动流ViewHolder
 */
public class CompactActivityHolder extends FirstPageBaseHolder {
    /**
     * Used only as the page passed to PageAnalyseManager for theme click events.
     */
    private Fragment fragment;
    private LinearLayout rootLayout;
    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView descView;
    private RelativeLayout arrowLayout;
    private RecyclerView recyclerView;
    private ActivityItemAdapter adapter;
    /**
     * The click listeners read this field when the click happens, not when the row is bound. A
     * value set through setPageTrackData after binding still reaches the theme events of this row
     * and its tiles.
     */
    private Object pageTrackData;

    public CompactActivityHolder(Context context, int resLayout,Fragment fragment) {
        super(context, resLayout);
        this.fragment = fragment;
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.martshow_item_martshow_compact_activity_item, parent, false);
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);

        // Sizes follow a 750-unit-wide design. On a 1080 px screen the header is 1080*76/750 = 109
        // px high, because integer division drops the .44. The top margin is 17 px.
        int part =(screenWidth*76)/750;
        int topMargin = (screenWidth*12)/750;
        // The params class must match the parent of ll_title in the inflated layout, which here is
        // a FrameLayout. The arrow block below gets LinearLayout params for the same reason.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, part);
        lp.setMargins(0,topMargin,0,0);
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
        titleLayout.setLayoutParams(lp);

        LinearLayout.LayoutParams rla = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, part);
        rla.setMargins(0,topMargin,0,0);
        arrowLayout = (RelativeLayout) view.findViewById(R.id.rl_arrow);
        arrowLayout.setLayoutParams(rla);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_desc);


        // The strip height is 386/750 of the screen width, which is 555 px on a 1080 px screen.
        // The vertical padding of 11 and 37 px at that width sits inside this height.
        int parth =(screenWidth*386)/750;
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, parth);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_horproduct);
        recyclerView.setLayoutParams(lp1);
        int top = (screenWidth*8)/750;
        int bottom = (screenWidth*26)/750;
        recyclerView.setPadding(0,top,0,bottom);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // The gap is 24/750 of the screen width, 34 px at 1080 px, and it is passed as both
        // EdgeSpacingDecoration arguments.
        int space = (screenWidth*24)/750;
        EdgeSpacingDecoration decoration = new EdgeSpacingDecoration(space, space);

        recyclerView.addItemDecoration(decoration);
        // The adapter is created once per inflated view and reused across binds. bindData only
        // swaps its contents.
        adapter = new ActivityItemAdapter(context);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    protected void bindData(Object data, int position) {
        // Any payload that is not a compact activity item collapses the whole row, so content from
        // an earlier bind never stays visible.
        if (!(data instanceof MartShowFirstPageItem)) {
            hide();
            return;
        }
        MartShowFirstPageItem firstPageItem = (MartShowFirstPageItem) data;
        Object obj = firstPageItem.getItem();
        if (obj == null || !(obj instanceof MartShowFirstPageCompactActItem)) {
            hide();
            return;
        }
        final MartShowFirstPageCompactActItem actItem = (MartShowFirstPageCompactActItem) obj;
        rootLayout.setVisibility(View.VISIBLE);

        // A new listener is installed on every bind so that it closes over the current actItem.
        // Position -1 keeps "position" out of the ad event for header clicks.
        rootLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (actItem.mShowTag==1) {
                    trackThemeClick(actItem.themeId,-1,"title",pageTrackData,actItem.item_track_data);
                } else {
                    trackAdClick(actItem.mRid, actItem.mSid,actItem.mTarget, -1);
                }

                openAd(actItem.mTarget);
            };
        });

        if(!StringUtils.isEmpty(actItem.mTitle)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(actItem.mTitle);
        } else {
            titleView.setVisibility(View.GONE);
            titleView.setText("");
        }

        // Unlike the title, the description is only cleared when empty; its visibility is never
        // changed.
        if(!StringUtils.isEmpty(actItem.mDesc)) {
            descView.setText(actItem.mDesc);
        } else {
            descView.setText("");
        }
        // updateData does not notify the adapter itself, so notifyDataSetChanged must follow it.
        // Scrolling to 0 undoes any horizontal offset left over from the row this recycled holder
        // showed before.
        adapter.updateData(actItem);
        recyclerView.scrollToPosition(0);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void hide() {
        // Only the root is hidden. The adapter keeps its previous items until the next valid bind.
        rootLayout.setVisibility(View.GONE);
    }

    public void setPageTrackData(Object pageTrackData) {
        this.pageTrackData = pageTrackData;
    }

    /**
     * A null or empty target does nothing, so such a click is only tracked.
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
     * is non-empty, and position only when it is zero or more, so the -1 from header clicks is
     * dropped.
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
     * Reports a theme click with region "title", "item" or "other". iid is added only when it is
     * positive, which is why non-product clicks pass -1. page_track_data is skipped when it is
     * null or its string form is empty.
     */
    private void trackThemeClick(int id,int iid,String region,Object pageTrackData,String item_track_data) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("theme_id",id);
        params.put("region",region);
        if (iid >0)
        params.put("iid",iid);
        if (pageTrackData!=null&&!TextUtils.isEmpty(pageTrackData.toString())) {
            params.put("page_track_data",pageTrackData);
        }
        if (!TextUtils.isEmpty(item_track_data)) {
            params.put("item_track_data",item_track_data);
        }
        PageAnalyseManager.getInstance()
                .onClick(fragment, "主题团列表点击", params);
    }
        /**
         * 适配器
         */
    public class ActivityItemAdapter extends HeaderFooterAdapter<MartShowFirstPageCompactActItem.ActItemItem> {
        /**
         * These are copies of the current block's fields, set by updateData. They let the tile and
         * see-all listeners choose between theme and ad tracking without reaching back to the
         * bound item.
         */
        private String target = "";
        private boolean showTag = false;
        private int themeId;
        private int rid;
        private int sid;
        private String itemTrackData;
        private LayoutInflater inflater;
        /**
         * This flag is never changed in the code shown, so the strip always ends with exactly one
         * see-all tile.
         */
        private boolean showSeeAll = true;

        public ActivityItemAdapter(Context context) {
            super(context, new ArrayList<MartShowFirstPageCompactActItem.ActItemItem>());
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the list in place; the caller must notify the adapter afterwards. showTag
         * becomes true only when mShowTag equals exactly 1.
         */
        public void updateData(MartShowFirstPageCompactActItem item) {
            mData.clear();
            mData.addAll(item.items);
            target = item.mTarget;
            rid = item.mRid;
            sid = item.mSid;
            showTag = item.mShowTag==1?true:false;
            itemTrackData= item.item_track_data;
            themeId = item.themeId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            // viewType 1 from getBasicItemType selects the see-all layout; every other type gets a
            // product tile.
            if(showSeeAll) {
                if(viewType == 0) {
                    return new ActivityItemHolder(inflater.inflate(R.layout.martshow_activityitem_item, parent, false));
                } else {
                    return new SeeAllHolder(inflater.inflate(R.layout.martshow_layout_see_all3, parent, false));
                }
            } else {
                return new ActivityItemHolder(inflater.inflate(R.layout.martshow_activityitem_item, parent, false));
            }
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
            int viewType = getBasicItemType(position);

            if(viewType == 0) {
                bindActivityItem((ActivityItemHolder)holder, position);
            } else if (viewType == 1) {
                bindSeeAll((SeeAllHolder)holder, position);
            }
        }
        /**
         * The last position is the see-all tile. With three items the count is 4 and position 3
         * returns type 1. An empty items list yields a single see-all tile at position 0.
         */
        @Override
        public int getBasicItemType(int position) {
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
         * Only positions below mData.size() reach this method, because the extra last position
         * goes to bindSeeAll. A null entry leaves the recycled tile with its old content and
         * listener.
         */
        private void bindActivityItem(ActivityItemHolder holder, final int position) {
            final MartShowFirstPageCompactActItem.ActItemItem item = mData.get(position);
            if(item == null) {
                return;
            }

            // The listener keeps the position from bind time. Because bindData always calls
            // notifyDataSetChanged, tiles are rebound and the captured position matches the
            // current list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showTag) {
                        trackThemeClick(themeId,item.mIId,"item",pageTrackData,itemTrackData);
                    } else {
                        trackAdClick(rid, sid, item.mTarget, position);
                    }

                    openAd(item.mTarget);
                }
            });
            ImageLoader.with((Context) mContext)
                    .placeholderMiddle()
                    .middle()
                    .load(item.mImg)
                    .into(holder.productImage);

            holder.promotionView.disableFastLoad();
            holder.promotionView.setIconPromotionList(item.mIconPromotion);

            if(!StringUtils.isEmpty(item.mtitle)) {
                holder.titleView.setText(item.mtitle);
            } else {
                holder.titleView.setText("");
            }

            holder.priceView.setPrice(item.mPrice);

            // A zero original price is treated as absent and hides its view. Any other value is
            // shown.
            if(item.mPriceOri == 0) {
                holder.origPriceView.setVisibility(View.GONE);
            } else {
                holder.origPriceView.setVisibility(View.VISIBLE);
                holder.origPriceView.setOrigiPrice(item.mPriceOri);
            }

        }

        /**
         * The see-all tile uses the block-level target, rid and sid stored by updateData, with
         * region "other" for theme tracking.
         */
        private void bindSeeAll(SeeAllHolder holder, final int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showTag) {
                        trackThemeClick(themeId,-1,"other",pageTrackData,itemTrackData);
                    } else {
                        trackAdClick(rid, sid, target, position);
                    }

                    openAd(target);
                }
            });
        }

        /**
         * Tiles are 260/750 of the screen width, 374 px on a 1080 px screen. The image area is a
         * square with the same side.
         */
        private class ActivityItemHolder extends RecyclerView.ViewHolder {
            LinearLayout rootLayout;
            RelativeLayout imageContainer;
            ImageView productImage;
            IconPromotionView promotionView;
            TextView titleView;
            PriceTextView priceView;
            PriceTextView origPriceView;

            public ActivityItemHolder(View itemView) {
                super(itemView);
                int width = (screenWidth*260)/750;
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.MATCH_PARENT);
                rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
                rootLayout.setLayoutParams(lp);

                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, width);
                imageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_img_container);
                imageContainer.setLayoutParams(lp1);
                productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
                promotionView = (IconPromotionView) itemView.findViewById(R.id.ipv_product);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
                origPriceView = (PriceTextView) itemView.findViewById(R.id.tv_ori_price);
            }
        }

        /**
         * The see-all tile matches the product tile width. Its text view must sit in a
         * RelativeLayout for these params to apply.
         */
        private class SeeAllHolder extends RecyclerView.ViewHolder {
            TextView seeAllText;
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

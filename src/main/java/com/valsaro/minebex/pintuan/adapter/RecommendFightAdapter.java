/*
 * Lists recommended group-buy products in a RecyclerView, starting from an empty list that the
 * base RecyclerListAdapter keeps in mData. Each bound card shows the item's buying info, group
 * price, title and image. Tapping the container opens the product detail page for the item's id
 * and then logs a click event. The event holds the id and position, and adds recom_id when
 * setRecomId was given a non-empty value. It also adds track data from the optional
 * RecyclerPullAnalyser set through setTrackProvider and from the item itself. Both setters' values
 * are read at click time, not bind time.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.analyse.RecyclerPullAnalyser;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.utils.ProductDetailRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecommendFightAdapter extends RecyclerListAdapter<Object> {
    /**
     * Optional source of per-page tracking ids; while it is null, no page_track_data key is added.
     */
    private RecyclerPullAnalyser trackProvider;

    public RecommendFightAdapter(Context context) {
        super(context, new ArrayList<Object>());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_myfight_recom, parent, false);
        return new RecommendFightViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        RecommendFightViewHolder viewHolder = (RecommendFightViewHolder) holder;
        // The list is typed Object, but every entry must be a FightGroupItem or this cast throws
        // ClassCastException.
        final FightGroupItem item = (FightGroupItem) mData.get(position);
        viewHolder.numText.setText(item.mBuyingInfo);
        viewHolder.priceView.setPrice(item.mGroupPrice);
        viewHolder.titleText.setText(item.mTitle);
        ImageLoader.with(mContext).load(item.mBannarImg).middle().into(viewHolder.image);
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Navigation starts before the analytics map is built and sent.
                ProductDetailRouter.openProductDetail(mContext, item.mIId);
                Map<String, Object> data = new HashMap<>();
                data.put("iid", item.mIId);
                data.put("position", position);
                // recomId is read when the click happens, so a later setRecomId call also changes
                // what cards bound earlier report.
                if (!TextUtils.isEmpty(recomId)) {
                    data.put("recom_id", recomId);
                }
                addTrackData(data, item);
                PageAnalyseManager.getInstance().onClick(mFragment, "推荐商品点击", data);
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // No null check is needed as long as mData stays the list the constructor passes in, which
        // starts as an empty ArrayList.
        return mData.size();
    }

    public void setTrackProvider(RecyclerPullAnalyser trackProvider) {
        this.trackProvider = trackProvider;
    }

    /**
     * Adds up to two optional keys. page_track_data is added only when a provider is set and
     * returns a non-empty String for this item; other types and empty strings are dropped.
     * item_track_data is added only when the item's own track string is non-empty. Example: the
     * provider returns the Integer 42 and the item's track string is "abc", so only
     * item_track_data=abc is added.
     */
    private void addTrackData(Map<String, Object> data, FightGroupItem item) {
        if (trackProvider != null) {
            Object pagedId = trackProvider.getPagedId(item);
            if (pagedId instanceof String && !TextUtils.isEmpty((String) pagedId)) {
                data.put("page_track_data", pagedId);
            }
        }
        if (!TextUtils.isEmpty(item.mItemTrackData)) {
            data.put("item_track_data", item.mItemTrackData);
        }
    }

    /**
     * Recommendation id attached to click events; when it is null or empty, the recom_id key is
     * left out.
     */
    private String recomId;

    public void setRecomId(String id) {
        this.recomId = id;
    }

    public static final class RecommendFightViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView titleText;
        PriceTextView priceView;
        TextView numText;
        RelativeLayout container;

        /**
         * Looks up the five child views by id; each id in item_myfight_recom must be the widget
         * type it is cast to, or the constructor throws ClassCastException.
         */
        public RecommendFightViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.iv_fight_img);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_fight_title);
            this.priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
            this.numText = (TextView) itemView.findViewById(R.id.tv_fight_num);
            this.container = (RelativeLayout) itemView.findViewById(R.id.ll_container);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}

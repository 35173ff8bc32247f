/*
 * Shows a row of promoted products from a list of AdsKids, followed by one extra "see more" cell
 * at the end. getItemCount2 reports one more than the data size, and getItemViewType2 gives the
 * last position type 1, so onCreateViewHolder2 and onBindViewHolder2 use that type to pick the
 * product holder or the see-more holder. Tapping a product opens its detail page and then logs a
 * tracking event. Tapping the see-more cell logs an event and then opens the shared Ads record
 * through AdRouter. Both click handlers read the ads field without checking it for null, so
 * callers must set it before any cell is tapped.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.utils.ProductRouter;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FightGroupPromoteAdapter extends BaseRecyclerViewAdapter<AdsKids> {

    /**
     * Shared campaign record behind the whole row, used for tracking and for the see-more target.
     * It is not assigned in this class, so it has to be set from the same package after
     * construction.
     */
    Ads ads;
    /**
     * The adapter's own slot on the hosting page, taken from the constructor. Tracking reports it
     * minus one, so pos 3 is logged as position 2. The onBindViewHolder2 parameter of the same
     * name shadows it, which is why the handlers use the qualified
     * FightGroupPromoteAdapter.this.position.
     */
    private int position;

    public FightGroupPromoteAdapter(Fragment fragment, List<AdsKids> data, int pos) {
        super(fragment, data);
        this.position = pos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        switch (viewType) {
            // 商品
            case 0:
                return new ProductHolder(LayoutInflater.from(mContext).inflate(R.layout.fight_promote_item_products, parent, false));
            // 查看更多
            case 1:
                return new SeeMoreHolder(LayoutInflater.from(mContext).inflate(R.layout.fight_promote_item_products_more, parent, false));
        }
        // Fallback for any type other than 0 or 1; getItemViewType2 only returns those two, so it
        // is not reached in practice.
        return new ProductHolder(LayoutInflater.from(mContext).inflate(R.layout.fight_promote_item_products, parent, false));
    }

    @Override
    public void onBindViewHolder2(final RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType2(position);
        switch (type) {
            case 0:
                final ProductHolder ph = (ProductHolder) holder;
                // This is safe only because type 0 is given to positions below mData.size(). The
                // trailing see-more index equals mData.size() and has no backing item.
                final AdsKids item = mData.get(position);
                ImageRequest request = ImageLoader.with(mContext).load(item.mImg);
                request.imageType = 3;
                request.prepare().into(ph.image);
                ph.title.setText(item.mTitle);
                ph.price.setPrice(item.mGroupPrice);
                ph.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductRouter.openProductDetail(mContext, item.mIId, null, 0);
                        //埋点统计
                        Map<String, Object> map = new HashMap<>();
                        Ads ads = FightGroupPromoteAdapter.this.ads;
                        if (ads.target != null) {
                            String target = ads.target;
                            if (!target.startsWith("http") && !target.startsWith("https:") && !target.startsWith("minebex://")) {
                                target = "minebex://" + target;
                            }
                            map.put("act_url", target);
                        }
                        // "index" is the cell's place within this row, while "position" is the
                        // adapter's slot on the page.
                        map.put("index", position);
                        map.put("item_id", item.mIId);
                        map.put("position", FightGroupPromoteAdapter.this.position - 1);
                        EventTracker.getInstance().trackEvent(mFragment, "拼团首页_穿插活动的商品_点击", map);
                    }
                });
                break;
            case 1:
                final SeeMoreHolder smh = (SeeMoreHolder) holder;
                smh.seeMoreContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //埋点
                        Map<String, Object> map = new HashMap<>();
                        Ads ads = FightGroupPromoteAdapter.this.ads;
                        if (ads.target != null) {
                            String target = ads.target;
                            // The same scheme normalisation as in the product click, so both
                            // events report act_url in one form.
                            if (!target.startsWith("http") && !target.startsWith("https:") && !target.startsWith("minebex://")) {
                                target = "minebex://" + target;
                            }
                            map.put("act_url", target);
                        }
                        map.put("position", FightGroupPromoteAdapter.this.position - 1);
                        map.put("title", ads.title);
                        EventTracker.getInstance().trackEvent(mFragment, "拼团首页_穿插活动查看更多_点击", map);

                        // The ad opens only after the event is recorded, using the unnormalised
                        // Ads object itself.
                        AdRouter.openAd(FightGroupPromoteAdapter.this.ads, mContext);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType2(int position) {
        // With 3 products the count is 4, so position 3 is the see-more cell and positions 0–2 are
        // products.
        if (position == getItemCount2() - 1)
            return 1;
        else {
            return 0;
        }
    }

    @Override
    public int getItemCount2() {
        // Null data gives no cells at all. An empty list still gives one cell, which is the
        // see-more cell on its own.
        return mData == null ? 0 : mData.size() + 1;
    }

    /**
     * Holds the image, title and group-price views of one product cell.
     */
    final class ProductHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        PriceTextView price;

        public ProductHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_product_img);
            title = (TextView) itemView.findViewById(R.id.tv_product_title);
            price = (PriceTextView) itemView.findViewById(R.id.tv_product_price);
        }

    }

    /**
     * Holds the tappable container of the trailing see-more cell.
     */
    final class SeeMoreHolder extends RecyclerView.ViewHolder {
        TextView moreText;
        RelativeLayout seeMoreContainer;

        public SeeMoreHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(R.id.tv_product_more);
            seeMoreContainer = (RelativeLayout) itemView.findViewById(R.id.rl_product_seemore_container);
        }


    }

}

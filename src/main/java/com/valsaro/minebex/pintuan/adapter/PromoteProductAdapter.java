/*
 * Shows the products of one inserted promotion (Ads) followed by a single "see more" cell. The
 * count is the data size plus one, and only the last position has view type 1, which gets the
 * see-more layout and holder. A product tap opens product detail; a see-more tap opens the ad
 * through AdRouter. Both taps log an analytics event that includes ads.target normalized into an
 * act_url and the adapter's position minus one. setAds must be called before any tap, because both
 * click handlers read ads.
 */
package com.valsaro.minebex.pintuan.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.utils.ProductDetailRouter;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromoteProductAdapter extends HeaderFooterAdapter<AdsKids> {
    /**
     * The slot this promotion occupies in the host list; it is logged as position - 1.
     */
    private int position;
    /**
     * Read only inside click handlers, so it can be set after construction but must be set before
     * the first tap.
     */
    private Ads ads;

    public PromoteProductAdapter(Fragment fragment, List<AdsKids> datas, int position) {
        super(fragment, datas);
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // default falls through to case 0, so any unknown view type gets a product cell.
            default:
            case 0: {
                View v = LayoutInflater.from(mContext).inflate(R.layout.fight_promote_item_products, parent, false);
                holder = new ProductHolder(v);
            }
            break;
            case 1: {
                View v = LayoutInflater.from(mContext).inflate(R.layout.fight_promote_item_products_more, parent, false);
                holder = new MoreItemHolder(v);
            }
            break;
        }
        return holder;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int pos) {
        // The switch matches the type chosen in getBasicItemType, so each holder cast matches what
        // onCreateBasicItemViewHolder built for it.
        switch (getBasicItemType(pos)){
            case 0:{
                final ProductHolder productholder=(ProductHolder)holder;
                // Safe to index: only positions below mData.size() have type 0, because the extra
                // last position is the footer.
                final AdsKids item = mData.get(pos);
                ImageLoader.with(mContext).load(item.mImg).middle().placeholderMiddle().into(productholder.image);
                productholder.title.setText(item.mTitle);
                productholder.price.setPrice(item.mGroupPrice);
                productholder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductDetailRouter.openProductDetail(mContext, item.mIId);
                        Map<String, Object> params = new HashMap<String, Object>();
                        if (ads.target != null) {
                            String act_url = ads.target.startsWith("http") || ads.target.startsWith("https:") || ads.target.startsWith("minebex://") ? ads.target : "minebex://".concat(ads.target);
                            params.put("act_url", act_url);
                        }
                        params.put("index", pos);
                        params.put("item_id", item.mIId);
                        // pos is the item's index in the row, while position - 1 is the
                        // promotion's slot.
                        params.put("position", position - 1);
                        PageAnalyseManager.getInstance().onClick(mFragment, "拼团首页_穿插活动的商品_点击", params);
                    }
                });
            }
            break;
            case 1:{
                final MoreItemHolder moreitemholder=(MoreItemHolder)holder;
                moreitemholder.moreContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String,Object> params=new HashMap<String,Object>();
                        if(ads.target!=null){
                            // Same target normalization as for product taps.
                            String act_url=ads.target.startsWith("http")||ads.target.startsWith("https:")||ads.target.startsWith("minebex://")?ads.target:"minebex://".concat(ads.target);
                            params.put("act_url",act_url);
                        }
                        params.put("position",position-1);
                        params.put("title",ads.title);
                        PageAnalyseManager.getInstance().onClick(mFragment,"拼团首页_穿插活动查看更多_点击",params);
                        // Logging happens first, then AdRouter opens the whole promotion.
                        AdRouter.openAd(ads,mContext);
                    }
                });
            }
            break;
        }
    }

    @Override
    public int getBasicItemType(int position) {
        // With an empty but non-null list the count is 1, so position 0 is the footer and only the
        // see-more cell shows.
        if (position == getBasicItemCount() - 1) {//最后一个的时候为footer
            return 1;
        }
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // A null list gives 0 items, with no footer; otherwise one extra slot for the see-more
        // cell.
        return mData == null ? 0 : mData.size() + 1;
    }

    /**
     * Holder for one product cell: image, title and group price.
     */
    class ProductHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public PriceTextView price;

        public ProductHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_product_img);
            title = (TextView) itemView.findViewById(R.id.tv_product_title);
            price = (PriceTextView) itemView.findViewById(R.id.tv_product_price);
        }
    }

    /**
     * Holder for the trailing see-more cell; only moreContainer gets a click listener.
     */
    class MoreItemHolder extends RecyclerView.ViewHolder {
        TextView moreText;
        RelativeLayout moreContainer;

        public MoreItemHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(R.id.tv_product_more);
            moreContainer = (RelativeLayout) itemView.findViewById(R.id.rl_product_seemore_container);
        }
    }

}

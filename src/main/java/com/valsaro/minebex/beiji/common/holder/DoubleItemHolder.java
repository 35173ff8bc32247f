/*
 * Binds a two-card recommendation row. bindData takes the first two entries of the item list in a
 * RecommendItemsBean and hands each one to bindItem. bindItem fills one card's image, title,
 * formatted price, prefix, description and sale count, and wires its clicks. The constructor looks
 * up the card containers once and reuses them on every bind. The Context kept there feeds both the
 * image loader and the ad router.
 */
package com.valsaro.minebex.beiji.common.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.common.format.PriceFormatter;
import com.valsaro.minebex.beiji.common.model.RecommendItemDoubleModel;
import com.valsaro.minebex.beiji.common.model.RecommendItemsBean;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.bizview.view.RoundAngleFrameLayout;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class DoubleItemHolder extends BaseBizHolder {
    private RoundAngleFrameLayout mRightItem, mLeftItem;

    private Context mContext;

    /**
     * Both card containers are looked up here once, so each rebind only touches their children.
     */
    public DoubleItemHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mRightItem = itemView.findViewById(R.id.right_item);
        mLeftItem = itemView.findViewById(R.id.left_item);
    }

    @Override
    public final void bindData(BizModel2 model, int position) {
        // Any other model type, a missing double model, or a list with fewer than two entries
        // leaves both cards untouched, so they keep whatever an earlier bind put there. A list of
        // three or more binds only the first two.
        if (model instanceof RecommendItemsBean) {
            RecommendItemsBean recommendItems = (RecommendItemsBean) model;
            RecommendItemDoubleModel doubleModel = recommendItems.mRecommendItemDouble;
            if (doubleModel != null) {
                List<RecommendItemDoubleModel.RecommendItemBean> items =
                        doubleModel.mRecommendItemBeans;
                if (items != null && items.size() >= 2) {
                    final RecommendItemDoubleModel.RecommendItemBean left_item = items.get(0);
                    final RecommendItemDoubleModel.RecommendItemBean right_item = items.get(1);
                    bindItem(mLeftItem, left_item);
                    bindItem(mRightItem, right_item);
                }
            }
        }
    }

    /**
     * Child views are found inside the given card on every call because both cards share the same
     * child ids. The parameter named left_item is whichever entry is passed, left or right.
     */
    private void bindItem(RoundAngleFrameLayout item, final RecommendItemDoubleModel.RecommendItemBean left_item) {
        ImageView mImg = item.findViewById(R.id.recommend_item_img);
        TextView mTitle = item.findViewById(R.id.recommend_item_title);
        TextView mPrice = item.findViewById(R.id.recommend_item_price);
        TextView mPrefix = item.findViewById(R.id.recommend_item_prefix);
        TextView mDesc = item.findViewById(R.id.recommend_item_des);
        TextView mBuy = item.findViewById(R.id.buy_button);
        TextView mSaleCount = item.findViewById(R.id.sale_people_number);
        ImageLoader.with(mContext).load(left_item.mImg).into(mImg);
        mTitle.setText(left_item.mTitle);
        // The int price goes through PriceFormatter.formatPriceYuan rather than being shown raw.
        mPrice.setText(PriceFormatter.formatPriceYuan(left_item.mPrice));
        mPrefix.setText(left_item.mCmsPrefix);
        mDesc.setText(left_item.mCmsDesc);
        mSaleCount.setText(left_item.mSaleNumTxt);
        // The buy button and the whole card open the same target. Each click builds a fresh Ads
        // holding only the item's target string and passes it to AdRouter.openAd.
        mBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ad = new Ads();
                ad.target = left_item.mTarget;
                AdRouter.openAd(ad, mContext);
            }
        });
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ad = new Ads();
                ad.target = left_item.mTarget;
                AdRouter.openAd(ad, mContext);
            }
        });
        // Runs after all visible fields are filled, passing the card and the item's getNeZha()
        // value to ViewBindHelper.manualBindItemData.
        ViewBindHelper.manualBindItemData(item, left_item.getNeZha());
    }
}

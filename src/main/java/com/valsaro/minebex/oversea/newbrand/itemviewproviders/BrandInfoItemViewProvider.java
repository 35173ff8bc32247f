/*
 * Binds a BrandInfo item to the brand header and manages its collect button. bindViewHolder stores
 * the brand and event ids in fields, loads the images and text, paints the collect state and
 * installs a click listener. The listener and both callbacks read those fields back, so the
 * provider tracks one brand at a time. The collected flag always comes from CollectionCache as 1
 * or 0, and updateCollectView draws into the holder kept in the viewHolder field.
 */
package com.valsaro.minebex.oversea.newbrand.itemviewproviders;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.marshowlibs.recyclerview.mutiltype.ItemBinder;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.newbrand.track.ProductClickTracker;
import com.valsaro.minebex.oversea.newbrand.model.BrandInfo;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ToastUtils;

public final class BrandInfoItemViewProvider extends ItemBinder {

    /**
     * These are the codes returned by isCollected and tested by the click listener and
     * updateCollectView.
     */
    private final int collectedValue = 1;
    private final int uncollectedValue = 0;

    /**
     * Set by the first onCreateViewHolder call and used by updateCollectView, so the callbacks can
     * redraw without being given a holder.
     */
    private BrandInfoViewHolder viewHolder;
    Activity activity;

    static class BrandInfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_collection)
        View mCollectContainer;

        @BindView(R.id.iv_brand_logo)
        ImageView mIvLogo;

        @BindView(R.id.iv_country_icon)
        ImageView mIvIcon;

        @BindView(R.id.iv_collection)
        ImageView mIvCollect;

        @BindView(R.id.tv_brand_title)
        TextView mTvTitle;

        @BindView(R.id.tv_delivery_tip)
        TextView mTvDesc;

        @BindView(R.id.tv_collection)
        TextView mTvCollect;

        @BindView(R.id.tv_promotion)
        TextView mTvPromotion;

        public BrandInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public BrandInfoItemViewProvider(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.oversea_new_brand_info, parent, false);
        // After the first call the stored holder is returned, and the newly inflated view is not
        // used.
        if (viewHolder == null) {
            viewHolder = new BrandInfoViewHolder(itemView);
        }
        return viewHolder;
    }

    /**
     * Written on every bind and read later by the click listener and both callbacks, so they act
     * on the most recently bound brand.
     */
    int brandId;
    int eventId;

    @Override
    public final void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        BrandInfoViewHolder viewHolder = (BrandInfoViewHolder) holder;
        BrandInfo item = (BrandInfo) o;
        // The ids are set first because isCollected below looks up brandId in the cache.
        brandId = item.brandId;
        eventId = item.eventId;
        ImageLoader.with(activity).newRequest().load(item.mainImg).into(viewHolder.mIvLogo);
        ImageLoader.with(activity).newRequest().load(item.icon).into(viewHolder.mIvIcon);
        viewHolder.mTvTitle.setText(item.title);
        // The country description gets a fixed suffix appended before it is shown.
        viewHolder.mTvDesc.setText(item.countryDesc + "直采");
        viewHolder.mTvPromotion.setText(item.promotion);
        updateCollectView(isCollected());
        // A new listener is set on each bind, replacing any earlier one on the same view.
        viewHolder.mCollectContainer.setOnClickListener(new BrandInfoItemViewProvider$1(this));
    }

    public ActionCallback addCallback = new BrandInfoItemViewProvider$2(this);

    /**
     * Undoes a collection: on success it removes the brand from CollectionCache and tracks code 1,
     * otherwise it toasts the server message; onComplete redraws the button from the cache.
     */
    ActionCallback removeCallback = new ActionCallback() {
        @Override
        public final void onSuccess(Object o) {
            CollectionResult collectionResult = GsonUtils.fromJsonSafely((String) o, CollectionResult.class);
            if (collectionResult.success) {
                CollectionCache.removeCollectionEvent(activity, brandId);
                ToastUtils.showShortToast("取消收藏成功");
                ProductClickTracker.trackProductClick(1);
            } else {
                ToastUtils.showShortToast(collectionResult.message);
            }
        }

        @Override
        public final void onError(Throwable e) {
        }

        @Override
        public final void onComplete() {
            updateCollectView(isCollected());
        }
    };

    final int isCollected() {
        if (CollectionCache.isEventCollected(activity, brandId)) {
            return collectedValue;
        } else {
            return uncollectedValue;
        }
    }

    /**
     * Zero draws the uncollected icon and label; any other value, including 1, draws the collected
     * ones.
     */
    final void updateCollectView(int collect) {
        if (collect == uncollectedValue) {//未收藏
            viewHolder.mIvCollect.setImageResource(R.drawable.oversea_icon_collection);
            viewHolder.mTvCollect.setText("收藏");
        } else {
            viewHolder.mIvCollect.setImageResource(R.drawable.oversea_icon_collected);
            viewHolder.mTvCollect.setText("已收藏");
        }
    }

}

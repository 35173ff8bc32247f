/*
 * Shows a mixed list of section titles, similar-product cards and empty placeholders in a
 * RecyclerView, picking a holder from the class of each element in mData. getItemViewType2 maps
 * SingleItem to 2, Title to 1, and PromotionModel2 or any other class to 0. onCreateItemViewHolder
 * builds the matching holder, and onBindItemViewHolder casts both the holder and the element by
 * that same code. The public tracking fields are copied into each SingleItemHolder when it is
 * created, so they must be set before the list first creates card views.
 */
package com.valsaro.minebex.martshow.findsimilar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.holder.EmptyHolder;
import com.valsaro.minebex.bizview.model.PromotionModel2;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.common.ColorParser;
import com.valsaro.minebex.martshow.findsimilar.model.SingleItem;
import com.valsaro.minebex.martshow.findsimilar.model.Title;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;

public class FindSimilarAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Scene identifier fixed at construction, handed to every SingleItemHolder and reported with
     * its click events.
     */
    private String sceneId;

    public String pageTrackData;

    public int fItemId;

    public String recomId;

    public FindSimilarAdapter(Context context, String sceneId) {
        super(context, new ArrayList<>());
        this.sceneId = sceneId;
    }

    // View types: 1 = title, 2 = single item, 0 = empty holder
    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return TitleHolder.create(mContext, parent);
        } else if (viewType == 2) {
            // The holder keeps the values these fields have right now, so reassigning them later
            // does not reach holders that already exist.
            return SingleItemHolder.create(mContext, parent, sceneId, pageTrackData, recomId, fItemId);
        } else if (viewType == 0) {
            return EmptyHolder.create(mContext, parent);
        }
        // Any other view type gets null; for non-negative positions getItemViewType2 only yields
        // 0, 1 or 2.
        return null;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType2(position);
        Object o = mData.get(position);
        if (viewType == 1) {
            TitleHolder titleHolder = (TitleHolder) holder;
            Title title = (Title) o;
            // With a null Title or empty text the view is left alone, so a recycled row keeps its
            // previous text and color.
            if (title != null && !TextUtils.isEmpty(title.mTitle)) {
                titleHolder.mTvTitle.setText(title.mTitle);
                // Passes #F2F4F6 to ColorParser as the default color for this title.
                titleHolder.mTvTitle.setTextColor(ColorParser.parseColorOrDefault(title.mColor, "#F2F4F6"));
            }
        } else if (viewType == 2) {
            SingleItemHolder itemHolder = (SingleItemHolder) holder;
            SingleItem item = (SingleItem) o;
            // New listeners are made on every bind so each one carries the current item and
            // adapter position.
            itemHolder.mLLContainer.setOnClickListener(new SingleItemHolder$1(itemHolder, item, position));
            ImageRequest request = ImageLoader.with(itemHolder.context);
            request.loadType = 3;
            request.defaultStyle().load(item.mImage).into(itemHolder.mIvProduct);
            itemHolder.mTvTitle.setText(item.mTitle);
            // Sends the raw integer price together with 100 to DisplayUtils.formatPrice and puts
            // the U+00A5 currency sign in front of the result.
            String price = "\u00a5" + DisplayUtils.formatPrice(item.mPrice, 100);
            itemHolder.mTvPrice.setText(price);
            itemHolder.mTvSaled.setText(item.mSaleTip);
            itemHolder.mTvFindSimilar.setOnClickListener(new SingleItemHolder$2(itemHolder, item));
        } else if (viewType == 0) {
            ((EmptyHolder) holder).bind((PromotionModel2) o, position);
        }
    }

    @Override
    public final int getItemViewType2(int position) {
        // Negative positions go to the superclass instead of indexing mData.
        if (position < 0) {
            return super.getItemViewType2(position);
        }
        Object object = mData.get(position);
        if (object instanceof SingleItem) {
            return 2;
        } else if (object instanceof Title) {
            return 1;
        } else if (object instanceof PromotionModel2) {
            return 0;
        }
        // Element classes not matched above fall back to the empty-holder type 0, the same as
        // PromotionModel2.
        return 0;
    }
}

/*
 * Drives the category page list, where each entry's type string picks a view type and every view
 * is bound through BizHolderFactory. View types 0 to 5 are built by the local holders; any other
 * type comes from the factory, which also gets holderExtras to hand the AutumnManager to its
 * holders. Loop-ad holders are paused when detached and restarted when attached, and callers can
 * switch loop ads on or off over a range of adapter positions. When the visible range is analysed,
 * entries are grouped into one ExposureBatch per event kind and each batch is flushed before the
 * superclass result is returned.
 */
package com.valsaro.minebex.martshow.ex.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.AutumnManager;
import com.valsaro.minebex.bizview.factory.BizHolderFactory;
import com.valsaro.minebex.bizview.holder.AutumnHolder;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.martshow.ex.category.adapter.ExposureReporter.ExposureBatch;
import com.valsaro.minebex.martshow.ex.category.holder.ActItemHolder;
import com.valsaro.minebex.martshow.ex.category.holder.ItemShowHolder;
import com.valsaro.minebex.martshow.ex.category.holder.LoopAdsHolder;
import com.valsaro.minebex.martshow.ex.category.holder.MsDoubleItemHolder;
import com.valsaro.minebex.martshow.ex.category.holder.MsMosaicPosterHolder;
import com.valsaro.minebex.martshow.ex.category.holder.ProductItemHolder;
import com.valsaro.minebex.martshow.ex.category.model.ItemShowModel;
import com.valsaro.minebex.martshow.ex.category.model.MsActItemModel;
import com.valsaro.minebex.martshow.ex.category.model.MsDoubleModel;
import com.valsaro.minebex.martshow.ex.category.model.MsItemModelWrapper;
import com.valsaro.minebex.martshow.ex.category.model.MsMosaicModel;
import com.valsaro.minebex.martshow.ex.category.model.MsProductItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryAdapter extends PageRecyclerViewAdapter<MsItemModelWrapper> {
    /**
     * Keyed by holder class. The only entry, under AutumnHolder.class, maps "key_autumn_instance"
     * to the AutumnManager from the constructor. It reaches holders only through
     * BizHolderFactory.createViewHolder, which is used for view types this class does not build
     * itself.
     */
    private final Map<Class, Map<String, Object>> holderExtras;
    /**
     * Used as the tab value of every ExposureBatch built in getAnalysePagedIds.
     */
    private String tabName;

    public CategoryAdapter(Context context, AutumnManager autumnManager) {
        // Starts with an empty list; the entries are then read through the inherited mData.
        super(context, new ArrayList<MsItemModelWrapper>());
        holderExtras = new HashMap<>();
        Map<String, Object> config = new HashMap<>();
        config.put("key_autumn_instance", autumnManager);
        holderExtras.put(AutumnHolder.class, config);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // On detach the loop-ad model is marked as out of layout, and any queued messages with
        // what 1001 are dropped from the holder's handler, so nothing queued runs while the view
        // is off the window.
        if (holder instanceof LoopAdsHolder) {
            LoopAdsHolder loopAdsHolder = (LoopAdsHolder) holder;
            loopAdsHolder.loopAdsModel.setInLayout(false);
            loopAdsHolder.handler.removeMessages(1001);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Reverses the detach step: both flags are set before scheduleNext is called, so the
        // scheduled work sees the model as in layout and started.
        if (holder instanceof LoopAdsHolder) {
            LoopAdsHolder loopAdsHolder = (LoopAdsHolder) holder;
            loopAdsHolder.loopAdsModel.setInLayout(true);
            loopAdsHolder.loopAdsModel.setStart(true);
            loopAdsHolder.scheduleNext();
        }
    }

    /**
     * start and end are inclusive adapter positions. With a header, each is shifted down by one to
     * a data index, so positions 3..5 become entries 2..4. If either index is at or past the end
     * of mData, nothing changes.
     */
    public final void setAdsLoopStart(int start, int end, boolean isStart) {
        if (hasHeader()) {
            start--;
            end--;
        }
        if (start >= mData.size() || end >= mData.size()) return;
        for (int i = start; i <= end; i++) {
            MsItemModelWrapper data = mData.get(i);
            // Only loop-ad entries in the range are switched; every other entry type in the range
            // is left as is.
            if (TextUtils.equals("type_martshow_ads_loop", data.type)) {
                data.mLoopAdsModel.setStart(isStart);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // These six view-type values must match the numbers returned by getItemType. Every other
        // value is built by the factory.
        if (viewType == 0) {
            return MsDoubleItemHolder.create(mContext, parent);
        }
        if (viewType == 1) {
            return MsMosaicPosterHolder.create(mContext, parent);
        }
        if (viewType == 2) {
            return ItemShowHolder.create(mContext, parent);
        }
        if (viewType == 3) {
            return ProductItemHolder.create(mContext, parent);
        }
        if (viewType == 4) {
            return ActItemHolder.create(mContext, parent);
        }
        if (viewType == 5) {
            return LoopAdsHolder.create(mContext, parent);
        }
        return BizHolderFactory.createViewHolder(parent, viewType, holderExtras);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is bound here, including the locally built ones, by casting the entry to
        // BizModel and passing it with its position.
        BizHolderFactory.bindViewHolder(holder, (BizModel) mData.get(position), position);
    }

    @Override
    public final int getItemType(int position) {
        // The type string is matched in order. "activity_item" and "theme_show" share type 4
        // (ActItemHolder). Any unmatched type gets the factory's view type, which must not be one
        // of 0 to 5, or onCreateItemViewHolder would build a local holder for it.
        BizModel model = mData.get(position);
        if (TextUtils.equals(model.type, "type_home_item_double")) {
            return 0;
        } else if (TextUtils.equals(model.type, "type_home_item_single")) {
            return 1;
        } else if (TextUtils.equals(model.type, "compact_item_show")) {
            return 2;
        } else if (TextUtils.equals(model.type, "product_item")) {
            return 3;
        } else if (TextUtils.equals(model.type, "activity_item") || TextUtils.equals(model.type, "theme_show")) {
            return 4;
        }  else if (TextUtils.equals(model.type, "type_martshow_ads_loop")) {
            return 5;
        }
        return BizHolderFactory.getViewType(model);
    }

    @Override
    public final Object getAnalysePagedIds(int first, int last, Map<Object, Object> snapshot) {
        // first and last are inclusive indices into mData. The method returns null without
        // reporting if the list is empty or either bound falls outside it; a first greater than
        // last adds nothing to any batch.
        if (getDataCount() == 0) {
            return null;
        }
        int itemCount = getDataCount();
        if (first < 0 || first >= itemCount) return null;
        if (last < 0 || last >= itemCount) return null;
        try {
            List<MsItemModelWrapper> modelList = mData;
            // One batch per event kind. productBatch and homeDoubleBatch use the same event name
            // but are flushed as two separate events.
            ExposureBatch actBatch = new ExposureBatch(tabName, "主题团列表曝光");
            ExposureBatch productBatch = new ExposureBatch(tabName, "单品列表");
            ExposureBatch showBatch = new ExposureBatch(tabName, "今日特卖_专场列表_曝光");
            ExposureBatch homeSingleBatch = new ExposureBatch(tabName, "赛马商品列表");
            ExposureBatch homeDoubleBatch = new ExposureBatch(tabName, "单品列表");
            for (int i = first; i <= last; i++) {
                MsItemModelWrapper item = modelList.get(i);
                if (TextUtils.equals(item.type, "compact_item_show")) {
                    ItemShowModel model = item.mItemShowModel;
                    if (model != null) {
                        // The snapshot is looked up by the wrapper object itself; a missing entry
                        // gives null, which ExposureBatch files under "default".
                        Object snapshotItem = snapshot.get(item);
                        showBatch.add(model.mEventId, model.item_track_data, snapshotItem);
                    }
                } else if (TextUtils.equals(item.type, "theme_show") || TextUtils.equals(item.type, "activity_item")) {
                    // The theme-show model is preferred when present; otherwise the activity model
                    // is used, and its themeId is reported.
                    MsActItemModel model = item.mThemeShow == null ? item.mActItemModel : item.mThemeShow;
                    if (model != null) {
                        Object snapshotItem = snapshot.get(item);
                        actBatch.add(model.themeId, model.item_track_data, snapshotItem);
                    }
                } else if (TextUtils.equals(item.type, "product_item")) {
                    MsProductItemModel model = item.mProductItemModel;
                    if (model != null) {
                        Object snapshotItem = snapshot.get(item);
                        // Each product row reports its first two items under the same snapshot
                        // key. A list with fewer than two items throws; the catch below swallows
                        // it, so no batch is flushed for this call.
                        productBatch.add(model.items.get(0).mIId, model.items.get(0).item_track_data, snapshotItem);
                        productBatch.add(model.items.get(1).mIId, model.items.get(1).item_track_data, snapshotItem);
                    }
                } else if (TextUtils.equals(item.type, "type_home_item_single")) {
                    MsMosaicModel model = item.mMosaicPoster;
                    if (model != null) {
                        Object snapshotItem = snapshot.get(item);
                        homeSingleBatch.add(model.mIId, model.mItemTrackData, snapshotItem);
                    }
                } else if (TextUtils.equals(item.type, "type_home_item_double")) {
                    MsDoubleModel model = item.mDoubleModel;
                    if (model != null) {
                        Object snapshotItem = snapshot.get(item);
                        // Same pairing as product rows: both items of the double row share the
                        // row's snapshot key.
                        homeDoubleBatch.add(model.mItems.get(0).itemId, model.mItems.get(0).itemTrackData, snapshotItem);
                        homeDoubleBatch.add(model.mItems.get(1).itemId, model.mItems.get(1).itemTrackData, snapshotItem);
                    }
                }
            }
            // A batch that received no entries returns from flush without sending anything, so
            // only the kinds present in the range produce events.
            actBatch.flush();
            productBatch.flush();
            showBatch.flush();
            homeSingleBatch.flush();
            homeDoubleBatch.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass is called even when grouping or flushing threw.
        return super.getAnalysePagedIds(first, last, snapshot);
    }

}

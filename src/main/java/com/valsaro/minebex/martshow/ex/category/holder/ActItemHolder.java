/*
 * Shows one "theme_show" or "activity_item" entry as a header of title and description above a
 * horizontal strip of the entry's products, ending in a see-all cell. bindData builds one
 * analytics map per bind and shares it between the header click and a fresh nested ActItemAdapter.
 * Every click copies that map, adds a region ("title", "item" or "other") and tracks the same
 * event before opening a target through AdTargetOpener. ButterKnife fills the views in the
 * constructor, where the layout manager and spacing decoration are also set once per holder.
 */
package com.valsaro.minebex.martshow.ex.category.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.AdTargetOpener;
import com.valsaro.minebex.martshow.common.PriceViewUtils;
import com.valsaro.minebex.martshow.ex.category.model.MsActItemModel;
import com.valsaro.minebex.martshow.ex.category.model.MsItemModelWrapper;
import com.valsaro.minebex.martshow.view.recyclerview.HorItemDecoration;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActItemHolder extends BaseBizHolder {
    @BindView(R.id.ll_title_root)
    LinearLayout mTitleRoot;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.ms_category_actitem_rv)
    RecyclerView mRecyclerView;
    /**
     * Used both for opening targets and for inflating the nested adapter's cells.
     */
    private Context context;

    public static ActItemHolder create(Context context, ViewGroup parent) {
        return new ActItemHolder(LayoutInflater.from(context).inflate(R.layout.ms_home_category_item_actitem, parent, false), context);
    }

    private ActItemHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        // Set once per holder rather than per bind, because addItemDecoration adds another
        // decoration on every call and would stack spacing on each rebind.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        HorItemDecoration horDecoration = new HorItemDecoration(new HorItemDecoration.ItemOffsets(0, 0, 24, 12, 12, 12, 12, 24));
        mRecyclerView.addItemDecoration(horDecoration);
    }

    @Override
    public final void bindData(BizModel2 biz, int position) {
        // Models of any other class are ignored, so the views keep whatever they showed before.
        if (!(biz instanceof MsItemModelWrapper)) return;
        final MsItemModelWrapper item = (MsItemModelWrapper) biz;
        // The choice follows the entry type: mThemeShow for "theme_show", otherwise mActItemModel.
        // The chosen model is used without a null check, so it must be set for that type.
        final MsActItemModel model = TextUtils.equals(item.type, "theme_show") ?
                item.mThemeShow : item.mActItemModel;
        final String target = model.mTarget;
        // Built fresh on each bind: the wrapper's analysis data plus title and event_id, with
        // item_track_data added only when non-empty. The same instance is passed by reference to
        // the nested adapter.
        final HashMap<String, Object> analyseData = new HashMap<>();
        analyseData.putAll(item.getAnalyseData());
        analyseData.put("title", model.mTitle);
        analyseData.put("event_id", model.mEventId);
        if (!TextUtils.isEmpty(model.item_track_data)) {
            analyseData.put("item_track_data", model.item_track_data);
        }
        mTitleRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared map is copied first, so the region and target keys stay out of
                // analyseData, which later clicks reuse.
                HashMap<String, Object> map = new HashMap<>();
                map.putAll(analyseData);
                map.put("region", "title");
                // target is left out of the event when empty, but openAdTarget is still called
                // with it.
                if (!TextUtils.isEmpty(target)) {
                    map.put("target", target);
                }
                EventTracker.getInstance().trackEvent(null, "主题团列表点击", map);
                AdTargetOpener.openAdTarget(context, target);
            }
        });
        mTvTitle.setText(model.mTitle);
        mTvDesc.setText(model.mDesc);
        // A new adapter on every bind means no items or target carry over from the entry this
        // holder showed before.
        ActItemAdapter adapter = new ActItemAdapter(context, analyseData);
        adapter.items.clear();
        adapter.items.addAll(model.items);
        // Used by the see-all cell; item cells open their own item's target instead.
        adapter.target = model.mTarget;
        mRecyclerView.setAdapter(adapter);
    }

    static final class SeeAllHolder extends RecyclerView.ViewHolder {

        public static SeeAllHolder create(Context context, ViewGroup parent) {
            return new SeeAllHolder(LayoutInflater.from(context).inflate(R.layout.ms_home_category_actitem_seeall, parent, false));
        }

        private SeeAllHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * A single product cell in the strip; its fields are filled by
     * ActItemHolder$HolderItem_ViewBinding.
     */
    static class HolderItem extends RecyclerView.ViewHolder {
        @BindView(R.id.ms_category_actitem_iv_product)
        ImageView mIvProduct;
        @BindView(R.id.ms_category_actitem_ipv)
        IconPromotionView mIpvProduct;
        @BindView(R.id.ms_category_actitem_tv_price)
        PriceTextView mPtvPrice;
        @BindView(R.id.ms_category_actitem_tv_ori)
        TextView mTvOriPrice;
        @BindView(R.id.ms_category_actitem_tv_title)
        TextView mTvTitle;

        Context context;

        public static HolderItem create(Context context, ViewGroup parent) {
            return new HolderItem(LayoutInflater.from(context).inflate(R.layout.ms_home_category_actitem_item, parent, false), context);
        }

        private HolderItem(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
        }

    }

    /**
     * Lists items followed by one see-all cell: view type 1 is a product, view type 0 is see-all.
     */
    static final class ActItemAdapter extends RecyclerView.Adapter {

        List<MsActItemModel.Item> items = new ArrayList<>();
        String target;

        interface ItemClickListener {

            void onSeeAllClick(int position);

            void onItemClick(int position, int iId, String target);

        }

        /**
         * Each handler copies analyseData and sets a region. position is added only when above 0,
         * so clicks on the first cell carry no position; iid is added only when positive, and
         * target only when non-empty. onItemClick's target parameter hides the field, so item
         * clicks open the item's own target while see-all opens the adapter's target.
         */
        private ItemClickListener listener = new ItemClickListener() {
            @Override
            public void onSeeAllClick(int position) {
                HashMap<String, Object> map = new HashMap<>();
                map.putAll(analyseData);
                map.put("region", "other");
                if (position > 0) {
                    map.put("position", position);
                }
                if (!TextUtils.isEmpty(target)) {
                    map.put("target", target);
                }
                EventTracker.getInstance().trackEvent(null, "主题团列表点击", map);
                AdTargetOpener.openAdTarget(context, target);
            }

            @Override
            public void onItemClick(int position, int iId, String target) {
                HashMap<String, Object> map = new HashMap<>();
                map.putAll(analyseData);
                map.put("region", "item");
                if (iId > 0) {
                    map.put("iid", iId);
                }
                if (position > 0) {
                    map.put("position", position);
                }
                if (!TextUtils.isEmpty(target)) {
                    map.put("target", target);
                }
                EventTracker.getInstance().trackEvent(null, "主题团列表点击", map);
                AdTargetOpener.openAdTarget(context, target);
            }
        };
        private Context context;
        private HashMap<String, Object> analyseData;

        public ActItemAdapter(Context context, HashMap<String, Object> analyseData) {
            this.context = context;
            this.analyseData = analyseData;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return HolderItem.create(context, parent);
            }
            return SeeAllHolder.create(context, parent);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {
            final int viewType = getItemViewType(position);
            if (viewType == 1) {
                HolderItem holder = (HolderItem) holder2;
                final MsActItemModel.Item item = items.get(position);
                // The position is fixed when the cell is bound and is what the click reports.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(position, item.mIId, item.mTarget);
                    }
                });
                ImageRequest request = ImageLoader.with(holder.context).newRequest();
                request.imageType = 3;
                request.load(item.mImg).into(holder.mIvProduct);
                holder.mIpvProduct.disableFastLoad();
                holder.mIpvProduct.setIconPromotionList(item.mIconPromotion);
                holder.mTvTitle.setText(item.mtitle);
                holder.mPtvPrice.setPrice(item.mPrice);
                PriceViewUtils.setStrikePrice(item.mPriceOri, holder.mTvOriPrice);
            } else {
                SeeAllHolder holder = (SeeAllHolder) holder2;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onSeeAllClick(position);
                    }
                });
            }
        }

        @Override
        public final int getItemViewType(int position) {
            // The cell right after the last item is see-all: with 3 items, positions 0 to 2 are
            // type 1 and position 3 is type 0.
            if (position == items.size()) {
                return 0;
            }
            return 1;
        }

        @Override
        public final int getItemCount() {
            // An empty strip has no cells at all, not even see-all; otherwise there is one extra
            // cell.
            if (items.size() == 0) return 0;
            return items.size() + 1;
        }
    }
}

/*
 * Shows one home item's theme groups as a RecyclerView list closed by one extra "see all" cell.
 * getRealItemCount adds a slot to the data size, and getRealItemViewType makes that last slot type
 * 1. createItemViewHolder and bindItemViewHolder switch on the same 0/1 types to inflate and fill
 * either a product cell or the see-all cell. Both click handlers open a router target when it is
 * non-empty and then report a click event. The event carries the home item's theme id and a region
 * of "item" or "other".
 */
package com.valsaro.minebex.oversea.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.HomeItem;
import com.valsaro.minebex.oversea.model.HomeThemeGroup;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;

public class OverseaHomeThemeGroupAdapter extends BaseRecyclerViewAdapter<HomeThemeGroup> {
    /**
     * Computed once, at class load, from dp values: the see-all cell's fixed width and its
     * margins.
     */
    private final static int SEE_ALL_WIDTH = OverseaUiUtils.dpToPx(90f);
    private final static int MARGIN = OverseaUiUtils.dpToPx(12f);

    /**
     * Supplies the data list handed to super, plus the theme id and see-all target used by the
     * click handlers.
     */
    private final HomeItem homeItem;

    public OverseaHomeThemeGroupAdapter(Fragment fragment, HomeItem homeItem) {
        super(fragment, homeItem.mThemeGroups);
        this.homeItem = homeItem;
    }

    @Override
    public final int getRealItemViewType(int position) {
        // The last slot is always the see-all cell: 3 groups give a count of 4, and position 3 is
        // type 1. With an empty list the count is 1, and position 0 is the see-all cell.
        if (position == getRealItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getRealItemViewType(position) == 0) {
            //普通行
            ThemeGroupViewHolder viewHolder = (ThemeGroupViewHolder) holder;
            final HomeThemeGroup themeGroup = getItem(position);

            // The request is configured before into() starts the load.
            ImageRequest request = ImageLoader.with(mContext).load(themeGroup.mImg).withDefaultOptions();
            request.displayType = 3;
            request.into(viewHolder.image);

            viewHolder.title.setText(themeGroup.mTitle);
            viewHolder.price.setPrice(themeGroup.mPrice);
            viewHolder.originPrice.setOrigiPrice(themeGroup.mOriPrice);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation is skipped when the group has no target, but the click is still
                    // reported.
                    if (!TextUtils.isEmpty(themeGroup.mJumpTarget)) {
                        HBRouter.open(OverseaHomeThemeGroupAdapter.this.mContext, themeGroup.mJumpTarget);
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("theme_id", String.valueOf(OverseaHomeThemeGroupAdapter.this.homeItem.theme_id));
                    map.put("region", "item");
                    map.put("item_id", String.valueOf(themeGroup.mIId));
                    // position is the adapter position captured when this holder was bound.
                    OverseaHomeThemeGroupAdapter.this.analyse(position, "全球购首页_主题团_点击", map);
                }
            });

        } else {
            //查看更多行
            SeeAllViewHolder viewHolder = (SeeAllViewHolder) holder;
            // The see-all cell opens the parent HomeItem's target, not any single group's.
            viewHolder.seeAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(OverseaHomeThemeGroupAdapter.this.homeItem.mJumpTarget)) {
                        HBRouter.open(OverseaHomeThemeGroupAdapter.this.mContext, OverseaHomeThemeGroupAdapter.this.homeItem.mJumpTarget);
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("theme_id", String.valueOf(OverseaHomeThemeGroupAdapter.this.homeItem.theme_id));
                    map.put("region", "other");
                    OverseaHomeThemeGroupAdapter.this.analyse(position, "全球购首页_主题团_点击", map);
                }
            });
        }
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflating with a null parent drops the layout root's own layout params.
            // SeeAllViewHolder therefore sets its params explicitly.
            return new ThemeGroupViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.oversea_home_theme_group_item, null));
        } else {
            return new SeeAllViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.oversea_layout_see_all, null));
        }
    }

    @Override
    public final int getRealItemCount() {
        // Null data gives 0, so not even the see-all cell is shown. Any list, even an empty one,
        // gives one extra slot.
        return mData == null ? 0 : mData.size() + 1;
    }

    final class ThemeGroupViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private PriceTextView price;
        private PriceTextView originPrice;

        public ThemeGroupViewHolder(View root) {
            super(root);
            image = (ImageView) root.findViewById(R.id.item_img);
            title = (TextView) root.findViewById(R.id.tv_item_title);
            price = (PriceTextView) root.findViewById(R.id.tv_price);
            originPrice = (PriceTextView) root.findViewById(R.id.tv_origin_price);
        }
    }

    final class SeeAllViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout seeAllLayout;

        SeeAllViewHolder(View root) {
            super(root);
            seeAllLayout = (LinearLayout) root.findViewById(R.id.ll_see_all);
            // Fixed width and full height, with equal margins on the left, top and right and none
            // at the bottom. This replaces whatever params the view had.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SEE_ALL_WIDTH, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(MARGIN, MARGIN, MARGIN, 0);
            seeAllLayout.setLayoutParams(params);
        }
    }
}

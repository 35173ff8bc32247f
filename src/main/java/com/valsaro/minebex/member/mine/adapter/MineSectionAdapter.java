/*
 * Drives an outer list in which each item is a section, a list of cell models shown in its own
 * nested RecyclerView. Binders registered through addViewBinder are copied into each
 * SectionHolder's MineCellAdapter when that holder is created, so all of them must be added before
 * the first holder is built. Every nested list shares one RecycledViewPool. Binding a section sets
 * its nested list's background and margins from what the section contains, then replaces the inner
 * adapter's data with the section's models.
 */
package com.valsaro.minebex.member.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.cell.model.CellTitleModel;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.mine.model.MineHomeCellAutumn;
import com.valsaro.minebex.member.mine.model.MineHomeCellAutumnAd;
import com.valsaro.minebex.member.mine.model.RecommendProductsModel;
import com.valsaro.minebex.member.mine.viewbinder.MineCellBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心适配器
 */
public class MineSectionAdapter extends PageRecyclerViewAdapter<List<Object>> {

    /**
     * Shared by every section's nested list, so a cell holder can be reused in another section.
     * This works because each inner adapter copies the same binder list and therefore uses the
     * same view-type numbering.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private List<MineCellBinder<?, ?>> viewBinders;
    private List<Class<?>> itemClasses;

    public MineSectionAdapter(Fragment fragment, List<List<Object>> cellModels) {
        super(fragment, cellModels);
        recycledViewPool = new RecyclerView.RecycledViewPool();
        viewBinders = new ArrayList<>();
        itemClasses = new ArrayList<>();
    }

    /**
     * The class and binder are added at the same index, and that index becomes the inner view
     * type. Holders created before this call keep the lists they copied and never see the new
     * binder.
     */
    public final void addViewBinder(Class<?> itemClass, MineCellBinder<?, ?> viewBinder) {
        itemClasses.add(itemClass);
        viewBinders.add(viewBinder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_mine_section_holder_view, parent, false);
        // Each section holder gets its own inner adapter, filled from the binder lists as they
        // stand now.
        return new SectionHolder(holderView, viewBinders, itemClasses, recycledViewPool);
    }

    @Override
    public final void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        List<Object> sectionModels = mData.get(position);
        // 分区数据为空时隐藏
        if (sectionModels == null || sectionModels.isEmpty()) {
            // A null or empty section collapses to GONE and its inner adapter keeps whatever data
            // it held before.
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            // Set back to VISIBLE because this holder may have been hidden by an earlier empty
            // bind at the same position.
            holder.itemView.setVisibility(View.VISIBLE);
        }

        SectionHolder sectionHolder = (SectionHolder) holder;
        // 首个分区或只含活动的分区
        if (position == 0 || onlyHasActivity(sectionModels)) {
            // 去掉边框背景
            sectionHolder.recyclerView.setBackgroundDrawable(null);
            // 去掉边框的左右外边距
            if (sectionHolder.recyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) sectionHolder.recyclerView.getLayoutParams()).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) sectionHolder.recyclerView.getLayoutParams()).rightMargin = 0;
            }
        } else {
            // A section with a recommended product stream loses the bordered background, and
            // further down every margin too.
            if (hasRecommendProducts(sectionModels)) {
                sectionHolder.recyclerView.setBackgroundDrawable(null);
            } else {
                sectionHolder.recyclerView.setBackgroundResource(R.drawable.member_mine_user_menu_bg);
            }

            // 设置边框的外边距
            if (sectionHolder.recyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {

                // 去掉边框的全部外边距
                if (hasRecommendProducts(sectionModels)) {
                    ((ViewGroup.MarginLayoutParams) sectionHolder.recyclerView.getLayoutParams()).leftMargin = 0;
                    ((ViewGroup.MarginLayoutParams) sectionHolder.recyclerView.getLayoutParams()).rightMargin = 0;
                    ((ViewGroup.MarginLayoutParams) sectionHolder.recyclerView.getLayoutParams()).topMargin = 0;
                    ((ViewGroup.MarginLayoutParams) sectionHolder.recyclerView.getLayoutParams()).bottomMargin = 0;
                } else {
                    ((ViewGroup.MarginLayoutParams) sectionHolder.recyclerView.getLayoutParams()).leftMargin =
                            mContext.getResources().getDimensionPixelSize(R.dimen.member_mine_margin_left_right);
                    ((ViewGroup.MarginLayoutParams) sectionHolder.recyclerView.getLayoutParams()).rightMargin =
                            mContext.getResources().getDimensionPixelSize(R.dimen.member_mine_margin_left_right);

                    // 去掉标题的边框的底部外边距
                    if (hasCellTitle(sectionModels)) {
                        ((ViewGroup.MarginLayoutParams) sectionHolder.recyclerView.getLayoutParams()).bottomMargin = 0;
                    }
                }
            }
        }
        // 更新分区内的数据
        sectionHolder.cellAdapter.mData.clear();
        // The inner list is cleared and refilled in place, and notifyDataSetChanged rebinds every
        // cell of the section.
        sectionHolder.cellAdapter.mData.addAll(sectionModels);
        sectionHolder.cellAdapter.notifyDataSetChanged();
    }

    @Override
    public final int getBasicItemCount() {
        // Counts all sections, including empty ones that bind as hidden.
        return mData == null ? 0 : mData.size();
    }

    // 分区布局中是否只有活动分区
    private boolean onlyHasActivity(List<Object> listModels) {
        // Null or empty gives false. Otherwise every model must be a MineHomeCellAutumn or
        // MineHomeCellAutumnAd for the result to be true.
        if (listModels != null && !listModels.isEmpty()) {
            for (Object entity : listModels) {
                if (!(entity instanceof MineHomeCellAutumn) && !(entity instanceof MineHomeCellAutumnAd)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 是否包含推荐的商品流
     */
    private static boolean hasRecommendProducts(List<Object> list) {
        // True as soon as any model is a RecommendProductsModel; null or empty gives false.
        if (list != null && !list.isEmpty()) {
            for (Object object : list) {
                if (object instanceof RecommendProductsModel) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 是否包含标题
     */
    private static boolean hasCellTitle(List<Object> list) {
        // Same scan as hasRecommendProducts, looking for a CellTitleModel.
        if (list != null && !list.isEmpty()) {
            for (Object object : list) {
                if (object instanceof CellTitleModel) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final int getBasicItemType(int position) {
        // Each position is its own view type, so a section holder is only rebound at the position
        // it was made for. Margins or background left on it come from earlier binds of that same
        // position.
        return position;
    }

    /**
     * Holds one nested RecyclerView and the MineCellAdapter attached to it for the life of the
     * holder.
     */
    public static class SectionHolder extends RecyclerView.ViewHolder {
        MineCellAdapter cellAdapter;
        RecyclerView recyclerView;

        public SectionHolder(View itemView,
                             List<MineCellBinder<?, ?>> viewBinders,
                             List<Class<?>> itemClasses,
                             RecyclerView.RecycledViewPool recycledViewPool) {
            super(itemView);
            Context context = itemView.getContext();
            recyclerView = itemView.findViewById(R.id.section_recyclerview);
            // With the shared pool, inner holders are taken from and returned to a pool common to
            // all sections.
            recyclerView.setRecycledViewPool(recycledViewPool);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // 去掉回弹效果
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            cellAdapter = new MineCellAdapter(context, new ArrayList<Object>());
            // The binder lists are copied rather than shared, so this adapter's view types follow
            // the registration order at the moment the holder is built.
            cellAdapter.viewBinders.clear();
            cellAdapter.viewBinders.addAll(viewBinders);
            cellAdapter.itemClasses.clear();
            cellAdapter.itemClasses.addAll(itemClasses);
            // Gives the inner adapter the view whose margins updateDividerMargin adjusts.
            cellAdapter.recyclerView = recyclerView;
            recyclerView.setAdapter(cellAdapter);
        }
    }
}

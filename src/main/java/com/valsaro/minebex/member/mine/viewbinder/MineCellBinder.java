/*
 * Base for the personal-centre cell binders, which supply createViewHolder to build a row and bind
 * to fill it from a cell model and the adapter. Shared static helpers keep the adapter's divider
 * margin in step with per-cell divider flags, set visibility on a view's direct children, and send
 * click events that merge the current page's parameters with an event name.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.member.mine.adapter.MineCellAdapter;
import com.valsaro.minebex.member.mine.model.MineHomeCellBase;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.HashMap;

/**
 * 我的页面Cell的基类：创建ViewHolder并绑定Cell数据
 */
public abstract class MineCellBinder<T, VH extends RecyclerView.ViewHolder> {


    /**
     * Stores the flag on the model, then recomputes the margin. A true flag turns the margin on at
     * once. A false flag scans every adapter item and keeps the margin on only if some
     * MineHomeCellBase still has mNeedDivider set. Example: with three items and only the second
     * flagged, clearing the first still leaves the margin on. Models that are not
     * MineHomeCellBase, or adapters that are not MineCellAdapter, skip the matching step.
     */
    protected static void updateDividerState(Object cellModel, boolean needDivider,
                                             BaseRecyclerViewAdapter adapter) {
        if (cellModel instanceof MineHomeCellBase) {
            ((MineHomeCellBase) cellModel).mNeedDivider = needDivider;
        }
        if (adapter instanceof MineCellAdapter) {

            MineCellAdapter mineAdapter = (MineCellAdapter) adapter;
            if (needDivider) {
                mineAdapter.updateDividerMargin(true);
            } else {

                boolean hasDivider = false;
                int itemCount = mineAdapter.getItemCount();

                for (int i = 0; i < itemCount; i++) {

                    if (mineAdapter.getItem(i) instanceof MineHomeCellBase && ((MineHomeCellBase) mineAdapter.getItem(i)).mNeedDivider) {
                        hasDivider = true;
                        break;
                    }

                }
                mineAdapter.updateDividerMargin(hasDivider);
            }
        }

    }

    /**
     * Only direct children change. ViewStub children are skipped because giving a stub any
     * visibility other than GONE inflates it. A view that is not a ViewGroup is left untouched.
     */
    protected static void setChildrenVisibility(View view, int visibility) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!(group.getChildAt(i) instanceof ViewStub)) {
                    group.getChildAt(i).setVisibility(visibility);
                }
            }
        }
    }

    @NonNull
    public abstract VH createViewHolder(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent);

    /**
     * 绑定Cell数据
     *
     * @param viewHolder         View容器
     * @param cellData           Cell数据
     * @param baseRecyclerViewAdapter 列表Adapter
     */
    public abstract void bind(@NonNull VH viewHolder,
                              @NonNull T cellData,
                              BaseRecyclerViewAdapter baseRecyclerViewAdapter);

    /**
     * Nothing is sent for a null or empty name. Page parameters go in first and the e_name pair
     * after, so e_name replaces any page parameter of the same name.
     */
    public static void reportClick(String ename) {
        if (!TextUtils.isEmpty(ename)) {
            Object[] args = new Object[]{"e_name", ename};
            HashMap<String, Object> properties = new HashMap<>();
            PageInfo pageInfo = PageInfoManager.getInstance().currentPageInfo;
            if (pageInfo != null) {
                properties.putAll(pageInfo.collectParams());
            }
            for (int i = 0; i < args.length; i += 2) {
                properties.put(args[i].toString(), args[i + 1]);
            }
            AnalyseManager.getAnalyser().trackEvent("event_click", properties);
        }
    }
}

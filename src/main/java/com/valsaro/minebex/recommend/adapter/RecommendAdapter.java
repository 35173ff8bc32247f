/*
 * Shows a recommendation feed as two-column rows, one row per wrapper of up to two items. The
 * adapter keeps its own RecommendData: setData replaces its wrapper list, appendData extends it,
 * and getView reads from it. Each row view carries a holder whose left sub-holder is wired to a
 * LeftItemBinder and whose right sub-holder is wired to a RightItemBinder. Each binder fills its
 * side with item data and records a click event using the current recomId and the optional "tab"
 * parameter.
 */
package com.valsaro.minebex.recommend.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.cell.base.BaseItemCell;
import com.valsaro.minebex.cell.holder.BB1x2ItemHolderWithHeader;
import com.valsaro.minebex.cell.model.BB1X2Item;
import com.valsaro.minebex.recommend.adapter.base.RecommendBaseAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecommendAdapter extends RecommendBaseAdapter<RecommendData> {

    /**
     * The same wrapper list object is cleared and refilled rather than replaced, so getCount and
     * getView always read one list.
     */
    private RecommendData data = new RecommendData();
    private Activity activity;
    /**
     * Optional extra parameters; only the "tab" entry is read, and only when a click is recorded.
     */
    private Map params;

    public RecommendAdapter(Activity activity) {
        this(activity, null);
    }

    public RecommendAdapter(Activity activity, Map map) {
        this.activity = activity;
        this.params = map;
    }

    @Override
    public void setData(RecommendData rData) {
        // 清除原数据
        data.wrappers.clear();

        // 设置新数据
        data.title = rData.title;
        // Title and recomId are overwritten along with the rows, so clicks after a reload carry
        // the new recomId.
        data.recomId = rData.recomId;
        data.wrappers.addAll(rData.wrappers);
    }

    @Override
    public void appendData(RecommendData rData) {
        // A null result, a null list or an empty list leaves the current rows unchanged; otherwise
        // the new rows follow the existing ones.
        if (rData != null && rData.wrappers != null && rData.wrappers.size() > 0) {
            data.wrappers.addAll(rData.wrappers);
        }
    }

    @Override
    public int getCount() {
        return data.wrappers.size();
    }

    @Override
    public Object getItem(int position) {
        return data.wrappers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        //cell bind逻辑
        BB1x2ItemHolderWithHeader holder;
        // A holder is built when there is no view to recycle or the recycled view has no holder
        // tag. It is stored as the tag so later calls reuse it with its listeners already
        // attached.
        if (view == null || view.getTag() == null) {
            holder = BB1x2ItemHolderWithHeader.create(activity, parent);
            holder.bindListener = new LeftItemBinder(holder);
            if (holder.firstSubHolder != null) {
                holder.firstSubHolder.itemListener = holder.bindListener;
            }
            holder.clickListener = new RightItemBinder(holder);
            if (holder.secondSubHolder != null) {
                holder.secondSubHolder.itemListener = holder.clickListener;
            }
            holder.collapsed = false;
            view = holder.itemView;
            view.setTag(holder);
        } else {
            holder = (BB1x2ItemHolderWithHeader) view.getTag();
        }

        if (holder != null) {
            RecommendData.RecommendWrapper w = data.wrappers.get(position);
            List items = new ArrayList();
            // The left item is always added and the right one only when present. For example, in a
            // five-item feed the third row holds just the fifth item.
            items.add(w.left);
            if (w.right != null) {
                items.add(w.right);
            }
            String title = data.title;
            if (!items.isEmpty()) {
                // 更新标题.
                if (position == 0) {
                    if (!TextUtils.isEmpty(title)) {
                        holder.headerView.setVisibility(View.VISIBLE);
                        holder.titleView.setText(title);
                    } else {
                        holder.headerView.setVisibility(View.GONE);
                    }
                } else {
                    holder.headerView.setVisibility(View.GONE);
                }
                holder.itemView.setVisibility(View.VISIBLE);
                LinearLayout mLlContainer = holder.itemView.findViewById(R.id.ll_1x2_item_container);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLlContainer.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }

                // New holders start uncollapsed, so they get an 8dp top margin converted to
                // pixels; collapsed rows get none.
                if (holder.collapsed) {
                    lp.topMargin = 0;
                } else {
                    lp.topMargin = AppUtils3.dpToPx(8.0f);
                }

                holder.itemView.requestLayout();
                if (items != null && items.size() >= 2) {
                    holder.firstSubHolder.bind(position, (BB1X2Item) items.get(0));
                    holder.secondSubHolder.bind(position, (BB1X2Item) items.get(1));
                } else if (items.size() == 1) {
                    holder.firstSubHolder.bind(position, (BB1X2Item) items.get(0));
                    holder.secondSubHolder.itemView.setVisibility(View.GONE);
                }
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }
        return view;
    }


    /**
     * Binds an item into the first sub-holder and records a click event. RightItemBinder keeps
     * this click logic but binds into the second sub-holder instead.
     */
    class LeftItemBinder extends BaseItemCell {

        private RecommendAdapter owner = RecommendAdapter.this;

        LeftItemBinder(BB1x2ItemHolderWithHeader collapseNum2RowsHolder) {
            super(collapseNum2RowsHolder);
        }

        @Override
        public void onItemBind(int position, BB1X2Item item) {
            // Binding is skipped whenever getFixedViewTypeCount() returns null.
            if (getFixedViewTypeCount() == null) {
                return;
            }

            if (getFirstSubHolder() != null) {
                ViewBindHelper.manualBindItemData(getFirstSubHolder().itemView, item.getNeZha());
            }
        }

        @Override
        public final void onItemClick(int position, BB1X2Item item) {
            Map map = new HashMap();
            map.put("item_id", item.mIId);
            // recomId is read from the adapter's current data, so it reflects the latest setData
            // call.
            map.put("recom_id", this.owner.data.recomId);
            map.put("position", position);
            map.put("page_track_data", this.owner.getPageFromItem(item));
            map.put("item_track_data", item.analyseIdTrackData());
            // The tab is added only when params exist and hold a non-null "tab" value.
            if (this.owner.params != null && this.owner.params.get("tab") != null) {
                map.put("tab", this.owner.params.get("tab"));
            }
            EventTracker.getInstance().recordEvent(null, "推荐商品_点击", map);
        }
    }

    final class RightItemBinder extends LeftItemBinder {

        RightItemBinder(BB1x2ItemHolderWithHeader CollapseNum2RowsHolder) {
            super(CollapseNum2RowsHolder);
        }

        @Override
        public final void onItemBind(int position, BB1X2Item item) {
            if (getFixedViewTypeCount() == null) {
                return;
            }

            if (getSecondSubHolder() != null) {
                ViewBindHelper.manualBindItemData(getSecondSubHolder().itemView, item.getNeZha());
            }
        }
    }
}

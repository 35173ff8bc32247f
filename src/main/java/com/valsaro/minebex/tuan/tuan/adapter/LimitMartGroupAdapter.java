/*
 * Builds a mixed list in which each row's class picks its view type. Header models and the
 * free-group model share a title row, TuanItem rows reuse the 9.9 list's item holder, and anything
 * else, such as null separators, becomes a blank 10dp divider. Item rows are labelled with
 * pageName plus the title of the nearest header above them; that title is found by a backward scan
 * and cached per position in sectionOfPosition. The host binds the RecyclerView and toggles
 * scrolling, then calls onScrollIdle to rebind the visible rows, and calls resetSections whenever
 * the rows are rebuilt.
 */
package com.valsaro.minebex.tuan.tuan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.superclass.DataTransformer;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitMartGroupFreeModel;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitMartGroupHeaderModel;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.List;

/**
 * 量贩团列表：首页依次为自定义团、免单团、量贩团三段，每段一个标题行，段与段之间以 null 分隔；之后的页只有量贩团商品。
 */
public class LimitMartGroupAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * View type ids; getViewType maps each row's class to one of them, and onCreateItemHolder
     * inflates by it.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_FREE = 3;
    private static final int TYPE_DIVIDER = 4;

    /**
     * Prefix of every item row's click label; until setPageName is called it is null, so labels
     * start with "null-".
     */
    private String pageName;
    private DataTransformer transformer;
    private RecyclerView recyclerView;
    /**
     * Set by the host while the list moves; while it is true, onScrollIdle does nothing.
     */
    private boolean scrolling;
    /**
     * Section title of each item row asked for so far, by position; valid until the rows are
     * built again from a first page.
     */
    private final SparseArray<String> sectionOfPosition = new SparseArray<>();

    public LimitMartGroupAdapter(Fragment fragment, List<Object> data) {
        super(fragment, data);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setDataTransformer(DataTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public Object getPageTrackData(Object item) {
        // Exposure data for a row: the transformer's output when one is set, otherwise the base
        // adapter's default.
        return transformer != null ? transformer.transform(item) : super.getPageTrackData(item);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * Binds the rows on screen again from their data once the list has stopped.
     */
    public void onScrollIdle() {
        // Nothing is done during a scroll, before bindRecyclerView, or under a layout manager that
        // is not a LinearLayoutManager; GridLayoutManager extends it and passes.
        if (scrolling || recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Both positions are NO_POSITION (-1) when no row is visible, so this check skips an empty
        // list.
        if (first >= 0 && last >= first) {
            // The range is inclusive: first 3 and last 7 rebind 5 rows.
            notifyItemRangeChanged(first, last - first + 1);
        }
    }

    /**
     * Forgets the sections of the rows shown so far; called when a first page rebuilds them.
     */
    public void resetSections() {
        sectionOfPosition.clear();
    }

    @Override
    public int getViewType(int position) {
        // A null row matches none of the instanceof tests and falls through to TYPE_DIVIDER.
        Object item = getItem(position);
        if (item instanceof TuanLimitMartGroupHeaderModel) {
            return TYPE_HEADER;
        } else if (item instanceof TuanLimitMartGroupFreeModel) {
            return TYPE_FREE;
        } else if (item instanceof TuanItem) {
            return TYPE_ITEM;
        }
        return TYPE_DIVIDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_ITEM) {
            // Item rows reuse LimitNineYuanBuyAdapter.ItemHolder and its layout, so both lists
            // draw products the same way.
            return new LimitNineYuanBuyAdapter.ItemHolder(inflater.inflate(R.layout.limit_tuan_item, parent, false));
        } else if (viewType == TYPE_HEADER || viewType == TYPE_FREE) {
            // Header and free rows keep separate view types but share the title layout and
            // TitleHolder.
            return new TitleHolder(inflater.inflate(R.layout.limit_martgroup_section_title, parent, false));
        }
        View divider = new View(mContext);
        // Full-width blank view 10dp high; RecyclerView.ViewHolder is abstract, which is why an
        // empty anonymous subclass is used.
        divider.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(10)));
        return new RecyclerView.ViewHolder(divider) {
        };
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Divider rows match no branch below and are never bound.
        Object item = getItem(position);
        if (item instanceof TuanLimitMartGroupHeaderModel) {
            TuanLimitMartGroupHeaderModel header = (TuanLimitMartGroupHeaderModel) item;
            ((TitleHolder) holder).bind(header.mTitle, header.mDesc, null);
        } else if (item instanceof TuanLimitMartGroupFreeModel) {
            // The free row shows its items' titles and no note, and its click opens
            // mFreeJumpTarget.
            TuanLimitMartGroupFreeModel free = (TuanLimitMartGroupFreeModel) item;
            StringBuilder titles = new StringBuilder();
            for (TuanItem freeItem : free.mFreeItems) {
                // Titles are joined with 、: items A, B and C give A、B、C, and an empty list gives
                // an empty title.
                titles.append(titles.length() > 0 ? "、" : "").append(freeItem.mTitle);
            }
            ((TitleHolder) holder).bind(titles.toString(), null, free.mFreeJumpTarget);
        } else if (item instanceof TuanItem) {
            ((LimitNineYuanBuyAdapter.ItemHolder) holder).bind((Activity) mContext, (TuanItem) item, position,
                    pageName + "-" + sectionOf(position));
        }
    }

    /**
     * Title of the section the row at position belongs to: the nearest header row above it.
     */
    private String sectionOf(int position) {
        // A cache hit returns at once; a miss scans upward and stores the result, so each position
        // is scanned at most once until resetSections.
        String section = sectionOfPosition.get(position);
        if (section == null) {
            section = "";
            // The scan starts one row above. For rows [header A, item, item, null, header B,
            // item], position 2 finds A and position 5 finds B.
            for (int i = position - 1; i >= 0; i--) {
                Object row = getItem(i);
                if (row instanceof TuanLimitMartGroupHeaderModel) {
                    // String.valueOf turns a null header title into "null" instead of failing.
                    section = String.valueOf(((TuanLimitMartGroupHeaderModel) row).mTitle);
                    break;
                }
            }
            // A row with no header above it caches "", so its label ends in a bare "-".
            sectionOfPosition.put(position, section);
        }
        return section;
    }

    /**
     * A section's title and note, or the free group's items; the free group's row opens its own
     * page.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc;

        TitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }

        void bind(String titleText, String descText, final String target) {
            title.setText(titleText);
            desc.setText(descText);
            // An empty or null note hides the desc view, so a header without mDesc, and every free
            // row, show only the title.
            desc.setVisibility(TextUtils.isEmpty(descText) ? View.GONE : View.VISIBLE);
            // Holders are recycled between header and free rows, so the listener is cleared when
            // there is no target; otherwise a header could keep an earlier free row's click.
            if (TextUtils.isEmpty(target)) {
                itemView.setOnClickListener(null);
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mContext is the outer adapter's field, reachable because TitleHolder is
                        // an inner class; it is cast to Activity for the router.
                        TuanRouter.openJumpTarget((Activity) mContext, target);
                    }
                });
            }
        }
    }
}

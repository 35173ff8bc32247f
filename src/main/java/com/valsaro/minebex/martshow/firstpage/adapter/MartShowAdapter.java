/*
 * Builds one list for the day's sale shows: an optional context title row, show rows, and an
 * optional last-chance title row inserted once the number of new shows is passed. setData resets
 * the list and keeps the last-chance title, addData runs later pages through the same filter and
 * counter, and the type, holder and resolve overrides turn each entry into a title row or a show
 * row.
 */
package com.valsaro.minebex.martshow.firstpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.bizview.model.ComboTitleModel;
import com.valsaro.minebex.bizview.view.ComboTitleView;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.firstpage.base.BaseItemAdapter;
import com.valsaro.minebex.martshow.firstpage.base.ItemHolder;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日特卖专场列表：专场标题，当天上新的专场，最后疯抢标题，其余专场。每个专场一行
 * （holder.MartShowFirstPageItem），点击打开专场页。
 */
public class MartShowAdapter extends BaseItemAdapter<Object> {
    private static final String TYPE_TITLE = "combo_title";
    private static final String TYPE_SHOW = "default_show";

    private String tabName;
    /**
     * showCount counts accepted shows across all pages since the last setData, and addData
     * compares it with newCount.
     */
    private int newCount;
    private int showCount;
    private ComboTitleModel advanceTitle;

    public MartShowAdapter(Activity activity, String tabName, Fragment fragment) {
        super(activity, new ArrayList<Object>(), 2);
        this.tabName = tabName;
        this.fragment = fragment;
    }

    /**
     * How many of the next page's shows are today's new ones; the last-chance title goes after them.
     */
    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    /**
     * Replaces the list with a first page. Entries without a show are left out.
     */
    public void setData(List<MartShowFirstPageItem> shows, ComboTitleModel contextTitle, ComboTitleModel advanceTitle) {
        // Resetting showCount lets a new first page place the last-chance title afresh.
        items.clear();
        showCount = 0;
        this.advanceTitle = advanceTitle;
        if (contextTitle != null) {
            items.add(contextTitle);
        }
        addData(shows);
    }

    /**
     * Appends the next page; the last-chance title comes before the first show after today's new ones.
     */
    public void addData(List<MartShowFirstPageItem> shows) {
        for (MartShowFirstPageItem show : validShows(shows)) {
            // With newCount 2 and shows a, b, c the rows become a, b, title, c. If exactly
            // newCount shows have loaded, the title waits for the next show, and newCount 0 never
            // inserts it.
            if (showCount == newCount && newCount > 0 && advanceTitle != null) {
                items.add(advanceTitle);
            }
            items.add(show);
            showCount++;
        }
    }

    /**
     * Drops null entries, entries of another type and entries without a show; a null list gives an
     * empty result.
     */
    private static List<MartShowFirstPageItem> validShows(List<MartShowFirstPageItem> shows) {
        List<MartShowFirstPageItem> valid = new ArrayList<>();
        if (shows != null) {
            for (MartShowFirstPageItem show : shows) {
                if (show != null && TextUtils.equals(TYPE_SHOW, show.mType) && show.mDefaultShow != null) {
                    valid.add(show);
                }
            }
        }
        return valid;
    }

    /**
     * A show's id is its number in the list, from 1; title rows have -1, as list headers do.
     */
    @Override
    public long getItemId(int position) {
        if (!(items.get(position) instanceof MartShowFirstPageItem)) {
            return -1;
        }
        // Counts show rows up to position, so [title, show, show, title, show] gives position 4
        // the id 3.
        int number = 0;
        for (int i = 0; i <= position; i++) {
            if (items.get(i) instanceof MartShowFirstPageItem) {
                number++;
            }
        }
        return number;
    }

    @Override
    public Object getItemType(Object item) {
        return item instanceof ComboTitleModel ? TYPE_TITLE : TYPE_SHOW;
    }

    @Override
    public ItemHolder createHolder(Object type) {
        if (TYPE_TITLE.equals(type)) {
            return new TitleHolder();
        }
        // The holder shares its simple name with the model class, hence the full name; it is set
        // to normal mode and given the tab name.
        com.valsaro.minebex.martshow.firstpage.holder.MartShowFirstPageItem holder =
                new com.valsaro.minebex.martshow.firstpage.holder.MartShowFirstPageItem();
        holder.setMode(com.valsaro.minebex.martshow.firstpage.holder.MartShowFirstPageItem.MODE_NORMAL);
        holder.setTabName(tabName);
        return holder;
    }

    @Override
    public Object resolveItem(Object item, Object type) {
        // Show holders get the inner show, not the wrapping entry.
        return item instanceof MartShowFirstPageItem ? ((MartShowFirstPageItem) item).mDefaultShow : item;
    }

    private static class TitleHolder implements ItemHolder<ComboTitleModel> {
        private ComboTitleView titleView;

        @Override
        public int getLayoutId() {
            return R.layout.new_brand_item_combo_title;
        }

        @Override
        public void bindView(View view) {
            // bind uses this view, so bindView must run first.
            titleView = (ComboTitleView) view.findViewById(R.id.new_brand_combotitle);
        }

        @Override
        public void setup(Context context, Fragment fragment) {
        }

        @Override
        public void bind(ComboTitleModel data, int position) {
            titleView.setTitle(data);
        }
    }
}

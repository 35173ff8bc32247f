/*
 * Renders a row of category tabs from MartShowItem entries, highlighting the one at
 * selectedPosition with a coloured title and underline. The "oversea" tab type picks a different
 * highlight colour. A tap reports the tab's position and category id to an optional
 * TabClickListener, and the caller decides what selection to store next via setSelectedPosition.
 */
package com.valsaro.minebex.martshow.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.MartShowItem;

import java.util.List;

public class BrandTabAdapter extends RecyclerView.Adapter {
    private String tabType;

    public interface TabClickListener {
        void onTabClick(int position, int categoryId);
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private View bottomLine;
        private View container;

        private TabViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            bottomLine = v.findViewById(R.id.v_bottom);
            container = v.findViewById(R.id.ll_container);

        }
    }

    private TabClickListener listener;
    /**
     * Defaults to 0, so the first tab is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    protected List<MartShowItem> items;
    private BaseActivity host;

    public BrandTabAdapter(BaseActivity host, List<MartShowItem> items) {
        this.items = items;
        this.host = host;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        return createTabViewHolder(viewGroup, viewType);
    }

    /**
     * Public so a subclass or caller can build tab holders outside onCreateViewHolder; the parent
     * is passed only for layout params and the view is not attached (false).
     */
    public TabViewHolder createTabViewHolder(ViewGroup viewGroup, final int viewType) {
        View v = LayoutInflater.from(AppHelper.getApplication()).inflate(R.layout.mart_item_brand_custom_tab, viewGroup, false);
        TabViewHolder holder = new TabViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTab((TabViewHolder) holder, position);
    }

    public void bindTab(TabViewHolder tabViewHolder, final int position) {
        MartShowItem item = items.get(position);
        tabViewHolder.titleView.setText(item.mCateName);
        // Highlight colour depends on tabType: "oversea" uses the oversea colour and any other
        // value, including null, uses the red colour.
        if (position == selectedPosition) {
            if (TextUtils.equals("oversea", tabType)) {
                tabViewHolder.titleView.setTextColor(AppHelper.getApplication().getResources().getColor(R.color.base_oversea_color));
                tabViewHolder.bottomLine.setBackgroundResource(R.color.base_oversea_color);
            } else {
                tabViewHolder.titleView.setTextColor(AppHelper.getApplication().getResources().getColor(R.color.favor_red));
                tabViewHolder.bottomLine.setBackgroundResource(R.color.favor_red);
            }
        } else {
            // Unselected tabs reset both colours, which is needed because recycled holders may
            // still carry a previous highlight.
            tabViewHolder.titleView.setTextColor(AppHelper.getApplication().getResources().getColor(R.color.text_main_33));
            tabViewHolder.bottomLine.setBackgroundResource(R.color.transparent);
        }
        // Category id and position are captured at bind time, so the click reports the values for
        // the tab as it was last bound.
        final int cateId = item.mCateId;
        tabViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing, and the highlight does not change on its
                // own.
                if (listener != null)
                    listener.onTabClick(position, cateId);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only stores the index; tabs already on screen keep their colours until they are bound again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setOnTabClickListener(TabClickListener l) {
        listener = l;
    }

    public void setTabType(String mTabType) {
        tabType = mTabType;
    }
}

/*
 * Shows a grid of tool shortcuts, four per row, from the captainTools list of the home bean.
 * initViews builds the RecyclerView once around an initially empty tools list, which the adapter
 * and the dividing decoration both receive. bindData later refills that same list in place and
 * notifies the adapter, so initViews must have run before bindData. Each grid cell loads the
 * tool's icon, shows its title and opens the tool's target through AdsJumper when tapped.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.MenuItemBean;
import com.valsaro.minebex.captain.home.decoration.ToolsDividingDecoration;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CaptainMaterialToolsCell extends BaseCell {

    /**
     * Backing list owned by the cell. It is cleared and refilled, never reassigned, because
     * ToolsAdapter keeps a reference to this same instance.
     */
    private List<MenuItemBean> tools;
    private RecyclerView toolsView;
    private ToolsAdapter toolsAdapter;

    @Keep
    public CaptainMaterialToolsCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected Object extractBean(Object o) {
        CaptainHomeBean homeBean = (CaptainHomeBean) o;
        return homeBean != null ? homeBean.captainTools : null;
    }

    @Override
    protected void initViews(Context context) {
        tools = new ArrayList<>();
        toolsView = (RecyclerView) findView(R.id.rv_tools);
        toolsView.setFocusable(false);
        toolsAdapter = new ToolsAdapter(this.context, tools);
        // Four columns. For example, six tools fill one full row of four and a second row of two.
        final GridLayoutManager layoutManager = new GridLayoutManager(this.context, 4);
        toolsView.setLayoutManager(layoutManager);
        toolsView.addItemDecoration(new ToolsDividingDecoration(this.context, tools));
        toolsView.setAdapter(toolsAdapter);
    }

    @Override
    protected void bindData() {
        // A null list leaves the grid as it was. An empty list hides the cell. Any other list
        // replaces the current tools wholesale.
        List<MenuItemBean> datas = (List<MenuItemBean>) bean;
        if (datas != null) {
            if (datas.isEmpty()) {
                hide();
            } else {
                tools.clear();
                tools.addAll(datas);
                toolsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_home_cell_captain_tools;
    }

    /**
     * Adapter over the list passed to its constructor. It reads that list directly, so changes the
     * cell makes to it show up after notifyDataSetChanged.
     */
    final class ToolsAdapter extends RecyclerView.Adapter {

        private List<MenuItemBean> items;
        Context context;

        public ToolsAdapter(Context context, List<MenuItemBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null || items.isEmpty() ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.captain_home_cell_captain_tools_item, parent, false);
            return new ToolViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ToolViewHolder viewHolder = (ToolViewHolder) holder;
            // The click listener captures this position's tool. A recycled holder that rebinds to
            // another position gets a fresh listener pointing at its new tool.
            final MenuItemBean tool = items.get(position);
            ImageLoader.with(context).load(tool.icon).into(viewHolder.iconView);
            viewHolder.titleView.setText(tool.title);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsJumper.open(context, tool.target);
                }
            });
            ViewBindHelper.setViewTag(viewHolder.itemView, tool.title);
        }
    }

    /**
     * Looks up the icon and title views once per inflated item, so binding does not search the
     * view tree again.
     */
    final class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        public ToolViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}

/*
 * Shows hot search keywords as a list of text rows, each built from the list given to the
 * constructor. A tap opens the keyword's target and then sends a click event with the route, city,
 * keyword and current home tab. All rows share one view type and one layout.
 */
package com.valsaro.minebex.life.module.home.adapter;

import android.content.Context;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.module.home.tab.LocalHomeFragment;
import com.valsaro.minebex.life.module.home.tab.model.dto.HotKeywordDTO;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.location.CityLocationHelper;

import java.util.List;

/**
 * 热门词条
 */
public class HotKeyWordsAdapter extends BaseRecyclerViewAdapter<HotKeywordDTO> {

    /**
     * The list is handed to the base adapter, and mData is read from it when rows are bound and
     * counted.
     */
    public HotKeyWordsAdapter(Context context, List<HotKeywordDTO> channelDTOs) {
        super(context, channelDTOs);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.life_template_item_hot_keyword, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The keyword is final so the click listener below can capture this row's DTO.
        final HotKeywordDTO hotKeyword = mData.get(position);
        viewHolder.tvCatEntry.setText(hotKeyword.getKeyword());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("xlog event:" + v);
                // The keyword's target is opened before the click is logged. Both use the same
                // DTO, so the event names the keyword that was tapped.
                LifeViewUtils.openUrl(v, hotKeyword.getTarget());
                trackKeywordClick(hotKeyword.getKeyword());
            }
        });
    }

    /**
     * Builds the parameter map for the inserted-search click event. The tab value is read when the
     * tap happens, so it records the tab shown at that moment rather than when the row was bound.
     */
    private void trackKeywordClick(String keyword) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("router", "bb/life/home");
        params.put("city", CityLocationHelper.getInstance().getCity());
        params.put("keyword", keyword);
        params.put("tab", LocalHomeFragment.Companion.getCurrentTab());
        AnalyseManager.getInstance().clickEventWithData("首页_插入搜索点击",params);
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so every position is 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the single text view of a keyword row, bound by ButterKnife from tv_cat_entry in the
     * constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_cat_entry)
        TextView tvCatEntry;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

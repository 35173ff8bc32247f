/*
 * Shows the user's favorited experience entries inside a host favorites fragment, which it finds
 * as its parent on create. Loading starts once the activity exists and runs through the strategy
 * and listener classes, which fill the adapter and favorCounts here. The host switches select mode
 * and asks for the chosen ids as one comma-joined string; building that string also records the
 * matching positions in selectedPositions. The empty state has a button that opens a web page and
 * closes the host activity.
 */
package com.valsaro.minebex.forum.favorites2.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obterel.yuerbao.forum.ForumFrameFragment;
import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.favorites2.adapter.ForumFavorExperienceAdapter;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavorCount;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavoritesItem;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@PageTrack()
public class ForumMyFavorExpFragment extends ForumFrameFragment {

    /**
     * Null unless the parent is a ForumMyFavorFragment; the strategy, listener and empty-state
     * handler all dereference it.
     */
    public ForumMyFavorFragment favorFragment;// 拿到宿主fragment

    ForumFavorExperienceAdapter adapter;

    /**
     * Filled by getSelectedIds in the same order as the ids it joins, and cleared on reload.
     */
    public List<Integer> selectedPositions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent is resolved before super.onCreate runs, so favorFragment is already set
        // during the superclass setup.
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof ForumMyFavorFragment) {
            favorFragment = (ForumMyFavorFragment) parent;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Replaced in place by the response listener on each loaded page, just before it calls
     * refreshTabTitle on the host.
     */
    List<ForumFavorCount> favorCounts = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request waits until the activity exists, since the strategy builds its adapter
        // and layout from favorFragment.getActivity().
        pageRequest();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new ForumMyFavorExpFragment$1(this);
    }

    @Override
    public final Map<String, Object> emptyResources() {
        // In these empty-state values, text is an already-resolved string, while buttonText and
        // textSub hold string resource ids.
        Map<String, Object> data = new HashMap<>();
        data.put("imageResource", -11);
        data.put("text", getString(R.string.favor_empty));
        data.put("buttonText", R.string.go_back_source);
        data.put("textSub", R.string.favorite_exp_sub_text);
        // Opens the web page, finishes the host activity, then logs the click with the list name.
        data.put("onClickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://m.shopsite.example/forum/wiki/manual.html";
                UrlRouter.openUrl(url, getActivity());
                favorFragment.getActivity().finish();
                Map<String, String> maps = new HashMap<>();
                maps.put("list", "经验");
                analyse("我的收藏夹页_去逛逛", maps);
            }
        });
        return data;
    }

    /**
     * Drops the positions from the last selection, because they refer to the list as it was before
     * this reload.
     */
    public void reload() {
        pageRequest();
        selectedPositions.clear();
    }

    /**
     * Leaving edit mode clears the checked map so that re-entering starts with nothing ticked;
     * notifyDataSetChanged rebinds every row to show or hide its checkbox.
     */
    public void setSelectMode(boolean isEdit) {
        if (isEdit) {
            adapter.isEditMode = true;
        } else {
            adapter.isEditMode = false;
            adapter.checkedItems.clear();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the adapter's checked map, keeps only true entries, looks each position up in the
     * adapter data for its biz id, and records the position too. Checked positions 0 and 2 holding
     * ids 11 and 35 give "11,35" or "35,11", following the map's iteration order. If nothing is
     * checked, the result is an empty string.
     */
    public String getSelectedIds() {
        List<String> selectIds = new ArrayList<>();
        selectIds.clear();
        selectedPositions.clear();
        List<ForumFavoritesItem> items = adapter.mData;
        Set<Map.Entry<Integer, Boolean>> entries = adapter.checkedItems.entrySet();
        for (Map.Entry<Integer, Boolean> entry : entries) {
            if (entry.getValue()) {
                ForumFavoritesItem item = items.get(entry.getKey());
                selectIds.add(item.mBizId + "");
                selectedPositions.add(entry.getKey());
            }
        }
        StringBuilder selectedId = new StringBuilder();

        // The first id goes in without a comma, and each later id is preceded by one.
        int length = selectIds.size();
        if (length > 0) {
            if (length == 1) {
                selectedId.append(selectIds.get(0));
            } else if (length > 1) {
                selectedId.append(selectIds.get(0));
                for (int j = 1; j < length; j++) {
                    selectedId.append(",");
                    selectedId.append(selectIds.get(j));
                }
            }
        }
        return String.valueOf(selectedId);
    }
}

/*
 * Shows the recipe tab inside ForumMyFavorFragment. The strategy from createViewStrategy builds
 * the adapter and loads pages, and its listener writes counts and reads parentFragment. This
 * fragment switches the adapter's select mode, supplies the empty-screen content, and turns
 * checked rows into a comma-joined id string. It also records their positions in selectedIds,
 * which resetAndReload clears.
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
import com.valsaro.minebex.forum.favorites2.adapter.ForumFavorRecipeAdapter;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavorCount;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavoritesItem;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Favorites tab whose list is requested with biz type 4. Rows checked in edit mode live in
 * adapter.checkedStates.
 */
@PageTrack()
public class ForumMyFavorRecipeFragment extends ForumFrameFragment {
    /**
     * Filled in by the strategy's createRecyclerAdapter and null before that.
     */
    ForumFavorRecipeAdapter adapter;
    /**
     * Adapter positions found by the last getSelectedBizIds call.
     */
    public List<Integer> selectedIds = new ArrayList<>();
    public ForumMyFavorFragment parentFragment;
    /**
     * Replaced with each loaded page's counts before the parent refreshes its tab titles.
     */
    List<ForumFavorCount> counts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Fragment parent = getParentFragment();
        // Only a ForumMyFavorFragment parent is kept. The adapter setup, the listener and the
        // click handler use it without a null check, so this tab expects that parent.
        if (parent != null && parent instanceof ForumMyFavorFragment) {
            parentFragment = (ForumMyFavorFragment) parent;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested once the activity exists, because the adapter and layout
        // manager use the parent's activity.
        pageRequest();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new ForumMyFavorRecipeFragment$1(this);
    }


    public final void resetAndReload() {
        pageRequest();
        // Stored positions belong to the rows being replaced, so they are dropped.
        selectedIds.clear();
    }

    //编辑模式
    public final void setEditMode(boolean editable) {
        if (editable) {
            adapter.selectMode = true;
        } else {
            adapter.selectMode = false;
            // Leaving select mode forgets every check, and notifyDataSetChanged then rebinds all
            // rows to the new mode.
            adapter.checkedStates.clear();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final Map<String, Object> emptyResources() {
        Map<String, Object> emptyData = new HashMap<String, Object>();
        // text is passed as a resolved string, while textSub and buttonText are passed as resource
        // ids.
        emptyData.put("imageResource", -11);
        emptyData.put("text", getString(R.string.favor_empty));
        emptyData.put("textSub", R.string.favorite_recipe_sub_text);
        emptyData.put("buttonText", R.string.go_back_look);
        emptyData.put("onClickListener", new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String url = "http://m.forum-app.example/forum/recipe/index.html";
                UrlRouter.openUrl(url, getActivity());
                // After opening the recipe page, the parent's activity is finished and the click
                // is logged with this tab's list name.
                parentFragment.getActivity().finish();
                Map data = new HashMap();
                data.put("list", "食谱");
                analyse("我的收藏夹页_去逛逛", data);
            }
        });
        return emptyData;
    }

    // Joins the biz ids of the checked items with commas and remembers their positions in selectedIds.
    public final String getSelectedBizIds() {
        List<String> objectIds = new ArrayList<>();
        objectIds.clear();

        selectedIds.clear();
        List<ForumFavoritesItem> items = adapter.mData;
        // Example: checks {2=true, 5=true, 6=false}, with biz ids 7 and 30 at positions 2 and 5,
        // give "7,30" and selectedIds [2, 5]. Ids come in the map's iteration order, and with no
        // checks the result is an empty string. Each checked key must be a valid index into
        // adapter.mData.
        Iterator<Map.Entry<Integer, Boolean>> iterator = adapter.checkedStates.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iterator.next();
            if (entry.getValue()) {
                objectIds.add(String.valueOf(items.get(entry.getKey()).mBizId));
                selectedIds.add(entry.getKey());
            }
        }
        StringBuilder tidList = new StringBuilder();
        int size = objectIds.size();
        if (size > 0) {
            if (size == 1) {
                tidList.append(objectIds.get(0));
            } else if (size > 1) {
                tidList.append(objectIds.get(0));
                for (int i = 1; i < size; i++) {
                    tidList.append(",").append(objectIds.get(i));
                }
            }
        }
        return String.valueOf(tidList);
    }


}

/*
 * Shows the recipes listed under type 1 as a paged vertical list. The ListViewStrategy from
 * createViewStrategy supplies a RecipeListRequest for each page, a RecipeListAdapter and a
 * vertical LinearLayoutManager, and onActivityCreated starts the first load. When the list is
 * empty, emptyResources gives the base fragment text and a button that opens the recipe post
 * editor once the login check passes. Unlike the favourites list, this fragment keeps no adapter
 * field and subscribes to no events.
 */
package com.valsaro.minebex.forum.recipe.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.minebex.log.Logger;
import com.obterel.yuerbao.forum.ForumFrameFragment;
import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.recipe.adapter.RecipeListAdapter;
import com.valsaro.minebex.forum.recipe.model.RecipeItem;
import com.valsaro.minebex.forum.recipe.model.RecipeItemList;
import com.valsaro.minebex.forum.recipe.model.RecipeListRequest;
import com.valsaro.minebex.forum.sendpost.activity.ForumRecipeEditPostActivity;
import com.valsaro.minebex.forum.utils.ForumIntentHelper;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.ListViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的发布食谱列表
 */
public class RecipePostListFragment extends ForumFrameFragment {

    public static RecipePostListFragment newInstance() {
        return new RecipePostListFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts loading page one; there is no event subscription to undo later.
        pageRequest();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new ListViewStrategy<RecipeItem, RecipeItemList>() {
            @Override
            protected DataRequest createPageRequest(int page) {
                return createRequest(page);
            }

            protected ForumPageRequest<RecipeItemList> createRequest(int page) {
                // Type 1 here, against type 0 in RecipeFavoriteListFragment, is the only
                // difference between the two list requests.
                RecipeListRequest request = new RecipeListRequest(1);
                request.setPage(page);
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<RecipeItem> createAdapter() {
                // Not kept in a field, because nothing here reads its selection or data.
                return new RecipeListAdapter(RecipePostListFragment.this);
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            }
        };

    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> map = new HashMap<>();
        // The main text is resolved to a string first, while the sub text and button text go in as
        // resource ids.
        map.put("imageResource", -2);
        map.put("text", getString(R.string.recipe_post_empty));
        map.put("textSub", R.string.recipe_post_empty_hint);
        map.put("buttonText", R.string.recipe_goto_post);
        map.put("onClickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // The editor opens only when checkLogin returns true; otherwise the tap does
                // nothing more here.
                if (ForumIntentHelper.checkLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), ForumRecipeEditPostActivity.class);
                    // group_id is sent as an empty string rather than left out of the intent.
                    intent.putExtra("group_id", "");
                    ForumIntentHelper.startActivity(getActivity(), intent);
                }
            }
        });

        return map;
    }
}

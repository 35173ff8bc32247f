/*
 * Shows the user's own recipe posts as a paged vertical list with pull-down refresh. The base
 * frame gets its view from createViewStrategy, whose anonymous template builds a RecipeListRequest
 * per page and a RecipeListAdapter; unlike the favorites list it has no edit mode, event
 * subscription or delete flow. When the list is empty, its button sends a logged-in user to the
 * recipe post editor.
 */
package com.valsaro.minebex.forum.raisetool.recipe.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.raisetool.recipe.adapter.RecipeListAdapter;
import com.valsaro.minebex.forum.raisetool.recipe.model.RecipeItem;
import com.valsaro.minebex.forum.raisetool.recipe.model.RecipeItemList;
import com.valsaro.minebex.forum.raisetool.recipe.request.RecipeListRequest;
import com.valsaro.minebex.forum.sendpost.activity.ForumRecipeEditPostActivity;
import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;

import java.util.HashMap;
import java.util.Map;

public class RecipePostListFragment extends BridgeFrameFragment{

    @Override
    protected ViewStrategy createViewStrategy() {
        return createViewTemple();
    }

    public static RecipePostListFragment newInstance() {
        return new RecipePostListFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Triggers the first page load once the activity exists.
        pageRequest();
    }

    protected ViewStrategy createViewTemple() {
        return new RecyclerViewTemplate<RecipeItem, RecipeItemList>() {

            @Override
            protected DataRequest createPageRequest(int page) {
                return buildRequest(page);
            }

            @Override
            protected RecyclerListAdapter createRecyclerListAdapter() {
                return createAdapter();
            }

            protected BridgeBaseFrameRequest<RecipeItemList> buildRequest(int page) {
                // Same request type as the favorites list but built with argument 1; only the page
                // number changes per call.
                RecipeListRequest requset = new RecipeListRequest(1);
                requset.setPage(page);
                return requset;
            }

            protected BridgePageRecyclerViewAdapter<RecipeItem> createAdapter() {
                // Not kept on the fragment, since nothing here needs selection or removal.
                return new RecipeListAdapter(RecipePostListFragment.this, null);
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Pull-down refresh is styled as a side effect of building the layout manager;
                // this template does not override createLayout, where the favorites list applies
                // the style.
                BridgeConst.setForumPullDownRefreshStyle(mPullRecycler);
                return new LinearLayoutManager(RecipePostListFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false);
            }
        };
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("imageResource", BridgeConst.getEmptyResource());
        args.put("text", getString(R.string.recipe_post_empty));
        // buttonText is a resource id while text is already resolved, the same key shapes the
        // favorites list uses.
        args.put("buttonText", R.string.recipe_goto_post);
        args.put("onClickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkLogin returns false nothing is opened.
                if (!ForumIntentHelper.checkLogin(getActivity())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ForumRecipeEditPostActivity.class);
                // group_id is passed as an empty string rather than omitted.
                intent.putExtra("group_id", "");
                ForumIntentHelper.startForumActivity(getActivity(), intent);
            }
        });
        return args;
    }
}

/*
 * Shows the user's favorited recipes as a paged vertical list and lets them delete several at
 * once. The base frame calls createViewStrategy, whose anonymous template builds each page's
 * RecipeListRequest, the RecipeListAdapter and a custom layout with a delete button; list results
 * arrive in onRequestSuccess. A RecipeEditEvent from the event bus toggles select mode and the
 * delete button, and a successful delete posts RecipeEditEvent(false), which this same fragment
 * receives to leave editing. The adapter, template and home URL fields are shared by these
 * callbacks, and the hosting activity must be a MyRecipeActivity.
 */
package com.valsaro.minebex.forum.raisetool.recipe.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeHandlerExceptionUtils;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.favorites2.bean.GenericData;
import com.valsaro.minebex.forum.favorites2.request.ForumFavorDelRequest;
import com.valsaro.minebex.forum.raisetool.recipe.adapter.RecipeListAdapter;
import com.valsaro.minebex.forum.raisetool.recipe.activity.MyRecipeActivity;
import com.valsaro.minebex.forum.raisetool.recipe.event.RecipeEditEvent;
import com.valsaro.minebex.forum.raisetool.recipe.model.RecipeItem;
import com.valsaro.minebex.forum.raisetool.recipe.model.RecipeItemList;
import com.valsaro.minebex.forum.raisetool.recipe.request.RecipeListRequest;
import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class RecipeFavoriteListFragment extends BridgeFrameFragment{
    /**
     * Assigned when the template asks for its adapter; the click, event and delete callbacks all
     * read it, so they rely on the template having been built first.
     */
    private RecipeListAdapter adapter;
    /**
     * Kept so the delete listener can reach the template's empty view.
     */
    private RecyclerViewTemplate pageRecycleView;

    /**
     * Shown only while editing; its click starts the batch delete.
     */
    private TextView deleteView;
    /**
     * Link for the empty state's button, taken from the first list response that carries one; null
     * until then.
     */
    private String recipeHomeUrl;

    @Override
    protected ViewStrategy createViewStrategy() {
        return createViewTemple();
    }

    public static RecipeFavoriteListFragment newInstance() {
        return new RecipeFavoriteListFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first page, then subscribes so RecipeEditEvent posts reach onEventMainThread.
        pageRequest();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    protected ViewStrategy createViewTemple() {
        pageRecycleView = new RecyclerViewTemplate<RecipeItem, RecipeItemList>() {

            @Override
            protected DataRequest createPageRequest(int page) {
                return buildRequest(page);
            }

            @Override
            protected RecyclerListAdapter createRecyclerListAdapter() {
                return createAdapter();
            }

            protected BridgeBaseFrameRequest<RecipeItemList> buildRequest(int page) {
                // Every page uses the same request type with argument 0; only the page number
                // changes.
                RecipeListRequest requset = new RecipeListRequest(0);
                requset.setPage(page);
                return requset;
            }

            protected BridgePageRecyclerViewAdapter<RecipeItem> createAdapter() {
                // Stored on the fragment as well as returned, because selection and removal are
                // driven from outside the template.
                RecipeFavoriteListFragment.this.adapter = new RecipeListAdapter(RecipeFavoriteListFragment.this, null);
                return RecipeFavoriteListFragment.this.adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(RecipeFavoriteListFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public View createLayout(LayoutInflater inflater, ViewGroup container) {
                ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.forum_fragment_my_recipe, container, false);
                ViewGroup listContainer = (ViewGroup) contentView.findViewById(R.id.list_container);
                RecipeFavoriteListFragment.this.deleteView = (TextView) contentView.findViewById(R.id.tv_delete_fav);
                RecipeFavoriteListFragment.this.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captured as final so the confirm button deletes exactly the ids selected
                        // at click time; an empty or null string means nothing is selected and
                        // only a toast is shown.
                        final String selected = RecipeFavoriteListFragment.this.adapter.getSelectedIds();
                        if (TextUtils.isEmpty(selected)) {
                            BridgeToastHelper.showToast("请至少选择一项");
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(RecipeFavoriteListFragment.this.getActivity());
                            builder.setTitle("提示");
                            builder.setMessage("确定要删除该收藏吗？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Starts the delete request, then records an analytics event
                                    // tagged with this page's router.
                                    RecipeFavoriteListFragment.this.deleteFavorites(selected);
                                    Map properties = new HashMap<>();
                                    properties.put("router", "bb/forum/my_recipe");
                                    RecipeFavoriteListFragment.this.analyse("我的食谱页_批量删除", properties);
                                }
                            }).setNegativeButton("取消", null).show();
                        }
                    }
                });
                // The base template's list view is placed inside list_container, so the returned
                // root is the custom layout holding both the delete button and the list.
                View recycleView = super.createLayout(inflater, contentView);
                BridgeConst.setForumPullDownRefreshStyle(mPullRecycler);
                listContainer.addView(recycleView);
                return contentView;
            }
        };
        return pageRecycleView;
    }

    @OnSuccess("RecipeListRequest")
    public void onRequestSuccess(RecipeItemList recipeItemList) {
        // Only the first non-empty URL is kept; later pages never overwrite it.
        if (TextUtils.isEmpty(recipeHomeUrl) && !TextUtils.isEmpty(recipeItemList.mRecipeHomeUrl)) {
            recipeHomeUrl = recipeItemList.mRecipeHomeUrl;
        }
        // Each successful page result refreshes the edit button in the host activity.
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Skipped when detached; otherwise the cast requires a MyRecipeActivity host, and the edit
        // button shows only while the adapter holds items.
        if (getActivity() != null) {
            ((MyRecipeActivity) getActivity()).setEditButtonVisible(!adapter.getData().isEmpty());
        }
    }

    @Override
    public Map<String, Object> emptyResources() {
        // Keys read by the frame's empty view: text is a resolved string, while buttonText is
        // passed as a resource id.
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("imageResource", BridgeConst.getEmptyResource());
        args.put("text", getString(R.string.recipe_favorite_empty));
        args.put("buttonText", R.string.go_back_source);
        args.put("onClickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens recipeHomeUrl, which is still null if no response has supplied one.
                openRecipeHome();
            }
        });
        return args;
    }

    private void openRecipeHome() {
        BridgeIntentHelper.open(getActivity(), recipeHomeUrl);
    }

    public void onEventMainThread(RecipeEditEvent event) {
        // Entering edit mode shows the delete button and turns on adapter selection; leaving hides
        // it and turns selection off.
        deleteView.setVisibility(event.editing ? View.VISIBLE : View.GONE);
        adapter.setSelectMode(event.editing);
    }

    public void deleteFavorites(String ids) {
        ForumFavorDelRequest request = new ForumFavorDelRequest();
        // The string from getSelectedIds is sent unchanged, with business type 4.
        request.setBizIds(ids).setBizType(4);
        request.setRequestListener(deleteRequestListener);
        addRequestToQueue(request);
        // The dialog is closed by the listener's onComplete.
        showLoadingDialog("正在删除");
    }

    private BridgeApiRequestListener<GenericData> deleteRequestListener = new BridgeApiRequestListener<GenericData>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(GenericData object) {
            if (object.mSuccess) {
                // Removes items locally instead of reloading; if that empties the list, the empty
                // view is rebuilt with the same image, text and button as emptyResources, plus an
                // analytics event on click, and made visible.
                adapter.removeSelectedItems();
                if (adapter.getData().isEmpty()) {
                    pageRecycleView.getEmptyView().reset(BridgeConst.getEmptyResource(), R.string.recipe_favorite_empty,
                            -1, R.string.go_back_source, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openRecipeHome();
                                    Map properties = new HashMap<>();
                                    properties.put("router", "bb/forum/my_recipe");
                                    properties.put("tab", "收藏的食谱");
                                    analyse("我的食谱页_去逛逛", properties);
                                }
                            });
                    pageRecycleView.getEmptyView().setVisibility(View.VISIBLE);
                }
                // Hides the edit button if the list is now empty, then posts
                // RecipeEditEvent(false), which this fragment also receives to hide the delete
                // button and clear select mode.
                updateEmptyState();
                EventBus.getDefault().post(new RecipeEditEvent(false));
            } else {
                // A refused delete shows the server message; the list is unchanged and edit mode
                // stays on.
                BridgeToastHelper.showToast(object.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            // Request failures go to the shared handler; edit mode stays on.
            BridgeHandlerExceptionUtils.handleException(e);
        }
    };
}

/*
 * Shows the user's favourited recipes as a paged vertical list and lets them delete several at
 * once. The ListViewStrategy built in createViewStrategy supplies the adapter, a type-0
 * RecipeListRequest for each page, and a layout that wraps the list together with a delete button.
 * onActivityCreated starts the first page load. Each successful page passes through
 * onRequestSuccess, which keeps the recipe home URL and tells the host activity whether to show
 * its edit button. A RecipeFavorEvent switches edit mode; after a confirmed delete,
 * deleteRequestListener prunes the adapter, may show the empty view, and posts
 * RecipeFavorEvent(false), which this fragment also receives to leave edit mode.
 */
package com.valsaro.minebex.forum.recipe.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.obterel.yuerbao.forum.ForumFrameFragment;
import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.forum.ForumRequestListener;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.favorites.request.ForumFavorDelRequest;
import com.valsaro.minebex.forum.recipe.activity.MyRecipeActivity;
import com.valsaro.minebex.forum.recipe.adapter.RecipeListAdapter;
import com.valsaro.minebex.forum.recipe.event.RecipeFavorEvent;
import com.valsaro.minebex.forum.recipe.model.RecipeItem;
import com.valsaro.minebex.forum.recipe.model.RecipeItemList;
import com.valsaro.minebex.forum.recipe.model.RecipeListRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.ListViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏食谱列表
 */
public class RecipeFavoriteListFragment extends ForumFrameFragment {
    /**
     * Set by the strategy's createAdapter. The delete button, the event handler and the delete
     * callback all read its selection or data, so they rely on createViewStrategy having run
     * first.
     */
    private RecipeListAdapter adapter;
    /**
     * Found in createView; it is visible only while a RecipeFavorEvent has turned edit mode on.
     */
    private TextView deleteView;
    /**
     * Filled from the first page response that carries a non-empty URL, and used by both
     * empty-view buttons to open the recipe home. Until such a page arrives it is null, and that
     * null is what gets passed to the router helper.
     */
    private String recipeHomeUrl;
    /**
     * Kept in a field so the delete callback can reach the empty view once the last item is
     * removed.
     */
    private ListViewStrategy viewStrategy;

    public static RecipeFavoriteListFragment newInstance() {
        return new RecipeFavoriteListFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads page one, then subscribes to RecipeFavorEvent; the matching unregister is in
        // onDestroyView.
        pageRequest();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        viewStrategy = new ListViewStrategy<RecipeItem, RecipeItemList>() {
            @Override
            protected DataRequest createPageRequest(int page) {
                return createRequest(page);
            }

            protected ForumPageRequest<RecipeItemList> createRequest(int page) {
                // Type 0 here, against type 1 in RecipePostListFragment, is the only difference
                // between the two list requests.
                RecipeListRequest request = new RecipeListRequest(0);
                request.setPage(page);
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<RecipeItem> createAdapter() {
                adapter = new RecipeListAdapter(RecipeFavoriteListFragment.this);
                return adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                ViewGroup fragmentView = (ViewGroup) inflater.inflate(R.layout.forum_fragment_my_recipe, container, false);
                ViewGroup listContainer = (ViewGroup) fragmentView.findViewById(R.id.list_container);

                deleteView = (TextView) fragmentView.findViewById(R.id.tv_delete_fav);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        // Read when the button is tapped and captured by the dialog callback, so
                        // the ids deleted are the ones selected at the tap.
                        final String selectedIds = adapter.getSelectedIds();
                        // A null or empty selection shows a toast asking for at least one item,
                        // and no dialog opens.
                        if (TextUtils.isEmpty(selectedIds)) {
                            ToastUtils.show("请至少选择一项");
                        } else {

                            final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                            builder.title("提示");
                            builder.content("确定要删除该收藏吗？");
                            builder.positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Only the positive button deletes; the analytics event is
                                    // logged after the request has been queued. The negative
                                    // button just closes the dialog.
                                    deleteFavorites(selectedIds);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("router", "bb/forum/my_recipe");
                                    analyse("我的食谱页_批量删除", map);
                                }
                            }).negativeText("取消").show();
                        }
                    }
                });

                // The base strategy builds the list view itself; it is then placed inside
                // list_container, so the list lives in the custom layout alongside the delete
                // button.
                View listView = super.createView(inflater, fragmentView);
                listContainer.addView(listView);

                return fragmentView;
            }
        };

        return viewStrategy;
    }

    /**
     * Invoked for each successful RecipeListRequest page, matched by the annotation value.
     */
    @com.valsaro.minebex.frame.callback.OnSuccess("RecipeListRequest")
    public void onRequestSuccess(RecipeItemList recipeItemList) {
        // Only the first non-empty URL is kept: if page 1 returns "a" and page 2 returns "b",
        // recipeHomeUrl stays "a".
        if (TextUtils.isEmpty(recipeHomeUrl) && !TextUtils.isEmpty(recipeItemList.mRecipeHomeUrl)) {
            recipeHomeUrl = recipeItemList.mRecipeHomeUrl;
        }
        updateActivityState();
    }

    /**
     * The edit button is shown only while the adapter holds items. A detached fragment skips the
     * update, and the host must be a MyRecipeActivity or the cast throws.
     */
    private void updateActivityState() {
        if (getActivity() != null) {
            ((MyRecipeActivity)getActivity()).setEditButtonVisible(!adapter.getData().isEmpty());
        }
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> map = new HashMap<>();
        map.put("imageResource", -2);
        map.put("text", getString(R.string.recipe_favorite_empty));
        map.put("textSub", R.string.recipe_favorite_empty_hint);
        map.put("buttonText", R.string.go_back_source);
        map.put("onClickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                openRecipeHome();
            }
        });

        return map;
    }

    private void openRecipeHome() {
        com.valsaro.minebex.forum.utils.ForumIntentHelper.openRouter(getActivity(), recipeHomeUrl);
    }

    /**
     * Runs on the main thread for every RecipeFavorEvent, including the one this fragment posts
     * after a delete. true shows the delete button and turns on selection; false hides the button
     * and turns selection off.
     */
    public void onEventMainThread(RecipeFavorEvent event) {
        deleteView.setVisibility(event.favorite ? View.VISIBLE : View.GONE);
        adapter.setEditMode(event.favorite);
    }

    /**
     * Callback for ForumFavorDelRequest. onFinish closes the loading dialog that deleteFavorites
     * opened.
     */
    private ForumRequestListener<BaseModel> deleteRequestListener = new ForumRequestListener<BaseModel>() {
        @Override
        public void onFinish() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(BaseModel result) {
            if (result.mSuccess) {
                // Items are removed locally only when the server reports success; otherwise its
                // message is toasted and the list stays as it was.
                adapter.removeSelectedItems();
                if (adapter.getData().isEmpty()) {
                    // Removing the last item triggers no page reload, so the empty view is rebuilt
                    // here with the favourites empty text and back button. A tap also logs an
                    // analytics event with the tab name.
                    viewStrategy.getEmptyView().reset(R.drawable.img_message_empty, R.string.recipe_favorite_empty, -1,
                            R.string.go_back_source, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Logger.log("View onClick eventinject:" + v);
                                    openRecipeHome();
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("router", "bb/forum/my_recipe");
                                    map.put("tab", "收藏的食谱");
                                    analyse("我的食谱页_去逛逛", map);
                                }
                            });

                    viewStrategy.getEmptyView().setVisibility(View.VISIBLE);
                }
                updateActivityState();

                //收藏发生变化
                EventBus.getDefault().post(new RecipeFavorEvent(false));
            } else {
                ToastUtils.show(result.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
        }
    };

    /**
     * Queues one deletion request for the whole id string with type 4, then shows the loading
     * dialog that the listener's onFinish dismisses.
     */
    public void deleteFavorites(final String favoriteIds) {
        final ForumFavorDelRequest request = new ForumFavorDelRequest();
        request.setFavorIds(favoriteIds).setType(4);
        request.setRequestListener(deleteRequestListener);
        addRequestToQueue(request);
        showLoadingDialog("正在删除");
    }
}

/*
 * Shows the saved-recipes tab of the user's forum favorites: a vertical, paged list whose rows can
 * be checked for batch deletion. The RecyclerViewTemplate from createViewTemple requests type 4,
 * builds a RecipeAdapter and supplies a listener that loads rows, copies the per-category counts
 * and updates the parent ForumMyFavorFragment's counts, batch-edit button and activity. The parent
 * toggles editing through setLoadingState and reads the checked recipes' ids through
 * getSelectedBizIds. Selection here uses the adapter's clearSelection and getSelectedMap.
 * parentFavorFragment is dereferenced without checks, so the fragment must sit inside
 * ForumMyFavorFragment.
 */
package com.valsaro.minebex.forum.favorites.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.minebex.android.bridge.frame.model.BridgeListModel;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.favorites.adapter.RecipeAdapter;
import com.valsaro.minebex.forum.favorites.bean.ForumFavorCount;
import com.valsaro.minebex.forum.favorites.bean.ForumFavorList;
import com.valsaro.minebex.forum.favorites.bean.ForumFavoritesItem;
import com.valsaro.minebex.forum.data.request.ForumFavorRequest;
import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 食谱
 */
@AnalysePage
public class ForumMyFavorRecipeFragment extends BridgeFrameFragment {

    /**
     * Created in createAdapter; setLoadingState and getSelectedBizIds need it already built.
     */
    private RecipeAdapter recipeAdapter;
    //选中位置
    private List<Integer> selectedIds = new ArrayList<>();
    //详情数量
    private List<ForumFavorCount> favorCounts = new ArrayList<>();
    //父页面
    private ForumMyFavorFragment parentFavorFragment;

    @Override
    protected ViewStrategy createViewStrategy() {
        return createViewTemple();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the parent is known while the base class sets up the
        // template; a different parent leaves it null.
        Fragment parentFrag = getParentFragment();
        if (parentFrag != null && parentFrag instanceof ForumMyFavorFragment) {
            parentFavorFragment = (ForumMyFavorFragment) parentFrag;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested only after the activity exists, as list setup uses the
        // parent's activity.
        this.pageRequest();
    }

    protected ViewStrategy createViewTemple() {
        return new RecyclerViewTemplate<ForumFavoritesItem, ForumFavorList>() {
            @Override
            public View createHeader(LayoutInflater inflater, ViewGroup parent) {
                // No root is passed, so the divider header gets no layout params from the list.
                return inflater.inflate(R.layout.header_view_divider, null);
            }

            @Override
            protected DataRequest createPageRequest(int page) {
                return createRequest(page);
            }

            @Override
            protected RecyclerListAdapter createRecyclerListAdapter() {
                return createAdapter();
            }

            @Override
            protected RequestListener generateRequestListener() {
                return createListener();
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Context comes from the parent fragment's activity, which requires the parent to
                // be set.
                LinearLayoutManager layoutManager = new LinearLayoutManager(parentFavorFragment.getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            protected BridgeBaseFrameRequest<ForumFavorList> createRequest(int page) {
                ForumFavorRequest forumFavorRequest = new ForumFavorRequest();
                forumFavorRequest.setPage(page);
                // Type 4 identifies recipes; the post and knowledge tabs use 1 and 2 with the same
                // request.
                forumFavorRequest.setType(4);
                return forumFavorRequest;
            }

            protected BridgePageRecyclerViewAdapter<ForumFavoritesItem> createAdapter() {
                // Rows are added only when onSuccess receives a page.
                recipeAdapter = new RecipeAdapter(parentFavorFragment.getActivity(), new ArrayList<ForumFavoritesItem>());
                recipeAdapter.setFragment(ForumMyFavorRecipeFragment.this);//批量编辑需要用
                return recipeAdapter;
            }

            protected BridgeApiRequestListener<ForumFavorList> createListener() {

                return new BridgeApiRequestListener<ForumFavorList>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(ForumFavorList data) {
                        // Gets the rows from the response or from its list; other shapes return at
                        // once, changing nothing.
                        List<ForumFavoritesItem> data1 = null;
                        if (data instanceof List) {
                            data1 = (List<ForumFavoritesItem>) data;
                        } else if (data instanceof BridgeListModel) {
                            data1 = data.getList();
                        } else {
                            // 既不是List也不是BridgeListModel
                            return;
                        }

                        // The counts list is refilled in place and the same reference is stored
                        // again, so getFavorCounts returns fresh values when updateCounts runs.
                        favorCounts.clear();
                        favorCounts.addAll(data.mCounts);

                        setFavorCounts(favorCounts);
                        parentFavorFragment.updateCounts();

                        // mCurrentPage advances only after a page with rows, so 1 marks a first
                        // load or refresh that must replace the old rows.
                        if (mCurrentPage == 1) {
                            mListAdapter.clear();
                        }

                        if (data1 != null && !data1.isEmpty()) {
                            // Example: the first page brings 8 recipes, the page becomes 2, and
                            // the next page is appended after those 8.
                            mCurrentPage++;
                            //加载更多的时候不能清空之前的数据。
                            mListAdapter.addAll(data1);
                            // Whether more pages exist is decided by judgeCanLoadMore from the
                            // full response.
                            judgeCanLoadMore(data);
                            parentFavorFragment.setBatchMode(true);
                        } else {
                            //列表为空的时候也会调用到这里来
                            mCanLoadMore = false;
                            // An empty first page removes batch editing; an empty later page
                            // leaves it on because earlier rows are still listed.
                            if (mCurrentPage == 1) {
                                //第一页就为空，不显示批量编辑删除按钮
                                parentFavorFragment.setBatchMode(false);
                            } else {
                                //加载更多时为空，看一下是否显示按钮，根据上一页刷新的内容来显示
                                parentFavorFragment.setBatchMode(true);
                            }
                        }
                        // Runs after each response that passes the unwrap, with or without rows.
                        parentFavorFragment.notifyActivityReset();
                    }

                    // On failure the list, counts and batch mode keep their previous state.
                    @Override
                    public void onError(Exception exception) {
                    }
                };
            }
        };
    }

    @Override
    public Map<String, Object> emptyResources() {
        // Read by the base frame to draw the empty view; its button leads to the forum page for
        // browsing.
        Map<String, Object> resource = new HashMap<>();
        resource.put("imageResource", BridgeConst.getEmptyResource());
        resource.put("text", getString(R.string.favor_empty));
        // Kept as a resource id, unlike the resolved string under "text".
        resource.put("buttonText", R.string.go_back_source);
        resource.put("onClickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFavorHome();
            }
        });
        return resource;
    }

    /**
     * 设置页面状态
     *
     * @param state true:可编辑 false:不可编辑
     */
    public void setLoadingState(boolean state) {
        // Leaving edit mode clears the adapter's selection too, so checks do not carry over;
        // notifyDataSetChanged redraws every row.
        if (state) {
            recipeAdapter.setEditMode(true);
        } else {
            recipeAdapter.setEditMode(false);
            recipeAdapter.clearSelection();
        }
        recipeAdapter.notifyDataSetChanged();
    }

    /**
     * 确定按钮弹框提示删除
     */
    public void updateSelection(int typePostions, int favorCount, int selectCount) {
        // Shows the parent's delete confirmation, then keeps selectCount as the sole element of
        // selectedIds.
        parentFavorFragment.confirmDelete(typePostions, favorCount);
        selectedIds.clear();
        selectedIds.add(selectCount);

    }

    /**
     * Entries of the adapter's selected map are read as positions into its data list. Example:
     * {2:true, 5:false, 6:true} with bizIds 30 and 81 at positions 2 and 6 return "30,81" and
     * leave selectedIds as [2, 6]; an empty or all-false map returns an empty string. Ids come out
     * in the map's iteration order.
     */
    public String getSelectedBizIds() {
        List<String> bzids = new ArrayList<>();
        bzids.clear();
        selectedIds.clear();
        List<ForumFavoritesItem> recipeData = recipeAdapter.getData();
        for (Map.Entry<Integer, Boolean> item : recipeAdapter.getSelectedMap().entrySet()) {
            if (item.getValue()) {
                bzids.add(recipeData.get(item.getKey()).mBizId + "");
                selectedIds.add(item.getKey());
            }
        }

        StringBuilder bizIds = new StringBuilder();
        int num = bzids.size();
        if (num > 0) {
            if (num == 1) {
                bizIds.append(bzids.get(0));
            } else if (num > 1) {
                bizIds.append(bzids.get(0));
                for (int i = 1; i < num; i++) {
                    bizIds.append(",").append(bzids.get(i));
                }
            }
        }

        // Joining with "" produces the String from the builder.
        return bizIds + "";
    }

    /**
     * 加载网络刷新页面
     */
    public void refresh() {
        // Fetches the list again, then forgets the stored selection.
        this.pageRequest();
        selectedIds.clear();
    }

    private void openFavorHome() {
        // Opens the forum URL built from the path and finishes the parent's activity, closing the
        // favorites page.
        ForumIntentHelper.openUrl(getActivity(), ForumIntentHelper.buildUrl("bb/forum/child_care_home"));
        parentFavorFragment.getActivity().finish();
        //食谱去逛逛
        Map<String, String> map = new HashMap<String, String>();
        map.put("list", "食谱");
        // Logs the browse click tagged with the recipe tab.
        analyse("我的收藏夹页_去逛逛", map);
    }

    /**
     * Hands out the live list that onSuccess refills.
     */
    public List<ForumFavorCount> getFavorCounts() {
        return favorCounts;
    }

    /**
     * Replaces the reference; onSuccess passes the field's own list back in.
     */
    public void setFavorCounts(List<ForumFavorCount> favorCounts) {
        this.favorCounts = favorCounts;
    }
}

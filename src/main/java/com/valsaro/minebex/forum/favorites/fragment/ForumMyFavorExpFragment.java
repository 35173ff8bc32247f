/*
 * Shows one tab of a favorites screen as a paged vertical list, nested inside a
 * ForumMyFavorFragment parent that it reports to. A RecyclerViewTemplate drives paging: each page
 * request asks for favorites of type 3, and each successful response refreshes the shared counts,
 * fills the ExperienceAdapter and switches the parent's batch mode. The parent then drives edit
 * mode, selection and deletion through the public methods here, which read the adapter's checked
 * state and record the affected positions in selectedPositions.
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
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.favorites.adapter.ExperienceAdapter;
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
import java.util.Set;

@PageAnalyse
public class ForumMyFavorExpFragment extends BridgeFrameFragment {
    /**
     * Assigned only when the template builds its adapter, so setEditMode and getSelectedIds must
     * not run before the list view exists.
     */
    private ExperienceAdapter adapter;
    /**
     * The hosting parent; every list callback and the empty-view button dereference it, so this
     * fragment must be added as a child of a ForumMyFavorFragment.
     */
    private ForumMyFavorFragment favorFragment;
    /**
     * Adapter positions of the items most recently chosen for deletion, either every checked row
     * or one single row.
     */
    private List<Integer> selectedPositions;
    /**
     * Cleared and refilled in place on every successful page, so any holder of this same list sees
     * the latest counts.
     */
    private List<ForumFavorCount> counts;

    public List<ForumFavorCount> getCounts() {
        return counts;
    }

    public void setCounts(List<ForumFavorCount> counts) {
        this.counts = counts;
    }

    public ForumMyFavorExpFragment() {
        selectedPositions = new ArrayList<>();
        counts = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Captured before super.onCreate so the parent reference exists before the base class
        // starts building views.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof ForumMyFavorFragment) {
            favorFragment = (ForumMyFavorFragment) fragment;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return createViewTemple();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first page as soon as the host activity is ready.
        pageRequest();
    }

    protected ViewStrategy createViewTemple() {
        return new RecyclerViewTemplate<ForumFavoritesItem, ForumFavorList>() {
            @Override
            protected DataRequest createPageRequest(int page) {
                return createRequest(page);
            }

            @Override
            protected RecyclerListAdapter createRecyclerListAdapter() {
                return createAdapter();
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Uses the parent's activity as the context, which is another place that requires
                // the parent to be present.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(favorFragment.getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return linearLayoutManager;
            }

            @Override
            public View createHeader(LayoutInflater inflater, ViewGroup container) {
                // Inflated with a null parent, so the divider's root layout params are not applied
                // from a container.
                return inflater.inflate(R.layout.header_view_divider, null);
            }

            @Override
            protected RequestListener generateRequestListener() {
                return createRequestListener();
            }

            protected BridgeBaseFrameRequest<ForumFavorList> createRequest(int page) {
                ForumFavorRequest request = new ForumFavorRequest();
                request.setPage(page);
                request.setType(3);
                return request;
            }

            protected BridgePageRecyclerViewAdapter<ForumFavoritesItem> createAdapter() {
                adapter = new ExperienceAdapter(favorFragment.getActivity(), new ArrayList<ForumFavoritesItem>());
                adapter.setFragment(ForumMyFavorExpFragment.this);
                return adapter;
            }

            protected BridgeApiRequestListener<ForumFavorList> createRequestListener () {
                return new BridgeApiRequestListener<ForumFavorList>() {
                    @Override
                    public void onSuccess(ForumFavorList data) {
                        List<ForumFavoritesItem> list;

                        // The item list is taken from the response itself or from its list model;
                        // any other shape ignores the response entirely.
                        if (data instanceof List) {
                            list = (List<ForumFavoritesItem>) data;
                        } else if (data instanceof BridgeListModel) {
                            list = data.getList();
                        } else {
                            return;
                        }
                        counts.clear();
                        counts.addAll(data.mCounts);
                        setCounts(counts);
                        // Counts are stored before the parent is told to update, so it reads the
                        // new values.
                        favorFragment.updateCounts();
                        // mCurrentPage is still the number of the page just received, so a
                        // first-page response replaces all existing rows instead of appending.
                        if (mCurrentPage == 1) {
                            mListAdapter.clear();
                        }
                        if (list != null && !list.isEmpty()) {
                            // Advancing only on a non-empty page means the next request asks for
                            // the following page: a first page of 10 items leaves mCurrentPage at
                            // 2.
                            mCurrentPage += 1;
                            mListAdapter.addAll(list);
                            judgeCanLoadMore(data);
                            favorFragment.setBatchMode(true);
                        } else {
                            mCanLoadMore = false;
                            // An empty first page means there are no favorites at all, so batch
                            // mode is turned off; an empty later page keeps it on because earlier
                            // rows are still shown.
                            if (mCurrentPage == 1) {
                                favorFragment.setBatchMode(false);
                            } else {
                                favorFragment.setBatchMode(true);
                            }
                        }
                        favorFragment.notifyActivityReset();
                    }

                    @Override
                    public void onError(Exception e) {}

                    @Override
                    public void onComplete() {}
                };
            }
        };
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> resource = new HashMap<>();
        resource.put("imageResource", BridgeConst.getEmptyResource());
        // The text is a resolved string, while the button text goes in as a resource id; the keys
        // are the names the empty view reads.
        resource.put("text", getString(R.string.favor_empty));
        resource.put("buttonText", R.string.go_back_source);
        resource.put("onClickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChildCareHome();
            }
        });
        return resource;
    }

    public void setEditMode(boolean isEdit) {
        if (isEdit) {
            adapter.setEditMode(true);
        } else {
            adapter.setEditMode(false);
            // Leaving edit mode also drops every checked mark, so re-entering starts with nothing
            // selected.
            adapter.clearChecked();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Single-item deletion: the parent is asked to confirm, and the selection is replaced by just
     * that row's position.
     */
    public void onDeleteConfirmed(int count, int selectedCount, int rdPosition) {
        favorFragment.confirmDelete(count, selectedCount);
        selectedPositions.clear();
        selectedPositions.add(rdPosition);
    }

    public String getSelectedIds() {
        List<String> list = new ArrayList<>();
        list.clear();
        // Positions are rebuilt from the adapter's checked map on every call, so they always match
        // the returned ids.
        selectedPositions.clear();
        List<ForumFavoritesItem> datas = adapter.getData();
        Set<Map.Entry<Integer, Boolean>> entries = adapter.getCheckedItems().entrySet();

        // Keys are adapter positions; only entries marked true count, so unchecked entries left in
        // the map are skipped. Ids come out in the map's iteration order.
        for (Map.Entry<Integer, Boolean> entry : entries) {
            if (entry.getValue()) {
                list.add(datas.get(entry.getKey()).mBizId + "");
                selectedPositions.add(entry.getKey());
            }
        }

        StringBuilder sb = new StringBuilder();
        int listSize = list.size();
        // Joins ids with commas: positions 0 and 2 holding ids 11 and 35 give "11,35"; with
        // nothing checked the result is an empty string.
        if (listSize > 0) {
            if (listSize == 1) {
                sb.append(list.get(0));
            } else if (listSize > 1) {
                sb.append(list.get(0));
                for (int j = 1; j < listSize; j++) {
                    sb.append(",").append(list.get(j));
                }
            }
        }
        return sb + "";
    }

    public void refresh() {
        pageRequest();
        // The selection is cleared because a reload can shift adapter positions.
        selectedPositions.clear();
    }

    private void openChildCareHome() {
        ForumIntentHelper.openUrl(
                getActivity(),
                ForumIntentHelper.buildUrl("bb/forum/child_care_home"));
        // Opening the target page also closes the whole favorites activity, not just this tab.
        favorFragment.getActivity().finish();
        Map params = new HashMap<>();
        params.put("list", "经验");
        // Records an analytics event for the empty-view button, tagged with which list it came
        // from.
        analyse("我的收藏夹页_去逛逛", params);
    }

}

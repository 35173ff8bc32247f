/*
 * Shows one forum tab's topics as a paged list and reloads it from page 1 when group or post-top
 * events arrive. newInstance stores the tab id in the arguments, and onCreateView reads it into
 * tabId before the page helper builds the view and requests page 1, so the request built by
 * createRequest carries the right tab_id. The helper's listener handles only one case: an empty
 * first page, for which it fills the empty view with the state picked by the server's empty type.
 * The fragment registers with the default EventBus in onCreateView and unregisters in
 * onDestroyView, so the three handlers are registered only in that window.
 */
package com.valsaro.minebex.forum.topic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.forum.ForumFragment;
import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.PageListHelper;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.group.misc.GroupChangedEvent;
import com.valsaro.minebex.forum.group.misc.GroupListChangedEvent;
import com.valsaro.minebex.forum.sendpost.event.PostTopEvent;
import com.valsaro.minebex.forum.topic.adapter.ForumTopicListAdapter;
import com.valsaro.minebex.forum.topic.model.ForumTopic;
import com.valsaro.minebex.forum.topic.model.ForumTopicListResult;
import com.valsaro.minebex.forum.topic.request.ForumTopicListRequest;
import com.valsaro.minebex.forum.utils.ForumEmptyStates;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

public class ForumTopicListFragment extends ForumFragment {

    /**
     * Set from the arguments in onCreateView and read by createRequest for every page request, so
     * it must be set before the first loadPage call.
     */
    int tabId;

    public static ForumTopicListFragment newInstance(int tabId) {
        ForumTopicListFragment fragment = new ForumTopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", tabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the adapter, layout manager, request and listener for the list, and keeps
     * requestPage, which the listener checks to tell a first page from a later one.
     */
    public final PageListHelper<ForumTopicListResult, ForumTopic> pageLoader = new PageListHelper<ForumTopicListResult, ForumTopic>() {
        @Override
        public PageRecyclerViewAdapter<ForumTopic> createAdapter() {
            return new ForumTopicListAdapter(ForumTopicListFragment.this);
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager() {
            return new LinearLayoutManager(ForumTopicListFragment.this.getContext());
        }

        @Override
        public ForumPageRequest<ForumTopicListResult> createRequest() {
            ForumTopicListRequest request = new ForumTopicListRequest();
            // Each page request is scoped to this fragment's tab; a tabId of 0 is sent as is.
            request.mUrlParams.put("tab_id", tabId);
            return request;
        }

        @Override
        public ForumResponseListener<ForumTopicListResult> createListener() {
            return new ForumResponseListener() {
                @Override
                public void onDataLoaded(BaseModel model) {
                    ForumTopicListResult result = (ForumTopicListResult) model;
                    // A response can arrive after the activity has gone; the result is then
                    // dropped without touching views.
                    if (isActivityGone()) {
                        return;
                    }
                    // Only an empty first page shows an empty state; an empty later page leaves
                    // the rows already shown in place.
                    if (pageLoader.requestPage == 1) {
                        // getList never returns null, because the result replaces a missing list
                        // with an empty one.
                        if (CollectionUtils.isEmpty(result.getList())) {
                            if (emptyView != null) {
                                ForumEmptyStates.showEmptyState(ForumTopicListFragment.this, emptyView, result.mEmptyType);
                            }
                        }
                    }
                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onLoadFailed(Exception e) {

                }
            };
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Expects the arguments set by newInstance; when tab_id is absent, getInt gives 0.
        tabId = bundle.getInt("tab_id");

        View view = pageLoader.createViewForFragment(this, inflater, container);
        pageLoader.loadPage(1);
        // greenrobot EventBus calls the onEventMainThread handlers on the main thread, so each
        // handler can reload the list directly.
        EventBus.getDefault().register(ForumTopicListFragment.this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any of the three events restarts paging from page 1, which also lets an empty result show
     * its empty state again.
     */
    private void reloadTopics() {
        pageLoader.loadPage(1);
    }

    /**
     * Group, group-list and post-top changes can all alter this tab's topics, so each one triggers
     * a full reload.
     */
    public void onEventMainThread(GroupChangedEvent event) {
        if (isActivityGone()) {
            return;
        }
        reloadTopics();
    }

    public void onEventMainThread(GroupListChangedEvent event) {
        if (isActivityGone()) {
            return;
        }
        reloadTopics();
    }

    public void onEventMainThread(PostTopEvent event) {
        if (isActivityGone()) {
            return;
        }
        reloadTopics();
    }
}

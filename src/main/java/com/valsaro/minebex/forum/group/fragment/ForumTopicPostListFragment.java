/*
 * Shows one tab of a group's post list as a paged RecyclerView. newInstance packs the group and
 * tab into the fragment arguments, and onCreateView copies them into fields before the list loads.
 * listHelper, an anonymous PageListHelper, owns the list: it builds the view, asks createAdapter
 * for a ForumFeedAdapter tied to this fragment, and asks createRequest for a
 * ForumTopicPostListRequest built from groupId, tabType and tabValue on each page load. groupName
 * and tabName are stored but do not feed the request. The ForumListHost methods act on the
 * helper's RecyclerView and tolerate it not existing yet.
 */
package com.valsaro.minebex.forum.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.forum.ForumFragment;
import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.forum.PageListHelper;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.forum.ForumListHost;
import com.valsaro.minebex.forum.adapter.ForumFeedAdapter;
import com.valsaro.minebex.forum.post.model.ForumPostData;
import com.valsaro.minebex.forum.post.model.ForumPostListData;
import com.valsaro.minebex.forum.post.request.ForumTopicPostListRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

/**
 * 群组帖子列表的一个 tab: 按 tab 类型和值分页加载群组里的帖子.
 */
@PageAnalyse
public class ForumTopicPostListFragment extends ForumFragment implements ForumListHost {

    /**
     * The arguments Bundle is kept by Android across fragment recreation, so the tab is rebuilt
     * from it rather than from fields; these keys must match the ones read in onCreateView.
     */
    public static ForumTopicPostListFragment newInstance(String groupId, String groupName, String tabName, int tabType, String tabValue) {
        Bundle b = new Bundle();
        b.putString("group_id", groupId);
        b.putString("group_name", groupName);
        b.putString("tab_name", tabName);
        b.putInt("tab_type", tabType);
        b.putString("tab_value", tabValue);
        ForumTopicPostListFragment fragment = new ForumTopicPostListFragment();
        fragment.setArguments(b);
        return fragment;
    }

    String groupId;
    String groupName;
    String tabName;
    int tabType;
    String tabValue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // createRequest reads the tab, so the arguments are read before the first page loads.
        Bundle b = getArguments();
        // Precondition: the fragment was made through newInstance; without arguments b is null and
        // these reads throw.
        groupId = b.getString("group_id");
        groupName = b.getString("group_name");
        tabName = b.getString("tab_name");
        // Bundle.getInt returns 0 when the key is absent, so a missing tab type reads as 0.
        tabType = b.getInt("tab_type");
        tabValue = b.getString("tab_value");
        // The helper must build its view before any page load, because the loaded rows go into the
        // RecyclerView it creates here.
        View contentView = listHelper.createViewForFragment(this, inflater, container);
        // Page numbering starts at 1, and the first page is requested as soon as the view exists.
        listHelper.loadPage(1);
        return contentView;
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return listHelper.getRecyclerView();
    }

    @Override
    public final void scrollToTop() {
        RecyclerView recyclerView = listHelper.getRecyclerView();
        // getRecyclerView can be null before onCreateView has run, so scrolling is skipped then.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public final boolean isAtTop() {
        RecyclerView recyclerView = listHelper.getRecyclerView();
        // canScrollVertically(-1) asks whether the list can still move toward its top, so no list
        // at all also counts as being at the top.
        return recyclerView == null || !recyclerView.canScrollVertically(-1);
    }

    /**
     * The helper is created with the fragment, before onCreateView; its callbacks read the
     * fragment fields only when called, which is why those fields must be filled before loadPage.
     */
    PageListHelper<ForumPostListData, ForumPostData> listHelper = new PageListHelper<ForumPostListData, ForumPostData>() {
        @Override
        public final PageRecyclerViewAdapter<ForumPostData> createAdapter() {
            return new ForumFeedAdapter(ForumTopicPostListFragment.this);
        }

        @Override
        public final ForumPageRequest<ForumPostListData> createRequest() {
            // loadPage sets the page it asks for on the request after this.
            return new ForumTopicPostListRequest(groupId, requestPage, tabType, tabValue);
        }
    };
}

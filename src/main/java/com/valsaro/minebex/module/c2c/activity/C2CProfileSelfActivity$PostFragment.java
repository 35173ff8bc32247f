/*
 * Shows a user's posts in a paged list with auto load-more and an empty view, and switches filter
 * type on ProfileTypeEvent. All loaders share one postRequest slot: each finishes the pending
 * request before queuing a new one. Page-one loads report to firstPageListener, and the next page
 * reports to nextPageListener, which advances page. LikeFragment overrides the loaders to send its
 * own requests, while the listeners, list and event handling stay here.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.valsaro.minebex.R;
import com.valsaro.minebex.event.DeleteMomentEvent;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.adapter.SimpleMomentAdapter;
import com.valsaro.minebex.module.c2c.bean.SimpleMommentItem;
import com.valsaro.minebex.module.c2c.request.GetUserPostRequest;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class C2CProfileSelfActivity$PostFragment extends BaseMinebexFragment {
    /**
     * Total item count from the latest page-one answer.
     */
    protected int totalCount;
    AutoLoadMoreListView listView;
    SimpleMomentAdapter adapter;
    List<SimpleMommentItem> items;
    /**
     * Last loaded page; the first-page listener resets it to 1 and the next-page listener
     * increments it.
     */
    protected int page;
    boolean hasMore;
    protected ApiRequestListener firstPageListener;
    protected ApiRequestListener nextPageListener;
    protected EmptyView emptyView;
    private LoadMoreListView refreshableView;
    protected int pageSize;
    /**
     * Current filter, -1 by default and changed by ProfileTypeEvent; the post loaders here send
     * fixed types instead of reading it.
     */
    protected int type;
    private GetUserPostRequest postRequest;
    protected PagerSlidingTabStrip profileTabs;
    protected FrameLayout tabFrameLayout;
    protected String userId;

    public C2CProfileSelfActivity$PostFragment() {
        this.page = 1;
        this.hasMore = true;
        this.firstPageListener = new C2CProfileSelfActivity$PostFragment$1(this);
        this.nextPageListener = new C2CProfileSelfActivity$PostFragment$2(this);
        this.pageSize = 18;
        this.type = -1;
    }

    /**
     * Page one of type 1, the same request as loadModeOne, except that the empty view is also
     * reset to fetching; it needs emptyView, so it can run only after initViews.
     */
    public void refresh() {
        if (this.postRequest != null) {
            this.postRequest.finish();
            this.postRequest = null;
        }
        this.postRequest = new GetUserPostRequest();
        this.postRequest.setPage(1).setPageSize(this.pageSize).setType(1).setUserId(getArguments().getString("uid"));
        this.postRequest.setRequestListener(this.firstPageListener);
        addRequestToQueue(this.postRequest);
        this.emptyView.resetAsFetching();
    }

    /**
     * Next page: requests page + 1 of type 1. Finishing the pending request here also cancels a
     * page-one load still in flight.
     */
    protected void clearInjectedFields() {
        if (this.postRequest != null) {
            this.postRequest.finish();
            this.postRequest = null;
        }
        this.postRequest = new GetUserPostRequest();
        this.postRequest.setPage(this.page + 1).setPageSize(this.pageSize).setType(1).setUserId(getArguments().getString("uid"));
        this.postRequest.setRequestListener(this.nextPageListener);
        addRequestToQueue(this.postRequest);
    }

    /**
     * Page one of type 0, sent when the filter switches to 0.
     */
    protected void loadModeZero() {
        if (this.postRequest != null) {
            this.postRequest.finish();
            this.postRequest = null;
        }
        this.postRequest = new GetUserPostRequest();
        this.postRequest.setPage(1).setPageSize(this.pageSize).setType(0).setUserId(getArguments().getString("uid"));
        this.postRequest.setRequestListener(this.firstPageListener);
        addRequestToQueue(this.postRequest);
    }

    protected void loadModeOne() {
        if (this.postRequest != null) {
            this.postRequest.finish();
            this.postRequest = null;
        }
        this.postRequest = new GetUserPostRequest();
        this.postRequest.setPage(1).setPageSize(this.pageSize).setType(1).setUserId(getArguments().getString("uid"));
        this.postRequest.setRequestListener(this.firstPageListener);
        addRequestToQueue(this.postRequest);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Arguments must carry "uid"; the loaders also read it again from the arguments on every
        // request.
        this.userId = getArguments().getString("uid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c2c_fragment_profile_post, container, false);
        initViews(view);
        // Registered per created view and unregistered in onDestroyView, so ProfileTypeEvent and
        // DeleteMomentEvent arrive only while a view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // The first fetch starts only once the view exists.
        refresh();
    }

    /**
     * The type is stored before dispatch, even for values other than -1, 0 or 1, which start no
     * load. Example: type 0 stores 0 and calls loadModeZero; in a LikeFragment that call sends a
     * favourite request.
     */
    public void onEventMainThread(ProfileTypeEvent event) {
        this.type = event.getType();
        switch (this.type) {
            case -1:
                refresh();
                return;
            case 0:
                loadModeZero();
                return;
            case 1:
                loadModeOne();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    protected void initViews(View view) {
        this.listView = (AutoLoadMoreListView) view.findViewById(R.id.my_gridview);
        this.refreshableView = (LoadMoreListView) this.listView.getRefreshableView();
        this.profileTabs = (PagerSlidingTabStrip) getActivity().findViewById(R.id.profile_tabs);
        // The host layout must contain tab_framelayout, which the sizing runnable reads.
        this.tabFrameLayout = (FrameLayout) getActivity().findViewById(R.id.tab_framelayout);
        this.listView.setMode(Mode.DISABLED);
        this.listView.setOnLoadMoreHelper(new C2CProfileSelfActivity$PostFragment$3(this));
        this.listView.setOnRefreshListener(new C2CProfileSelfActivity$PostFragment$4(this));
        this.emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        // Posted so the runnable sees the tab frame after layout.
        this.emptyView.post(new C2CProfileSelfActivity$PostFragment$5(this));
        // A new list is made for each view, so a rebuilt view starts empty until the next load.
        this.items = new ArrayList();
        // The adapter shares items by reference, so every change to the list must be followed by
        // notifyDataSetChanged.
        this.adapter = new SimpleMomentAdapter(getActivity(), this.items, this);
        this.adapter.setTabName(getArguments().getString("tab_name"));
        this.adapter.setPageName(C2CProfileSelfActivity.pageName);
        this.adapter.setUserId(this.userId);
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Only the first item with a matching id is removed; items with a null id are skipped, and the
     * adapter is notified even when nothing matched.
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        // Drop the deleted moment from the list
        Iterator iter = this.items.iterator();
        while (iter.hasNext()) {
            SimpleMommentItem item = (SimpleMommentItem) iter.next();
            if (item.mMomentId != null && TextUtils.equals(item.mMomentId, event.getMomentId())) {
                iter.remove();
                break;
            }
        }
        this.adapter.notifyDataSetChanged();
    }
}

/*
 * Shows a user's timeline in a paged list and lets the user like moments. onCreate reads the user
 * id from the arguments, onCreateView builds the views and subscribes to EventBus, and
 * onActivityCreated starts the first fetch through refresh. The homeRequest slot holds one
 * timeline request at a time: refresh asks for page one with firstPageListener,
 * clearInjectedFields asks for page + 1 with nextPageListener, and each finishes the previous
 * request first. Likes go through likeMoment to likeListener, which updates the adapter on
 * success.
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
import com.valsaro.minebex.R;
import com.valsaro.minebex.event.DeleteMomentEvent;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.adapter.TimeLineAdapter;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.module.c2c.bean.TimeLineItem;
import com.valsaro.minebex.module.c2c.request.C2CHomeGetRequest;
import com.valsaro.minebex.module.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class C2CProfileSelfActivity$HomeFragment extends BaseMinebexFragment {
    protected ApiRequestListener firstPageListener;
    private C2CHomeGetRequest homeRequest;
    private LikeMomentRequest likeRequest;
    ApiRequestListener<SucessConfirm> likeListener;
    private BackToTopButton backToTop;
    AutoLoadMoreListView listView;
    protected EmptyView emptyView;
    TimeLineAdapter adapter;
    List<TimeLineItem> timeLineItems;
    /**
     * Last loaded page; clearInjectedFields reads it to build the next request but does not change
     * it.
     */
    protected int page;
    boolean hasMore;
    /**
     * Rows per timeline request, sent with both first-page and next-page requests.
     */
    protected int pageSize;
    protected String userId;
    protected ApiRequestListener nextPageListener;
    protected PagerSlidingTabStrip profileTabs;
    protected FrameLayout tabFrameLayout;

    public C2CProfileSelfActivity$HomeFragment() {
        this.timeLineItems = new ArrayList();
        this.page = 1;
        this.hasMore = true;
        this.pageSize = 20;
        this.firstPageListener = new C2CProfileSelfActivity$HomeFragment$1(this);
        this.nextPageListener = new C2CProfileSelfActivity$HomeFragment$2(this);
        this.likeRequest = null;
        this.likeListener = new C2CProfileSelfActivity$HomeFragment$6(this);
    }

    /**
     * Loads the next timeline page: finishes any pending timeline request, including a page-one
     * fetch still in flight, then queues page + 1 (page 1 asks for page 2) with the same size and
     * user.
     */
    protected void clearInjectedFields() {
        if (this.homeRequest != null) {
            this.homeRequest.finish();
            this.homeRequest = null;
        }
        this.homeRequest = new C2CHomeGetRequest();
        this.homeRequest.setPage(this.page + 1).setPageSize(this.pageSize).setUserId(this.userId);
        this.homeRequest.setRequestListener(this.nextPageListener);
        addRequestToQueue(this.homeRequest);
    }

    /**
     * Restarts the timeline from page one and switches the empty view to its fetching state; it
     * needs emptyView, so it must run after initViews.
     */
    public void refresh() {
        if (this.homeRequest != null) {
            this.homeRequest.finish();
            this.homeRequest = null;
        }
        this.homeRequest = new C2CHomeGetRequest();
        this.homeRequest.setPage(1).setPageSize(this.pageSize).setUserId(this.userId);
        this.homeRequest.setRequestListener(this.firstPageListener);
        addRequestToQueue(this.homeRequest);
        this.emptyView.resetAsFetching();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Arguments carrying "uid" are required; a fragment created without arguments throws here
        // because getArguments() returns null.
        this.userId = getArguments().getString("uid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.c2c_fragment_profile_post, container, false);
        initViews();
        // Registered once per created view and unregistered in onDestroyView, keeping the calls
        // paired when the view is rebuilt; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        refresh();
    }

    protected void initViews() {
        this.listView = (AutoLoadMoreListView) findInRootView(R.id.my_gridview);
        // Tab views come from the host activity, so its layout must contain profile_tabs and
        // tab_framelayout; the sizing runnable reads tabFrameLayout later.
        this.profileTabs = (PagerSlidingTabStrip) getActivity().findViewById(R.id.profile_tabs);
        this.tabFrameLayout = (FrameLayout) getActivity().findViewById(R.id.tab_framelayout);
        // Pulling is turned off on the list; further pages come from the load-more helper.
        this.listView.setMode(Mode.DISABLED);
        this.listView.setOnLoadMoreHelper(new C2CProfileSelfActivity$HomeFragment$3(this));
        this.listView.setOnRefreshListener(new C2CProfileSelfActivity$HomeFragment$4(this));
        this.emptyView = (EmptyView) findInRootView(R.id.ev_empty);
        this.emptyView.post(new C2CProfileSelfActivity$HomeFragment$5(this));
        // The adapter shares timeLineItems by reference, so every change to the list must be
        // followed by notifyDataSetChanged.
        this.adapter = new TimeLineAdapter(getActivity(), this.timeLineItems, this);
        this.listView.setAdapter(this.adapter);
        this.backToTop = (BackToTopButton) findInRootView(R.id.back_to_top);
        this.backToTop.attachToList(this.listView, 7);
    }

    /**
     * Sends a like for one moment, passing index as the request type. A previous like request is
     * finished only while it is still open, then replaced. The answer goes to likeListener, which
     * updates the adapter's like state on success or toasts the server message.
     */
    public void likeMoment(String momentId, int index) {
        if (!(this.likeRequest == null || this.likeRequest.isFinished)) {
            this.likeRequest.finish();
            this.likeRequest = null;
        }
        this.likeRequest = new LikeMomentRequest().setMomentId(momentId).setType(index);
        this.likeRequest.setRequestListener(this.likeListener);
        addRequestToQueue(this.likeRequest);
    }

    /**
     * Runs on the main thread. Only the first item whose moment id matches is removed; items
     * without a moment are skipped, and the adapter is notified even when nothing matched.
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        // Drop the deleted moment from the list
        Iterator iter = this.timeLineItems.iterator();
        while (iter.hasNext()) {
            TimeLineItem item = (TimeLineItem) iter.next();
            if (item.mMoment != null && TextUtils.equals(item.mMoment.mMomentId, event.getMomentId())) {
                iter.remove();
                break;
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

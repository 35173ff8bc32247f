/*
 * Supplies the comment screen's views and data loading as the strategy returned by
 * DiscoveryCommentListActivity.createViewStrategy. It builds page requests for the activity's
 * moment id, the comment adapter, a vertical layout manager and the response listener. It inflates
 * a detail layout that wraps the base list, and a header holding a web view and the comment count
 * label. Each view and the adapter is stored into package fields of the activity, which the
 * activity's click listeners and the response listener later read. createView also reads the
 * intent arguments into the activity.
 */
package com.valsaro.minebex.discovery.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryCommentAdapter;
import com.valsaro.minebex.discovery.model.DiscoveryMomentCommentListModel;
import com.valsaro.minebex.discovery.request.DiscoveryMomentCommentGetRequest;
import com.valsaro.minebex.discovery.util.TextLengthLimiter;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;

final class DiscoveryCommentListActivity$1 extends RecyclerViewStrategy<Object, DiscoveryMomentCommentListModel> {
    /**
     * The activity whose fields this strategy fills and reads.
     */
    final DiscoveryCommentListActivity activity;

    DiscoveryCommentListActivity$1(DiscoveryCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final DataRequest<DiscoveryMomentCommentListModel> createRequest(int page) {
        DiscoveryMomentCommentGetRequest request = new DiscoveryMomentCommentGetRequest();
        // Each request carries the page number passed in by the base strategy and the activity's
        // moment id.
        request.setPage(page).setMomentId(this.activity.momentId);
        return request;
    }

    @Override
    public final PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
        this.adapter = new DiscoveryCommentAdapter(this.activity);
        // The same adapter object is kept on the activity so that commentCallback can insert a
        // newly posted comment at the top.
        this.activity.adapter = (DiscoveryCommentAdapter) this.adapter;
        return this.adapter;
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity.mContext);
        // An orientation of 1 is LinearLayoutManager's vertical orientation.
        layoutManager.setOrientation(1);
        return layoutManager;
    }

    @Override
    public final RequestListener<DiscoveryMomentCommentListModel> createRequestListener() {
        // Each call returns a new listener bound to this strategy, which it uses for the page
        // counter, the adapter and hasMore.
        return new DiscoveryCommentListActivity$1$1(this);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        // The base list view is placed inside the ll_main container of the detail layout, and that
        // outer layout becomes the screen's view.
        View listView = super.createView(inflater, parent);
        View rootView = inflater.inflate(R.layout.discovery_activity_common_moment_detail, parent, false);
        ((FrameLayout) rootView.findViewById(R.id.ll_main)).addView(listView);
        // The moment id and keyboard flag are read here, before the views are wired.
        this.activity.parseIntentArgs();
        this.activity.likeContainer = (FrameLayout) rootView.findViewById(R.id.fl_like_container);
        // The like and comment containers are hidden on this screen.
        this.activity.likeContainer.setVisibility(View.GONE);
        this.activity.commentContainer = (FrameLayout) rootView.findViewById(R.id.fl_comment_container);
        this.activity.commentContainer.setVisibility(View.GONE);
        this.activity.gotoCommentView = (TextView) rootView.findViewById(R.id.tv_goto_comment);
        this.activity.gotoCommentView.setOnClickListener(this.activity.sendClickListener);
        this.activity.commentInput = (EditText) rootView.findViewById(R.id.et_comment);
        // The limiter length of 250 is the same as the maximum enforced by the activity's send
        // listener.
        TextLengthLimiter lengthLimiter = new TextLengthLimiter(this.activity.commentInput, 250);
        this.activity.commentInput.addTextChangedListener(lengthLimiter);
        // The base strategy's recycler and refresh layout are exposed to the activity, which
        // scrolls the list from onCreate and from commentCallback.
        this.activity.recyclerView = this.recyclerView;
        this.activity.pullToRefresh = this.refreshLayout;
        ((BackToTopButton) listView.findViewById(R.id.back_top)).attachToList(this.refreshLayout, 10);

        View topbarRight = inflater.inflate(R.layout.discovery_moment_detail_right_layout, parent, false);
        this.activity.topbar = (HBTopbar) rootView.findViewById(R.id.hbtopbar);
        this.activity.topbar.setTitle("");
        this.activity.topbar.setBottomLineVisible(true);
        this.activity.topbar.setRightView(topbarRight);
        activity.goShopButton = (ImageView) topbarRight.findViewById(R.id.iv_go_shop);
        activity.goShopButton.setOnClickListener(activity.goShopClickListener);
        // The shop button starts visible, and the first-page response hides it when there is no
        // target link.
        activity.goShopButton.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public final View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
        View headerView = inflater.inflate(R.layout.discovery_comment_header, parent, false);
        this.activity.webView = (WebView) headerView.findViewById(R.id.webview);
        this.activity.allSayView = (TextView) headerView.findViewById(R.id.tv_all_say);
        this.activity.divider = headerView.findViewById(R.id.v_divider);
        // File access is disabled on the header web view, and both the web view and the divider
        // start hidden.
        this.activity.webView.getSettings().setAllowFileAccess(false);
        this.activity.webView.setVisibility(android.view.View.GONE);
        this.activity.divider.setVisibility(View.GONE);
        return headerView;
    }

}

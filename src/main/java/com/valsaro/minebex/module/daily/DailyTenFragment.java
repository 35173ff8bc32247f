/*
 * Shows one day's page in the daily-ten pager: a pull-to-refresh list with a header for the day's
 * main image and text, plus a footer image. Page 1 is requested through requestFirstPage and
 * handled by DailyTenFirstPageListener. Further pages go through requestNextPage and
 * DailyTenNextPageListener, which read and write this fragment's adapter, page, hasMore, topTitle
 * and views directly. setDateAndIndex must be called before a request is made, since the date is
 * sent with each request and the index is reported back to the activity.
 */
package com.valsaro.minebex.module.daily;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class DailyTenFragment extends BaseMinebexFragment {
    private View rootView;
    /**
     * Package-visible so the listeners can end the refresh and load-more states.
     */
    AutoLoadMoreListView listView;

    private DailyTenCountDownTimer countDownTimer;

    private ListView contentListView;

    /**
     * At most one request is in flight; each new request finishes the previous one first.
     */
    private DailyTenRequest request;

    DailyTenListViewAdapter adapter;
    private List<DailyTenListModel> items = new ArrayList<>();

    /**
     * Read by DailyTenLoadMoreHelper to decide whether reaching the end of the list loads another
     * page.
     */
    boolean hasMore = true;

    private int pageSize = 20;
    /**
     * Last page loaded; a successful first page sets it to 1 and each successful next page
     * increases it.
     */
    int page;

    String date;
    int index;
    String topTitle;

    private ImageView footerImage;
    EmptyView emptyView;

    LinearLayout containerLayout;
    TextView descText;
    CustomImageView headerImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls; when it is reused, it is detached
        // from its old parent before being returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_everyday_ten, container, false);
            listView = (AutoLoadMoreListView )rootView.findViewById(R.id.lv_everyday_ten);
            contentListView = listView.getRefreshableView();
            emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
            contentListView.setEmptyView(emptyView);
            emptyView.resetAsFetching();
            adapter = new DailyTenListViewAdapter(getActivity() ,items);
            listView.setOnRefreshListener(new DailyTenRefreshListener(this));
            listView.setOnLoadMoreHelper(new DailyTenLoadMoreHelper(this));

            View headerView = inflater.inflate(R.layout.header_daily_ten ,null);
            containerLayout = (LinearLayout) headerView.findViewById(R.id.ll_container);
            // Hidden until a first page arrives with a main image of known size.
            containerLayout.setVisibility(View.GONE);
            descText = (TextView)headerView.findViewById(R.id.tv_desc);
            headerImage = (CustomImageView) headerView.findViewById(R.id.iv_header_img);
            contentListView.addHeaderView(headerView);

            footerImage = new ImageView(getActivity());
            footerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.addView(footerImage);
            contentListView.addFooterView(linearLayout);

            contentListView.setAdapter(adapter);
        } else {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        // A new timer, ticking once a second, is started on every onCreateView and cancelled in
        // onDestroyView.
        countDownTimer = new DailyTenCountDownTimer(this,9999999999999l, 1000L);//倒计时
        countDownTimer.start();
        // Each view creation reloads page 1, including when the cached view is reused.
        requestFirstPage();

        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        countDownTimer.cancel();
        // Cleared so the page listener does not show a stale title when this fragment is selected
        // again before it reloads.
        topTitle = "";

        if(request != null){
            request.finish();
            request = null;
        }
    }
    /**
     * 请求第一页数据
     */
    final void requestFirstPage(){

        if (request != null) {
            request.finish();
            request = null;
        }

        request = new DailyTenRequest();
        // Uses the date from setDateAndIndex; the page-1 response replaces the list through
        // refreshListener.
        request.setData(date).setSuffix("")
                .setPage(1).setPageSize(pageSize)
                .setRequestListener(refreshListener);

        MineBexApplication.getApp().getRequestQueue().add(request);
    }

    /**
     * 请求更多数据
     */
    final void requestNextPage(){

        if (request != null) {
            request.finish();
            request = null;
        }
        request = new DailyTenRequest();

        // Asks for page + 1; page itself only advances when DailyTenNextPageListener receives a
        // response.
        request.setData(date).setSuffix("")
                .setPage(page + 1).setPageSize(pageSize)
                .setRequestListener(loadMoreListener);

        MineBexApplication.getApp().getRequestQueue().add(request);
    }

    /**
     * Built during construction with this fragment, so both listeners exist before any request is
     * made.
     */
    private ApiRequestListener<DailyTenListModel> refreshListener = new DailyTenFirstPageListener(this);
    private ApiRequestListener<DailyTenListModel> loadMoreListener = new DailyTenNextPageListener(this);

    public void setDateAndIndex(String date , int index){
        this.date = date;
        this.index = index;
    }

    public String getTopTitle(){
        return topTitle;
    }

}

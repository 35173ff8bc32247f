/*
 * Shows the user's reminder list as a single pull-to-refresh page of up to 20 items, with no
 * load-more. Tapping a row shows a loading dialog and routes a process_notice action for that
 * item, and on success the list is reloaded from page 1. The first non-empty load also routes one
 * update_notice action that carries the joined item ids. On each successful load, the items list
 * given to the adapter is cleared and refilled.
 */
package com.valsaro.minebex.tuan.martgroup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.MinebexActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.core.CoreRequest;
import com.valsaro.minebex.core.ItemIdsUtils;
import com.valsaro.minebex.core.RequestCallback;
import com.valsaro.minebex.core.Router;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.api.TuanItemListener;
import com.valsaro.minebex.tuan.martgroup.adapter.MartGroupAlarmAdapter;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;
import com.valsaro.minebex.tuan.martgroup.request.GetMartGroupMyAlarmRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的提醒
 *
 */
public class MartGroupMyAlarmFragment extends BaseFragment {

    private AutoLoadMoreListView listView;
    private EmptyView emptyView;
    private GetMartGroupMyAlarmRequest request;
    private MartGroupAlarmAdapter adapter;
    private List<MartGroupItemModel> items = new ArrayList<MartGroupItemModel>();
    /**
     * Set after the first update_notice is routed, so later refreshes of this fragment instance do
     * not send it again.
     */
    private boolean noticeSent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tuan_fragment_martgroup_myalarm, container, false);
        listView = (AutoLoadMoreListView) view.findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestFirstPage();
            }
        });
        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        // The fetching state stays until the first response switches the empty view to empty or
        // failed.
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);
        adapter = new MartGroupAlarmAdapter(getActivity(), items);
        adapter.setItemListener(alarmClickListener);
        listView.setAdapter(adapter);
        requestFirstPage();
        return view;
    }

    private void requestFirstPage() {
        // An unfinished earlier request is finished and replaced, so only the latest load's
        // listener is tracked.
        if (request != null && (!request.isFinished)) {
            request.finish();
            request = null;
        }
        request = new GetMartGroupMyAlarmRequest();
        // Only page 1 with 20 items is ever requested. There is no next-page path.
        request.setPage(1).setPageSize(20);
        request.setRequestListener(listListener);
        addRequestToQueue(request);
    }

    private TuanItemListener<MartGroupItemModel> alarmClickListener = new TuanItemListener<MartGroupItemModel>() {
        @Override
        public void onItemClick(MartGroupItemModel model) {
            showLoadingDialog();
            // Routes notice=1 with the item's iid, title and start time. The %d placeholders
            // require mIid and mGmtBegin to be integer types. cancelCallback's onComplete closes
            // the loading dialog.
            Router.routeWithCallback(String.format("beibeiaction://minebex/process_notice?notice=1&iid=%d&title=%s&begin_time=%d", model.mIid, model.mTitle, model.mGmtBegin), cancelCallback);
        }
    };

    /**
     * Answers the process_notice route: on success it confirms the cancellation with a toast and
     * reloads the list.
     */
    public RequestCallback cancelCallback = new RequestCallback() {
        @Override
        public void onSuccess(CoreRequest request, Object result) {
            ToastUtils.showToast("取消成功，可能会抢不到商品哦！");
            requestFirstPage();
        }

        @Override
        public void onError(CoreRequest request, Throwable error) {

        }

        @Override
        public void onComplete() {
            // Closes the loading dialog opened on the row click.
            dismissLoadingDialog();
        }
    };

    private RequestListener<MartGroupListModel> listListener = new SimpleListener<MartGroupListModel>() {
        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartGroupListModel result) {
            // Clearing first means every successful load fully replaces the rows, even when the
            // result is empty.
            items.clear();

            if (result != null && (result.mTuanItems != null && result.mTuanItems.size() > 0)) {
                items.addAll(result.mTuanItems);
                if (!noticeSent) {
                    // Sends the ids of the loaded items, joined by ItemIdsUtils, once per fragment
                    // instance.
                    Router.route(String.format("beibeiaction://minebex/update_notice?events=%s", ItemIdsUtils.joinIds(result.mTuanItems)));
                    // noticeSent is false here, so this always sets it to true.
                    noticeSent = noticeSent ? false : true;
                }
                adapter.notifyDataSetChanged();
            } else {
                // With no reminders, the empty view's button logs an analytics click with a
                // next_router parameter and then finishes the activity.
                emptyView.resetAsEmpty(R.string.no_alarm, R.string.tuan_gogogo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("next_router", "下期预告页面");
                        analyse("超值量贩_我的提醒_立即逛逛_点击 ", param);
                        getActivity().finish();
                    }
                });
            }
        }

        @Override
        public void onError(Exception e) {//first page failed
            // Error reporting and the retry empty view both happen only while attached to an
            // activity. Retry reloads page 1 and shows the fetching state.
            if (getActivity() != null) {
                ((MinebexActivity) getActivity()).handleException(e);

                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestFirstPage();
                        emptyView.resetAsFetching();
                    }
                });

            }
        }
    };
}

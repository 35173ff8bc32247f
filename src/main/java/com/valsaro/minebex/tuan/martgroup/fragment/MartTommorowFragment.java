/*
 * Shows a vertical, paged list of group-buy items in which each row can set or cancel a sale
 * reminder. onCreate reads the request settings from the arguments, and onActivityCreated starts
 * the first load through refresh and pageRequest. The anonymous ListViewStrategy builds one
 * request per page, parses each response into the shared adapter and advances currentPage. The
 * reminder actions send action URLs through ActionRouter and show a loading dialog until the
 * matching callback completes. refresh needs recyclerView, which is assigned only in createView,
 * so the view must be built before refresh runs.
 */
package com.valsaro.minebex.tuan.martgroup.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.annotation.TrackPage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionRequest;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListResult;
import com.valsaro.minebex.frame.viewstrategy.ListViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.api.ItemActionCallback;
import com.valsaro.minebex.tuan.api.ItemActionListener;
import com.valsaro.minebex.tuan.martgroup.adapter.MartGroupAdapter;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;
import com.valsaro.minebex.tuan.martgroup.request.GetMartGroupRequest;
import com.valsaro.minebex.tuan.tuan.request.GetMartGroupChannalRequest;
import com.valsaro.minebex.tuan.views.FixLinearLayoutManager;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;

import java.net.URLEncoder;
import java.util.List;

/**
 * @deprecated
 */
@TrackPage
@Deprecated
public class MartTommorowFragment extends FrameFragment {

    /**
     * These come from the arguments in onCreate. format goes to both request types, channel picks
     * the request class, category is used only by the channel request, and a non-empty tuanType
     * only allows the gender-age key.
     */
    String format = "";
    String tuanType = "";
    boolean channel = false;
    String category;
    /**
     * Assigned in createAdapter so that onResume can redraw every row. It stays null until the
     * strategy builds its adapter, and the null check in onResume covers that case.
     */
    MartGroupAdapter adapter;

    /**
     * Alias of the strategy's contentRecyclerView, set in createView.
     */
    RecyclerView recyclerView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    public void refresh() {
        // Scrolling to the top first means the reloaded first page is shown from its start.
        recyclerView.scrollToPosition(0);
        pageRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        format = (String) getArguments().get("format");
        tuanType = (String) getArguments().get("tuan_type");
        // The "channal" argument must be present, because a missing value cannot be unboxed to
        // boolean. getArguments must also be non-null here.
        channel = (boolean) getArguments().get("channal");
        category = (String) getArguments().get("cat");
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new ListViewStrategy<MartGroupItemModel, MartGroupListModel>() {


            // Routes a notice=1 action for the item's iid. The loading dialog shown here is closed
            // in cancelNoticeCallback.onComplete.
            private ItemActionCallback<MartGroupItemModel> cancelNoticeListener = new ItemActionCallback<MartGroupItemModel>() {
                @Override
                public void onAction(MartGroupItemModel data) {
                    showLoadingDialog();
                    ActionRouter.route(String.format("beibeiaction://minebex/process_notice?notice=1&iid=%d", data.mIid, data.mTitle, data.mGmtBegin), cancelNoticeCallback);
                }
            };

            private ItemActionListener<MartGroupItemModel> setNoticeListener = new ItemActionListener<MartGroupItemModel>() {
                @Override
                public void onItemAction(MartGroupItemModel data) {
                    showLoadingDialog();
                    try {
                        // The title is URL-encoded as UTF-8 so that characters such as '&' or
                        // spaces cannot break the query string. The checked encoding exception is
                        // caught below, and the dialog is dismissed there because no callback will
                        // run.
                        String title = URLEncoder.encode(data.mTitle, "utf-8");
                        // notice=0 sets the reminder and passes the iid, encoded title, gmt_begin
                        // and the fixed event_type "tuan".
                        String actionUrl = String.format("beibeiaction://minebex/process_notice?notice=0&iid=%d&title=%s&gmt_begin=%d&event_type=%s", data.mIid, title, data.mGmtBegin, "tuan");
                        ActionRouter.route(actionUrl, setNoticeCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                }
            };

            public ActionCallback setNoticeCallback = new ActionCallback() {
                @Override
                public void onSuccess(ActionRequest request, Object result) {
                    // Redraws every row after the route succeeds, then shows a confirmation toast.
                    listAdapter.notifyDataSetChanged();
                    ToastUtils.showToast("设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看");
                }

                @Override
                public void onFailure(ActionRequest request, Throwable ex) {
                    // A failure is only logged, with no toast. onComplete still closes the dialog.
                    ex.printStackTrace();
                }

                @Override
                public void onComplete() {
                    // The dialog opened by setNoticeListener is closed here rather than in
                    // onSuccess or onFailure.
                    dismissLoadingDialog();
                }
            };
            public ActionCallback cancelNoticeCallback = new ActionCallback() {
                @Override
                public void onSuccess(ActionRequest request, Object result) {
                    ToastUtils.showToast("取消成功，可能会抢不到商品哦！");
                    listAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(ActionRequest request, Throwable ex) {
                    ex.printStackTrace();
                }

                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }
            };

            @Override
            protected RequestListener<MartGroupListModel> createRequestListener() {
                // The strategy is captured because `this` inside the anonymous listener refers to
                // the listener.
                final ListViewStrategy<MartGroupItemModel, MartGroupListModel> strategy = this;
                return new RequestListener<MartGroupListModel>() {
                    @Override
                    public void onSuccess(MartGroupListModel model) {
                        List<MartGroupItemModel> list;
                        // A model that is a List or a ListResult is accepted. Any other response
                        // returns early and leaves the rows, currentPage and hasMore unchanged.
                        if (model instanceof List) {
                            list = (List<MartGroupItemModel>) model;
                        } else if (model instanceof ListResult) {
                            list = model.getList();
                        } else
                            return;
                        // Page 1 clears the old rows before anything is appended, so a refresh
                        // replaces the content. An empty first page therefore leaves the list
                        // empty.
                        if (currentPage == 1)
                            listAdapter.clear();
                        if (list == null || list.isEmpty()) {
                            hasMore = false;
                        } else {
                            // currentPage advances only on a non-empty page. For example, page 1
                            // with 20 items sets it to 2 for the next request. An empty page sets
                            // hasMore to false and keeps the page number.
                            currentPage += 1;
                            listAdapter.append(list);
                            strategy.onListLoaded(model);
                        }
                    }


                    @Override
                    public void onError(Exception e) {
                        // An error is only logged. currentPage is unchanged, so the next load asks
                        // for the same page again.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                };
            }

            @Override
            protected DataRequest<MartGroupListModel> createRequest(int page) {
                BaseApiRequest request;
                // The channel request sends cat, format and page with no page size. The other path
                // fixes the page size at 20.
                if (channel) {
                    GetMartGroupChannalRequest martGroupChannalRequest = new GetMartGroupChannalRequest();
                    request = martGroupChannalRequest;
                    martGroupChannalRequest.setCat(category);
                    martGroupChannalRequest.setFormat(format);
                    martGroupChannalRequest.setPage(page);
                } else {
                    GetMartGroupRequest martGroupRequest = new GetMartGroupRequest();
                    request = martGroupRequest;
                    martGroupRequest.setPage(page).setPageSize(20).setFormat(format);
                    MinebexUserInfo minebexUserInfo = AccountManager.getUserInfo();
                    // The gender-age key is added only for a signed-in user (user info is
                    // non-null) and a non-empty tuanType.
                    if (minebexUserInfo != null && !TextUtils.isEmpty(tuanType)) {
                        martGroupRequest.setGenderAgeKey(minebexUserInfo.mGenderAgeKey);
                    }
                }
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<MartGroupItemModel> createAdapter() {
                // Stored in the fragment field for onResume, and wired to both reminder listeners.
                adapter = new MartGroupAdapter(MartTommorowFragment.this);
                adapter.setOnSetNoticeListener(setNoticeListener);
                adapter.setOnCancelNoticeListener(cancelNoticeListener);
                return adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager layoutManager = new FixLinearLayoutManager(getActivity());
                // Vertical orientation is set explicitly on the custom layout manager.
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View contentView = super.createView(inflater, container);
                // Exposes the list to refresh, then attaches the back-to-top button to refreshView
                // with the argument 10.
                recyclerView = contentRecyclerView;
                BackToTopButton backTopBtn = (BackToTopButton) contentView.findViewById(R.id.back_top);
                backTopBtn.attachToList(refreshView, 10);
                return contentView;
            }
        };
    }

}

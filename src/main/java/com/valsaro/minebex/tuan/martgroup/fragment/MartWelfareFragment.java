/*
 * Shows the welfare group-buy list, loaded page by page through
 * "minebex.martgoods.group.welfare.get", under a header that shows the user's balance. List
 * paging, remind handling and exposure reporting take the same path as the tomorrow list, except
 * that the remind listeners and callbacks are fragment fields and refresh welfareAdapter. The
 * header is built in createHeaderView. While the user is logged in, GetPocketMessageRequest is
 * queued there, in onResume and whenever the fragment becomes visible. Its handlers are the two
 * methods annotated with that request's name. detailSuccess stores the PocketModel, wires the
 * usage-detail link, passes the rule URL to the host activity and redraws the balance through
 * updateFeeViews.
 */
package com.valsaro.minebex.tuan.martgroup.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.callback.OnFailure;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.tuan.api.OnCancelRemindListener;
import com.valsaro.minebex.tuan.api.OnSetRemindListener;
import com.valsaro.minebex.tuan.martgroup.activity.NewMartGroupActivity;
import com.valsaro.minebex.tuan.martgroup.adapter.MartGroupWelfareAdapter;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;
import com.valsaro.minebex.tuan.martgroup.model.PocketModel;
import com.valsaro.minebex.tuan.martgroup.request.GetMartGroupRequest;
import com.valsaro.minebex.tuan.martgroup.request.GetPocketMessageRequest;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.util.MartRemindHelper;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.tuan.views.FixLinearLayoutManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.remind.RemindCallback;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * 福利社
 */
@PageAnalyse
public class MartWelfareFragment extends FrameFragment {

    /**
     * Set from the strategy's refreshLayout in createView, so it is null until the list view
     * exists. getPageListener hands it to the tracker.
     */
    private PullToRefreshRecyclerView refreshRecyclerView;
    private String format;
    /**
     * The strategy's page counter, copied after each list response. trackListData reads it at the
     * time a report runs.
     */
    private int loadedPage;

    private ExposureTracker exposureListener;
    /**
     * Latest list report waiting for a tracker. Each response that arrives before getPageListener
     * overwrites it.
     */
    private Runnable pendingTrack = null;
    /**
     * Last successful pocket response. It is null until then, and updateFeeViews does nothing
     * while it is null.
     */
    private PocketModel pocketModel;
    private MartGroupWelfareAdapter welfareAdapter;

    /**
     * Header views, assigned in createHeaderView. Methods that touch them rely on the header
     * having been built.
     */
    private TextView useGuideView;
    private TextView feeView;
    private TextView feeYuanView;
    private TextView labelView;
    private ImageView getFeeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        format = (String) getArguments().get("format");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageRequest();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible while logged in with user info present, the
        // pocket request is queued again. Nothing happens when hidden or logged out.
        if (getUserVisibleHint()) {
            if (AccountManager.isLoggedIn() && AccountManager.getUserInfo() != null) {
                addRequestToQueue(new GetPocketMessageRequest().setCheck(1));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same login test as setUserVisibleHint, so a resume while visible can queue a second
        // pocket request.
        if (AccountManager.isLoggedIn() && AccountManager.getUserInfo() != null) {
            addRequestToQueue(new GetPocketMessageRequest().setCheck(1));
        } else {
            // Logged out: the label asks the user to log in to see the balance and gets the label
            // background, which updateFeeViews removes later.
            labelView.setText("登录查看生活费");
            labelView.setBackgroundResource(R.drawable.martgroup_welfare_header_label_bg);
        }
    }

    @OnSuccess("GetPocketMessageRequest")
    public void detailSuccess(final PocketModel model) {
        pocketModel = model;
        // Replaces any login listener createHeaderView set on this view. labelView and getFeeView
        // keep theirs.
        useGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                Intent intent = IntentHelper.getWebViewIntent(getContext());
                // Opens mDetailUrl in the web view with sharing off and the title "使用明细", then
                // logs a click event with an empty map.
                intent.putExtra("url", model.mDetailUrl);
                intent.putExtra("display_share", false);
                intent.putExtra("title", "使用明细");
                IntentUtils.startActivity(getActivity(), intent);
                HashMap hashMap = new HashMap<>();
                analyse("超值量贩_福利社_使用明细_点击 ",hashMap);
            }
        });
        // Only a NewMartGroupActivity host receives the rule URL; other hosts are left as they
        // are.
        if (getActivity() instanceof NewMartGroupActivity){
            ((NewMartGroupActivity) getActivity()).setCustomUrl(model.mRuleUrl);
        }
        updateFeeViews();
    }

    /**
     * 生活费刷新
     */
    private void updateFeeViews() {
        if (pocketModel != null) {
            // mBalance must be an int string, otherwise Integer.parseInt throws
            // NumberFormatException. The parsed value and 100 go to formatTrimmedDecimal to make
            // the shown text.
            String fee = AppUtils3.formatTrimmedDecimal(Integer.parseInt(pocketModel.mBalance), 100);
            // The balance views become visible once there is data, and the label switches to the
            // server's mTipMessage.
            feeView.setVisibility(View.VISIBLE);
            feeYuanView.setVisibility(View.VISIBLE);
            feeView.setText(fee);
            labelView.setText(pocketModel.mTipMessage);
            // Drops the login-prompt background that onResume set for logged-out users.
            labelView.setBackgroundDrawable(null);
        }

    }

    @OnFailure("GetPocketMessageRequest")
    public void detailError(Exception e) {
        // A failure is only logged, and the header keeps whatever it showed before.
        e.printStackTrace();
    }


    @Override
    protected ViewStrategy createViewStrategy() {
        return new com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy<MartGroupItemModel, MartGroupListModel>() {
            @Override
            protected DataRequest<MartGroupListModel> createRequest(int page) {
                GetMartGroupRequest request = new GetMartGroupRequest("minebex.martgoods.group.welfare.get");
                // Same paging as the tomorrow list: 30 per page with the fragment's format.
                request.setPage(page).setPageSize(30).setFormat(format);
                return request;
            }

            @Override
            protected com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter<MartGroupItemModel> createRecyclerAdapter() {
                // Built here so the remind callbacks can refresh it. The listeners are attached
                // before the strategy gets the adapter.
                welfareAdapter = new MartGroupWelfareAdapter(MartWelfareFragment.this);
                welfareAdapter.setOnSetRemindListener(setRemindListener);
                welfareAdapter.setOnCancelRemindListener(cancelRemindListener);
                return welfareAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                FixLinearLayoutManager layoutManager =
                        new FixLinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            public View createHeaderView(final LayoutInflater inflater, ViewGroup container) {
                // The header is inflated without being attached; the strategy decides where it
                // goes.
                View headerView = inflater.inflate(R.layout.martgroup_welfare_header, container, false);
                useGuideView = (TextView) headerView.findViewById(R.id.tv_use_guide);
                feeView = (TextView) headerView.findViewById(R.id.tv_fee);
                feeYuanView = (TextView) headerView.findViewById(R.id.tv_fee_yuan);
                labelView = (TextView) headerView.findViewById(R.id.tv_label);
                getFeeView = (ImageView) headerView.findViewById(R.id.iv_getfee);

                // Logged in: request the balance now. Logged out: the label, the fee image and the
                // usage-guide link all open the login screen with the navigator's animation.
                if (AccountManager.isLoggedIn() && AccountManager.getUserInfo() != null) {
                    addRequestToQueue(new GetPocketMessageRequest().setCheck(1));
                } else {
                    labelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.debug("View onClick eventinject:" + v);
                            TuanNavigator.startActivityWithAnim(getActivity(), TuanNavigator.getLoginIntent());
                        }
                    });
                    getFeeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.debug("View onClick eventinject:" + v);
                            TuanNavigator.startActivityWithAnim(getActivity(), TuanNavigator.getLoginIntent());

                        }
                    });
                    useGuideView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.debug("View onClick eventinject:" + v);
                            TuanNavigator.startActivityWithAnim(getActivity(), TuanNavigator.getLoginIntent());

                        }
                    });
                }
                return headerView;
            }

            @Override
            public View createView(final LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                // Kept for getPageListener, which builds the exposure tracker on this list.
                refreshRecyclerView = refreshLayout;
                ((BackToTopButton) view.findViewById(R.id.back_top)).attachToList(refreshLayout, 10);


                return view;
            }

            @Override
            protected com.valsaro.minebex.net.RequestListener<MartGroupListModel> createRequestListener() {
                return new com.valsaro.minebex.net.RequestListener<MartGroupListModel>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(final MartGroupListModel model) {
                        // Null or non-ListContainer responses are skipped, leaving page, hasMore
                        // and the rows as they were.
                        if (model != null && model instanceof ListContainer) {
                            // Page 1 replaces the list, even if it comes back empty.
                            if (page == 1) {
                                adapter.clear();
                            }
                            List<MartGroupItemModel> items = model.getList();
                            // For example, page 2 with 30 items sets hasMore from the response and
                            // moves page to 3. A later page 3 with no items leaves page at 3 and
                            // sets hasMore to false.
                            if (items != null && !items.isEmpty()) {
                                hasMore = model.mHasMore;
                                page++;
                                adapter.addAll(items);
                            } else {
                                hasMore = false;
                            }
                            // loadedPage follows page after the increment, so it holds the next
                            // page to request.
                            loadedPage = page;
                            // Reports now if a tracker exists, otherwise defers the report to
                            // getPageListener.
                            if (exposureListener == null) {
                                pendingTrack = new Runnable() {
                                    @Override
                                    public void run() {
                                        trackListData(model);
                                    }
                                };
                            } else {
                                trackListData(model);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                };
            }
        };
    }

    /**
     * Fragment-level listeners, given to welfareAdapter in createRecyclerAdapter. Each opens a
     * loading dialog and passes the parsed mIid to MartRemindHelper.
     */
    private OnCancelRemindListener<MartGroupItemModel> cancelRemindListener = new OnCancelRemindListener<MartGroupItemModel>() {
        @Override
        public void onCancelRemind(final MartGroupItemModel model) {
            showLoadingDialog();
            MartRemindHelper.cancelRemind(AppUtils3.parseIntSafe(model.mIid), cancelRemindCallback);
        }
    };

    private OnSetRemindListener<MartGroupItemModel> setRemindListener = new OnSetRemindListener<MartGroupItemModel>() {
        @Override
        public void onSetRemind(final MartGroupItemModel model) {
            // The loading dialog is closed only by the callback's onComplete, on success or error.
            showLoadingDialog();
            // Besides the id, the item's title, mGmtBegin and the fixed value "tuan" are passed.
            MartRemindHelper.setRemind(AppUtils3.parseIntSafe(model.mIid), model.mTitle, model.mGmtBegin,
                    "tuan", setRemindCallback);
        }
    };

    private RemindCallback<RemindResponseModel> setRemindCallback = new RemindCallback<RemindResponseModel>() {
        @Override
        public void onSuccess(RemindResponseModel model) {
            // welfareAdapter is assigned in createRecyclerAdapter, which runs before any row can start a

            // remind.
            welfareAdapter.notifyDataSetChanged();
            ToastUtils.showToast("设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看");
        }

        @Override
        public void onError(Throwable e) {
            // Only logged; onComplete still closes the dialog.
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    /**
     * Mirrors setRemindCallback: it refreshes rows and toasts on success, logs on error and closes
     * the dialog on completion.
     */
    private RemindCallback<RemindResponseModel> cancelRemindCallback = new RemindCallback<RemindResponseModel>() {
        @Override
        public void onSuccess(RemindResponseModel model) {
            welfareAdapter.notifyDataSetChanged();
            ToastUtils.showToast("取消成功，可能会抢不到商品哦！");
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };


    private void trackListData(MartGroupListModel model) {
        // Nothing is reported when there is no tracker or the model has no mTuanItems.
        if (exposureListener != null && model != null && model.mTuanItems != null) {
            exposureListener.onDataLoaded(loadedPage == 1, model.mPageTrackData, model.mTuanItems);
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> list = new ArrayList<>();
        // Builds a new tracker on every call, on refreshRecyclerView, which is null if createView
        // has not run yet.
        exposureListener = new ExposureTracker(refreshRecyclerView);
        list.add(exposureListener);
        // The deferred report runs once here and is then cleared.
        if (pendingTrack != null) {
            pendingTrack.run();
            pendingTrack = null;
        }
        return list;
    }
}

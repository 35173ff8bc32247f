/*
 * Shows a paged list of group-buy items loaded through the "minebex.martgoods.group.tomorrow.get"
 * method, and lets each row set or cancel a remind. onCreate reads the "format" argument and
 * onActivityCreated starts the inherited paging. The strategy's createRequest and request listener
 * then fetch pages of 30 and append them to the adapter. A row tap goes from the adapter to a
 * remind listener, which shows a loading dialog and calls MartRemindHelper; the matching callback
 * refreshes rows and closes the dialog. Each list response is also reported to an ExposureTracker,
 * and if getPageListener has not built one yet, the report waits in pendingTrack until it does.
 */
package com.valsaro.minebex.tuan.martgroup.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.tuan.api.OnCancelRemindListener;
import com.valsaro.minebex.tuan.api.OnSetRemindListener;
import com.valsaro.minebex.tuan.martgroup.adapter.MartGroupTomorrowAdapter;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;
import com.valsaro.minebex.tuan.martgroup.request.GetMartGroupRequest;
import com.valsaro.minebex.tuan.util.MartRemindHelper;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.tuan.views.FixLinearLayoutManager;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.remind.RemindCallback;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.ArrayList;
import java.util.List;

@PageAnalyse
public class MartTomorrowFragment extends FrameFragment {

    /**
     * Value of the "format" argument, set in onCreate and passed into every list request.
     */
    private String format;
    private MartGroupTomorrowAdapter tomorrowAdapter;
    /**
     * Built anew by each getPageListener call. It is null before the first call, and while it is
     * null list reports are deferred.
     */
    private ExposureTracker exposureListener;
    /**
     * Deferred report for the latest list response that arrived with no tracker. Each new response
     * overwrites it, so at most one waits.
     */
    private Runnable pendingTrack = null;
    private PullToRefreshRecyclerView refreshRecyclerView;
    /**
     * Copy of the strategy's page counter after each response. trackListData reads it when the
     * report runs, not when the response arrived.
     */
    private int loadedPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set on the fragment. A missing "format" key yields null, which is still
        // passed to setFormat.
        format = (String) getArguments().get("format");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the inherited paging; createRequest below supplies the request for whichever page
        // it asks for.
        pageRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all rows on each resume. It is skipped until createRecyclerAdapter has built the
        // adapter.
        if (tomorrowAdapter != null) {
            tomorrowAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy<MartGroupItemModel, MartGroupListModel>() {
            // Adapter rows call these listeners, and each hands the item's parsed mIid to
            // MartRemindHelper together with the matching callback below.
            private OnCancelRemindListener<MartGroupItemModel> cancelRemindListener = new OnCancelRemindListener<MartGroupItemModel>() {
                @Override
                public void onCancelRemind(MartGroupItemModel model) {
                    // The dialog opened here is closed only by onComplete of the matching callback.
                    MartTomorrowFragment.this.showLoadingDialog();
                    MartRemindHelper.cancelRemind(AppUtils3.parseIntSafe(model.mIid), cancelRemindCallback);
                }
            };

            private OnSetRemindListener<MartGroupItemModel> setRemindListener = new OnSetRemindListener<MartGroupItemModel>() {
                @Override
                public void onSetRemind(MartGroupItemModel model) {
                    MartTomorrowFragment.this.showLoadingDialog();
                    // The item's title, mGmtBegin and the fixed value "tuan" go along with the id.
                    MartRemindHelper.setRemind(AppUtils3.parseIntSafe(model.mIid), model.mTitle, model.mGmtBegin,
                            "tuan", setRemindCallback);
                }
            };

            private RemindCallback<RemindResponseModel> setRemindCallback = new RemindCallback<RemindResponseModel>() {
                @Override
                public void onSuccess(RemindResponseModel model) {
                    // Rebinds rows so the item shows its new remind state, then tells the user the
                    // remind is set.
                    adapter.notifyDataSetChanged();
                    ToastUtils.showToast("设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看");
                }

                @Override
                public void onError(Throwable e) {
                    // Errors are only logged; onComplete still closes the dialog.
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                    MartTomorrowFragment.this.dismissLoadingDialog();
                }
            };

            private RemindCallback<RemindResponseModel> cancelRemindCallback = new RemindCallback<RemindResponseModel>() {
                @Override
                public void onSuccess(RemindResponseModel model) {
                    ToastUtils.showToast("取消成功，可能会抢不到商品哦！");
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                    MartTomorrowFragment.this.dismissLoadingDialog();
                }
            };

            @Override
            protected DataRequest<MartGroupListModel> createRequest(int page) {
                GetMartGroupRequest request = new GetMartGroupRequest("minebex.martgoods.group.tomorrow.get");
                // Page size is fixed at 30, and page comes from the strategy's own counter.
                request.setPage(page).setPageSize(30).setFormat(format);
                return request;
            }

            @Override
            protected com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter<MartGroupItemModel> createRecyclerAdapter() {
                // Saved in the fragment so onResume can refresh it. The remind listeners are
                // attached before the adapter is handed to the strategy.
                tomorrowAdapter = new MartGroupTomorrowAdapter(MartTomorrowFragment.this);
                tomorrowAdapter.setOnSetRemindListener(setRemindListener);
                tomorrowAdapter.setOnCancelRemindListener(cancelRemindListener);
                return tomorrowAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                FixLinearLayoutManager layoutManager =
                        new FixLinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            public View createView(final LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                // Kept so getPageListener can give the list to ExposureTracker. It stays null
                // until this view is built.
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
                        // Responses that are null or not a ListContainer are ignored, leaving
                        // page, hasMore and the rows untouched.
                        if (model != null && model instanceof ListContainer) {
                            // A load of page 1 replaces the list. The clear happens even when that
                            // page comes back empty, which leaves no rows.
                            if (page == 1) {
                                adapter.clear();
                            }
                            List<MartGroupItemModel> items = model.getList();
                            // A null or empty list ends paging whatever mHasMore says. page
                            // only advances when items arrive.
                            if (items != null && !items.isEmpty()) {
                                hasMore = model.mHasMore;
                                page++;
                                adapter.addAll(items);
                            } else {
                                hasMore = false;
                            }
                            // Holds the page to request next. After page 1 returns items,
                            // page and loadedPage are both 2.
                            loadedPage = page;

                            // No tracker yet means getPageListener has not run, so the report is
                            // kept for it to run.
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

    private void trackListData(MartGroupListModel model) {
        // Returns without reporting when there is no tracker or the model has no mTuanItems.
        if (exposureListener != null && model != null && model.mTuanItems != null) {
            exposureListener.onDataLoaded(loadedPage == 1, model.mPageTrackData, model.mTuanItems);
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> list = new ArrayList<>();
        // refreshRecyclerView is still null if this runs before createView. Each call replaces the
        // previous tracker.
        exposureListener = new ExposureTracker(refreshRecyclerView);
        list.add(exposureListener);
        // Sends the deferred report once, then drops it so a later call cannot send it again.
        if (pendingTrack != null) {
            pendingTrack.run();
            pendingTrack = null;
        }
        return list;
    }
}

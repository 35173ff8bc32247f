/*
 * Shows one category of a user's fans as a pull-up paged list and lets a row's button start a
 * share. onCreateView builds the list, an empty/error view, and a MyFansAdapter whose load-more
 * helper reads hasMore and calls loadData. loadData sends a MyFansRequest for the current page and
 * category. Its first-page callbacks replace the list and settle the empty view, while its
 * next-page callbacks append rows. page and hasMore are the shared paging state: both are updated
 * on each successful response, and page goes back to 1 when an enabled FanFlag event arrives.
 */
package com.valsaro.minebex.captain.fans.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.fans.activity.FansShareListener;
import com.valsaro.minebex.captain.fans.adapter.MyFansAdapter;
import com.valsaro.minebex.captain.fans.model.FansListBean;
import com.valsaro.minebex.captain.fans.model.MyFansResult;
import com.valsaro.minebex.captain.fans.request.MyFansRequest;
import com.valsaro.minebex.captain.fans.state.FanFlag;
import com.valsaro.minebex.captain.share.CaptainShareHandler;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

public class FansTabFragment extends BaseFragment implements FansShareListener {
    PullToRefreshRecyclerView refreshLayout;
    EmptyView emptyView;
    MyFansAdapter adapter;
    /**
     * hasMore, taken from the last successful response, decides whether the adapter asks for
     * another page; page is the next page number to request and starts at 1.
     */
    boolean hasMore;
    int page = 1;
    /**
     * The fan category is sent with every request; it defaults to normal_fans and can be
     * overridden by the cat argument in onCreate.
     */
    private String category = "normal_fans";

    public static FansTabFragment newInstance() {
        return new FansTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here routes FanFlag events to onEventMainThread.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            category = getArguments().getString("cat", category);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.captain_fans_tab_fragment, container, false);
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.fans_recycler_view);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.resetAsFetching();

        shareHelper = new CaptainShareHandler(getContext());
        // Only pulling from the end is enabled here; later first-page results switch this between
        // PULL_FROM_END and DISABLED.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        RecyclerView recyclerView = refreshLayout.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyFansAdapter(getContext(), new ArrayList<FansListBean>());
        adapter.shareListener = this;
        // Must be set before the adapter is attached and loaded, since MyFansAdapter reads it on
        // every bind. It reports hasMore and calls loadData for the next page.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        // The footer is always available and shows a fixed end-of-list text in a 50dp-high,
        // full-width, centred TextView.
        adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {
            @Override
            public View createView(Context context, ViewGroup parent) {
                TextView textView = new TextView(context);
                int h = AppUtils3.dpToPx(context, 50);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                textView.setLayoutParams(lp);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(ContextCompat.getColor(context, R.color.text_main_99));
                textView.setTextSize(14);
                textView.setText("已经到底了");
                return textView;
            }

            @Override
            public boolean isAvailable() {
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
        loadData();
        return mFragmentView;
    }

    private CaptainShareHandler shareHelper;

    @Override
    public final void onShare(String target, String shareType, Map<String, String> eventParams, Map<String, Object> bizExtras) {
        // Tracking parameters are set on the handler before dispatch, which receives the target,
        // an empty second argument, the share type and the extras.
        shareHelper.setShareParams(eventParams);
        shareHelper.dispatchWithExtras(target, "", shareType, bizExtras);
    }

    /**
     * Each call requests the current value of page, which only the success paths advance, so a
     * retry after a failure asks for the same page again.
     */
    final void loadData() {
        addRequestToQueue(new MyFansRequest(page, category) {
            @Override
            public void onNextPageFailed() {
                adapter.onLoadFailed2();
            }

            @Override
            public void onNextPageLoaded(Object data) {
                MyFansResult result = (MyFansResult) data;
                if (result.mSuccess) {
                    // A response with mSuccess false leaves page and hasMore unchanged, so the
                    // next load repeats this page.
                    FansTabFragment.this.page++;
                    FansTabFragment.this.hasMore = result.mHasMore;
                    if (result.mFansList != null) {
                        FansTabFragment.this.adapter.mData.addAll(result.mFansList);
                        FansTabFragment.this.adapter.notifyDataSetChanged();
                    }
                } else {
                    if (!TextUtils.isEmpty(result.mMessage)) {
                        ToastUtils.showShortToast(result.mMessage);
                    }
                }
                // Runs for both successful and unsuccessful responses, so the adapter leaves its
                // loading state in either case.
                FansTabFragment.this.adapter.onLoadFinished();
            }

            @Override
            public void onFirstPageFailed(Exception e) {
                handleException(e);
                // The error view is stretched to the list's current height, and its retry calls
                // loadData with the unchanged page.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                lp.height = refreshLayout.getHeight();
                emptyView.setLayoutParams(lp);
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public void onFirstPageLoaded(Object data) {
                MyFansResult result = (MyFansResult) data;
                if (result.mSuccess) {
                    FansTabFragment.this.hasMore = result.mHasMore;
                    FansTabFragment.this.page++;
                    // A successful but empty first page clears the list, shows the empty view at a
                    // fixed 208.5dp height and disables pulling, since there is nothing to page.
                    if (result.mFansList == null || result.mFansList.isEmpty()) {
                        FansTabFragment.this.adapter.replaceData(new ArrayList<FansListBean>());
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                        lp.height = AppUtils3.dpToPx(208.5f);
                        emptyView.setLayoutParams(lp);
                        emptyView.resetAsEmpty("暂无粉丝信息", -1, null);
                    } else {
                        // With data, replaceData drops any old rows, such as those left before a
                        // FanFlag reload; the empty view is hidden and pulling from the end is
                        // enabled again.
                        FansTabFragment.this.adapter.replaceData(result.mFansList);
                        emptyView.setVisibility(View.GONE);
                        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                        lp.height = refreshLayout.getHeight();
                        emptyView.setLayoutParams(lp);
                    }
                } else {
                    if (!TextUtils.isEmpty(result.mMessage)) {
                        ToastUtils.showShortToast(result.mMessage);
                    }
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                    lp.height = refreshLayout.getHeight();
                    emptyView.setLayoutParams(lp);
                    // An unsuccessful first page leaves the list untouched and turns the empty
                    // view into a message with a retry button that reloads the same page.
                    emptyView.reset(-2, null, "暂无粉丝信息", "点击重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
                        }
                    });
                }
            }

            @Override
            public void onFirstPageFinished() {
                refreshLayout.onRefreshComplete();
            }
        });
    }


    /**
     * An enabled flag restarts paging: page goes back to 1 and the list is reloaded from the
     * start. A disabled flag is ignored.
     */
    public void onEventMainThread(FanFlag event) {
        if (event.enabled) {
            page = 1;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any share in progress is cancelled with the view, and unregistering from EventBus is
        // guarded by isRegistered.
        shareHelper.cancelShare();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Shows a two-column grid of moments that loads page by page, with the request chosen by the
 * hosting activity. Under C2CCategoryActivity it sends a C2CSuperiorDetailRequest scoped to the
 * category id from the arguments; under any other host it sends a C2CSuperiorRequest for the tab
 * type. onCreate must read tabType and categoryId before onActivityCreated calls pageRequest,
 * because buildRequest reads both. Likes go through requestLikeMoment, whose callback updates the
 * same adapter the grid uses. Success handlers hide the host's empty view, and getAnalyseIds reads
 * ids up to the last visible cell.
 */
package com.valsaro.minebex.c2c.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.c2c.activity.C2CAuthSuperiorActivity;
import com.valsaro.minebex.c2c.activity.C2CCategoryActivity;
import com.valsaro.minebex.c2c.adapter.ProfileShopAdapter;
import com.valsaro.minebex.c2c.bean.AuthSuperior;
import com.valsaro.minebex.c2c.bean.Moment;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.request.C2CSuperiorDetailRequest;
import com.valsaro.minebex.c2c.request.C2CSuperiorRequest;
import com.valsaro.minebex.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.GridOffsetDecoration;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.ToastUtils;

@PageTrack2
public class C2CCategoryFragment extends FrameFragment {
    /** Argument set by C2CCategoryActivity for the pages it hosts. */
    public static final String ARG_FROM_CATEGORY_PAGE = "from_category_page";

    /**
     * Read from the "tab_type" argument and passed to whichever page request is built.
     */
    private int tabType;
    private ProfileShopAdapter categoryAdapter;
    /**
     * Set only when hosted by C2CCategoryActivity, and read only in that branch of buildRequest.
     */
    private String categoryId;

    public void requestLikeMoment(String momentId, int type) {
        // An earlier like request that has not finished is finished and dropped before the new one
        // is queued, so repeated taps replace rather than stack requests.
        if (likeMomentRequest != null && !likeMomentRequest.isFinished) {
            likeMomentRequest.finish();
            likeMomentRequest = null;
        }
        likeMomentRequest = new LikeMomentRequest().setMomentId(momentId).setType(type);
        likeMomentRequest.setRequestListener(likeCallback);
        addRequestToQueue(likeMomentRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Bundle.getInt yields 0 when "tab_type" is absent.
        tabType = args.getInt("tab_type");
        if (isCategoryActivity()) {
            categoryId = args.getString("cid");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads the first page only after onCreate has filled tabType and categoryId.
        pageRequest();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewTemplate<Moment, AuthSuperior>() {
            @Override
            protected DataRequest createPageRequest(int page) {
                return buildRequest(page);
            }

            protected PageRequest<AuthSuperior> buildRequest(int page) {
                PageRequest request;
                if (isCategoryActivity()) {
                    // Category host: the page number is set through the concrete type because the
                    // local variable is declared as PageRequest.
                    request = new C2CSuperiorDetailRequest(tabType, categoryId, 2);
                    ((C2CSuperiorDetailRequest) request).setPage(page);
                } else {
                    request = new C2CSuperiorRequest(tabType);
                    ((C2CSuperiorRequest) request).setPage(page);
                }
                return request;
            }

            @Override
            protected RecyclerListAdapter<Moment> createRecyclerListAdapter() {
                // Kept in a field because likeCallback and getAnalyseIds use it, so they rely on
                // this having run.
                categoryAdapter = new ProfileShopAdapter(C2CCategoryFragment.this, 1);
                // The filter title is the simple class name of the host activity, so the adapter
                // can tell the hosts apart.
                categoryAdapter.setFilterTitle(C2CCategoryFragment.this.getActivity().getClass().getSimpleName());
                return categoryAdapter;
            }

            @Override
            public View createLayout(LayoutInflater inflater, ViewGroup container) {
                View v = super.createLayout(inflater, container);

                // 重置下拉刷新组件
                mPullRecycler.setMode(PullToRefreshBase.Mode.DISABLED);
                mBackToTopButton.attachToList(mPullRecycler, 7);
                // Top padding is 6dp converted to pixels; at a density of 2 that is 12px.
                mRecycler.setPadding(0, DeviceInfo.dip2px(C2CCategoryFragment.this.getContext(), 6.0F), 0, 0);
                mRecycler.addItemDecoration(new GridOffsetDecoration(6));


                return v;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Two columns; getAnalyseIds later casts the layout manager back to
                // GridLayoutManager.
                return new GridLayoutManager(C2CCategoryFragment.this.getTheContext(), 2);
            }
        };
    }

    private LikeMomentRequest likeMomentRequest;
    private RequestListener<SucessConfirm> likeCallback = new RequestListener<SucessConfirm>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(SucessConfirm object) {
            // On success the returned data goes to the adapter's like handler; otherwise the
            // server's message is shown as a toast.
            if (object.mSuccess) {
                categoryAdapter.onLikeChanged(true, object.mData);
            } else {
                ToastUtils.showToast(object.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            // The response can arrive after the fragment is detached, when getActivity returns
            // null; the cast expects the host to extend BaseActivity.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    /**
     * The annotation value names the request whose success triggers this method; the
     * C2CSuperiorRequest handler below does the same work.
     */
    @OnSuccess("C2CSuperiorDetailRequest")
    public void c2CSuperiorDetailRequestSuccess(AuthSuperior result) {
        // The two host checks are independent; a host of neither type gets no call.
        if (getActivity() instanceof C2CAuthSuperiorActivity) {
            ((C2CAuthSuperiorActivity) getActivity()).hideEmpty();
        }
        if (getActivity() instanceof C2CCategoryActivity) {
            ((C2CCategoryActivity) getActivity()).hideEmptyView();
        }
    }

    @OnSuccess("C2CSuperiorRequest")
    public void c2CSuperiorRequestSuccess(AuthSuperior result) {
        if (getActivity() instanceof C2CAuthSuperiorActivity) {
            ((C2CAuthSuperiorActivity) getActivity()).hideEmpty();
        }
        if (getActivity() instanceof C2CCategoryActivity) {
            ((C2CCategoryActivity) getActivity()).hideEmptyView();
        }
    }

    public String getAnalyseIds() {
        String data = null;
        // Returns null when no refresh view exists yet.
        if (getRefreshView() == null) {
            return data;
        }
        View refreshableView = getRefreshView().getRefreshableView();
        if (refreshableView instanceof RecyclerView) {
            GridLayoutManager manager = (GridLayoutManager) ((RecyclerView) refreshableView).getLayoutManager();
            int index = manager.findLastVisibleItemPosition();
            // A header view occupies adapter position 0, so the position is shifted down by one;
            // with a header, last visible position 5 becomes data index 4.
            if (categoryAdapter.hasHeaderView()) {
                index--;
            }
            data = categoryAdapter.getAnalyseIds(index);
        }
        return data;
    }

    private boolean isCategoryActivity() {
        return getActivity() instanceof C2CCategoryActivity;
    }

}

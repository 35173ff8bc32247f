/*
 * Lists user ratings for one product in a list that loads more pages automatically, with a header
 * showing the satisfaction score and the rating count. One request field is shared by the
 * first-page and next-page loads. loadFirstPage cancels any unfinished request before starting
 * page 1. loadNextPage only starts when no request is in flight and the last response reported
 * more results. Two listeners apply the results: the first replaces the adapter data, and the
 * second appends to it and advances the page counter. While the fragment is resumed, a key
 * listener turns a back press into a RatingBackEvent on the default EventBus.
 */
package com.valsaro.minebex.family.productdetail.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.productdetail.adapter.TravelCommentAdapter;
import com.valsaro.minebex.family.productdetail.event.RatingBackEvent;
import com.valsaro.minebex.family.productdetail.modle.TravelCommentResult;
import com.valsaro.minebex.family.productdetail.request.ProductDetailCommentRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FamilyRatingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * productId comes from the arguments; 0 means no comment request is ever sent.
     */
    private int productId;
    private TextView scoreView;
    private TextView countView;
    private EmptyView emptyView;
    /**
     * page is the last page loaded successfully. Page 1 is recorded only after the first page
     * succeeds, and each next-page success adds one.
     */
    private int page;
    private AutoLoadMoreListView listView;
    private TravelCommentAdapter adapter;
    /**
     * commentRequest is the single in-flight comment request, whichever listener it carries. Its
     * isFinished flag decides whether a new next-page request may start.
     */
    private ProductDetailCommentRequest commentRequest;
    /**
     * hasMore is returned by canLoadMore, so the list stops triggering loadNextPage once this is
     * false.
     */
    private boolean hasMore;

    private RequestListener<TravelCommentResult> firstPageListener = new RequestListener<TravelCommentResult>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(TravelCommentResult result) {
            // page is reset to 1 on every first-page success, so a reload after paging starts
            // counting again from page 1.
            page = 1;

            List<TravelCommentResult.RatingInfo> ratingInfoList = result.mRateInfos;
            // An empty or null first page shows the failed state with a retry button that reloads
            // page 1, and it turns paging off.
            if (ratingInfoList == null || ratingInfoList.isEmpty()) {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        loadFirstPage();
                    }
                });
                hasMore = false;
            } else {
                emptyView.setVisibility(View.GONE);
                // The list is cleared before new data is added, so a retry or reload replaces the
                // rows instead of duplicating them.
                adapter.getData().clear();
                adapter.getData().addAll(ratingInfoList);
                adapter.notifyDataSetChanged();
                // The server's flag counts as more data only when it equals 1; any other value
                // ends paging.
                hasMore = result.mHasMore == 1;
                // The score is shown with a percent sign, so a score of 96 is displayed as 96%.
                scoreView.setText(new StringBuffer().append(result.mScore).append("%").toString());
                countView.setText(String.format("用户点评 (%d)", result.mCount));
            }
        }

        @Override
        public void onError(Exception e) {
            // Assumes the host activity is a BaseActivity. The null check covers a
            // detached fragment.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }

            // A failed first page leaves page and hasMore unchanged and offers the same retry as
            // an empty result.
            emptyView.resetAsFailed(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    loadFirstPage();
                }
            });
        }
    };

    private RequestListener<TravelCommentResult> nextPageListener = new SimpleListener<TravelCommentResult>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onSuccess(TravelCommentResult result) {
            // page is advanced before the list is checked, so even an empty next page counts as
            // loaded. The flag then stops further loads.
            page++;

            List<TravelCommentResult.RatingInfo> list = result.mRateInfos;
            if (list != null && !list.isEmpty()) {
                adapter.getData().addAll(list);
                adapter.notifyDataSetChanged();
                hasMore = result.mHasMore == 1;
            } else {
                hasMore = false;
            }

            // The footer is told the load completed in both branches, so the list can request more
            // later if hasMore is still true.
            listView.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }

            // On failure page stays the same, so the next load-more asks for the same page number
            // again.
            listView.onLoadMoreFailed();
        }
    };

    public FamilyRatingFragment() {
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The keys written here must match the ones onCreate reads back: ProductId as an int and
     * goodRateUrl as a string.
     */
    public static Bundle newArguments(int productId, String rateUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("ProductId", productId);
        bundle.putString("goodRateUrl", rateUrl);
        return bundle;
    }

    private String rateUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing product id falls back to 0, which turns off both loaders.
        productId = getArguments().getInt("ProductId", 0);
        rateUrl = getArguments().getString("goodRateUrl");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.family_detail_customrate_fragment, container, false);
        emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);
        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        // Pull-to-refresh is disabled, so new pages arrive only through the load-more helper.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        final AutoLoadMoreListView.LoadMoreListView refreshableListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        refreshableListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        View headerView = inflater.inflate(R.layout.family_traveldetail_comment_list_header, null);
        scoreView = (TextView) headerView.findViewById(R.id.tv_manyidu);
        countView = (TextView) headerView.findViewById(R.id.tv_dianpin_info);
        // The header is added before setAdapter, which older ListView versions require, and it
        // takes list position 0 ahead of the ratings.
        refreshableListView.addHeaderView(headerView);
        adapter = new TravelCommentAdapter(getActivity(), new ArrayList<TravelCommentResult.RatingInfo>(), rateUrl);
        refreshableListView.setAdapter(adapter);
        // The helper asks canLoadMore before calling onLoadMore, so hasMore is what stops
        // automatic paging.
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        final View backTopView = rootView.findViewById(R.id.img_back_top);
        backTopView.setVisibility(View.GONE);
        backTopView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Selecting position 0 jumps back to the header at the top of the list.
                refreshableListView.setSelection(0);
            }
        });
        refreshableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows once the first visible position is 3 or more.
                // Because the header is position 0, this is after the first three ratings have
                // scrolled away.
                int topItem = refreshableListView.getFirstVisiblePosition();
                backTopView.setVisibility(topItem >= 3 ? View.VISIBLE : View.GONE);
            }
        });
        // The first load runs while the view is created, so it runs again whenever the fragment's
        // view is rebuilt.
        loadFirstPage();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key listener is bound on resume and removed on pause, so back presses are caught
        // only while this fragment is in front.
        bindKeyListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getView() != null) {
            getView().setOnKeyListener(null);
        }
    }

    private void bindKeyListener() {
        if (getView() != null) {
            getView().setOnKeyListener(keyListener);
            // The root view is made focusable and given focus because an OnKeyListener only
            // receives keys while its view has focus.
            getView().setFocusable(true);
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of back is consumed; it posts a RatingBackEvent instead of letting
            // the activity handle back. Every other key passes through.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                EventBus.getDefault().post(new RatingBackEvent());
                return true;
            }

            return false;
        }
    };

    @Override
    public void onClick(View v) {
    }

    private Runnable pendingTask = null;

    private void loadFirstPage() {
        // The empty view switches to its fetching state before any request check, so with
        // productId 0 it stays in that state.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetAsFetching();

        // An unfinished request is finished first so that its result, whether a first or next
        // page, cannot arrive after the reload and change the list.
        if (commentRequest != null && !commentRequest.isFinished) {
            commentRequest.finish();
            commentRequest = null;
        }

        if (productId != 0) {
            // Page 1 is requested with the first-page listener, which replaces the adapter data on
            // success.
            commentRequest = new ProductDetailCommentRequest().setProductId(productId).setPage(1);
            commentRequest.setRequestListener(firstPageListener);
            addRequestToQueue(commentRequest);
        }
    }

    private void loadNextPage() {
        // A next page starts only when no request is in flight, so repeated load-more triggers
        // during one fetch do not send duplicate requests.
        if ((commentRequest == null || commentRequest.isFinished) && productId != 0) {
            // The requested page is one past the last page loaded successfully; for example, after
            // pages 1 and 2, it asks for page 3.
            commentRequest = new ProductDetailCommentRequest().setProductId(productId).setPage(page + 1);
            commentRequest.setRequestListener(nextPageListener);
            addRequestToQueue(commentRequest);
        }
    }
}

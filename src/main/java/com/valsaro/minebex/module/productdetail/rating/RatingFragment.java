/*
 * Shows the paged list of ratings for the item given by iid, with a header holding the total
 * score, a star bar and tag filters. onCreateView wires the list and header and then calls
 * loadFirstPage. Choosing a tag sets tagId and reloads page one, while reaching the end of the
 * list calls loadNextPage through the load-more helper. Both loaders share ratingRequest, page,
 * hasMore and tagId: a first-page load finishes any unfinished request, while a next-page load
 * starts only when none is in flight. The first successful non-empty response builds the tag row
 * once, and then applies any tag chosen before the view existed.
 */
package com.valsaro.minebex.module.productdetail.rating;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.RatingList;
import com.valsaro.minebex.model.RatingTag;
import com.valsaro.minebex.model.net.request.GetRatingRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.productdetail.views.CustomerRatingLabelLayout;
import com.valsaro.minebex.net.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户评论列表页
 *
 */
public class RatingFragment extends BaseFragment implements View.OnClickListener {
    private RatingAdapter adapter;
    private AutoLoadMoreListView listView;
    private TextView totalScoreView;
    private RatingBar ratingBar;
    /**
     * Last page that loaded successfully: the first-page listener resets it to 1 and the load-more
     * listener increments it, so the next request asks for page + 1.
     */
    private int page;
    /**
     * True while the server's total count exceeds the rows held; the load-more helper reads it
     * through canLoadMore.
     */
    private boolean hasMore;

    /**
     * -1 stands for the prepended all tag and means no tag filter is sent with the request.
     */
    private int tagId = -1; // 标签选择的tag
    /**
     * Tags are built only from the first non-empty response, so later filtered reloads keep the
     * same tag row.
     */
    private boolean tagsLoaded = false; // 加载过标签
    private TextView emptyView;
    private View ratingPanel;
    private CustomerRatingLabelLayout tagsLayout;
    /**
     * Most recent request from either loader; its isFinished flag decides whether another page may
     * start.
     */
    private GetRatingRequest ratingRequest;
    private int iid;

    /**
     * Read back in onCreate; an iid of 0, also the default when the key is missing, means no
     * request is ever sent.
     */
    public static Bundle newArguments(int iid) {
        Bundle args = new Bundle();
        args.putInt("IID", iid);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        iid = args.getInt("IID", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pdtdetail_customrate_fragment, container, false);

        emptyView = (TextView) rootView.findViewById(R.id.tv_notice);
        emptyView.setText(R.string.no_rating);
        emptyView.setVisibility(View.GONE);

        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        // Pull-to-refresh is off; more rows arrive only through the load-more helper set below.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        final AutoLoadMoreListView.LoadMoreListView lv = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        // A fully transparent selector (ARGB 0) removes the press highlight on rows.
        lv.setSelector(new ColorDrawable(0));

        View headerView = inflater.inflate(R.layout.pdtdetail_customrat_fragment_header, null);
        totalScoreView = (TextView) headerView.findViewById(R.id.tv_total_score);
        ratingPanel = headerView.findViewById(R.id.rl_rating_panel);

        tagsLayout = (CustomerRatingLabelLayout) headerView.findViewById(R.id.custom_tags_layout);
        // Tags start limited to two lines; the arrow below toggles this limit.
        tagsLayout.setMaxLine(2);
        final ImageView arrowView = (ImageView) headerView.findViewById(R.id.iv_arrow);
        tagsLayout.setCollipseListener(new CustomerRatingLabelLayout.CollapseListener() {
            @Override
            public void onCollapse() {
                // Shows the expand icon while tags are hidden and the collapse icon otherwise, and
                // hides the arrow altogether when the tags fit within the limit.
                arrowView.setImageResource(tagsLayout.hasHiddenChildren() ? R.drawable.iv_got_more : R.drawable.get_more_up);
                if (tagsLayout.isWithinMaxLine()) {
                    arrowView.setVisibility(View.GONE);
                } else {
                    arrowView.setVisibility(View.VISIBLE);
                }
            }
        });

        this.ratingBar = (RatingBar) headerView.findViewById(R.id.rb_score);

        arrowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hidden children mean the row is collapsed, so the limit becomes -1; otherwise it
                // goes back to two lines.
                if (tagsLayout.hasHiddenChildren()) {
                    tagsLayout.setMaxLine(-1);
                    arrowView.setImageResource(R.drawable.get_more_up);
                } else {
                    tagsLayout.setMaxLine(2);
                    arrowView.setImageResource(R.drawable.iv_got_more);
                }

            }
        });

        // The header takes list position 0, which counts toward the back-to-top threshold below.
        lv.addHeaderView(headerView);

        adapter = new RatingAdapter(getActivity(), new ArrayList<>());

        lv.setAdapter(adapter);

        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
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
            @Override
            public void onClick(View v) {
                lv.setSelection(0);
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Visible once the first visible position is 3 or more, with the header counted as
                // position 0.
                backTopView.setVisibility(lv.getFirstVisiblePosition() >= 3 ? View.VISIBLE : View.GONE);
            }
        });
        // Runs last because the listener touches the adapter and header views built above.
        loadFirstPage();
        return rootView;
    }

    /**
     * A tag selection requested before the view exists; it is run and cleared after the next
     * successful first-page load, once the tag views are built.
     */
    private Runnable pendingTagAction = null;

    /**
     * Expects the view's tag to be an Integer tag id; a null view is ignored.
     */
    public void selectTagView(View v) {
        if (v != null) {
            if (getView() == null) {
                // 视图未渲染
                final int id = (Integer) v.getTag();
                pendingTagAction = new Runnable() {
                    @Override
                    public void run() {
                        selectTagById(id);
                    }
                };
            } else {
                // 直接选择标签
                onClick(v);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tag views get this fragment as their click listener, and each view's tag must be the
        // Integer id of its RatingTag.
        selectTagById((Integer) v.getTag());
    }

    /**
     * Selects only the child whose item id matches, which relies on child i showing item i. It
     * then stores that id as tagId, logs the choice and reloads from page one. If no id matches,
     * tagId is unchanged and a null name is logged.
     */
    private void selectTagById(int id) {
        String tagName = null;
        for (int i = 0; i < tagsLayout.getChildCount(); i++) {
            View child = tagsLayout.getChildAt(i);
            if (tagsLayout.getItems().get(i).id != id) {
                child.setSelected(false);
            } else {
                child.setSelected(true);
                tagId = tagsLayout.getItems().get(i).id;
                tagName = tagsLayout.getItems().get(i).name;
            }
        }
        // 打点统计
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("id", iid);
        eventParams.put("type", tagName);
        AnalyseManager.getInstance().trackEvent("product_praise", eventParams);
        loadFirstPage();
    }

    private RequestListener<RatingList> firstPageListener = new SimpleListener<RatingList>() {

        @Override
        public void onSuccess(RatingList result) {
            // Page is reset here even when the response holds no rows.
            page = 1;
            adapter.setEmptyMode(false);
            if (result.mItems != null && !result.mItems.isEmpty()) {
                ratingPanel.setVisibility(View.VISIBLE);
                adapter.getData().clear();
                adapter.getData().addAll(result.mItems);
                adapter.notifyDataSetChanged();
                if(result.mTags != null)
                	result.mTags = filterTags(result.mTags);
                if (!tagsLoaded && result.mTags != null && result.mTags.size() != 0) {

                    tagsLayout.setLayoutInflator(getActivity().getLayoutInflater());

                    // The prepended all tag uses id -1, matching tagId's default, so choosing it
                    // removes the filter.
                    RatingTag allTag = new RatingTag();
                    allTag.id = -1;
                    allTag.name = "全部";
                    List<RatingTag> tags = new ArrayList<RatingTag>(result.mTags);
                    tags.add(0, allTag);

                    tagsLayout.setItems(tags);
                    tagsLayout.refreshItems();

                    for (int i = 0; i < tagsLayout.getChildCount(); i++) {
                        tagsLayout.getChildAt(i).setOnClickListener(RatingFragment.this);
                    }
                    // 默认选中全部标签
                    tagsLayout.getChildAt(0).setSelected(true);

                    tagsLoaded = true;

                }
                // For example, with an mCount of 23, 10 rows after page one leave more to load;
                // once the third page brings the list to 23, loading stops.
                hasMore = result.mCount > adapter.getData().size();
                // One decimal place, e.g. 4.36 shows as 4.4.
                totalScoreView.setText(String.format("%.1f", result.mScore));
                ratingBar.setRating(result.mScore);
                
                // 恢复选中标签
                if (pendingTagAction != null) {
                    pendingTagAction.run();
                    pendingTagAction = null;
                }
                
            } else {
                // No rows for the current filter: show the notice and hide the score panel.
                emptyView.setVisibility(View.VISIBLE);
                ratingPanel.setVisibility(View.GONE);
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            // The hosting activity must be a BaseActivity or this cast fails.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }

    };

    /**
     * Works on a copy, so the caller's list is left as it was; only tags whose not_show_detail
     * equals 1 are removed, and an empty list yields an empty copy.
     */
    public static List<RatingTag> filterTags(List<RatingTag> tags){
    	List<RatingTag> newTags = new ArrayList<RatingTag>(tags);
    	Iterator<RatingTag> it = newTags.iterator();
    	while(it.hasNext()){
    		if(it.next().not_show_detail == 1)
    			it.remove();
    	}
    	return newTags;
    }
    
    private void loadFirstPage() {
        // A first-page load takes precedence: an unfinished request, whether first-page or
        // next-page, is finished before the new one is queued.
        if (ratingRequest != null && !ratingRequest.isFinished) {
            ratingRequest.finish();
            ratingRequest = null;
        }
        // Empty mode is set before the request and cleared again when page one succeeds.
        adapter.setEmptyMode(true);
        if (iid != 0) {
            // Always page 1 with 10 rows; the tag filter is added only when a specific tag is
            // chosen.
            ratingRequest = new GetRatingRequest().setIId(iid).setPage(1).setPageSize(10);
            if (tagId != -1) {
                ratingRequest.setTagId(tagId).setIsTag(true);
            }
            ratingRequest.setRequestListener(firstPageListener);
            addRequestToQueue(ratingRequest);
        }
    }

    private RequestListener<RatingList> loadMoreListener = new SimpleListener<RatingList>() {

        @Override
        public void onSuccess(RatingList result) {
            // Incremented even when the page comes back empty, which also sets hasMore to false.
            page++;
            if (result.mItems != null && !result.mItems.isEmpty()) {
                adapter.getData().addAll(result.mItems);
                adapter.notifyDataSetChanged();
                hasMore = result.mCount > adapter.getData().size();
            } else {
                hasMore = false;
            }
            // Completion is reported in both branches, and onLoadMoreFailed reports the error
            // case.
            listView.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            listView.onLoadMoreFailed();
        }

    };

    private void loadNextPage() {
        // Skips while any request is unfinished, so repeated end-of-list triggers or a pending
        // first-page load do not start a second request.
        if (ratingRequest == null || ratingRequest.isFinished) {
            if (iid != 0) {
                // Asks for the page after the last one loaded, e.g. page 2 right after page one,
                // with the same tag filter.
                ratingRequest = new GetRatingRequest().setIId(iid).setPage(page + 1).setPageSize(10);
                if (tagId != -1) {
                    ratingRequest.setIsTag(true).setTagId(tagId);
                }
                ratingRequest.setRequestListener(loadMoreListener);
                addRequestToQueue(ratingRequest);
            }
        }
    }

}

/*
 * Shows a product's customer ratings as a paged list, with a header that holds an optional
 * question entry and a row of rating-tag filters. The first page request fills the list and builds
 * the tag row once. Scrolling to the end requests later pages while the last response reports more
 * ratings than are shown. Choosing a tag clears nothing directly: it stores the tag id and reloads
 * page one with that filter, and both requests share the single `request` field so only one runs
 * at a time.
 */
package com.valsaro.minebex.martshow.productdetail.rating;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseSender;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.model.product.QuestuinAnswer;
import com.valsaro.minebex.martshow.model.product.RatingList;
import com.valsaro.minebex.martshow.model.product.RatingTag;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.martshow.productdetail.views.CustomerRatingLabelLayout;
import com.valsaro.minebex.martshow.request.GetRatingRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The hosting activity must be a PdtDetailActivity, since onCreateView casts to it, and the
 * arguments must come from newArguments so the item id can be read.
 */
public class RatingFragment extends BaseFragment implements OnClickListener {
    private PdtDetailActivity activity;
    private AutoLoadMoreListView listView;
    private RatingAdapter adapter;
    private TextView noticeView;
    private GetRatingRequest request;
    /**
     * Read by the load-more helper's canLoadMore, so it alone decides whether scrolling to the end
     * triggers loadNextPage.
     */
    private boolean hasMore;

    /**
     * The last page number loaded; reset to 1 by a first-page success and raised by each load-more
     * success, so the next request asks for pageIndex + 1.
     */
    private int pageIndex;
    /**
     * -1 means no tag filter; it also equals the id of the synthetic first tag, so choosing that
     * tag reloads without filtering.
     */
    private int selectedTagId = -1;
    private CustomerRatingLabelLayout tagLayout;
    private int itemId;

    /**
     * Handles page 1, either on first display or after a tag change.
     */
    private RequestListener<RatingList> firstPageListener = new SimpleListener<RatingList>() {
        @Override
        public void onSuccess(RatingList result) {
            // Set before checking the result, so a following load-more asks for page 2 even when
            // this page came back empty.
            pageIndex = 1;
            adapter.setLoading(false);
            // An empty page shows the notice and stops paging; the adapter's existing rows are not
            // touched in this branch.
            if (result.mItems == null || result.mItems.isEmpty()) {
                noticeView.setVisibility(View.VISIBLE);
                hasMore = false;
            } else {
                // Replaces rather than appends, because a tag change reloads page one into the
                // same adapter.
                adapter.getData().clear();
                adapter.getData().addAll(result.mItems);
                adapter.notifyDataSetChanged();

                // Hidden tags are dropped before the tag row is built.
                if (result.mTags != null)
                    result.mTags = filterTags(result.mTags);

                // The tag row is built only once, on the first non-empty response with visible
                // tags; later tag-filtered reloads leave it as it is.
                if (!tagsLoaded && result.mTags != null && result.mTags.size() != 0) {
                    tagLayout.setLayoutInflator(getActivity().getLayoutInflater());
                    // A synthetic tag with id -1 is placed first so the user can return to the
                    // unfiltered list.
                    RatingTag ratingTag = new RatingTag();
                    ratingTag.id = -1;
                    ratingTag.name = "全部";
                    List<RatingTag> tempList = new ArrayList<>(result.mTags);
                    tempList.add(0, ratingTag);
                    tagLayout.setItems(tempList);
                    tagLayout.inflateItems();
                    // Each tag view routes its clicks to this fragment's onClick, which reads the
                    // tag id from the view's tag.
                    for (int i = 0; i < tagLayout.getChildCount(); i++) {
                        tagLayout.getChildAt(i).setOnClickListener(RatingFragment.this);
                    }
                    View firstTag = tagLayout.getChildAt(0);
                    // 默认选中第一个标签 全部
                    firstTag.setSelected(true);
                    if (firstTag instanceof TextView)
                        ((TextView) firstTag).setTextColor(Color.WHITE);
                    tagsLoaded = true;
                }
                // For example, with mCount 25 and 10 rows per page, after page 1 10 < 25 keeps
                // paging on; after page 3 holds all 25 rows, 25 > 25 is false and paging stops.
                hasMore = result.mCount > adapter.getData().size();
                // Runs a tag selection queued by selectView before the view existed; it only fires
                // here, after a non-empty first page, and is cleared so it runs once.
                if (pendingAction != null) {
                    pendingAction.run();
                    pendingAction = null;
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // The activity check covers a response that arrives after the fragment has been
            // detached.
            if (getActivity() != null)
                ((BaseActivity)getActivity()).handleException(e);
        }
    };

    /**
     * Works on a copy, so the caller's list is left unchanged; any tag whose not_show_detail is 1
     * is removed and all others keep their order.
     */
    public static List<RatingTag> filterTags(List<RatingTag> tags) {
        List<RatingTag> filterRs = new ArrayList<>(tags);
        Iterator<RatingTag> it = filterRs.iterator();
        while (it.hasNext()) {
            RatingTag t = it.next();
            if (t.not_show_detail == 1)
                it.remove();
        }
        return filterRs;
    }

    /**
     * Appends later pages to the rows already shown.
     */
    private RequestListener<RatingList> loadMoreListener = new SimpleListener<RatingList>() {

        @Override
        public void onSuccess(RatingList result) {
            // Raised even when the page is empty, so pageIndex counts requested pages that
            // succeeded.
            pageIndex += 1;
            if (result.mItems == null || result.mItems.isEmpty()) {
                hasMore = false;
            } else {
                adapter.getData().addAll(result.mItems);
                adapter.notifyDataSetChanged();
                hasMore = result.mCount > adapter.getData().size();
            }
            // Tells the list the load finished so its end-of-list loading state can be triggered
            // again.
            listView.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null)
                ((BaseActivity)getActivity()).handleException(e);
            // Lets the list leave its loading state after a failed page.
            listView.onLoadMoreFailed();
        }
    };
    /**
     * Guards the one-time build of the tag row in firstPageListener.
     */
    private boolean tagsLoaded = false;

    /**
     * The item id is stored under "IID", the same key onCreate reads.
     */
    public static Bundle newArguments(int itemId) {
        Bundle args = new Bundle();
        args.putInt("IID", itemId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id becomes 0, and both load methods return early on 0, so no request is ever
        // sent for it.
        itemId = getArguments().getInt("IID", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pdtdetail_customrate_fragment, container, false);
        activity = (PdtDetailActivity) getActivity();
        noticeView = (TextView) rootView.findViewById(R.id.tv_notice);
        noticeView.setText(R.string.no_rating);
        noticeView.setVisibility(View.GONE);
        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        // 禁止下拉刷新
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        final AutoLoadMoreListView.LoadMoreListView innerList =
                (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        // A transparent selector removes the list's press highlight.
        innerList.setSelector(new ColorDrawable(0));
       // The header is inflated without a parent and later added with addHeaderView, so it scrolls
       // with the ratings.
       View listHeader = inflater.inflate(R.layout.pdtdetail_customrat_fragment_header,
                null);
        bindQuestionHeader(listHeader);
        tagLayout = (CustomerRatingLabelLayout) listHeader.findViewById(R.id.custom_tags_layout);
        // The tag row starts folded to two lines; the arrow toggles this.
        tagLayout.setMaxLine(2);
        final ImageView arrowView = (ImageView) listHeader.findViewById(R.id.iv_arrow);
        // After a fold change, the arrow shows "more" while children are hidden and "up"
        // otherwise, and it is hidden entirely when the layout reports it is expanded.
        tagLayout.setCollipseListener(new CustomerRatingLabelLayout.CollapseListener() {
                    @Override
                    public void onCollapsed() {
                        arrowView.setImageResource(tagLayout.hasHiddenChild() ? R.drawable.iv_got_more
                                : R.drawable.get_more_up);
						if(tagLayout.isExpanded()){
							arrowView.setVisibility(View.GONE);
						}else{
							arrowView.setVisibility(View.VISIBLE);
						}
                    }
                });
        // Clicking the arrow expands by setting -1 when some tags are hidden, and folds back to 2
        // lines when none are.
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagLayout.hasHiddenChild()) {
                    tagLayout.setMaxLine(-1);
                    arrowView.setImageResource(R.drawable.get_more_up);
                } else {
                    tagLayout.setMaxLine(2);
                    arrowView.setImageResource(R.drawable.iv_got_more);
                }
            }
        });
        // The header must be added before setAdapter, so it is in place when the adapter is
        // attached.
        innerList.addHeaderView(listHeader);
        adapter = new RatingAdapter(getActivity(), new ArrayList<>());
        innerList.setAdapter(adapter);
        // The list asks canLoadMore on reaching the end; onLoadMore then starts the next page.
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

        // 返回顶部按钮
        final View backTopView = rootView.findViewById(R.id.img_back_top);
        // Hidden at first; the scroll listener below shows it once the user has scrolled down.
        backTopView.setVisibility(View.GONE);
        backTopView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                innerList.setSelection(0);
            }
        });

        innerList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // ListView positions include the header, so the button appears once the header and
                // two rating rows have scrolled out of view.
                backTopView.setVisibility(innerList.getFirstVisiblePosition() >= 3 ? View.VISIBLE
                        : View.GONE);
            }
        });
        // Runs only after adapter and tagLayout exist, because loadFirstPage and its listener use
        // both.
        loadFirstPage();
        return rootView;
    }


    /**
     * Holds one queued tag selection; a later selectView call before the view exists replaces it.
     */
    private Runnable pendingAction = null;
    /**
     * Selects the tag whose id is stored as rv's tag; rv's tag must be an Integer.
     */
    public void selectView(View rv) {
        if (rv == null)
            return;
        // Without a view the tag row is not built yet, so the selection is queued for
        // firstPageListener.
        if (getView() == null) {
            // Only the id is captured, not rv, since selectTag matches by id against the items
            // held by tagLayout.
            final int tagId = (Integer) rv.getTag();
            pendingAction  = new Runnable() {
                @Override
                public void run() {
                    selectTag(tagId);
                }

            };

        } else {
            onClick(rv);
        }
    }

    /**
     * Shows the question entry only when the activity has item detail data, the item turns it on,
     * and the global config turns it on; otherwise the whole row is hidden.
     */
    private void bindQuestionHeader(View listHeader) {
        RelativeLayout root = (RelativeLayout) listHeader.findViewById(R.id.rl_root);
        ImageView icon = (ImageView) listHeader.findViewById(R.id.iv_question_icon);
        TextView desc = (TextView) listHeader.findViewById(R.id.tv_desc);

        // Needs activity, which onCreateView sets before calling this method.
        if (activity == null || activity.getDetailData() == null || activity.getDetailData().itemDetail == null) {
            root.setVisibility(View.GONE);
            return;
        }

        final ItemDetail itemDetail = activity.getDetailData().itemDetail.getValue();
        if (itemDetail == null) {
            root.setVisibility(View.GONE);
            return;
        }

        final QuestuinAnswer answer = itemDetail.mQuestion;

        if (answer == null || answer.mAskSwitch != 1) {
            root.setVisibility(View.GONE);
            return;
        }

        // Both the item flag and the config flag must equal 1 for the row to show.
        if (ConfigManager.getInstance().getDetailAskSwitch() != 1) {
            root.setVisibility(View.GONE);
            return;
        }

        root.setVisibility(View.VISIBLE);
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(answer.mTarget)) {
                    Ads ad = new Ads();
                    ad.target = answer.mTarget;
                    AdsDispatcher.handleClick(ad, activity);

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("e_name", "贝妈口碑_问大家入口点击");
                    map.put("router", "minebex://bb/base/product");
                    map.put("product_id", String.valueOf(itemDetail.pId));
                    EventTracker.getInstance().onClick(getActivity(), "event_click", map);
                }
            }
        });

        bindAskIcon(icon, answer);

        // A grey text colour marks an item with no questions yet, and a dark colour is used
        // otherwise.
        if (answer.mQuestionCount == 0) {
            desc.setTextColor(0xff8f8f8f);
        } else {
            desc.setTextColor(0xff333333);
        }

        desc.setText(answer.mDesc);

        // The first question's text, when it has any, replaces mDesc as the shown line.
        if (answer.mQuestionList != null && answer.mQuestionList.size() >= 1) {
            String tmpTxt = answer.mQuestionList.get(0).content;
            if (!TextUtils.isEmpty(tmpTxt)) {
                desc.setText(tmpTxt);
            }
        }
    }

    /**
     * Sizes the icon to a fixed 17dp height and scales its width to the icon's width and height.
     */
    private void bindAskIcon(ImageView iconView, QuestuinAnswer model) {
        // Converted to pixels, so the width computed below is in pixels too.
        int defaultHeight = DisplayUtils.dip2px(17f);

        if (model.mNewAskIcon == null) {
            iconView.setVisibility(View.GONE);
            return;
        }

        iconView.setVisibility(View.VISIBLE);
        int iconWidth;
        // A zero width or height would give a zero width or a division by zero, so such icons are
        // drawn square.
        if (model.mNewAskIcon.width == 0 || model.mNewAskIcon.height == 0) {
            iconWidth = defaultHeight;
        } else {
            // Integer division truncates: a 60×20 icon with a 34px height gives 60*34/20 = 102px.
            iconWidth = (model.mNewAskIcon.width * defaultHeight) / model.mNewAskIcon.height;
        }

        iconView.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, defaultHeight));

        ImageLoader.with(activity).load(model.mNewAskIcon.url).withDefaults().into(iconView);
    }

    /**
     * Tag views registered in firstPageListener, and views passed through selectView, come here;
     * the view's tag must be an Integer tag id.
     */
    @Override
    public void onClick(View v) {
        selectTag((Integer) v.getTag());
    }

    /**
     * Marks the view whose item id matches as selected with white text, and resets every other
     * view; child i is paired with item i, so children and items must share one order.
     */
    private void selectTag(int id) {
        String tag = null;
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            View childAt = tagLayout.getChildAt(i);
            // If no item matches, no view is selected, selectedTagId keeps its old value and the
            // event reports a null type.
            if (tagLayout.getItems().get(i).id != id) {
                childAt.setSelected(false);
                if (childAt instanceof TextView)
                    ((TextView) childAt).setTextColor(MineBexApplication.getInstance().getResources().getColor(R.color.color_3d3d3d));
            } else {
                if (childAt instanceof TextView)
                    ((TextView) childAt).setTextColor(Color.WHITE);
                childAt.setSelected(true);
                // Stored before loadFirstPage, which reads it to decide whether to filter by tag.
                selectedTagId = tagLayout.getItems().get(i).id;
                tag = tagLayout.getItems().get(i).name;
            }
        }
        // The event records the item id and the chosen tag's name.
        java.util.Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", itemId);
        map.put("type", tag);
        AnalyseSender.getInstance().sendEvent("product_praise", map);
        loadFirstPage();

    }

    /**
     * 加载第一页数据
     */
    private void loadFirstPage() {
        // An unfinished request, first page or load-more, is stopped so a late response cannot
        // write old rows after the tag change.
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        // Set before the itemId check, so with id 0 the adapter stays in its loading state.
        adapter.setLoading(true);
        // 0 is the fallback from onCreate when no id was passed.
        if (itemId == 0)
            return;
        request = new GetRatingRequest().setItemId(itemId).setPage(1).setPageSize(10);
        // With the default -1, no tag filter is sent and all ratings are returned.
        if (selectedTagId != -1) {
            request.setTagId(selectedTagId).setFilterByTag(true);
        }
        request.setRequestListener(firstPageListener);
        addRequestToQueue(request);
    }

    /**
     * Fetches the page after pageIndex with the current tag filter and appends it through
     * loadMoreListener.
     */
    private void loadNextPage() {
        // Any running request, including a first-page reload, blocks load-more, so pages are never
        // requested twice at once.
        if (request != null && !request.isFinished) {
            return;
        }
        if (itemId == 0)
            return;
        // For example, after pages 1 and 2 have loaded, pageIndex is 2 and this asks for page 3
        // with 10 rows.
        request = new GetRatingRequest().setItemId(itemId).setPage(pageIndex + 1).setPageSize(10);
        if (selectedTagId != -1)
            request.setFilterByTag(true).setTagId(selectedTagId);
        request.setRequestListener(loadMoreListener);
        addRequestToQueue(request);

    }
}

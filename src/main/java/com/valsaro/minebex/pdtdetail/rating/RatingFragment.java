/*
 * Shows a product's ratings with a header of filter tags, an optional ask entry and a footer,
 * loading pages of ten through GetRatingRequest. requestRatings drops any unfinished request and
 * asks for page 1, which firstPageListener handles. That listener replaces the list, builds the
 * tags header once and sets up the footer. The load-more helper asks for page pageIndex + 1
 * through nextPageListener while hasMore is true. selectTag changes selectedTagId and restarts
 * from page 1, so both listeners share pageIndex, hasMore and ratingRequest. EventBus events push
 * agree changes and VIP updates onto the visible rows.
 */
package com.valsaro.minebex.pdtdetail.rating;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.ListViewExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.event.RatingHolder;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.QuestionAnswer;
import com.valsaro.minebex.pdtdetail.model.RatingInfo;
import com.valsaro.minebex.pdtdetail.model.RatingList;
import com.valsaro.minebex.pdtdetail.model.RatingTag;
import com.valsaro.minebex.pdtdetail.request.GetRatingRequest;
import com.valsaro.minebex.pdtdetail.request.RateAgreeRequest;
import com.valsaro.minebex.pdtdetail.views.CustomerRatingLabelLayout;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.vipinfo.event.VipInfoUpdateEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 宝贝详情中的贝妈口碑
 */
@PageAnalyse
public class RatingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 口碑
     */
    AutoLoadMoreListView listView;
    /**
     * 列表头部的标签
     */
    CustomerRatingLabelLayout tagsLayout;

    /**
     * Created empty in onCreateView; both page listeners fill its data list, and RatingFragment$3
     * refreshes it after an agree.
     */
    RatingAdapter adapter;

    RateAgreeRequest agreeRequest;

    /* 当前已加载的页数 */
    int pageIndex;
    /* 是否还有更多 */
    boolean hasMore;

    /**
     * Read from the "iid" argument; while it is empty, neither requestRatings nor load-more sends
     * a request.
     */
    private String itemId;
    /**
     * -1 means the "全部" tag that firstPageListener puts first; any other value makes requests
     * filter by that tag id.
     */
    private int selectedTagId = -1;
    View headerView;
    TextView noticeView;
    /**
     * 标签是否已初始化
     */
    boolean tagsInitialized = false;

    PdtDetailActivity activity;

    /**
     * Run once and then cleared on the next first-page success, after the list and tags header are
     * set up.
     */
    public Runnable pendingRunnable = null;
    /**
     * 页面通用统计
     */
    ListViewExposureTracker pageTracker;

    /**
     * Holds the first page's report when it arrives before getPageListener has created
     * pageTracker; getPageListener runs it and clears it.
     */
    Runnable pendingPageTask;

    /**
     *  记录已点赞的评价
     */
    RatingAgreeMerger ratingStore = new RatingAgreeMerger();

    /**
     * Added to the list once; it is shown only when no more pages remain, with either a plain tip
     * or the default-praise count.
     */
    protected View footerView;

    /**
     * Builds the arguments onCreate reads: the item id under the key "iid".
     */
    public static Bundle newArguments(String iid) {
        Bundle b = new Bundle();
        b.putString("iid", iid);
        return b;
    }

    /**
     * Handles page 1 of every request made by requestRatings: it resets paging, replaces the items
     * instead of appending, and sets up the header and footer from this reply.
     */
    private RequestListener<RatingList> firstPageListener = new SimpleListener<RatingList>() {
        @Override
        public void onSuccess(final RatingList list) {
            // Page 1 is loaded, so the next load-more asks for page 2.
            pageIndex = 1;
            adapter.setShowEmpty(false);
            // The notice is shown only when there are no items and no default praise count; this
            // path returns before the adapter data is cleared or the footer is updated.
            if ((list.mItems == null || list.mItems.isEmpty()) && list.mDefaultPraiseCount == 0) {
                noticeView.setVisibility(View.VISIBLE);
                noticeView.setText(R.string.no_rating);
                hasMore = false;
                return;
            }

            // Clearing first makes this a replacement, which a tag switch needs because it
            // restarts at page 1.
            adapter.getData().clear();
            ratingStore.mergeAgreeState(list.mItems);// 合并已记录的点赞状态
            adapter.getData().addAll(list.mItems);
            adapter.notifyDataSetChanged();

            if (list.mTags != null) {
                // 过滤不展示详情的标签
                list.mTags = filterTags(list.mTags);
            }

            AutoLoadMoreListView.LoadMoreListView lv = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
            // The header is built only from the first reply that still has tags after filtering;
            // tagsInitialized is never reset, so later replies, including tag switches, keep the
            // same tag row.
            if (!tagsInitialized &&  list.mTags != null && list.mTags.size() != 0) {
                lv.addHeaderView(headerView);

                // A tag with id -1 goes first, so picking it clears the filter; this matches the
                // starting selectedTagId of -1.
                RatingTag tag = new RatingTag();
                tag.id = -1;
                tag.name = "全部";

                ArrayList<RatingTag> tags = new ArrayList<>(list.mTags);
                tags.add(0, tag);

                tagsLayout.setItems(tags);
                tagsLayout.populateViews();
                // onClick casts each child's view tag to Integer, so every child is expected to
                // carry its tag id there.
                for (int i = 0; i < tagsLayout.getChildCount(); i++) {
                    View v = tagsLayout.getChildAt(i);
                    v.setOnClickListener(RatingFragment.this);
                    ViewBindHelper.setViewTag(v, "贝妈口碑标签");
                }
                // The first child, the all tag, starts highlighted the way selectTag marks a
                // choice: selected state and white text.
                View child = tagsLayout.getChildAt(0);
                child.setSelected(true);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(Color.WHITE);
                }
                tagsInitialized = true;
            }

            // Any positive has_more allows another page; canLoadMore returns this flag.
            hasMore = list.has_more > 0;

            // The deferred action runs only after the items and tags header are in place.
            if (pendingRunnable != null) {
                pendingRunnable.run();
                pendingRunnable = null;
            }
            // With no tracker yet, the report waits in a Runnable for getPageListener to replay; a
            // later first page replaces any earlier waiting one.
            if (pageTracker != null) {
                pageTracker.addIds(true, list.mPageTrackData, list.mItems);
            } else {
                pendingPageTask = new Runnable() {
                    @Override
                    public void run() {
                        pageTracker.addIds(true, list.mPageTrackData, list.mItems);
                    }
                };
            }
            // A positive count swaps the tip for the image, divider and text; for example, 12
            // gives "12位用户默认给了好评".
            if (list.mDefaultPraiseCount > 0) {//展示默认好评数量
                footerView.findViewById(R.id.tv_tip).setVisibility(View.GONE);
                footerView.findViewById(R.id.default_praise_img).setVisibility(View.VISIBLE);
                footerView.findViewById(R.id.default_praise_text).setVisibility(View.VISIBLE);
                footerView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                ((TextView)footerView.findViewById(R.id.default_praise_text)).setText(list.mDefaultPraiseCount + "位用户默认给了好评");
            } else {
                footerView.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
                footerView.findViewById(R.id.default_praise_img).setVisibility(View.GONE);
                footerView.findViewById(R.id.default_praise_text).setVisibility(View.GONE);
                footerView.findViewById(R.id.divider).setVisibility(View.GONE);
            }
            // The footer sits below the last item, so it is shown only when no further page will
            // load.
            if (hasMore) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onError(Exception e) {
            // getActivity is null after detach, so errors that arrive then are not handled.
            if (getActivity() != null) {
                handleException(e);
            }
        }
    };

    /**
     * Handles load-more replies: it appends instead of replacing, and ends by reporting completion
     * or failure to listView.
     */
    private RequestListener<RatingList> nextPageListener = new SimpleListener<RatingList>() {
        @Override
        public void onSuccess(RatingList list) {
            // pageIndex goes up even when the page is empty; an empty or null item list then ends
            // paging by setting hasMore to false.
            pageIndex++;
            if (list.mItems != null && !list.mItems.isEmpty()) {
                ratingStore.mergeAgreeState(list.mItems);// 合并已记录的点赞状态
                adapter.getData().addAll(list.mItems);
                adapter.notifyDataSetChanged();
                hasMore = list.has_more > 0;

                // Later pages are reported with false, while firstPageListener passes true for
                // page 1.
                if (pageTracker != null) {
                    pageTracker.addIds(false, list.mPageTrackData, list.mItems);
                }
            } else {
                hasMore = false;
            }

            if (hasMore) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }

            listView.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                handleException(e);
            }
            // The failure is reported to the list even when the fragment is detached.
            listView.onLoadMoreFailed();
        }
    };
    /**
     * The one request currently tracked, for page 1 or a later page; load-more starts a new one
     * only when this is null or finished.
     */
    private GetRatingRequest ratingRequest;

    // 过滤不展示详情的标签
    public static List<RatingTag> filterTags(List<RatingTag> list) {
        // Works on a copy, so the caller's list is unchanged; for example, three tags where only
        // the second has not_show_detail 1 give back the first and third.
        List<RatingTag> newList = new ArrayList<>(list);
        Iterator<RatingTag> it = newList.iterator();
        while (it.hasNext()) {
            RatingTag ratingTag = it.next();
            if (ratingTag.not_show_detail == 1) {
                it.remove();
            }
        }
        return newList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment registers in onCreate; this check avoids unregistering a subscriber that is
        // not registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "iid" gives an empty id, which blocks every rating request.
        itemId = getArguments().getString("iid", "");
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pdtdetail_comment_fragment, container, false);

        // The cast throws ClassCastException for any other host type; a null activity is covered
        // by the checks below.
        activity = (PdtDetailActivity) getActivity();
        noticeView = (TextView) view.findViewById(R.id.tv_notice);
        noticeView.setVisibility(View.GONE);

        footerView = inflater.inflate(R.layout.pdt_footer, null, false);
        listView = (AutoLoadMoreListView) view.findViewById(R.id.listview);
        // Pull-to-refresh is off, so new pages come only from the load-more helper set below.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        final AutoLoadMoreListView.LoadMoreListView lv = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The footer stays hidden until a reply decides whether more pages remain.
        lv.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        RelativeLayout rlQuestionRoot = (RelativeLayout) view.findViewById(R.id.rl_question_root);
        // Every step of the chain is null-checked, and any missing part hides the ask entry below.
        final QuestionAnswer mQuestion = activity != null && activity.detailModel != null && activity.detailModel.itemDetail != null && activity.detailModel.itemDetail.value != null ? activity.detailModel.itemDetail.value.mQuestion : null;

        final ItemDetail itemDetail = activity != null && activity.detailModel != null && activity.detailModel.itemDetail != null ? activity.detailModel.itemDetail.value : null;
        //商品没有问大家字段
        if (mQuestion == null) {
            rlQuestionRoot.setVisibility(View.GONE);
        } else {
            // The entry also needs ConfigManager's detail ask switch to equal 1; any other value
            // hides it.
            boolean isDetailAskSwitch = ConfigManager.getInstance().getDetailAskSwitch() == 1;
            if (isDetailAskSwitch) {
                rlQuestionRoot.setVisibility(View.VISIBLE);
                rlQuestionRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no target, the click does nothing and no event is logged.
                        if (TextUtils.isEmpty(mQuestion.mTarget))
                            return;

                        Ads ads = new Ads();
                        ads.target = mQuestion.mTarget;
                        AdRouter.openAd(ads, activity);

                        Map<String, String> m = new HashMap<>();
                        m.put("e_name", "商品详情页_贝妈口碑_问大家入口点击");
                        m.put("router", "shopapp://app/base/product");
                        // itemDetail cannot be null here, because mQuestion is only non-null when
                        // itemDetail was found.
                        m.put("product_id", String.valueOf(itemDetail.pId));
                        EventTracker.getInstance().onEvent(getActivity(), "event_click", m);
                    }
                });
                ImageView ivQuestion = (ImageView) view.findViewById(R.id.iv_question_icon);
                TextView tvQuestion = (TextView) view.findViewById(R.id.tv_question_desc);


                if (mQuestion.mNewAskIcon == null) {
                    ivQuestion.setVisibility(View.GONE);
                } else {
                    ivQuestion.setVisibility(View.VISIBLE);
                    // The icon is 19dp square by default; when both width and height are non-zero,
                    // each is halved and treated as dp, so 76 by 38 becomes 38dp by 19dp.
                    int width = AppUtils3.dpToPx(19f);
                    int height = width;
                    if (mQuestion.mNewAskIcon.width != 0 && mQuestion.mNewAskIcon.height != 0) {
                        height = AppUtils3.dpToPx(mQuestion.mNewAskIcon.height / 2);
                        width = AppUtils3.dpToPx(mQuestion.mNewAskIcon.width / 2);
                    }
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivQuestion.getLayoutParams();
                    // The size is only applied when the image view already has layout params.
                    if (params != null) {
                        params.width = width;
                        params.height = height;
                    }

                    ImageLoader.with(activity).load(mQuestion.mNewAskIcon.img).withDefaultOptions().into(ivQuestion);
                }

                // Grey text when there are no questions yet, dark text otherwise.
                if (mQuestion.mQuestionCount == 0) {
                    tvQuestion.setTextColor(0xff8f8f8f);
                } else {
                    tvQuestion.setTextColor(0xff333333);
                }

                tvQuestion.setText(mQuestion.mDesc);

                // The first listed question, if it is not empty, replaces the description set just
                // above.
                if (mQuestion.mQuestionList != null && mQuestion.mQuestionList.size() > 0) {
                    String d = mQuestion.mQuestionList.get(0).question;
                    if (!TextUtils.isEmpty(d))
                        tvQuestion.setText(d);
                }
            } else {
                rlQuestionRoot.setVisibility(View.GONE);
            }

        }

        headerView = inflater.inflate(R.layout.pdtdetail_comment_fragment_header, null);
        tagsLayout = (CustomerRatingLabelLayout) headerView.findViewById(R.id.custom_tags_layout);
        // Two lines show by default; the arrow switches between this and -1, which shows all
        // lines.
        tagsLayout.setMaxLine(2);//默认的行数


        final ImageView arrowView = (ImageView) headerView.findViewById(R.id.iv_arrow);
        tagsLayout.setCollipseListener(new CustomerRatingLabelLayout.CollapseListener() {
            @Override
            public void onCollapsed() {
                // After each collapse pass, the arrow points down when tags are hidden and up
                // otherwise. It is removed only when everything fits within maxLine; with maxLine
                // -1 no non-negative line count passes that test, so it stays visible and the tags
                // can be collapsed again.
                arrowView.setImageResource(tagsLayout.hasHiddenChildren() ? R.drawable.iv_got_more : R.drawable.get_more_up);
                if (tagsLayout.visibleLineCount <= tagsLayout.maxLine && !tagsLayout.hasHiddenChildren()) {
                    arrowView.setVisibility(View.GONE);
                } else {
                    arrowView.setVisibility(View.VISIBLE);
                }

            }
        });
        /**
         * 展开-收起
         */
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagsLayout.hasHiddenChildren()) {
                    tagsLayout.setMaxLine(-1);//-1表示全部展开,然后设置收起图标
                    arrowView.setImageResource(R.drawable.get_more_up);
                } else {
                    tagsLayout.setMaxLine(2);
                    arrowView.setImageResource(R.drawable.iv_got_more);
                }
            }
        });

        adapter = new RatingAdapter(getActivity(), this, new ArrayList<RatingInfo>());
        adapter.iid = itemId;
        lv.setAdapter(adapter);
        // Rows get their exposure type from pageTracker, or an empty string before getPageListener
        // has created it.
        adapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public Object transform(Object input) {
                if (pageTracker != null) {
                    return pageTracker.getExposedType(input);
                }
                return "";
            }
        });

        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public void onLoadMore() {
                // A page is asked for only when no request is running, so an unfinished first-page
                // load blocks load-more; the page size of 10 matches requestRatings.
                if (ratingRequest == null || ratingRequest.isFinished) {
                    if (!TextUtils.isEmpty(itemId)) {
                        ratingRequest = new GetRatingRequest().setIid(itemId).setPage(pageIndex + 1).setPageSize(10);
                        // useTag is set together with the tag id, the same way requestRatings
                        // does.
                        if (selectedTagId != -1) {
                            ratingRequest.useTag = true;
                            ratingRequest.setTagId(selectedTagId);
                        }
                        ratingRequest.setRequestListener(nextPageListener);
                        addRequestToQueue(ratingRequest);
                    }
                }
            }

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }
        });

        // Shown once the first visible position is 3 or more and hidden again near the top; a
        // click jumps back to position 0.
        final View backTopView = view.findViewById(R.id.img_back_top);
        backTopView.setVisibility(View.GONE);
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbsListView) lv).setSelection(0);
            }
        });
        ((AbsListView) lv).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                backTopView.setVisibility(lv.getFirstVisiblePosition() >= 3 ? View.VISIBLE : View.GONE);
            }
        });

        // The first load comes last because requestRatings uses the adapter, and both page
        // listeners use listView and footerView.
        requestRatings();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only tag children get this listener, and their view tag holds the tag id as an Integer.
        int tagId = (Integer) v.getTag();
        selectTag(tagId);
    }

    /**
     * Highlights the chosen tag, stores it in selectedTagId and RatingAdapter, logs the click and
     * reloads page 1. Choosing the current tag does nothing. An id that matches no tag clears
     * every highlight, logs a null type and reloads with selectedTagId unchanged.
     */
    public final void selectTag(int tagId) {
        if (selectedTagId == tagId) {
            return;
        }

        /**
         * 标签点击统计
         */
        String tagType = null;

        for (int i = 0; i < tagsLayout.getChildCount(); i++) {
            View v = tagsLayout.getChildAt(i);
            // Child i is paired with item i, so children and items are read in the same order.
            RatingTag tag = tagsLayout.getItems().get(i);
            if (tag.id != tagId) {
                /* 不是当前选中的tag，去掉高亮状态 */
                v.setSelected(false);
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    tv.setTextColor(Color.parseColor("#333333"));
                }
            } else {
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    tv.setTextColor(Color.WHITE);
                }
                /* 当前选中的tag，设为高亮状态 */
                v.setSelected(true);
                selectedTagId = tagsLayout.getItems().get(i).id;
                tagType = tagsLayout.getItems().get(i).name;

                // Set through a static method on RatingAdapter, not on this fragment's adapter
                // instance.
                RatingAdapter.setTagId(selectedTagId);
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("id", itemId);
        map.put("type", tagType);
        AnalyseManager.getAnalyser().clickEventWithData("商品详情页_贝妈口碑_标签点击", map);

        // Restarting at page 1 lets firstPageListener replace the old tag's items.
        requestRatings();
    }

    /**
     * Starts over from page 1 for the current tag. An unfinished request is finished and dropped
     * first, so ratingRequest only tracks the new one.
     */
    private void requestRatings() {
        if (ratingRequest != null && !ratingRequest.isFinished) {
            ratingRequest.finish();
            ratingRequest = null;
        }

        adapter.setShowEmpty(true);//重置空态标记,只影响空态的显示。

        if (!TextUtils.isEmpty(itemId)) {
            ratingRequest = new GetRatingRequest().setIid(itemId).setPage(1).setPageSize(10);
            ratingRequest.showDebugLog();
            if (selectedTagId != -1) {
                ratingRequest.setTagId(selectedTagId).useTag = true;
            }
            ratingRequest.setRequestListener(firstPageListener);
            addRequestToQueue(ratingRequest);
        }
    }

    /**
     * Creates a new pageTracker on each call, replacing the one that the listeners and adapter
     * read, then replays any first-page report that arrived before it existed.
     */
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        pageTracker = new ListViewExposureTracker(listView);
        listeners.add(pageTracker);
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "评论列表");
        pageTracker.extraParams = params;
        /*
         * 补充上报统计器创建前已加载的首页数据
         */
        if(pendingPageTask != null) {
            pendingPageTask.run();
            pendingPageTask = null;
        }
        return listeners;
    }


    /**
     * Copies the event's agree count and state onto the matching loaded rating, found through
     * RatingInfo equality; a rating that is not loaded is skipped, but the list still refreshes.
     */
    public void onEventMainThread(RatingHolder holder) {
        List<RatingInfo> data = adapter.getData();
        if (data != null) {
            int index = data.indexOf(holder.ratingInfo);
            if (index != -1) {
                RatingInfo info = data.get(index);
                info.mAgree.mAgreeNum = holder.ratingInfo.mAgree.mAgreeNum;
                info.mAgree.mAgreed = holder.ratingInfo.mAgree.mAgreed;
            }
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Refreshes rows on every VIP info update; the null check covers events that arrive before
     * onCreateView has created the adapter.
     */
    public void onEventMainThread(VipInfoUpdateEvent mMessage) {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows one forum home child tab as a paged list of answer posts under a header that holds an ad
 * carousel and a horizontal row of tags that filter the list. createViewTemple builds the list
 * template. Its createPageRequest picks a tag request or a tab content request from the tag state
 * fields, and its shared listener fills the post adapter page by page and fills the tag row once,
 * from the first response. A tag click updates that tag state and then calls pageRequest, so the
 * next request uses the new filter. A fragment handler gets delayed messages after each request
 * and on topic refresh, and its pending messages are removed on destroy.
 */
package com.valsaro.minebex.forum.home;

import com.valsaro.minebex.utils.DisplayUtils;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.ad.BridgeAdsLoopView;
import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.data.model.ForumAnswerTagItem;
import com.valsaro.minebex.forum.data.model.ForumHomeReqResult;
import com.valsaro.minebex.forum.data.model.ForumPostData;
import com.valsaro.minebex.forum.home.request.ForumHomeTopicChildTabContentRequest;
import com.valsaro.minebex.forum.home.request.ForumHomeTopicChildTabTagRequest;
import com.valsaro.minebex.forum.presentation.ui.adapter.AnswerTagAdapter;
import com.valsaro.minebex.forum.presentation.ui.adapter.ForumHomeListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.views.loopview.AdsLoopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack2
public class ForumHomeChildAnswerFragment extends ForumHomeChildFragment{

    private AnswerTagAdapter tagAdapter;
    private List<ForumAnswerTagItem> tagItems = new ArrayList<>();
    /**
     * Index of the highlighted tag, or -1 when no filter is active; a click on this same index
     * clears the filter.
     */
    private int selectedTagPosition = -1;
    /**
     * Id sent with the tag request; it is set to an empty string when the filter is cleared.
     */
    private String selectedTagId;
    /**
     * Decides which request type createPageRequest builds for every page, including load-more
     * pages.
     */
    private boolean tagSelected;

    /**
     * Places the child tab id, ad code and tab name in the argument bundle under the keys
     * "key_tab_id", "key_tab_ad" and "key_tab_tabName".
     */
    public static ForumHomeChildAnswerFragment newInstance2(String childTabId, String tabName, String adCode) {
        ForumHomeChildAnswerFragment answerFragment = new ForumHomeChildAnswerFragment();
        Bundle bd = new Bundle();
        bd.putString("key_tab_id", childTabId);
        bd.putString("key_tab_ad", adCode);
        bd.putString("key_tab_tabName", tabName);
        answerFragment.setArguments(bd);
        return answerFragment;
    }

    @Override
    protected ViewStrategy createViewTemple() {
        return new RecyclerViewTemplate<ForumPostData, ForumHomeReqResult>() {
            @Override
            protected BridgeBaseFrameRequest<ForumHomeReqResult> createPageRequest(int page) {
                BridgeBaseFrameRequest<ForumHomeReqResult> request = null;
                // The tag request takes the selected tag id and a fixed 1; the real page number is
                // applied below for both request types.
                if (tagSelected) {
                    request = new ForumHomeTopicChildTabTagRequest(selectedTagId, 1);
                } else {
                    request = new ForumHomeTopicChildTabContentRequest(tabId);
                }
                request.setPage(page);
                return request;
            }

            @Override
            protected BridgePageRecyclerViewAdapter<ForumPostData> createRecyclerListAdapter() {
                // Kept in the postAdapter field because the request listener clears and appends to
                // this same adapter.
                postAdapter = new ForumHomeListAdapter(ForumHomeChildAnswerFragment.this, new ArrayList<>());
                postAdapter.setPageSource(tabName);
                return postAdapter;
            }


            @Override
            protected BridgeApiRequestListener<ForumHomeReqResult> generateRequestListener() {

                return new BridgeApiRequestListener<ForumHomeReqResult>() {
                    @Override
                    public void onSuccess(ForumHomeReqResult data) {
                        List<ForumPostData> list = data.getList();
                        // Page 1 means a fresh load, so old posts are removed before new ones are
                        // added; otherwise pages append.
                        if (mCurrentPage == 1) {
                            postAdapter.clear();
                        }
                        // Tags are taken only from the first successful response, and firstLoad is
                        // then cleared, so later responses, including tag-filtered ones, leave the
                        // tag row as it is.
                        if (firstLoad) {
                            if (data.mTags == null || data.mTags.isEmpty()) {
                                tagContainer.setVisibility(View.GONE);
                            } else {
                                tagContainer.setVisibility(View.VISIBLE);
                                // tagItems and tagAdapter get the same list in the same order,
                                // because the click handler indexes tagItems with the adapter
                                // position.
                                tagItems.addAll(data.mTags);
                                tagAdapter.addAll(data.mTags);
                            }
                            firstLoad = false;
                        }
                        // mCurrentPage advances only on a non-empty page. For example, page 1 with
                        // ten posts moves it to 2, and an empty page leaves it unchanged and stops
                        // load-more.
                        if (list != null && !list.isEmpty()) {
                            mCurrentPage += 1;
                            postAdapter.addAll(list);
                        } else {
                            mCanLoadMore = false;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onComplete() {
                        // onComplete runs after success or error, so message 2000 is posted 500 ms
                        // later in both cases.
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(2000, 500);
                        }
                    }
                };
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return linearLayoutManager;
            }

            @Override
            public View createHeader(LayoutInflater inflater, ViewGroup parent) {
                View headerView = inflater.inflate(R.layout.layout_forum_home_child_common_head, parent,
                        false);
                // A minimum height of 1 keeps the header from having zero height.
                headerView.setMinimumHeight(1);
                adsLoopView = (BridgeAdsLoopView)headerView.findViewById(R.id.ads_loop);
                adsLoopView.setOnClickListener(new AdsLoopView.OnItemClickListener() {
                    @Override
                    public void onItemClick(PagerAdapter viewPage, View view, int position, int total) {
                        Map<String, String> postData = new HashMap<>();
                        postData.put("position", position + "");
                        // The carousel click is tracked with its position, converted to a string,
                        // under an event name that includes the tab name.
                        ForumHomeChildAnswerFragment.this.analyse("社区首页-"+tabName+"-轮播", postData);
                    }
                });
                dividerView = headerView.findViewById(R.id.view_divider);
                tagContainer = (LinearLayout)headerView.findViewById(R.id.ll_tag_container);
                tagRecycler = (RecyclerView)headerView.findViewById(R.id.rv_tag);
                tagAdapter = new AnswerTagAdapter(getActivity());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                tagRecycler.setLayoutManager(linearLayoutManager);
                // No gap before the first tag, and an 8dp gap, converted to pixels, before each
                // later tag.
                tagRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                        if (itemPosition == 0) {
                            outRect.set(0, 0, 0, 0);
                        } else {
                            outRect.set(DisplayUtils.dip2px(8), 0, 0, 0);
                        }
                    }
                });
                tagRecycler.setAdapter(tagAdapter);
                tagAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // clicking the selected tag again clears the filter
                        if (selectedTagPosition == position) {
                            // With cancel set, selectTag clears isSelected on every tag.
                            selectTag(position, true);
                            selectedTagPosition = -1;
                            selectedTagId = "";
                            tagSelected = false;
                        } else {
                            // Marks only the clicked tag, so any earlier selection is cleared in
                            // the same pass.
                            selectTag(position, false);
                            selectedTagPosition = position;
                            selectedTagId = tagItems.get(position).mTagId;
                            tagSelected = true;
                        }
                        // Runs after the state fields change, so the request it starts is built
                        // from the new tagSelected and selectedTagId.
                        pageRequest();
                        // Redraws the tag row so it shows the new isSelected flags.
                        tagAdapter.notifyDataSetChanged();
                        Map<String, String> postData = new HashMap<>();
                        postData.put("title", tagItems.get(position).mTagName);
                        ForumHomeChildAnswerFragment.this.analyse("孕育问答-tag标签点击", postData);
                    }
                });

                return headerView;
            }

            @Override
            public View createLayout(LayoutInflater inflater, ViewGroup parent) {
                View layout = super.createLayout(inflater, parent);
                // Copies the template's views into the fragment fields so the rest of the fragment
                // can reach them.
                pullRecycler = mPullRecycler;
                recycler = mRecycler;
                // Pull-to-refresh is wired only when the bridge runs in MineBex. Otherwise the
                // gesture is turned off.
                if (BridgeConst.isBridgeMineBex()) {
                    pullRecycler.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                        @Override
                        public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                            pullRefresh();
                        }
                    });
                } else {
                    pullRecycler.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // canLoadMore reads mCanLoadMore, which the request listener sets to false once a
                // page comes back empty.
                mListAdapter.setOnLoadMoreHelper(new BridgePageRecyclerViewAdapter.OnLoadMoreHelper() {
                    @Override
                    public boolean canLoadMore() {
                        return mCanLoadMore;
                    }

                    @Override
                    public void onLoadMore() {
                        // mCurrentPage already holds the next page to fetch, because onSuccess
                        // raised it after the last non-empty page.
                        int page = mCurrentPage;
                        BridgeBaseFrameRequest<ForumHomeReqResult> r = createPageRequest(page);

                        if (r != null) {
                            r.setLoadingType(2);
                            // Uses the same listener as the first load, so appended pages go
                            // through the same onSuccess path.
                            r.setRequestListener(mApiRequestListener);
                            mControlManager.load(r);
                        }
                        // visibility 埋点
                        Map<String, Object> param = new HashMap<>();
                        param.put("router", "bb/forum/home_hot_topic");
                        param.put("tab", tabName);
                        // The request is still in flight here, so mCurrentPage - 1 is the last
                        // page already shown. For example, when page 3 is requested, num is 2.
                        param.put("num", mCurrentPage - 1);
                        AnalyseManager.getInstance().trackEvent("vslide_show", param);
                    }
                });
                // Set only after the refresh and load-more listeners have been attached.
                layoutReady = true;
                return layout;
            }
        };
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        // The strategy is the same template, so both hooks share one list setup.
        return createViewTemple();
    }

    /**
     * Sets each tag's isSelected flag. With cancel every flag becomes false; without it only the
     * index equal to position is true, so position 2 of 4 leaves only index 2 selected.
     */
    private void selectTag(int position, boolean cancel) {
        for (int i = 0, size = tagItems.size(); i < size; i++) {
            tagItems.get(i).isSelected = !cancel && i == position;
        }
    }

    @Override
    public boolean refreshTopic() {
        // Acts only when the parent refresh reports success; otherwise it returns false and the
        // handler is left alone.
        if (super.refreshTopic()) {
            if (handler != null) {
                // Removes every pending message, including the delayed 2000 from onComplete,
                // before the new one is scheduled.
                handler.removeCallbacksAndMessages(null);
                // 10 * 60 * 1000 is 600000 ms, so message 1000 arrives ten minutes after the
                // refresh.
                handler.sendEmptyMessageDelayed(1000, 10 * 60 * 1000);
                // Switches to tab 1 only when the listener exists and allows that switch.
                if (pageListener != null && pageListener.canSwitchTo(1)) {
                    pageListener.onTabSelected(1);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending delayed messages so none are delivered after the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The handler is created before super runs, so it is already set while the parent's
        // onActivityCreated runs; an existing handler is kept.
        if (handler == null) {
            handler = new FragmentHandler(this);
        }
        super.onActivityCreated(savedInstanceState);
    }
}

/*
 * Shows a paged list of forum posts, either for a group or for a tag. newInstance packs seven
 * arguments, and onCreate reads them with defaults, adopts the host activity as a ScrollListener
 * when it implements one, and registers with EventBus. onActivityCreated then requests the first
 * page. The recycler template picks the request class by tabType, and its createLayout turns off
 * pull-to-refresh, applies nested scrolling, reports changes of scroll direction to the host, and
 * installs a load-more handler that requests the next page and tracks an analytics event. Its
 * listener appends each page and advances mCurrentPage. Two EventBus handlers can switch to
 * another group and reload, or toggle nested scrolling.
 */
package com.valsaro.minebex.forum.presentation.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.event.BridgeNestScrollEvent;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.forum.data.model.ForumPostListData;
import com.valsaro.minebex.forum.data.request.ForumPostListRequest;
import com.valsaro.minebex.forum.data.request.ForumPostListTagRequest;
import com.valsaro.minebex.forum.presentation.model.PostModel;
import com.valsaro.minebex.forum.presentation.ui.adapter.PostListAdapter;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumPostListActivity;
import com.valsaro.minebex.frame.FrameRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack2
public class ForumPostListFragment extends BridgeFrameFragment {
    /**
     * Set from the template's mRecycler in createLayout, so it is null until the layout exists;
     * the nested-scroll handler checks for that.
     */
    protected RecyclerView recyclerView;
    protected PostListAdapter adapter;
    private String groupId;
    private String groupName;
    private int tabType;
    private String tabValue;
    private String tabName;
    private String postId;
    /**
     * Starts from the arguments and is overwritten by each BridgeNestScrollEvent meant for this
     * activity; createLayout applies whatever value it holds at that point.
     */
    private boolean scrollingEnabled;
    /**
     * Null when the host activity does not implement ScrollListener, and then direction changes
     * are not reported.
     */
    private ScrollListener scrollListener;

    @Override
    protected ViewStrategy createViewStrategy() {
        return createViewTemple();
    }

    public static ForumPostListFragment newInstance(String groupId, String groupName, String postId, String tabName, int tabType, String tabValue, boolean scrollingEnabled) {
        ForumPostListFragment fragment = new ForumPostListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        bundle.putString("group_name", groupName);
        bundle.putString("post_id", postId);
        bundle.putString("tab_name", tabName);
        bundle.putInt("tab_type", tabType);
        bundle.putString("tab_value", tabValue);
        bundle.putBoolean("scrolling_enabled", scrollingEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ForumPostListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a host that implements ScrollListener gets scroll-direction callbacks; the cast is
        // guarded by the instanceof check.
        if (getActivity() instanceof ScrollListener) {
            scrollListener = (ScrollListener)getActivity();
        }

        groupId = getArguments().getString("group_id");
        groupName = getArguments().getString("group_name");
        tabName = getArguments().getString("tab_name");
        // With the defaults, tabType 1 and tabValue "1", a bundle that lacks both keys lists a
        // group's posts.
        tabType = getArguments().getInt("tab_type", 1);
        tabValue = getArguments().getString("tab_value", "1");
        postId = getArguments().getString("post_id");
        scrollingEnabled = getArguments().getBoolean("scrolling_enabled", false);

        // Registration lets both onEventMainThread handlers receive events until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first page; GroupIdEvent runs pageRequest again after switching groups.
        pageRequest();
    }

    protected ViewStrategy createViewTemple() {
        return new RecyclerViewTemplate<PostModel, ForumPostListData>() {
            @Override
            protected DataRequest createPageRequest(int page) {
                return createRequest(page);
            }

            @Override
            protected RequestListener generateRequestListener() {

                return createListener();
            }

            // tab type 1 lists a group's posts, tab type 2 lists posts by tag
            protected BridgeBaseFrameRequest<ForumPostListData> createRequest(int page) {
                BridgeBaseFrameRequest<ForumPostListData> request = null;
                switch (tabType) {
                    case 1:
                        // The group request uses groupId, page, tabValue and postId; the tag
                        // request ignores group and post and passes a fixed 2.
                        request = new ForumPostListRequest(groupId, page, tabValue, postId);
                        break;
                    case 2:
                        request = new ForumPostListTagRequest(page, tabValue, 2);
                        break;
                }
                return request;
            }

            @Override
            protected RecyclerListAdapter createRecyclerListAdapter() {
                return createAdapter();
            }

            @Override
            public View createLayout(LayoutInflater inflater, ViewGroup container) {
                View v = super.createLayout(inflater, container);
                // With pull-to-refresh off, pages arrive only through pageRequest and the
                // load-more helper below.
                mPullRecycler.setMode(PullToRefreshBase.Mode.DISABLED);
                recyclerView = mRecycler;
                // Applies the current scrollingEnabled, which may already come from a
                // BridgeNestScrollEvent received before the layout existed, when recyclerView was
                // still null.
                mRecycler.setNestedScrollingEnabled(scrollingEnabled);
                // Report each change of scroll direction to the host once
                mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    // These flags make each callback fire once per change of direction: dy values
                    // of +5, +3 and -2 call onScrollDown once and then onScrollUp once, and dy 0
                    // changes nothing.
                    boolean scrolledUp;
                    boolean scrolledDown;

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0) {
                            if (scrolledDown == false) {
                                if (scrollListener != null) {
                                    scrollListener.onScrollDown();
                                }
                                scrolledUp = false;
                                scrolledDown = true;
                            }
                        } else if (dy < 0){
                            if (scrolledUp == false) {
                                if (scrollListener != null) {
                                    scrollListener.onScrollUp();
                                }
                                scrolledDown = false;
                                scrolledUp = true;
                            }
                        }
                    }
                });
                mListAdapter.setOnLoadMoreHelper(new BridgePageRecyclerViewAdapter.OnLoadMoreHelper() {
                    @Override
                    public boolean canLoadMore() {
                        // mCanLoadMore is cleared by the listener once a page comes back empty,
                        // which stops further load-more calls.
                        return mCanLoadMore;
                    }

                    @Override
                    public void onLoadMore() {
                        // mCurrentPage already points at the next page because onSuccess
                        // increments it after each non-empty page; after page 1 succeeds it is 2,
                        // so page 2 is requested.
                        int tempCurrentPage = mCurrentPage;
                        BridgeBaseFrameRequest request = createRequest(tempCurrentPage);
                        if (request != null) {
                            request.setLoadingType(2);
                            // Uses the template's shared listener, so load-more results go through
                            // the same paging logic as the first page.
                            request.setRequestListener(mApiRequestListener);
                            mControlManager.load(request);
                        }
                        // The analytics event is tracked on every load-more call, even when
                        // createRequest returned no request.
                        Map<String, Object> map = new HashMap<>();
                        map.put("router", "bb/forum/posts");
                        map.put("tab", tabName);
                        // num is the count of pages already loaded; with mCurrentPage at 3 it
                        // reports 2.
                        map.put("num", mCurrentPage - 1);
                        map.put("e_name", groupName);
                        map.put("group_id", groupId);
                        AnalyseManager.getInstance().trackEvent("vslide_show", map);
                    }
                });

                return v;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager lm = new LinearLayoutManager(ForumPostListFragment.this.getActivity());
                lm.setOrientation(LinearLayoutManager.VERTICAL);
                return lm;
            }

            protected BridgePageRecyclerViewAdapter<PostModel> createAdapter() {
                // The adapter starts with an empty list and is also kept in the field for the
                // fragment's own use.
                adapter = new PostListAdapter(ForumPostListFragment.this, new ArrayList<PostModel>(), groupId);
                return adapter;
            }

            protected BridgeApiRequestListener<ForumPostListData> createListener() {
                return new BridgeApiRequestListener<ForumPostListData>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(ForumPostListData result) {
                        List<PostModel> list = null;
                        if (result != null) {
                            list = result.getList();
                        }

                        // A page-1 response replaces the list contents, so a reload for a new
                        // group does not mix with the old group's posts.
                        if (mCurrentPage == 1) {
                            mListAdapter.clear();
                        }

                        // A null or empty page stops paging without advancing mCurrentPage; a
                        // non-empty page appends, advances the page, and lets judgeCanLoadMore
                        // decide whether to continue.
                        if (list != null && !(list.isEmpty())) {
                            mCurrentPage++;
                            mListAdapter.addAll(list);
                            judgeCanLoadMore(result);
                        } else {
                            mCanLoadMore = false;
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                };
            }
        };
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> map = new HashMap<>();
        // Only text is supplied for the empty state, with no image.
        map.put("text", "发现新大陆,赶紧发帖占领这里");
        return map;
    }

    @Override
    public void onDestroy() {
        // Unregisters before calling super.onDestroy, so no event handler runs on a fragment that
        // is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ForumPostListActivity.GroupIdEvent event) {
        // The new group replaces the old one, and postId is cleared so that later group requests
        // no longer carry the earlier post id; the list then reloads.
        groupId = event.groupId;
        postId = null;
        pageRequest();
    }

    public void onEventMainThread(BridgeNestScrollEvent event) {
        // Only events meant for this activity are handled; the flag is stored even while
        // recyclerView is null, so createLayout can apply it later.
        if (event.needHandleScroll(getActivity())) {
            scrollingEnabled = event.isEnableScroll();
            if (recyclerView != null) {
                recyclerView.setNestedScrollingEnabled(scrollingEnabled);
            }
        }
    }

    /**
     * Implemented by the host activity; each method is called once for each change of scroll
     * direction, not for every scroll step.
     */
    public interface ScrollListener {
        void onScrollUp();
        void onScrollDown();
    }
}

/*
 * Shows one user's list of posts, experiences or recipes in a paged, vertical RecyclerView,
 * picking the kind from the "position" argument. The anonymous RecyclerViewTemplate calls back
 * into this fragment for the matching request and adapter, reading the userId and listType fields
 * set in onCreate. Post results pass through onReqSuccess, which tags each item by whether it has
 * an image. Nested-scroll events from EventBus toggle scrolling on the RecyclerView captured when
 * the template builds its layout manager.
 */
package com.valsaro.minebex.forum.yuerbao.fragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.event.BridgeNestScrollEvent;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.view.ListDividerDecoration;
import com.valsaro.minebex.forum.yuerbao.adapter.ExperienceListAdapter;
import com.valsaro.minebex.forum.yuerbao.adapter.MyPostListAdapter;
import com.valsaro.minebex.forum.yuerbao.adapter.RecipeListAdapter;
import com.valsaro.minebex.forum.yuerbao.model.ForumMyPostData;
import com.valsaro.minebex.forum.yuerbao.model.ForumProfilePostsReqResult;
import com.valsaro.minebex.forum.yuerbao.request.ForumUserExperienceRequest;
import com.valsaro.minebex.forum.yuerbao.request.ForumUserPostRequest;
import com.valsaro.minebex.forum.yuerbao.request.ForumUserRecipeRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 用户的帖子/经验/菜谱
 */
public class PostListFragment extends BridgeFrameFragment {

    // 查看的user
    private String userId = "";
    // 帖子，经验，菜谱
    private int listType = 1;
    /**
     * Stays null until createLayoutManager runs in the template; onEventMainThread reads it from
     * then on.
     */
    private RecyclerView recyclerView;

    public PostListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return createViewTemple();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, since getArguments() is dereferenced directly; listType 1, 2
        // and 3 select posts, experiences and recipes.
        userId = getArguments().getString("key_uid");
        listType = getArguments().getInt("position");
        // An empty user id only shows a toast; the fragment still registers and requests pages
        // with that empty id.
        if (TextUtils.isEmpty(userId)) {
            BridgeToastHelper.showToast("数据有误");
        }
        // Registration here is paired with unregister in onDestroy, so events stop reaching this
        // instance once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load through the inherited pageRequest; the template's
        // createPageRequest supplies the request for each page.
        pageRequest();
    }

    protected ViewStrategy createViewTemple() {
        return new RecyclerViewTemplate() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected DataRequest createPageRequest(int page) {

                // The page number passes straight into the request built for the current listType.
                return buildRequest(page);
            }

            @Override
            protected RecyclerListAdapter createRecyclerListAdapter() {
                return createAdapter();
            }

            // Any listType other than 1, 2 or 3 matches no case and returns null.
            protected BridgeBaseFrameRequest buildRequest(int page) {
                BridgeBaseFrameRequest request = null;
                switch (listType) {
                    case 1:
                        ForumUserPostRequest postsRequest = new ForumUserPostRequest(userId);
                        request = postsRequest;
                        postsRequest.setPage(page);
                        // Only the posts request carries this tag, which matches @OnSuccess
                        // on onReqSuccess. Experience and recipe results never pass through that
                        // method.
                        postsRequest.setCallBackAnnotation("profile_post_list");
                        break;
                    case 2:
                        ForumUserExperienceRequest expRequest = new ForumUserExperienceRequest(
                                userId);
                        request = expRequest;
                        expRequest.setPage(page);
                        break;
                    case 3:
                        ForumUserRecipeRequest recipeRequest = new ForumUserRecipeRequest(userId);
                        request = recipeRequest;
                        recipeRequest.setPage(page);
                        break;
                }
                return request;
            }

            // Each adapter starts with a new empty list; as in buildRequest, a listType outside 1
            // to 3 yields null.
            protected BridgePageRecyclerViewAdapter createAdapter() {
                BridgePageRecyclerViewAdapter adapter = null;
                switch (listType) {
                    case 1:
                        adapter = new MyPostListAdapter(PostListFragment.this.getActivity(), new ArrayList());
                        break;
                    case 2:
                        adapter = new ExperienceListAdapter(PostListFragment.this.getActivity(), new ArrayList());
                        break;
                    case 3:
                        adapter = new RecipeListAdapter(PostListFragment.this.getActivity(), new ArrayList());
                        break;
                }
                return adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Stores the template's RecyclerView in the fragment field, because the event
                // handler has no other way to reach it.
                PostListFragment.this.recyclerView = mRecycler;
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(PostListFragment.this.getActivity());
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecycler.addItemDecoration(new ListDividerDecoration());
                // Pull-to-refresh is turned off; pages are still fetched through
                // createPageRequest.
                mPullRecycler.setPullToRefreshEnabled(false);
                return mLayoutManager;
            }

            @Override
            public View createLayout(LayoutInflater inflater, ViewGroup container) {
                View layout = super.createLayout(inflater, container);
                // The empty-state container is given a white background after the parent builds
                // the layout, since getEmptyView() is only looked up once that layout exists.
                getEmptyView().findViewById(R.id.ll_empty).setBackgroundColor(Color.WHITE);
                return layout;
            }
        };
    }

    @OnSuccess("profile_post_list")
    public void onReqSuccess(ForumProfilePostsReqResult result) {
        // A null result or an empty post list is left untouched.
        if (result != null && ForumUtils.isNotEmpty(result.mPostList)) {
            for (ForumMyPostData data : result.mPostList) {
                // Items are changed in place: a post whose mImg is "a.jpg" gets mContentType 2,
                // while a null or empty mImg gives 1.
                if (!TextUtils.isEmpty(data.mImg)) {
                    data.mContentType = 2;
                } else {
                    data.mContentType = 1;
                }
            }
        }
    }

    /**
     * greenrobot EventBus delivers onEventMainThread handlers on the main thread, so the
     * RecyclerView can be changed here directly; the event decides through needHandleScroll
     * whether it applies to this activity.
     */
    public void onEventMainThread(BridgeNestScrollEvent event) {
        if (event.needHandleScroll(getActivity())) {
            recyclerView.setNestedScrollingEnabled(event.isEnableScroll());
        }
    }


}

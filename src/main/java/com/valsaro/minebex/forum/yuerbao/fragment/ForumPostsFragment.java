/*
 * Shows one of three paged lists of what the current user has published, chosen by an integer type
 * passed to newInstance. The flow is the same as ForumCommentsFragment: onCreate reads the type,
 * onActivityCreated triggers the load, and createViewStrategy pairs an adapter, a vertical layout
 * manager and a page request. The requests differ from the reply fragment: type 1 passes 0 to
 * ForumMyPostsRequest, and types 2 and 3 send no biz_type. For an empty list, the subtitle depends
 * on the type and the button leads to a place to create content.
 */
package com.valsaro.minebex.forum.yuerbao.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.obterel.yuerbao.forum.ForumFrameFragment;
import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.ForumPostData;
import com.valsaro.minebex.forum.post.request.ForumMyPostsRequest;
import com.valsaro.minebex.forum.yuerbao.adapter.ForumPostExpsAdapter;
import com.valsaro.minebex.forum.yuerbao.adapter.ForumPostRecipesAdapter;
import com.valsaro.minebex.forum.yuerbao.adapter.ForumPostsAdapter;
import com.valsaro.minebex.forum.yuerbao.model.ForumMyPostsReqResult;
import com.valsaro.minebex.forum.yuerbao.model.ForumPostExpData;
import com.valsaro.minebex.forum.yuerbao.model.ForumPostExpResult;
import com.valsaro.minebex.forum.yuerbao.model.ForumPostRecipeData;
import com.valsaro.minebex.forum.yuerbao.model.ForumPostRecipeResult;
import com.valsaro.minebex.forum.yuerbao.request.ForumMyPostExpsRequsest;
import com.valsaro.minebex.forum.yuerbao.request.ForumMyPostRecipesRequsest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户发布
 */
public class ForumPostsFragment extends ForumFrameFragment  {

    /**
     * Selects the list: 1 uses ForumPostData, 2 ForumPostExpData and 3 ForumPostRecipeData. Every
     * branch below, and the empty-state listener, compares against this value.
     */
    private int postType;

    /**
     * Stores the type under "post_type", a different key from the reply fragment's "comment_type".
     * Creating the fragment any other way leaves no arguments.
     */
    public static ForumPostsFragment newInstance(int postType) {
        ForumPostsFragment fragment = new ForumPostsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("post_type", postType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the type is ready if the base class asks for its strategy
        // there. Null arguments make this throw, and a missing key gives 0, which later yields a
        // null strategy.
        postType = getArguments().getInt("post_type");
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Triggers the first page load once the base class has finished its activity-created work.
        pageRequest();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        if (postType == 1) {
            return new RecyclerViewStrategy<ForumPostData, ForumMyPostsReqResult>() {

                @Override
                public final PageRecyclerViewAdapter<ForumPostData> createRecyclerAdapter() {
                    return new ForumPostsAdapter(ForumPostsFragment.this);
                }

                @Override
                public final RecyclerView.LayoutManager createLayoutManager() {
                    // Same result as the other branches' three-argument constructor: a vertical
                    // list that is not reversed.
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    return mLayoutManager;
                }

                @Override
                public final DataRequest createRequest(int page) {
                    // Passes 0, where ForumCommentsFragment passes 1 for its type 1 list. The rest
                    // of the request is the same.
                    ForumMyPostsRequest request = new ForumMyPostsRequest(0);
                    request.setPage(page);
                    return request;
                }
            };
        } else if (postType == 2) {
            // 用户经验
            return new RecyclerViewStrategy<ForumPostExpData, ForumPostExpResult>() {
                // Type 2 reuses ForumPostExpsAdapter with this fragment as its owner, as the reply
                // fragment does.
                @Override
                public final PageRecyclerViewAdapter<ForumPostExpData> createRecyclerAdapter() {
                    return new ForumPostExpsAdapter(ForumPostsFragment.this);
                }

                @Override
                public final RecyclerView.LayoutManager createLayoutManager() {
                    return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                }

                @Override
                public final DataRequest createRequest(int page) {
                    ForumMyPostExpsRequsest request = new ForumMyPostExpsRequsest();
                    request.setPage(page);
                    // No biz_type parameter is added here, unlike the reply fragment's type 2
                    // request.
                    return request;
                }
            };

        } else if (postType == 3) {
            // 用户recipe
            return new RecyclerViewStrategy<ForumPostRecipeData, ForumPostRecipeResult>() {
                @Override
                public final PageRecyclerViewAdapter<ForumPostRecipeData> createRecyclerAdapter() {
                    return new ForumPostRecipesAdapter(ForumPostsFragment.this);
                }

                @Override
                public final RecyclerView.LayoutManager createLayoutManager() {
                    return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                }

                @Override
                public final DataRequest createRequest(int page) {
                    ForumMyPostRecipesRequsest request = new ForumMyPostRecipesRequsest();
                    request.setPage(page);
                    // As for type 2, the only change is that no biz_type is added.
                    return request;
                }
            };
        } else {
            // Types outside 1 to 3 return null.
            return null;
        }
    }

    @Override
    public final Map<String, Object> emptyResources() {
        final Map<String, Object> map = new HashMap<>();
        // imageResource and text are the same for all three types. The subtitle and button
        // listener below vary with postType.
        map.put("imageResource", -13);
        map.put("text", "暂无发布");
        // The subtitle resource is chosen per type. For any other type the map has no "textSub"
        // entry.
        if (postType == 1) {
            map.put("textSub", R.string.publish_post_hint);
        } else if (postType == 2) {
            map.put("textSub", R.string.publish_exp_hint);
        } else if (postType == 3) {
            map.put("textSub", R.string.publish_recipe_hint);
        }
        // All three types share one button label.
        map.put("buttonText", R.string.recipe_goto_post);
        map.put("onClickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1 and 3 open in-app routes to create a post or a recipe, and type 2 opens
                // a web page. None of them finishes the current activity.
                if (postType == 1) {
                    HBRouter.open(getContext(), "yuerbao://bb/forum/create_post");
                } else if (postType == 2) {
                    UrlRouter.openUrl("http://m.parenting.example/wiki/manual.html", getActivity());
                } else if (postType == 3) {
                    HBRouter.open(getContext(), "yuerbao://bb/forum/recipe_publish");
                }
            }
        });
        return map;
    }

}

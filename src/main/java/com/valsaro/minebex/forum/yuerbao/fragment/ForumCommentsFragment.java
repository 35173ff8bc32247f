/*
 * Shows one of three paged lists of the current user's replies, chosen by an integer type passed
 * to newInstance and kept in the fragment arguments. onCreate copies that type into commentType,
 * and onActivityCreated starts loading through the base class. createViewStrategy gives the base
 * class a RecyclerViewStrategy that pairs an adapter, a vertical layout manager and a per-page
 * request for that type. emptyResources describes the placeholder for an empty list, including a
 * button whose target also depends on the type. Only types 1, 2 and 3 are handled.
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
 * 用户的回复
 */
public class ForumCommentsFragment extends ForumFrameFragment {

    /**
     * Selects the list variant: 1 lists ForumPostData, 2 ForumPostExpData and 3
     * ForumPostRecipeData. It is set only from the arguments, in onCreate.
     */
    private int commentType;

    /**
     * The type goes into the arguments bundle under "comment_type" instead of straight into the
     * field, so it is still there when the system recreates the fragment from its arguments.
     */
    public static ForumCommentsFragment newInstance(int commentType) {
        ForumCommentsFragment fragment = new ForumCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comment_type", commentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set if the base class builds its
        // strategy during its own onCreate. Arguments are null unless something set them, as
        // newInstance does, and then this line throws. A missing key reads as 0, which matches no
        // branch.
        commentType = getArguments().getInt("comment_type");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests the first page through the base class once its own activity-created setup has
        // run.
        pageRequest();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        // Each branch returns a new strategy whose type parameters tie the item class to the page
        // result class. For example, ForumPostExpData items come from
        // ForumPostExpResult.getList().
        if (commentType == 1) {
            return new RecyclerViewStrategy<ForumPostData, ForumMyPostsReqResult>() {

                @Override
                public final PageRecyclerViewAdapter<ForumPostData> createRecyclerAdapter() {
                    return new ForumPostsAdapter(ForumCommentsFragment.this);
                }

                @Override
                public final RecyclerView.LayoutManager createLayoutManager() {
                    // The one-argument constructor already gives a vertical list. Setting the
                    // orientation again leaves it the same as the other branches' (vertical, not
                    // reversed) form.
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    return mLayoutManager;
                }

                @Override
                public final DataRequest createRequest(int page) {
                    // The constructor argument 1 is the only difference from the type 1 request in
                    // ForumPostsFragment, which passes 0. The page number comes from the base
                    // class on each load.
                    ForumMyPostsRequest request = new ForumMyPostsRequest(1);
                    request.setPage(page);
                    return request;
                }
            };
        } else if (commentType == 2) {
            return new RecyclerViewStrategy<ForumPostExpData, ForumPostExpResult>() {
                @Override
                public final PageRecyclerViewAdapter<ForumPostExpData> createRecyclerAdapter() {
                    return new ForumPostExpsAdapter(ForumCommentsFragment.this);
                }

                @Override
                public final RecyclerView.LayoutManager createLayoutManager() {
                    return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                }

                @Override
                public final DataRequest createRequest(int page) {
                    ForumMyPostExpsRequsest request = new ForumMyPostExpsRequsest();
                    request.setPage(page);
                    // Adds biz_type=1 to the URL parameters. This is the only difference from the
                    // type 2 request built by ForumPostsFragment.
                    request.mUrlParams.put("biz_type", 1);
                    return request;
                }
            };

        } else if (commentType == 3) {
            return new RecyclerViewStrategy<ForumPostRecipeData, ForumPostRecipeResult>() {
                @Override
                public final PageRecyclerViewAdapter<ForumPostRecipeData> createRecyclerAdapter() {
                    return new ForumPostRecipesAdapter(ForumCommentsFragment.this);
                }

                @Override
                public final RecyclerView.LayoutManager createLayoutManager() {
                    return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                }

                @Override
                public final DataRequest createRequest(int page) {
                    ForumMyPostRecipesRequsest request = new ForumMyPostRecipesRequsest();
                    request.setPage(page);
                    // As with type 2, biz_type=1 is the only difference from ForumPostsFragment's
                    // recipe request.
                    request.mUrlParams.put("biz_type", 1);
                    return request;
                }
            };
        } else {
            // Any type other than 1, 2 or 3 gets no strategy at all.
            return null;
        }
    }

    @Override
    public final Map<String, Object> emptyResources() {
        // The base class reads these keys. text is a literal string, buttonText and textSub are
        // string resource ids, and imageResource is the plain int -13.
        final Map<String, Object> map = new HashMap<>();
        map.put("imageResource", -13);
        map.put("text", "暂无回复");
        map.put("buttonText", R.string.go_discuss);
        map.put("textSub", R.string.go_discuss_hint);
        // The listener checks commentType at click time. For a type outside 1 to 3 the button does
        // nothing.
        map.put("onClickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentType == 1) {
                    // Type 1 opens the forum home route and then finishes the hosting activity, so
                    // Back does not return to this empty list.
                    HBRouter.open(getActivity(), "yuerbao://bb/forum/home");
                    getActivity().finish();
                } else if (commentType == 2) {
                    // Types 2 and 3 open a web page through UrlRouter and leave the current
                    // activity open.
                    UrlRouter.openUrl("http://m.parenting.example/wiki/manual.html", getActivity());
                } else if (commentType == 3) {
                    UrlRouter.openUrl("http://m.parenting.example/recipe/index.html", getActivity());
                }
            }
        });
        return map;
    }

}

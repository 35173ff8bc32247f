/*
 * Specialises PostDetailPresenter for recipe posts. The detail is fetched with a
 * ForumRecipeDetailRequest for the inherited postId. Loading or paging comments reports the same
 * analytics events as ordinary posts, but under the recipe detail router.
 */
package com.valsaro.minebex.forum.presentation.detail;

import android.app.Activity;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.forum.data.model.ForumPostDetailData;
import com.valsaro.minebex.forum.data.request.ForumRecipeDetailRequest;

import java.util.HashMap;
import java.util.Map;

public class RecipeDetailPresenter extends PostDetailPresenter {
    public RecipeDetailPresenter(PostDetailView view, Activity activity) {
        super(view, activity);
    }

    @Override
    protected BridgeBaseApiRequest<ForumPostDetailData> createPostDetailRequest() {
        return new ForumRecipeDetailRequest(postId);
    }

    /**
     * Overridden with an empty body, so this class pushes none of the detail sections to the view
     * itself.
     */
    @Override
    protected void bindPostDetail(ForumPostDetailData data) {

    }

    @Override
    public void loadMoreComments(int pageIndex) {
        super.loadMoreComments(pageIndex);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("router", "bb/forum/recipe_detail");
        // num is pageIndex + 1, so pageIndex 0 is reported as page 1.
        map.put("num", pageIndex+1);
        map.put("post_id", postId);
        AnalyseManager.getInstance().trackEvent("vslide_show",map);
    }

    @Override
    public void loadComments() {
        super.loadComments();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("router", "bb/forum/recipe_detail");
        map.put("post_id", postId);
        AnalyseManager.getInstance().trackEvent("pulldown",map);
    }
}

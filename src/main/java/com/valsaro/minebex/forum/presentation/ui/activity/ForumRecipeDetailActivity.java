/*
 * Shows a recipe post on top of PostDetailActivity's shared post detail screen.
 * RecipeDetailPresenter drives the content: it delivers the post through showPost, which renders
 * the post's HTML in the web fragment and sets the comment count and favorite state. The PostModel
 * kept by showPost is read later by isYuerQuestion and showCommentResult, so those rely on
 * showPost having run first. Editing goes to ForumRecipeEditPostActivity.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.forum.presentation.detail.PostDetailPresenter;
import com.valsaro.minebex.forum.presentation.detail.RecipeDetailPresenter;
import com.valsaro.minebex.forum.presentation.model.PostModel;
import com.valsaro.minebex.forum.sendpost.activity.ForumRecipeEditPostActivity;

@PageTrack(pageName = "帖子详情页", withParams = true)
@Router(bundleName = "Forum", value = "bb/forum/recipe_detail")
public class ForumRecipeDetailActivity extends PostDetailActivity {

    /**
     * Filled from postId when the presenter is created, so the analytics parameter holds the post
     * id as text.
     */
    @AnalyseParam(key = "post_id") private String postId3; // 埋点的 post id
    private PostModel postModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it already holds 4 during anything the base onCreate
        // does.
        pendingFavFlag = 4;
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getLabel() {
        return "bb/forum/recipe_detail";
    }

    @Override
    protected PostDetailPresenter createPresenter(PostDetailActivity view) {
        postId3 = String.valueOf(postId);
        return new RecipeDetailPresenter(this, this);
    }

    @Override
    protected void initDependencies() {
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
        }
        // The toolbar title is set by hand, because the default action bar title is turned off
        // just above.
        TextView centerTextView = (TextView) mToolBar.findViewById(R.id.toolbar_title);
        TextView subtitleTextView = (TextView) mToolBar.findViewById(R.id.toolbar_sub_title);
        centerTextView.setText("食谱详情");
        subtitleTextView.setVisibility(View.GONE);
    }

    @Override
    protected void initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.forum_layout_recipe_detail_head, recyclerView, false);
        // Any touch on the header collapses the comment input. Returning false lets the touch go
        // on to the views underneath.
        headerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentView.resetToDefault();
                return false;
            }
        });
    }

    @Override
    public void showPost(final PostModel postModel) {
        // Skips a post that arrives after the activity has begun finishing.
        if (!isFinishing()) {
            this.postModel = postModel;
            headerView.setVisibility(View.VISIBLE);
            commentView.setCommentCount(postModel.mCommentCountInt);
            commentView.resetToDefault();
            // Without HTML, the empty view shows instead of the web content.
            if (!TextUtils.isEmpty(postModel.mHtml)) {
                webFragment.loadContent(postModel.mHtml);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsEmpty("暂无数据", -1, null);
            }

            setFavorited(postModel.mFavorited == 1 ? true : false);
        }
    }

    @Override
    public boolean isYuerQuestion() {
        // Throws if called before showPost has stored a model.
        return postModel.mIsQuestionPost == 1;
    }

    @Override
    Class getEditClass() {
        return ForumRecipeEditPostActivity.class;
    }

    /**
     * Left empty in this subclass.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void setFavoriteState(boolean isSelf) {
        setFavorited(isSelf);
    }

    @Override
    public void showCommentResult(ForumCommentResult result) {
        super.showCommentResult(result);
        // Counts from the stored model. If it held 10 comments, the view shows 11 after this
        // comment is posted.
        commentView.setCommentCount(postModel.mCommentCountInt + 1);
        commentView.resetToDefault();
    }
}

/*
 * Shows a recipe-style forum post detail screen, reached through the "bb/forum/recipe_detail"
 * route and built on ForumPostBaseActivity. It sets a detail mode, supplies a DetailPresenter,
 * blanks the toolbar title and inflates its own header. When the presenter delivers the post,
 * onPostLoaded stores it and fills in the comment bar, the HTML body or the empty view, and the
 * favorite state. Later callbacks for favorites and added comments update the same views. The post
 * field is only assigned in onPostLoaded, so isQuestionPost and onCommentAdded read the post that
 * was loaded there.
 */
package com.valsaro.minebex.forum.post.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageParam;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.post.presenter.DetailPresenter;
import com.valsaro.minebex.forum.post.presenter.PostPresenter;
import com.valsaro.minebex.forum.post.model.ForumCommentResult;
import com.valsaro.minebex.forum.post.model.PostModel;
import com.valsaro.minebex.forum.sendpost.activity.ForumRecipeEditPostActivity;

@Router(bundleName = "Forum", value = "bb/forum/recipe_detail")
@PageTag(name = "", enabled = true)
public class ForumRecipeDetailActivity extends ForumPostBaseActivity {

    @PageParam(key = "post_id")
    private String postId;

    private PostModel post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // detailMode is assigned before super.onCreate so the value 4 is already set while the
        // base onCreate runs.
        detailMode = 4;
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getRouterUrl() {
        return "bb/forum/recipe_detail";
    }

    @Override
    protected PostPresenter createPresenter(ForumPostBaseActivity view) {
        // Copies the base-class postIdValue into the page-parameter field as text before the
        // presenter is built.
        postId = String.valueOf(postIdValue);
        return new DetailPresenter(this, this);
    }

    @Override
    protected void initToolbar() {
        // Title Bar
        mActionBar = getSupportActionBar();
        if (mActionBar != null)
            mActionBar.setDisplayShowTitleEnabled(false);
        TextView tvTitle = (TextView) mToolBar.findViewById(R.id.toolbar_title);
        TextView tvSubTitle = (TextView) mToolBar.findViewById(R.id.toolbar_sub_title);
        tvTitle.setText("");
        tvSubTitle.setVisibility(View.GONE);
    }

    @Override
    protected void initHeader() {
        // Passing listContainer with attachToRoot false gives the header layout params from the
        // container without adding it to the container here.
        headerView = LayoutInflater.from(this).inflate(R.layout.forum_layout_recipe_detail_head, listContainer, false);
        // Any touch on the header refreshes the comment bar; returning false leaves the touch
        // unconsumed, so other handlers still receive it.
        headerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentBar.refresh();
                return false;
            }
        });
    }

    @Override
    public void onPostLoaded(PostModel post) {
        // Results that arrive once the activity has started finishing are ignored.
        if (isFinishing()) {
            return;
        }
        this.post = post;
        headerView.setVisibility(View.VISIBLE);
        commentBar.setCommentCount(post.mCommentCountInt);
        commentBar.refresh();
        // A non-empty HTML body is rendered; a null or empty one shows the empty view instead.
        if (!TextUtils.isEmpty(post.mHtml)) {
            contentView.loadHtml(post.mHtml);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.resetAsEmpty("", -1, null);
        }
        // Only a flag value of 1 shows the post as favorited.
        showFavorite(post.mFavorited == 1);
    }

    @Override
    public boolean isQuestionPost() {
        return post.mIsQuestionPost == 1;
    }

    @Override
    Class getEditActivityClass() {
        return ForumRecipeEditPostActivity.class;
    }

    @Override
    public void onEmptyClick() {

    }

    @Override
    public void updateFavorite(boolean bLike) {
        showFavorite(bLike);
    }

    @Override
    public void onCommentAdded(ForumCommentResult result) {
        super.onCommentAdded(result);
        // The shown count is the loaded count plus one, e.g. a post loaded with 5 comments shows
        // 6.
        commentBar.setCommentCount(post.mCommentCountInt + 1);
        commentBar.refresh();
    }
}

/*
 * Touch listener that collapses the activity's comment panel on every touch and returns false, so
 * the touch is not consumed and still reaches the view's normal handling.
 */
package com.valsaro.minebex.forum.post.activity;

import android.view.MotionEvent;
import android.view.View;

/***
 * 键盘收起事件
 */
final class ForumPostAndRecipeActivity$33 implements View.OnTouchListener {
    private ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$33(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        activity.commentView.collapsePanel();
        return false;
    }
}

package com.valsaro.minebex.forum.post.activity;

import android.view.View;

import in.srain.cube.views.ptr.a_2;
import in.srain.cube.views.ptr.b_2;
import in.srain.cube.views.ptr.c;

/***
 * 下拉刷新帖子
 */
final class ForumPostAndRecipeActivity$34 implements c {
    private ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$34(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    /**
     * Pull refresh may start only when a_2.a(content) returns true. The frame and header are not
     * consulted.
     */
    public final boolean a(b_2 frame, View content, View header) {
        return a_2.a(content);
    }

    /**
     * Marks the reload as a pull before refreshPost is called, so the flag is already set during
     * that call.
     */
    public final void a() {
        activity.isPullRefresh = true;
        activity.refreshPost();
    }
}

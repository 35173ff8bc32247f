package com.valsaro.minebex.forum.post.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/***
 * 下拉刷新帖子
 */
final class ForumPostAndRecipeActivity$34 implements PtrHandler {
    private ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$34(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    /**
     * Pull refresh may start only when the content is scrolled to its top
     * (PtrDefaultHandler.checkContentCanBePulledDown).
     */
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * Marks the reload as a pull (autoScrolled) before loadPostDetail is called, so the flag is already set during
     * that call.
     */
    public final void onRefreshBegin(PtrFrameLayout frame) {
        activity.autoScrolled = true;
        activity.loadPostDetail();
    }
}

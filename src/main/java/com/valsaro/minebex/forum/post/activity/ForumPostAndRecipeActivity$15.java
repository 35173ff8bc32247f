/*
 * Opens the profile of the user captured at construction and logs an analytics event with that
 * user's uid.
 */
package com.valsaro.minebex.forum.post.activity;

import android.view.View;

import com.valsaro.minebex.forum.post.model.ForumPostUserInfo;
import com.valsaro.minebex.forum.utils.ForumNavigator;

import java.util.HashMap;

final class ForumPostAndRecipeActivity$15 implements View.OnClickListener {
    private ForumPostAndRecipeActivity activity;
    private ForumPostUserInfo info;

    ForumPostAndRecipeActivity$15(ForumPostAndRecipeActivity forumPostAndRecipeActivity, ForumPostUserInfo forumPostUserInfo) {
        this.activity = forumPostAndRecipeActivity;
        this.info = forumPostUserInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Uses the info object passed in, not the activity's current postDetail, so a later reload
        // does not change which user this opens.
        ForumNavigator.openWegoMine(this.activity, String.valueOf(this.info.mUId));
        HashMap hashMap = new HashMap();
        hashMap.put("uid", this.info.mUId);
        this.activity.analyse("帖子详情页_主楼_用户昵称与头像", hashMap);
    }
}

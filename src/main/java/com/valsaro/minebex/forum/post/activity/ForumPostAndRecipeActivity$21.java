/*
 * Dispatches an item from the post's dropdown menu by comparing its desc key with a fixed set of
 * strings. TextUtils.equals makes a null key safe, and a key that matches nothing does nothing.
 * Only the filter, report, edit, stick and delete entries log the dropdown analytics event.
 */
package com.valsaro.minebex.forum.post.activity;

import android.text.TextUtils;

import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.forum.common.menu.DropdownMenu;
import com.valsaro.minebex.forum.common.menu.MenuItem2;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.HashMap;

final class ForumPostAndRecipeActivity$21 implements DropdownMenu.OnMenuItemClickListener {
    private ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$21(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    @Override
    public final void onItemClick(int i, MenuItem2 menuItem2) {
        String str = menuItem2.desc;
        // The op-only and all-comments filter keys run the same code, and both call access$15500.
        if (TextUtils.equals(str, "filter_op_comments")) {
            ForumPostAndRecipeActivity.access$15500(this.activity);
            HashMap hashMap = new HashMap();
            hashMap.put("drop_list", "");
            this.activity.analyse("帖子右上角_下拉按钮点击", hashMap);
        } else if (TextUtils.equals(str, "filter_all_comments")) {
            ForumPostAndRecipeActivity.access$15500(this.activity);
            HashMap hashMap2 = new HashMap();
            hashMap2.put("drop_list", "");
            this.activity.analyse("帖子右上角_下拉按钮点击", hashMap2);
        } else if (TextUtils.equals(str, "can_report")) {
            ForumPostAndRecipeActivity forumPostAndRecipeActivity = this.activity;
            // The complaint screen gets type 2 and the post id as a string.
            ForumNavigator.openComplain(forumPostAndRecipeActivity, 2, String.valueOf(forumPostAndRecipeActivity.postId));
            HashMap hashMap3 = new HashMap();
            hashMap3.put("drop_list", "");
            this.activity.analyse("帖子右上角_下拉按钮点击", hashMap3);
        } else if (TextUtils.equals(str, "can_mute")) {
            // Mute, delete and set-bottom open the same native screen with different argument
            // pairs: (0, 7), (1, 9) and (3, 11).
            ForumNavigator.openPostNative(this.activity, 0, 7);
        } else if (TextUtils.equals(str, "can_unmute")) {
            ForumPostAndRecipeActivity forumPostAndRecipeActivity2 = this.activity;
            // Unmute acts at once with no extra screen, passing the author's uid, false, the post
            // id, null and 0.
            ForumPostAndRecipeActivity.access$10300(forumPostAndRecipeActivity2, forumPostAndRecipeActivity2.postDetail.mUser.mUId, false, this.activity.postId, null, 0);
        } else if (TextUtils.equals(str, "can_edit")) {
            ForumPostAndRecipeActivity.access$16200(this.activity);
            HashMap hashMap4 = new HashMap();
            hashMap4.put("drop_list", "");
            this.activity.analyse("帖子右上角_下拉按钮点击", hashMap4);
        } else if (TextUtils.equals(str, "can_stick")) {
            ForumPostAndRecipeActivity.access$16300(this.activity);
            HashMap hashMap5 = new HashMap();
            hashMap5.put("drop_list", "");
            this.activity.analyse("帖子右上角_下拉按钮点击", hashMap5);
        } else if (TextUtils.equals(str, "can_unstick")) {
            ForumPostAndRecipeActivity.access$16400(this.activity);
        } else if (TextUtils.equals(str, "can_add_digest")) {
            ForumPostAndRecipeActivity.access$16500(this.activity, true);
        } else if (TextUtils.equals(str, "can_del_digest")) {
            ForumPostAndRecipeActivity.access$16500(this.activity, false);
        } else if (TextUtils.equals(str, "can_delete")) {
            ForumNavigator.openPostNative(this.activity, 1, 9);
            HashMap hashMap6 = new HashMap();
            hashMap6.put("drop_list", "");
            this.activity.analyse("帖子右上角_下拉按钮点击", hashMap6);
        } else if (TextUtils.equals(str, "filter_forum_homepage")) {
            // Opens the router with an empty URL.
            UrlRouter.openUrl("", this.activity);
        } else if (TextUtils.equals(str, "can_set_bottom")) {
            ForumNavigator.openPostNative(this.activity, 3, 11);
        } else if (TextUtils.equals(str, "can_unset_bottom")) {
            // Clearing the bottom position calls setPostBottom directly with -1, null and false.
            this.activity.setPostBottom(-1, null, false);
        } else if (TextUtils.equals(str, "can_hide_in_feed")) {
            ForumPostAndRecipeActivity.access$16600(this.activity);
        } else if (TextUtils.equals(str, "can_copy_uid")) {
            String valueOf = String.valueOf(this.activity.postDetail.mUser.mUId);
            // The author's uid string is used as both the clipboard label and the copied text.
            AppUtils3.copyToClipboard(this.activity.mContext, valueOf, valueOf);
            ToastUtils.showShortToast("已经复制到剪切板");
        }
    }
}

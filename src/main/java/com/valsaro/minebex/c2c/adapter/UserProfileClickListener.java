/*
 * Row click handler for FollowUserAdapter; it opens the profile page of the row's user through
 * C2CNavigator, using the adapter's activity.
 */
package com.valsaro.minebex.c2c.adapter;

import android.view.View;

import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.c2c.util.C2CNavigator;

/**
 * 跳转到个人中心监听
 */
final class UserProfileClickListener implements View.OnClickListener {

    private UserInfoItem item;
    private FollowUserAdapter adapter;

    UserProfileClickListener(FollowUserAdapter adapter, UserInfoItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        C2CNavigator.openProfileSelf(adapter.mActivity, item.mUid);
    }
}

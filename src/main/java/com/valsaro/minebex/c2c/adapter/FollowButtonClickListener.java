/*
 * Click handler for the follow area of each FollowUserAdapter row. When there is no session, it
 * shows a not-logged-in toast and opens the login page with the adapter's activity. Otherwise it
 * asks the adapter's fragment to follow or unfollow the row's user.
 */
package com.valsaro.minebex.c2c.adapter;

import android.content.Context;
import android.view.View;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.c2c.home.C2COldConcernedFragment;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

final class FollowButtonClickListener implements View.OnClickListener {

    private UserInfoItem item;
    private int position;
    private FollowUserAdapter adapter;

    FollowButtonClickListener(FollowUserAdapter adapter, UserInfoItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (!UserSessionManager.hasSession()) {
            ToastUtils.showShortToastRes(R.string.c2c_no_login);
            PageNavigator.startActivityWithAnim2(adapter.mActivity, PageNavigator.createLoginIntent((Context) adapter.mActivity));
        } else {
            // The values 1 and 2 both count as already followed, the same test FollowUserAdapter
            // uses to show the unfollow label; 1 is then passed to followUser, and any other
            // value, such as 0, passes 0.
            boolean isFollow = (item.mIsFollow == 1 || item.mIsFollow == 2) ?
                    true : false;
            // The adapter must have been built with a C2COldConcernedFragment, or this cast throws
            // ClassCastException.
            if (isFollow) {
                ((C2COldConcernedFragment) adapter.fragment).followUser(item.mUid, 1, false);
            } else {
                ((C2COldConcernedFragment) adapter.fragment).followUser(item.mUid, 0, false);
            }
        }
    }
}

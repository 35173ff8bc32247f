/*
 * Maps the empty_type sent with a forum list to the text, button and click action of an EmptyView.
 * showEmptyState reads the fragment's activity once, and every click listener uses that captured
 * activity. Types 1, 2, 3, 100 and 101 each get a hint and an action button; any other value falls
 * to a plain no-data message with no action. The actions are: open the publish dialog after a
 * login check, route to login or to the baby profile page, or switch the all-topics pager to its
 * first page.
 */
package com.valsaro.minebex.forum.utils;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.dialog.PublishDialogHelper;
import com.valsaro.minebex.forum.topic.ForumAllTopicActivity;
import com.valsaro.minebex.views.EmptyView;

/**
 * Shows the empty state of a forum list by its empty type
 */
public final class ForumEmptyStates {

    public static void showEmptyState(final Fragment fragment, EmptyView emptyView, int type) {
        // Read once when the state is shown; Fragment.getActivity gives null if the fragment is
        // detached at that moment.
        final Activity activity = fragment.getActivity();
        switch (type) {
            // Reached for any type without its own case, for example 0 or 4; it sets only the
            // no-data text and passes no listener.
            default: {
                emptyView.reset(-2, R.string.yb_no_data, -1, -1, null);
            }
            break;
            // Type 1, the model's default: asks the user to post. The click publishes only when
            // checkLogin passes; otherwise checkLogin has already routed to login.
            case 1: {
                emptyView.reset(-2, -1, R.string.forum_age_feed_empty_hint, R.string.forum_age_feed_send_post,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ForumNavigator.checkLogin(activity)) {
                                    // The dialog is built on the fragment, so its choices open from
                                    // that fragment's activity.
                                    new PublishDialogHelper(fragment).dialog.show();
                                }
                            }
                        });
            }
            break;
            case 2: {
                // Type 2, not logged in: the button routes straight to login, without the toast
                // that checkLogin shows.
                emptyView.reset(-9, -1, R.string.forum_age_feed_unlogin_hint, R.string.forum_login_immediately, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HBRouter.open(activity, "minebex://login");
                    }
                });
            }
            break;
            case 3: {
                // Type 3, missing baby info: the button opens the baby profile page through
                // UrlRouter instead of HBRouter.
                emptyView.reset(-9, -1, R.string.forum_age_feed_no_baby_hint,
                        R.string.forum_complete_baby_info, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UrlRouter.openUrl("minebex://bb/user/baby_profile", activity);
                            }
                        });
            }
            break;
            // Type 100, no followed topics: the button moves the all-topics pager to page 0. It
            // does nothing when the host is another activity or when its pager is not set yet.
            case 100: {
                emptyView.reset(-2, R.string.forum_follow_topic_empty, R.string.forum_follow_topic_empty_sub_hint, R.string.forum_follow_topic_empty_hint,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (activity instanceof ForumAllTopicActivity) {
                                    ForumAllTopicActivity forumAllTopicActivity = (ForumAllTopicActivity) activity;
                                    if (null != forumAllTopicActivity.viewPager) {
                                        forumAllTopicActivity.viewPager.setCurrentItem(0);
                                    }
                                }
                            }
                        });
            }
            break;
            case 101: {
                // Type 101: the same login route as type 2, shown with the followed-topics hint.
                emptyView.reset(-2, -1, R.string.forum_follow_topic_unlogin_hint, R.string.forum_login_immediately, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HBRouter.open(activity, "minebex://login");
                    }
                });
            }
            break;
        }
    }
}

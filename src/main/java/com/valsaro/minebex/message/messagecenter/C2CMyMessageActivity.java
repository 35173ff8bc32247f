/*
 * Shows one tab of the user's follow, like, comment or super messages. It reads the tab position
 * and three unread counts from the intent, zeroes the count for the opened tab, and stores the
 * counts with their total in the shared badge. It then posts that badge on EventBus so listeners
 * such as the message center redraw their badges, and finally shows the common fragment for the
 * tab.
 */
package com.valsaro.minebex.message.messagecenter;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.c2c.messagecenter.C2CMyMsgCommonFragment;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.FragmentSwitcher;

import de.greenrobot.event.EventBus;

@Deprecated
@Router(bundleName = "Message", isPublic = false, value = {"bb/c2c/messages_follow", "bb/c2c/messages_like",
    "bb/c2c/messages_comment","bb/c2c/messages_super"})
public class C2CMyMessageActivity extends BaseSwipeBackActivity {

    private String[] tabTitles = {"","",""};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);

        // Defaults to 0. The value must be 0–2 to index tabTitles, which has three entries.
        int tabPosition = getIntent().getIntExtra("tab_position",0);
        mActionBar.setTitle(tabTitles[tabPosition]);
        int newCommentCount = getIntent().getIntExtra("key_new_comment", 0);
        int newFollowCount = getIntent().getIntExtra("key_new_follow", 0);
        int newLikeCount = getIntent().getIntExtra("key_new_like", 0);
        //清除当前tab对应的角标
        MessageBadge messageBadge = BadgeManager.getMessageBadge();
        // For example, opening tab 1 with comment 2, follow 5 and like 1 sets follow to 0, leaving
        // a notice total of 3.
        if (tabPosition == 0) {
            newCommentCount = 0;
        } else if (tabPosition == 1) {
            newFollowCount = 0;
        } else if (tabPosition == 2) {
            newLikeCount = 0;
        }
        // Writes straight into the badge object held by BadgeManager, then posts that same object.
        messageBadge.mCommentCount = newCommentCount;
        messageBadge.mFollowCount = newFollowCount;
        messageBadge.mLikeCount = newLikeCount;
        messageBadge.mNoticeCount = newCommentCount + newFollowCount + newLikeCount;
        EventBus.getDefault().post(messageBadge);

        //根据position显示页面
        Bundle bundle = new Bundle();
        // The fragment receives the tab position under "typeKey".
        bundle.putInt("typeKey", tabPosition);
        FragmentSwitcher fs = new FragmentSwitcher(mContext);
        fs.showFragment(C2CMyMsgCommonFragment.class.getName(), bundle);
    }

}

/*
 * Opens the message center on one tab, chosen by the intent's "tab_position" (0 comment, 1 follow,
 * 2 like), and sets the action bar title from that index. It clears the opened tab's badge and
 * broadcasts the new counts. It then hands the same index to C2CMyMsgCommonFragment as "typeKey".
 */
package com.valsaro.minebex.c2c.messagecenter;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.FragmentNavigator;

import de.greenrobot.event.EventBus;

@Router(bundleName = "C2C",
        isPublic = false,
        value = {"bb/c2c/messages_follow", "bb/c2c/messages_like",
                "bb/c2c/messages_comment", "bb/c2c/messages_super"})
public class C2CMyMessageActivity extends BaseActivity {

    // Index order must match the fragment's messageType: 0 comment, 1 follow, 2 like.
    private String[] tabTitles = new String[]{"评论", "关注", "喜欢"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        // The value must be 0–2, because it indexes tabTitles directly.
        int position = getIntent().getIntExtra("tab_position", 0);
        mActionBar.setTitle(tabTitles[position]);
        updateBadges(position);
        openMessageFragment(position);
    }

    // The badge of the opened tab is cleared, the others keep their counts
    private void updateBadges(int pos) {
        int commentMsgNum = getIntent().getIntExtra("key_new_comment", 0);
        int followMsgNum = getIntent().getIntExtra("key_new_follow", 0);
        int linkMsgNum = getIntent().getIntExtra("key_new_like", 0);
        MessageBadge badge = BadgeManager.getMessageBadge();
        switch (pos) {
            case 0:
                commentMsgNum = 0;
                break;
            case 1:
                followMsgNum = 0;
                break;
            case 2:
                linkMsgNum = 0;
                break;
        }
        badge.mCommentCount = commentMsgNum;
        badge.mFollowCount = followMsgNum;
        badge.mLikeCount = linkMsgNum;
        // Example: comment 3, follow 2, like 5 with pos 1 gives follow 0 and a notice total of 3 +
        // 0 + 5 = 8.
        badge.mNoticeCount = commentMsgNum + followMsgNum + linkMsgNum;
        // The badge object is changed in place and then posted on the default EventBus, so
        // subscribers see the updated counts.
        EventBus.getDefault().post(badge);
    }

    public void openMessageFragment(int pos) {
        Bundle b = new Bundle();
        // The fragment reads this key in its onCreate as messageType.
        b.putInt("typeKey", pos);
        new FragmentNavigator(mContext).showFragment(C2CMyMsgCommonFragment.class.getName(), b);
    }
}

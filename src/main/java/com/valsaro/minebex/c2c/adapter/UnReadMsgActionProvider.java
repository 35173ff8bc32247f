/*
 * Supplies the message menu item's action view with an unread badge. updateUnReadMsgCount adds the
 * legacy message count from BadgeManager to the unread count from ConversationDao and shows the
 * total, capped as "99+". Both public methods may run before the menu has created the view. While
 * it is missing, they repost themselves every 200 ms on a new Handler, so they need a thread with
 * a Looper.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import androidx.core.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.im.xmppsdk.db.ConversationDao;

public class UnReadMsgActionProvider extends ActionProvider {

    private TextView mUnReadCount;
    private View view;
    private Context mContext;

    public UnReadMsgActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onCreateActionView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.c2c_menu_unread_msg_layout, null);
        mUnReadCount = (TextView) view.findViewById(R.id.unread_count);
        return view;
    }

    public void setOnClickListener(final View.OnClickListener listener) {
        if (view == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setOnClickListener(listener);
                }
            }, 200);
        } else {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Reads both counts fresh on each call; nothing is cached between calls, and the badge
     * reflects the state at the moment the retry finally succeeds.
     */
    public void updateUnReadMsgCount() {
        if (mUnReadCount == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateUnReadMsgCount();
                }
            }, 200);
        } else {
            Application application = AppGlobals.getApplication();
            boolean isLogin = AccountManager.isLoggedIn();
            // A logged-out user never sees the badge. When logged in, the sum decides: 95 legacy
            // plus 10 conversation messages gives 105 and shows "99+", 4 plus 3 shows "7", and a
            // total of 0 or less hides the badge.
            if (isLogin == true) {
                int unreadMsg = BadgeManager.getLegacyMessageCount();
                int unreadConversationCount = ConversationDao.getInstant(application).countAllUnreadCount();
                unreadMsg += unreadConversationCount;
                if (unreadMsg > 99) {
                    mUnReadCount.setVisibility(View.VISIBLE);
                    mUnReadCount.setText("99+");
                } else if (unreadMsg > 0 && unreadMsg < 100) {
                    mUnReadCount.setVisibility(View.VISIBLE);
                    mUnReadCount.setText("" + unreadMsg);
                } else {
                    mUnReadCount.setVisibility(View.GONE);
                }
            } else {
                mUnReadCount.setVisibility(View.GONE);
            }
        }
    }
}

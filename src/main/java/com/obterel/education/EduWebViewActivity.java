/*
 * Runs the education web page and adds a music shortcut to its toolbar that reflects
 * EduPlayService. The service is started in onCreate, then bound on every resume and unbound on
 * every pause. playService is filled by the ServiceConnection callbacks and checked for null
 * wherever it is used. The shortcut, menu item 4, appears only when the stored history_item_id is
 * non-zero. Tapping it opens the player directly while music plays, otherwise it routes to the
 * player with the stored id.
 */
package com.obterel.education;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.education.audio.AudioPlayerActivity;
import com.obterel.education.audio.service.EduPlayService;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.utils.PrefUtils;

@Router(bundleName = "EduMusic", value = "")
@PageTrack(name = "EduWebViewActivity")
public class EduWebViewActivity extends EduBaseWebViewActivity implements ServiceConnection {

    /**
     * Copy of the stored history id; a value of zero means there is nothing to play, so no music
     * item is added.
     */
    private int historyItemId;
    /**
     * Null before the first connection and after a disconnect, so every caller checks it first.
     */
    private EduPlayService playService;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 启动服务
        try {
            // Starting the service, as well as binding to it, keeps it running across the unbind
            // done on each pause; a failure is printed and creation continues.
            startService(new Intent(this, EduPlayService.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        historyItemId = PrefUtils.getInt(AppGlobals.getApplication(), "history_item_id");
    }

    @Override
    public void onResume() {
        super.onResume();

        // 绑定音乐服务
        bindService(new Intent(this, EduPlayService.class), this, Context.BIND_AUTO_CREATE);

        // 刷新音乐菜单项
        refreshMusicMenuItem();
    }

    @Override
    public void onPause() {
        super.onPause();

        // 解绑服务
        if (playService != null) {
        }
        unbindService(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void showCustomMenuItem(String text, View.OnClickListener listener) {
        // Empty text leaves the menu unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Removes item 2 and retitles item 3 if it exists, so repeated calls update one custom
        // item instead of adding copies.
        mMenu.removeItem(2);
        mMenuText = text;
        MenuItem item = mMenu.findItem(3);
        SpannableString ss = new SpannableString(text);
        if (item != null) {
            item.setTitle(ss);
        } else {
            item = mMenu.add(Menu.NONE, 3, Menu.NONE, ss);
        }
        if (TextUtils.equals("_share", text) || TextUtils.equals("", text)) {
            item.setIcon(com.obterel.education.R.drawable.ic_detail_share);
        } else if (TextUtils.equals("_history", text)) {
            item.setIcon(R.drawable.edu_ic_nav_countdown);
        }
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setVisible(true);
        // Re-adds the music item after the custom item changes, so the shortcut remains in the
        // menu.
        refreshMusicMenuItem();
        mMenuClickListener = listener;
    }

    @Override
    public void setMenuGroupVisible(boolean visible) {
        super.setMenuGroupVisible(visible);
        // Group visibility changes can affect menu items, so the music item is rebuilt afterwards.
        refreshMusicMenuItem();
    }

    private void refreshMusicMenuItem() {
        // Rereads the preference on each call; a zero id returns before removeItem, so an item
        // added by an earlier call stays.
        historyItemId = PrefUtils.getInt(AppGlobals.getApplication(), "history_item_id");
        if (historyItemId == 0) {
            return;
        }
        if (mMenu != null) {
            // Remove-then-add keeps at most one item with id 4 and picks the icon from the current
            // play state.
            mMenu.removeItem(4);
            MenuItem item = mMenu.add(Menu.NONE, 4, Menu.NONE, "");
            if (playService != null && playService.isPlaying()) {
                item.setIcon(R.drawable.edu_ic_nav_music);
            } else {
                item.setIcon(R.drawable.edu_ic_nav_music2);
            }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 4 is the music item added in refreshMusicMenuItem.
        if (item.getItemId() == 4) {
            if (playService != null && playService.isPlaying()) {
                Intent intent = new Intent(this, AudioPlayerActivity.class);
                startActivity(intent);
            } else {
                int historyId = PrefUtils.getInt(AppGlobals.getApplication(), "history_item_id");
                HBRouter.open(mContext, "minebex://be/music/player?item_id=" + historyId);
            }
            EduTracker.trackEvent(new Object[]{});
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the bound service to return an EduPlayService.PlayBinder.
        playService = ((EduPlayService.PlayBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        playService = null;
    }

}

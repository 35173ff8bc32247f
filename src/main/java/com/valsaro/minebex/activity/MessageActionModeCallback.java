/*
 * Builds the edit-mode action bar of the message list with three always-shown actions: mark all as
 * read, mark selected as read, and delete selected. Each action first calls the matching collect
 * method on MessageActivity and then the read or delete call. When the action mode ends, the
 * activity's reference to it is cleared and edit mode is left.
 */
package com.valsaro.minebex.activity;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

/**
 * 消息列表编辑模式的操作栏：已选消息标为已读或删除，或把已加载的消息全部标为已读；关闭时退出编辑模式
 */
class MessageActionModeCallback implements ActionMode.Callback {

    /**
     * These item ids tie the menu items added in onCreateActionMode to the switch in
     * onActionItemClicked.
     */
    private static final int MENU_READ_ALL = 1;
    private static final int MENU_READ = 2;
    private static final int MENU_DELETE = 3;

    private final MessageActivity activity;

    MessageActionModeCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(0, MENU_READ_ALL, 0, "全部已读").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, MENU_READ, 0, "标为已读").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, MENU_DELETE, 0, "删除").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the action mode that the menu was not changed. The items are added
        // once on creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
        case MENU_READ_ALL:
            // All loaded message ids are gathered instead of the selection, so this action does
            // not depend on what is checked.
            activity.collectAllMids();
            activity.markAsRead();
            return true;
        case MENU_READ:
            activity.collectSelectedMids();
            activity.markAsRead();
            return true;
        case MENU_DELETE:
            activity.collectSelectedMids();
            activity.deleteMessages();
            return true;
        default:
            // Unknown item ids return false, so the click is reported as not handled.
            return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // 已经结束的操作栏不再由 exitEditMode 结束一次
        activity.actionMode = null;
        activity.exitEditMode();
    }
}

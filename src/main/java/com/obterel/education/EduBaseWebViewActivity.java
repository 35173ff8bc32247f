/*
 * Keeps the options Menu passed to onCreateOptionsMenu so the page can later show or hide it. Item
 * id 3 is routed to mMenuClickListener when one is set; every other item goes to the parent class.
 */
package com.obterel.education;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valsaro.minebex.activity.WebViewActivity;

/**
 * 早教的网页容器：在通用网页页面之上用选项菜单放自定义菜单项。mMenu 在 onCreateOptionsMenu 时才有值；
 * id 为 3 的自定义菜单项被点击时交给 mMenuClickListener。
 */
public class EduBaseWebViewActivity extends WebViewActivity {

    protected Menu mMenu;

    /**
     * 当前自定义菜单项的文字
     */
    protected String mMenuText;

    protected View.OnClickListener mMenuClickListener;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Saved before the parent builds the menu; it is null until the system first creates the
        // options menu.
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 3 && mMenuClickListener != null) {
            // The listener receives null as its View, so it must not rely on its argument.
            mMenuClickListener.onClick(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setMenuGroupVisible(boolean visible) {
        super.setMenuGroupVisible(visible);
        if (mMenu != null) {
            // Menu.NONE is the group of items added without a group id, so this toggles all such
            // items along with the parent's handling.
            mMenu.setGroupVisible(Menu.NONE, visible);
        }
    }
}

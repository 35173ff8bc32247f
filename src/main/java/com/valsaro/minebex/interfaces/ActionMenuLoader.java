/*
 * Supplies action items and runs a chosen item or opens a URL with a Context. It also loads menu
 * groups through a listener and refreshes on request.
 */
package com.valsaro.minebex.interfaces;

import android.content.Context;

import com.valsaro.minebex.model.net.request.SimpleListener;

import java.util.List;

public interface ActionMenuLoader {

    List<ActionItem> getItems();

    void executeAction(Context context, ActionItem item);

    void openUrl(Context context, String url);

    void loadMenus(SimpleListener<ActionMenuGroup> listener);

    void refresh();
}

/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: decides whether a flat component gets a view of its own. Flat drawing is part of the renderer, which is not
 * rebuilt, so every component is promoted to a view.
 */
package com.taobao.weex.ui.flat;

import com.taobao.weex.ui.component.WXComponent;

public class FlatGUIContext {
    public boolean promoteToView(WXComponent component, boolean checkAncestor, Class<? extends WXComponent> type) {
        return true;
    }
}

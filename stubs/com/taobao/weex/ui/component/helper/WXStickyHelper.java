/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: keeps the sticky children of a scrollable, by scroller ref and child ref. */
package com.taobao.weex.ui.component.helper;

import com.taobao.weex.ui.component.Scrollable;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXStickyHelper {
    private final Scrollable scrollable;

    public WXStickyHelper(Scrollable scrollable) {
        this.scrollable = scrollable;
    }

    public void bindStickStyle(WXComponent component, Map<String, Map<String, WXComponent>> stickyMap) {
        WXComponent parent = component.getParent();
        String key = parent == null ? "" : String.valueOf(parent.getRef());
        Map<String, WXComponent> children = stickyMap.get(key);
        if (children == null) {
            children = new HashMap<>();
            stickyMap.put(key, children);
        }
        children.put(component.getRef(), component);
    }

    public void unbindStickStyle(WXComponent component, Map<String, Map<String, WXComponent>> stickyMap) {
        WXComponent parent = component.getParent();
        String key = parent == null ? "" : String.valueOf(parent.getRef());
        Map<String, WXComponent> children = stickyMap.get(key);
        if (children != null) {
            children.remove(component.getRef());
        }
    }
}

/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: a scrolling component. */
package com.taobao.weex.ui.component;

public interface Scrollable {
    void bindStickStyle(WXComponent component);

    void unbindStickStyle(WXComponent component);

    void bindAppearEvent(WXComponent component);

    void bindDisappearEvent(WXComponent component);

    void unbindAppearEvent(WXComponent component);

    void unbindDisappearEvent(WXComponent component);

    void scrollTo(WXComponent component, int offset);

    int getScrollY();

    int getScrollX();
}

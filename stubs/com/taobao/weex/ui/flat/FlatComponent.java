/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: a component that can be drawn as a widget inside its parent instead of as a view. */
package com.taobao.weex.ui.flat;

import com.taobao.weex.ui.flat.widget.Widget;

public interface FlatComponent<T extends Widget> {
    boolean promoteToView(boolean checkAncestor);

    T getOrCreateFlatWidget();

    boolean isVirtualComponent();
}

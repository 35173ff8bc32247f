/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: text drawn without a view: it holds the text layout to draw. */
package com.taobao.weex.ui.flat.widget;

import android.text.Layout;

import com.taobao.weex.ui.flat.FlatGUIContext;

public class TextWidget implements Widget {
    private final FlatGUIContext context;
    private Layout textLayout;

    public TextWidget(FlatGUIContext context) {
        this.context = context;
    }

    public void updateTextDrawable(Layout layout) {
        textLayout = layout;
    }
}

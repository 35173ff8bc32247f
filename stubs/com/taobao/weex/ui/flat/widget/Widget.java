/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: something drawn without a view of its own. */
package com.taobao.weex.ui.flat.widget;

public interface Widget {
}

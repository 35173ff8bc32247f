/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: the DOM node of a list. */
package com.taobao.weex.dom;

public class WXListDomObject extends WXDomObject {
}

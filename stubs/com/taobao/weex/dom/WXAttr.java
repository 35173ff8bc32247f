/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: the attributes of a DOM node. */
package com.taobao.weex.dom;

import java.util.HashMap;

public class WXAttr extends HashMap<String, Object> {
    public String getScope() {
        Object scope = get("scope");
        return scope == null ? null : scope.toString();
    }
}

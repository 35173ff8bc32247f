/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: a DOM node: its ref, attributes, layout extra and whether it is fixed. */
package com.taobao.weex.dom;

public class WXDomObject {
    private String ref;
    private final WXAttr attrs = new WXAttr();
    private Object extra;
    private boolean fixed;

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public WXAttr getAttrs() {
        return attrs;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}

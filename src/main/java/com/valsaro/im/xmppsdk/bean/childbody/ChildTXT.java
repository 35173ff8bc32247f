/*
 * Text part with a style number and an optional value. It round-trips through a txt-typed
 * UnparseChildBody with the keys text, style and value.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

/**
 * 文本。mType 为 TYPE_TEMPLATE 时 mTxt 是显示的文字，mValue 是点击后打开的（URL 编码的）链接。
 */
public class ChildTXT extends ChildBody {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_TEMPLATE = 2;

    private String mTxt;
    /**
     * Defaults to TYPE_TEXT, which also applies when a parsed body has no style key.
     */
    private int mType = TYPE_TEXT;
    private String mValue;

    public ChildTXT() {
    }

    public ChildTXT(String text) {
        this.mTxt = text;
    }

    public String getmTxt() {
        return mTxt;
    }

    public void setmTxt(String mTxt) {
        this.mTxt = mTxt;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getmValue() {
        return mValue;
    }

    public void setmValue(String mValue) {
        this.mValue = mValue;
    }

    @Override
    public UnparseChildBody toUnparseChild() {
        UnparseChildBody body = new UnparseChildBody(TYPE_TXT);
        body.setAttribute("text", mTxt);
        // The style is always written as a decimal string, for example "2" for a template.
        body.setAttribute("style", String.valueOf(mType));
        body.setAttribute("value", mValue);
        return body;
    }

    /**
     * 不是文本时返回 null
     */
    public static ChildTXT parse(UnparseChildBody body) {
        if (!isType(body, TYPE_TXT)) {
            return null;
        }
        ChildTXT txt = new ChildTXT(body.getAttribute("text"));
        String style = body.getAttribute("style");
        // A non-numeric style falls back to TYPE_TEXT. Any integer is accepted, including values
        // other than 1 and 2.
        if (style != null) {
            try {
                txt.mType = Integer.parseInt(style);
            } catch (NumberFormatException e) {
                txt.mType = TYPE_TEXT;
            }
        }
        // The value is read whatever the style; a missing key leaves it null.
        txt.mValue = body.getAttribute("value");
        return txt;
    }
}

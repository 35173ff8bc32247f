/*
 * Base class for typed message-body parts. Each subclass turns itself into an UnparseChildBody,
 * and the type strings here are the tags that each subclass's parse checks.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

/**
 * 可以放进消息体的内容，发送前转成 {@link UnparseChildBody}。
 */
public abstract class ChildBody {

    public static final String TYPE_TXT = "txt";
    public static final String TYPE_IMAGE = "img";
    public static final String TYPE_PRODUCT = "product";
    public static final String TYPE_ORDER = "order";

    public abstract UnparseChildBody toUnparseChild();

    /**
     * 类型不符或 body 为 null 时返回 false
     */
    static boolean isType(UnparseChildBody body, String type) {
        // A null type argument would throw here, since equals is called on type rather than on the
        // body's type.
        return body != null && type.equals(body.getType());
    }
}

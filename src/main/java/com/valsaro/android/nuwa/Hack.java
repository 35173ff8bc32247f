/*
 * Has no state or behaviour, and its private constructor keeps it from being instantiated.
 */
package com.valsaro.android.nuwa;

/**
 * 热修复用的占位类：各类的构造里引用 Hack.class，使这些类不被打上预校验标记，补丁类才能替换它们。
 * 它本身不含任何成员。
 */
public final class Hack {
    private Hack() {
    }
}

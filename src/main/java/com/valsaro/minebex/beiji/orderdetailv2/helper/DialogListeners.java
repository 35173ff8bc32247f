/*
 * An empty class; the dialog listener wrappers take an instance in their constructors.
 */
package com.valsaro.minebex.beiji.orderdetailv2.helper;

public final class DialogListeners {
}

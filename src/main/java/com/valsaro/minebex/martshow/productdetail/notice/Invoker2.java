/*
 * Declares one variadic call that takes and returns object arrays.
 */
package com.valsaro.minebex.martshow.productdetail.notice;

public interface Invoker2 {

    Object[] call(Object... objects);

}

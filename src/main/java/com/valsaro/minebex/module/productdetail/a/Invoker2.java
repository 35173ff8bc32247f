/*
 * Declares one variadic call that takes any arguments and returns an array of results.
 */
package com.valsaro.minebex.module.productdetail.a;

public interface Invoker2 {
	public Object[] invoke(Object... args);
}

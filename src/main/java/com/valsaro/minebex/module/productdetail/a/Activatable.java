/*
 * Declares a single query reporting whether an implementer is currently active.
 */
package com.valsaro.minebex.module.productdetail.a;

public interface Activatable {
	public boolean isActive();
}

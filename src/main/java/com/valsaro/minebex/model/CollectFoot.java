/*
 * Has no fields and no behavior beyond an empty public constructor.
 */
package com.valsaro.minebex.model;

public class CollectFoot {

	public CollectFoot() {
	}

}

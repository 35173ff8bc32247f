/*
 * Immutable holder for one int, set by the constructor and only read afterwards.
 */
package com.valsaro.minebex.search.model;

public class SearchCounter {

	private int value;
	
	public SearchCounter(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}

/*
 * Mutable holder for one int count, set when constructed.
 */
package com.valsaro.minebex.search.model;

public final class SearchCount
{

	public int value;

	public SearchCount(int count)
	{
		this.value = count;
	}
}

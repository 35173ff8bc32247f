/*
 * Mutable data holder with public fields for three strings and two ints, all default until set.
 */
package com.valsaro.minebex.search.model;

public class SearchFilterEntry {


	public String text;
	public String code;
	public String title;
	public int id;
	public int count;
}

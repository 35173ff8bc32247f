/*
 * Holds a regex string and an int group, both read by field name.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class MinebexRegex extends MineBexBaseModel {
	@Expose
	public String reg;
	@Expose
	public int group;
}

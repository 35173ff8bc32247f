/*
 * Interface with a single method that returns a String id.
 */
package com.valsaro.minebex.model;

public interface IdAnalyse {
	public String analyseId();
}

/*
 * Contract for storing a cached value of type T and reading it back.
 */
package com.valsaro.minebex.model.net.request;

public interface ApiDBCacheListener<T> {
	
	public void setDBCache(T data);
	
	public T getDBCache();
}

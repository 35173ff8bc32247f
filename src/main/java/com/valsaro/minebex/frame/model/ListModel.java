package com.valsaro.minebex.frame.model;

import java.util.List;

public interface ListModel<T> {
	
	/**
	 * Returns null unless an implementing model overrides it, so callers must handle a null list.
	 */
	default List<T> getList() {
		return null;
	}

}

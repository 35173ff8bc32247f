package com.valsaro.minebex.frame.model;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public abstract class ListModel<T> extends MineBexBaseModel{
	
	/**
	 * Returns null unless a subclass overrides it, so callers must handle a null list.
	 */
	public List<T> getList() {
		return null;
	}

}

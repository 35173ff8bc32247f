package com.valsaro.minebex.frame.model;

import java.util.List;

/**
 * A model holding one list: a ListContainer, so the loading strategies that show the empty or the
 * loaded state see its list.
 */
public interface ListModel<T> extends ListContainer<T> {
	
	/**
	 * Returns null unless an implementing model overrides it, so callers must handle a null list.
	 */
	@Override
	default List<T> getList() {
		return null;
	}

}

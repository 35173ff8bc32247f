/*
 * Lets an adapter look up the ItemBinder that draws rows for a given key.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter2;

public interface BinderProvider<T> {
	ItemBinder getBinder(Object itemKey);
}

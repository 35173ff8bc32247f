/*
 * Contract for items that expose a title and a selected flag that can be read and written.
 */
package com.valsaro.minebex.search.model;

public interface SelectableItem {
	public void setSelected(boolean selected);
	public boolean getSelected();
	public String getTitle();
}

/*
 * A titled group of action items, exposing its item list.
 */
package com.valsaro.minebex.interfaces;

import java.util.List;

public interface ActionMenuGroup {
    List<ActionItem> getItems();

    String getTitle();
}

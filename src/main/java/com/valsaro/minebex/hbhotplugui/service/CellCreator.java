package com.valsaro.minebex.hbhotplugui.service;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Makes the cell model of one entry of a page's response; null for a type the page does not know.
 */
public interface CellCreator {

    ItemCell create(JsonObject json);
}

package com.valsaro.minebex.hbhotplugui.model;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells converted from one response: the header cells shown above the list, the list cells, and
 * the footer cells shown below it. Each list starts empty.
 */
public class HotPlugModel {

    public final List<ItemCell> headerCells = new ArrayList<>();

    public final List<ItemCell> bodyCells = new ArrayList<>();

    public final List<ItemCell> footerCells = new ArrayList<>();
}

package com.valsaro.minebex.hbhotplugui.converter;

/**
 * Marks the class that reworks a converted cell list before it is shown: arranging, inserting
 * dividers or filtering cells. HotPlugEngine keeps it under CellListConverter.class; a page does
 * that step only when the engine holds one.
 */
public interface CellListConverter {
}

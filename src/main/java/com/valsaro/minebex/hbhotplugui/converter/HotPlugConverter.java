package com.valsaro.minebex.hbhotplugui.converter;

/**
 * Marks the class that turns a page's response (S) into its cells (T, usually a HotPlugModel).
 * HotPlugEngine keeps it under HotPlugConverter.class; each converter does its work in its own
 * static convert method.
 */
public interface HotPlugConverter<S, T> {
}

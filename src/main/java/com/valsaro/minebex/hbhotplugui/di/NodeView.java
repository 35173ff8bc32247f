package com.valsaro.minebex.hbhotplugui.di;

/**
 * Converts a page's response into the data the hot-plug list shows, for example a detail model into
 * CellGroups. Registered in DependencyContainer under NodeView.class.
 */
public interface NodeView<S, T> {

    T convert(S source);
}

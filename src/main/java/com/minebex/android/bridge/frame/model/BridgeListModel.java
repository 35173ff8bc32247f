package com.minebex.android.bridge.frame.model;

import com.valsaro.minebex.frame.model.ListContainer;

/**
 * Adds nothing to ListContainer, but bounds the model type of BridgePullListView.
 */
public interface BridgeListModel<T> extends ListContainer<T> {
}

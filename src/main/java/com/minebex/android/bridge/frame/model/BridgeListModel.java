package com.minebex.android.bridge.frame.model;

import com.valsaro.minebex.frame.model.BaseModel;

/**
 * Adds nothing to BaseModel, but bounds the model type of BridgePullListView.
 */
public interface BridgeListModel<T> extends BaseModel<T> {
}

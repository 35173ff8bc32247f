/*
 * Concrete list adapter on BaseDataAdapter that only forwards the activity and item list to the
 * parent constructor.
 */
package com.minebex.android.bridge.adapter;

import android.app.Activity;

import com.valsaro.minebex.adapter.BaseDataAdapter;

import java.util.List;

/**
 * 基础List Adapter
 *
 */

public class BridgeAnalyseListAdapter<T> extends BaseDataAdapter<T> {

    public BridgeAnalyseListAdapter(Activity homeActivity, List<T> items) {
        super(homeActivity, items);
    }
}

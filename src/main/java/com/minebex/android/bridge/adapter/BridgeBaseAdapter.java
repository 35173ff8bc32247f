/*
 * Abstract data adapter built on BaseDataAdapter; it can be created with an initial list or with
 * only the activity, both forwarded unchanged.
 */
package com.minebex.android.bridge.adapter;

import android.app.Activity;

import com.valsaro.minebex.adapter.BaseDataAdapter;

import java.util.List;

/**
 * 基础Adapter
 *
 */

public abstract class BridgeBaseAdapter<T> extends BaseDataAdapter<T> {

    public BridgeBaseAdapter(Activity activity, List<T> datas) {
        super(activity, datas);
    }

    public BridgeBaseAdapter(Activity activity) {
        super(activity);
    }
}

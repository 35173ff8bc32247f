/*
 * Pairs a list adapter with an arguments Bundle in two public mutable fields, with no logic of its
 * own.
 */
package com.valsaro.minebex.toutiao.binder;

import android.os.Bundle;

import com.valsaro.minebex.toutiao.adapter.ToutiaoBaseAdapter;

/**
 * 列表子Item之间的通信状态
 */
public class ItemState {
    public ToutiaoBaseAdapter adapter;
    public Bundle arguments;
}

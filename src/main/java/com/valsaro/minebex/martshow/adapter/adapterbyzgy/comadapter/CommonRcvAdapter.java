package com.valsaro.minebex.martshow.adapter.adapterbyzgy.comadapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用的RecyclerView的adapter
 */
public abstract class CommonRcvAdapter<T> extends RecyclerView.Adapter implements DelegateProvider<T> {


}

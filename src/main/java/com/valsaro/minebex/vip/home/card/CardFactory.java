/*
 * createView must run before bind, because the cards keep the views it inflates and bind fills
 * them.
 */
package com.valsaro.minebex.vip.home.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.vip.home.model.VipData;

/**
 * 卡片创建
 */
public interface CardFactory<T> {

    View createView(Context context, ViewGroup parent);

    void bind(VipData data);

}

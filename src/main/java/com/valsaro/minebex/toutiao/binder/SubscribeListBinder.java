/*
 * Fills a RecyclerView with the article's subscribe info list as a horizontal list. On every bind
 * it creates a new SubscribeAdapter and LinearLayoutManager. Data that is not a ToutiaoModel
 * returns without changes. A view that is not a RecyclerView is only made visible.
 */
package com.valsaro.minebex.toutiao.binder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.valsaro.minebex.toutiao.adapter.SubscribeAdapter;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;

/**
 * 订阅号列表
 */
public class SubscribeListBinder extends ViewBinder {
    @Override
    public void onBind(Object data) {
        if (!(data instanceof ToutiaoModel)) {
            return;
        }

        ToutiaoModel model = (ToutiaoModel) data;

        if (model == null) {
            getView().setVisibility(View.GONE);
        } else {
            if (getView().getVisibility() != View.VISIBLE) {
                getView().setVisibility(View.VISIBLE);
            }
            if (getView() instanceof RecyclerView) {
                // A new adapter per bind replaces whatever the list showed for the previous model.
                SubscribeAdapter adapter = new SubscribeAdapter(getView().getContext(), model.article.subscribeArticles.subscribeInfoList);
                ((RecyclerView)getView()).setLayoutManager(new LinearLayoutManager(getView().getContext(), LinearLayoutManager.HORIZONTAL, false));
                ((RecyclerView)getView()).setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }
}

package com.valsaro.minebex.bizview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.model.BizItem;
import com.valsaro.minebex.bizview.model.BizItemModel;
import com.valsaro.minebex.bizview.model.BizModel2;

/**
 * Holder of a business list row. {@link #bind} hands the model to the bind hook the subclass
 * overrides, under whichever name it uses; item models go to their typed overloads first.
 */
public abstract class BaseBizHolder extends RecyclerView.ViewHolder {

    public BaseBizHolder(View itemView) {
        super(itemView);
    }

    public void bind(BizModel2 model, int position) {
        bindData(model, position);
    }

    public void bindData(BizModel2 model, int position) {
        if (model instanceof BizItemModel) {
            bindData((BizItemModel) model, position);
        } else if (model instanceof BizItem) {
            bindData((BizItem) model, position);
        } else {
            onBindData(model, position);
        }
    }

    public void bindData(BizItemModel model, int position) {
        bindModel(model, position);
    }

    public void bindModel(BizItemModel model, int position) {
        onBindData(model, position);
    }

    public void bindData(BizItem item, int position) {
        onBindData(item, position);
    }

    public void onBindData(BizModel2 model, int position) {
        bindViewHolder(model, position);
    }

    public void bindViewHolder(BizModel2 model, int position) {
        throw new IllegalStateException(getClass().getName() + " binds no " + model);
    }
}

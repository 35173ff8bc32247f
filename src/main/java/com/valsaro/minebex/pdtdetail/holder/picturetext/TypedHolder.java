/*
 * Abstract holder base whose type argument is the JSON model; it adds a bare
 * RecyclerView.ViewHolder for item views.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 使用泛型创建的Holder
 *
 * @param <T> 泛型需要和Json结构对应, 请使用{@link com.google.gson.annotations.SerializedName}进行注解
 */
public abstract class TypedHolder<T> extends PictureTextHolder<T> {

    /**
     * Wraps an item view and adds no fields of its own.
     */
    static final class ItemHolder extends RecyclerView.ViewHolder {

        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Adds nothing to RecyclerView.ViewHolder; it only wraps the given item view.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于标记异常/无效的Holder
 */
public class InvalidViewHolder extends RecyclerView.ViewHolder {

    public InvalidViewHolder(View itemView) {
        super(itemView);
    }
}

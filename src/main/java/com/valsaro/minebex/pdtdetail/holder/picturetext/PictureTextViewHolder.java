/*
 * Pairs a RecyclerView row view with the PictureTextHolder that binds data into it, held in a
 * public field.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PictureTextViewHolder extends RecyclerView.ViewHolder {

  public PictureTextHolder pictureHolder;

  public PictureTextViewHolder(View itemView, PictureTextHolder pictureHolder) {
    super(itemView);
    this.pictureHolder = pictureHolder;
  }
}

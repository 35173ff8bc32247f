package com.obterel.yuerbao.widget.ninegridview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Binds the items of a {@link NineGridImageView} to its image cells: loads an item into a cell, makes the cells,
 * and handles a tap on a cell.
 */
public abstract class NineGridImageViewAdapter<T> {

    /**
     * Loads one item into its cell.
     */
    public abstract void onDisplayImage(Context ctx, ImageView imageView, T imageInfo);

    /**
     * Makes one cell; the cells crop their image to fill the square.
     */
    public ImageView generateImageView(Context ctx) {
        ImageView imageView = new ImageView(ctx);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * A tap on the cell at index; the list is the whole data set of the grid.
     */
    public void onItemImageClick(Context context, int index, List<T> imageInfo) {
    }
}

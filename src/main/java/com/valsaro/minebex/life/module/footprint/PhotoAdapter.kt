/*
 * Shows local photo file paths in a RecyclerView, one fixed-height CENTER_CROP ImageView per path,
 * loaded through ImageLoader as file URI strings. setPhotos replaces the list but does not notify
 * the view, so callers follow it with refresh(). getPhotos returns a copy that the caller may
 * change without touching the adapter.
 */
package com.valsaro.minebex.life.module.footprint

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.life.dip2px
import java.io.File

/**
 * 发布页的照片：相册选出的本地照片，每格一张（方形）。
 */
class PhotoAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val photos = ArrayList<String>()

    private class PhotoHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    fun setPhotos(paths: List<String>) {
        photos.clear()
        photos.addAll(paths)
    }

    fun getPhotos(): ArrayList<String> = ArrayList(photos)

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = photos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Width fills the cell and height is fixed, so a square cell depends on the grid's column
        // width matching that height.
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.dip2px(80f))
        return PhotoHolder(image)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = (holder as PhotoHolder).image
        ImageLoader.with(context).load(Uri.fromFile(File(photos[position])).toString()).centerCrop().into(image)
    }
}

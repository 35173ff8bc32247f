/*
 * Shows a picture-text block made of a subtitle and an icon. createView takes the view built by
 * the parent class and caches its two child views. bindView fills those views from a
 * SubTitleWithIconModel, whose fields Gson maps from the JSON names in @SerializedName. bindView
 * hides the whole root when the model is null. bindView must run after createView, or reading the
 * uninitialised lateinit views throws.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.model.cell.ImageModel
import com.valsaro.minebex.pdtdetail.R

class SubTitleWithIconHolder : PictureTextHolder<SubTitleWithIconHolder.SubTitleWithIconModel>() {
    private lateinit var mTvSubtitle: TextView
    private lateinit var mIvIcon: ImageView

    override fun bindView(context: Context?, data: SubTitleWithIconModel?) {
        val model = data
        if (model != null) {
            rootView.visibility = View.VISIBLE
            
            // 设置副标题文字
            mTvSubtitle.text = model.mTitle ?: ""
            // mTitleTextSize defaults to 0, so a model without sub_title_text_size sets a text
            // size of zero sp.
            mTvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.mTitleTextSize)
            
            // 设置副标题颜色
            val textColor = model.mTitleTextColor ?: "#FF1A1A"
            // A missing colour falls back to the fixed default. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse, such as one without a leading
            // # or with the wrong number of digits.
            mTvSubtitle.setTextColor(Color.parseColor(textColor))
            
            // 加载icon图片
            ImageLoader.with(context)
                .load(model.mIcon?.img)
                .into(mIvIcon)
        } else {
            rootView.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pdt_picturetext_subtitle_with_icon
    }

    override fun createView(context: Context?, root: ViewGroup?): View {
        val view = super.createView(context, root)
        mTvSubtitle = view.findViewById<TextView>(R.id.tv_subtitle)!!
        mIvIcon = view.findViewById<ImageView>(R.id.iv_icon)!!
        return view
    }

    override fun getJsonKey(): String {
        return "sub_title_with_icon"
    }

    class SubTitleWithIconModel : MineBexBaseModel() {
        @SerializedName("sub_title")
        var mTitle: String? = null

        @SerializedName("sub_title_text_color")
        var mTitleTextColor: String? = null

        @SerializedName("sub_title_text_size")
        var mTitleTextSize: Float = 0f

        @SerializedName("icon")
        var mIcon: ImageModel? = null
    }

    companion object
}

/*
 * A RecyclerView list whose rows are chosen per item. registerTypeHolder stores a type string, a
 * binder and an extractor at one shared index, and that index becomes the view type.
 * getBasicItemType finds the item's type and asks the extractor for data, and the create and bind
 * steps then use the binder at that index.
 */
package com.valsaro.minebex.life.common.multitype.core

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.frame.support.RecyclerListAdapter
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.life.common.multitype.provider.Space

/**
 * 多类型列表：每一项按它的 type 找到登记的行（ItemBinder 画行，ItemExtractor 从项里取出这一行显示的数据）。
 * 没有登记的 type 或取不到数据的项显示为空行。enableLoadMore 之后滑到底部由 dataSource 加载下一页。
 */
open class MultiTypeAdapter<T : TypeModel>(context: Context) : RecyclerListAdapter<T>(context, ArrayList()) {

    /**
     * 一种行：createView 建行的 View，bind 把取出的数据放进去。
     */
    abstract class ItemBinder<M>(val context: Context) {
        abstract fun createView(parent: ViewGroup): View
        abstract fun bind(view: View, data: M)
    }

    /**
     * 列表自带的行：广告（Ads）整行一张图，点击打开广告的 target；空白（Space）是一条 height dp 高、color 颜色的空行。
     */
    private class OwnRowBinder(context: Context) : ItemBinder<Any>(context) {
        /**
         * Ad images fill the row width, and adjustViewBounds lets the height follow the picture's
         * aspect ratio.
         */
        override fun createView(parent: ViewGroup): View = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adjustViewBounds = true
        }

        override fun bind(view: View, data: Any) {
            if (data is Space) {
                // Space.height is in dp, rounded to pixels: 10 at density 3 gives 30.5, stored as
                // 30.
                view.layoutParams.height = (data.height * view.resources.displayMetrics.density + 0.5f).toInt()
                // The color text must be a form Color.parseColor accepts, such as #RRGGBB, or the
                // call throws.
                if (!TextUtils.isEmpty(data.color)) {
                    view.setBackgroundColor(Color.parseColor(data.color))
                }
                return
            }
            // Data that is not a Space must be Ads here, because this binder only serves these
            // two.
            val ads = data as Ads
            ImageLoader.with(view.context).load(ads.img).into(view as ImageView)
            view.setOnClickListener { if (!TextUtils.isEmpty(ads.target)) HBRouter.open(it.context, ads.target) }
        }
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The three lists grow together, so one index selects a type, its binder and its extractor.
     */
    private val types = ArrayList<String>()
    private val binders = ArrayList<ItemBinder<Any>>()
    private val extractors = ArrayList<ItemExtractor<T>>()
    private var loadMore = false

    /**
     * 加载下一页的数据源
     */
    var dataSource: AutoLoadMoreListView.OnLoadMoreHelper? = null
        set(value) {
            field = value
            setOnLoadMoreHelper(value)
        }

    /**
     * 列表滑到底部时加载下一页（需要 dataSource）
     */
    fun enableLoadMore() {
        loadMore = true
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The flag is read only on attach, so enableLoadMore must be called before the adapter is
        // set on the RecyclerView.
        if (loadMore) {
            enableLoadMore(recyclerView)
        }
    }

    /**
     * 登记一种由列表自带的行显示的 type（"ad"：广告图，"space"：空白）
     */
    fun registerTypeHolder(type: String, extractor: ItemExtractor<T>) {
        // Each call makes its own built-in binder, so the extractor must return a Space or an Ads.
        registerTypeHolder(type, OwnRowBinder(mContext), extractor)
    }

    @Suppress("UNCHECKED_CAST")
    fun registerTypeHolder(type: String, binder: ItemBinder<*>, extractor: ItemExtractor<T>) {
        // Registering the same type twice adds a second entry that indexOf never reaches, because
        // the lookup stops at the first match.
        types.add(type)
        binders.add(binder as ItemBinder<Any>)
        extractors.add(extractor)
    }

    fun addData(items: List<T>) {
        mData.addAll(items)
    }

    /**
     * 这一页加载结束，可以再加载下一页
     */
    fun dismissLoading() {
        onLoadMoreCompleted()
    }

    override fun getBasicItemCount(): Int = mData.size

    override fun getBasicItemType(position: Int): Int {
        val index = types.indexOf(mData[position].type)
        // Example: with types ["ad", "space"], an item of type "video", or a "space" item whose
        // extractor returns null, gets view type 2, the empty row.
        return if (index >= 0 && extractors[index].extract(mData[position]) != null) index else types.size
    }

    override fun onCreateBasicItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        if (type >= types.size) {
            // A zero-by-zero view keeps unmatched items in the count without taking any space.
            return Holder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(0, 0) })
        }
        return Holder(binders[type].createView(parent))
    }

    override fun onBindBasicItemView(vh: RecyclerView.ViewHolder, position: Int) {
        val type = vh.itemViewType
        if (type < types.size) {
            // The extractor runs again here; the non-null assertion relies on this view type
            // having been given only when it returned data.
            binders[type].bind(vh.itemView, extractors[type].extract(mData[position])!!)
        }
    }
}

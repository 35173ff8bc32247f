/*
 * List adapter for the "mine" screen lists, built on MultiTypeAdapter: each MineItem is shown by
 * the binder registered for its type, with an extractor pulling the row's model out of the item.
 * Two types are registered at construction, and callers add more through bindExtractor or
 * register. Paging goes through setLoadMoreHelper, then addItems or appendData for each page and
 * finishLoadMore when done.
 */
package com.valsaro.minebex.life.module.mine.common

import android.content.Context
import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.valsaro.minebex.life.common.multitype.core.ItemExtractor
import com.valsaro.minebex.life.common.multitype.core.MultiTypeAdapter
import com.valsaro.minebex.life.module.home.provider.FooterPrintViewProvider
import com.valsaro.minebex.life.module.mine.provider.MyAnswerProvider

/**
 * 我的页各列表（采集、足迹、回复、求助）的列表：MineItem 按 type 显示，采集的地点（foot_print）和我的回答（my_answer）是默认登记的行。
 */
class MineCommonAdapter(context: Context) : MultiTypeAdapter<MineItem>(context) {

    init {
        registerDefaultProviders()
    }

    fun registerDefaultProviders() {
        // foot_print rows read the item's myCollection; my_answer rows read its myAnswer.
        registerTypeHolder("foot_print", FooterPrintViewProvider(mContext), ItemExtractor { it.myCollection })
        registerTypeHolder("my_answer", MyAnswerProvider(mContext), ItemExtractor { it.myAnswer })
    }

    /**
     * 滑到底部时由 helper 加载下一页
     */
    fun setLoadMoreHelper(helper: AutoLoadMoreListView.OnLoadMoreHelper) {
        // The helper becomes the adapter's dataSource before load-more is switched on.
        dataSource = helper
        enableLoadMore()
    }

    /**
     * Registers only an extractor for the type, with no binder argument.
     */
    fun bindExtractor(type: String, extractor: ItemExtractor<MineItem>) = registerTypeHolder(type, extractor)

    fun register(type: String, binder: ItemBinder<*>, extractor: ItemExtractor<MineItem>) =
            registerTypeHolder(type, binder, extractor)

    /**
     * dataCount(), getDataCount() and the dataCount property all return basicItemCount.
     */
    fun dataCount(): Int = basicItemCount

    fun getDataCount(): Int = basicItemCount

    val dataCount: Int
        /**
         * The JvmName keeps this getter from clashing on the JVM with the getDataCount() function
         * above.
         */
        @JvmName("dataCountValue") get() = basicItemCount

    fun clearData() = clear()

    /**
     * finishLoadMore and removeFooter both just call dismissLoading.
     */
    fun finishLoadMore() = dismissLoading()

    fun removeFooter() = dismissLoading()

    fun addItems(items: List<MineItem>) = addData(items)

    /**
     * Same as addItems: both add the page through addData.
     */
    fun appendData(items: List<MineItem>) = addData(items)
}

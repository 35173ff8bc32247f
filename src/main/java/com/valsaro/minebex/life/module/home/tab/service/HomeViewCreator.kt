/*
 * Gives each cell a view type and builds the view for that type. getViewType returns the cell's
 * index in cellClasses, and create maps that index back to a class to pick the IHotPlugView that
 * reads it. Classes that share a view class still get separate view types, so a view is reused
 * only among cells of the same class.
 */
package com.valsaro.minebex.life.module.home.tab.service

import android.view.ViewGroup
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.service.ViewCreator
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView
import com.valsaro.minebex.life.module.home.tab.cell.DiscountCellView
import com.valsaro.minebex.life.module.home.tab.cell.EntryListCellView
import com.valsaro.minebex.life.module.home.tab.cell.HeaderCellView
import com.valsaro.minebex.life.module.home.tab.cell.HotKeywordCellView
import com.valsaro.minebex.life.module.home.tab.cell.ShopCategoryCellView
import com.valsaro.minebex.life.module.home.tab.cell.ShopCellView
import com.valsaro.minebex.life.module.home.tab.cell.SpaceCellView
import com.valsaro.minebex.life.module.home.tab.cell.TextCellView
import com.valsaro.minebex.life.module.home.tab.model.vo.BannerVO
import com.valsaro.minebex.life.module.home.tab.model.vo.CategoryVO
import com.valsaro.minebex.life.module.home.tab.model.vo.DiscountPackageVO
import com.valsaro.minebex.life.module.home.tab.model.vo.HeaderVO
import com.valsaro.minebex.life.module.home.tab.model.vo.HotKeywordVO
import com.valsaro.minebex.life.module.home.tab.model.vo.HotPackageVO
import com.valsaro.minebex.life.module.home.tab.model.vo.LineVO
import com.valsaro.minebex.life.module.home.tab.model.vo.LinearHeaderVO
import com.valsaro.minebex.life.module.home.tab.model.vo.LooperViewVO
import com.valsaro.minebex.life.module.home.tab.model.vo.PlateEntryVO
import com.valsaro.minebex.life.module.home.tab.model.vo.ShopActivityVO
import com.valsaro.minebex.life.module.home.tab.model.vo.ShopCategoryVO
import com.valsaro.minebex.life.module.home.tab.model.vo.ShopCommentVO
import com.valsaro.minebex.life.module.home.tab.model.vo.ShopVO
import com.valsaro.minebex.life.module.home.tab.model.vo.SpaceVO
import com.valsaro.minebex.life.module.home.tab.model.vo.TopRecommendVO
import com.valsaro.minebex.life.module.home.tab.model.vo.UserRecommendVO

/**
 * The home's views: one view type per cell class, in the order listed.
 */
class HomeViewCreator : ViewCreator {

    /**
     * The order fixes the view type numbers: HeaderVO is 0, LinearHeaderVO 1, through BannerVO at
     * 16. Reordering renumbers them, and every class HomeCellCreator can make appears here.
     */
    private val cellClasses = listOf<Class<*>>(HeaderVO::class.java, LinearHeaderVO::class.java,
            ShopCategoryVO::class.java, HotKeywordVO::class.java, DiscountPackageVO::class.java,
            HotPackageVO::class.java, ShopVO::class.java, ShopActivityVO::class.java, ShopCommentVO::class.java,
            SpaceVO::class.java, LineVO::class.java, CategoryVO::class.java, PlateEntryVO::class.java,
            LooperViewVO::class.java, UserRecommendVO::class.java, TopRecommendVO::class.java, BannerVO::class.java)

    /**
     * indexOf compares the exact runtime class, not subclasses. A class missing from the list
     * gives -1, and cellClasses[-1] in create would throw IndexOutOfBoundsException.
     */
    override fun getViewType(cell: ItemCell<*>): Int = cellClasses.indexOf(cell.javaClass)

    override fun create(parent: ViewGroup, viewType: Int): IHotPlugView {
        val context = parent.context
        // Each branch must match the casts inside its view. The else branch receives CategoryVO,
        // PlateEntryVO, LooperViewVO, UserRecommendVO, TopRecommendVO and BannerVO, the six
        // classes EntryListCellView reads.
        return when (cellClasses[viewType]) {
            HeaderVO::class.java, LinearHeaderVO::class.java -> HeaderCellView(context)
            ShopCategoryVO::class.java -> ShopCategoryCellView(context)
            HotKeywordVO::class.java -> HotKeywordCellView(context)
            DiscountPackageVO::class.java, HotPackageVO::class.java -> DiscountCellView(context)
            ShopVO::class.java -> ShopCellView(context)
            // LineVO shares SpaceCellView, which draws any cell that is not a SpaceVO as a 1px
            // grey line.
            SpaceVO::class.java, LineVO::class.java -> SpaceCellView(context)
            ShopActivityVO::class.java, ShopCommentVO::class.java -> TextCellView(context)
            else -> EntryListCellView(context)
        }
    }
}

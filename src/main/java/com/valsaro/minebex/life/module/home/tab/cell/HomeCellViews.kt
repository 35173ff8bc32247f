/*
 * Builds the home's cell views in code. row, text and horizontalList make the shared containers.
 * Each IHotPlugView creates its views once and refills them in setItemCell for whatever cell it is
 * handed, so setItemCell writes its fields and click from each new cell. show hides a TextView
 * whose value is null or empty, so absent parts take no space.
 */
package com.valsaro.minebex.life.module.home.tab.cell

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView
import com.valsaro.minebex.life.dip2px
import com.valsaro.minebex.life.module.home.adapter.DiscountPackageAdapter
import com.valsaro.minebex.life.module.home.adapter.HotKeyWordsAdapter
import com.valsaro.minebex.life.module.home.tab.model.vo.BannerVO
import com.valsaro.minebex.life.module.home.tab.model.vo.CategoryVO
import com.valsaro.minebex.life.module.home.tab.model.vo.DiscountPackageVO
import com.valsaro.minebex.life.module.home.tab.model.vo.HeaderVO
import com.valsaro.minebex.life.module.home.tab.model.vo.HotKeywordVO
import com.valsaro.minebex.life.module.home.tab.model.vo.HotPackageVO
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
import com.valsaro.minebex.life.tracking.LifeViewUtils

/*
 * The life home's cell views (HomeViewCreator makes them): each shows one cell model, a tap opens its target.
 */

private fun Context.row(): LinearLayout = LinearLayout(this).apply {
    orientation = LinearLayout.VERTICAL
    // RecyclerView.LayoutParams lets the row be used as a list item: full width, with height taken
    // from its content.
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    val pad = dip2px(12f)
    // pad / 2 is integer division, so an odd pad such as 25px gives 12px above and below, against
    // 25px at the sides.
    setPadding(pad, pad / 2, pad, pad / 2)
}

/**
 * Appends to the end of this layout, so text views stack top to bottom in the order a cell's
 * fields create them.
 */
private fun LinearLayout.text(size: Float, color: Int): TextView = TextView(context).also {
    it.textSize = size
    it.setTextColor(color)
    addView(it)
}

private fun TextView.show(value: CharSequence?) {
    text = value
    // TextUtils.isEmpty treats null and zero-length text alike, so both hide the view.
    visibility = if (TextUtils.isEmpty(value)) View.GONE else View.VISIBLE
}

/** A module's head: title, sub title; HeaderVO's opens its target. */
class HeaderCellView(context: Context) : IHotPlugView {
    private val root = context.row()
    private val title = root.text(16f, Color.parseColor("#3D3D3D"))
    private val subTitle = root.text(12f, Color.parseColor("#999999"))

    override fun getView(): View = root

    override fun setItemCell(itemCell: ItemCell<*>) {
        if (itemCell is HeaderVO) {
            title.show(itemCell.title)
            subTitle.show(itemCell.subTitle)
            root.setOnClickListener { LifeViewUtils.openUrl(it, itemCell.target) }
        } else if (itemCell is LinearHeaderVO) {
            title.show(itemCell.title)
            subTitle.show("")
            root.setOnClickListener(null)
            if (!TextUtils.isEmpty(itemCell.bgColor)) root.setBackgroundColor(Color.parseColor(itemCell.bgColor))
        }
    }
}

/** The category tabs: a tap loads the home of that category (TabView). */
class ShopCategoryCellView(context: Context) : IHotPlugView {
    private val tabs = TabView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getView(): View = tabs

    override fun setItemCell(itemCell: ItemCell<*>) {
        // The cast throws ClassCastException for any other cell. HomeViewCreator sends only
        // ShopCategoryVO to this view.
        tabs.setData((itemCell as ShopCategoryVO).catEntrys)
        tabs.renderTabs()
    }
}

/**
 * Horizontal list used by the keyword and discount cells. Both install a new adapter on every
 * bind.
 */
private fun Context.horizontalList(): RecyclerView = RecyclerView(this).apply {
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
}

/** The hot search words (HotKeyWordsAdapter). */
class HotKeywordCellView(context: Context) : IHotPlugView {
    private val list = context.horizontalList()

    override fun getView(): View = list

    override fun setItemCell(itemCell: ItemCell<*>) {
        // Builds a new adapter from the cell's keywords on each bind instead of updating the
        // previous one.
        list.adapter = HotKeyWordsAdapter(list.context, (itemCell as HotKeywordVO).keywords)
    }
}

/** Today's offers (with a see-all tile that opens the cell's target) and the hot packages (DiscountPackageAdapter). */
class DiscountCellView(context: Context) : IHotPlugView {
    private val list = context.horizontalList()

    override fun getView(): View = list

    override fun setItemCell(itemCell: ItemCell<*>) {
        // Items are sized 100dp through dip2px. A DiscountPackageVO passes 0 as the third argument
        // and hands the cell's target to setTrackSource. A HotPackageVO passes 1 and sets no track
        // source.
        val size = list.dip2px(100f)
        list.adapter = if (itemCell is DiscountPackageVO) {
            DiscountPackageAdapter(list.context, size, 0).setDiscountList(itemCell.discountPackages).setTrackSource(itemCell.target)
        } else {
            DiscountPackageAdapter(list.context, size, 1).setDiscountList((itemCell as HotPackageVO).discountPackages)
        }
    }
}

/** A shop: name, price and category, address and distance, comment count; a tap opens the shop. */
class ShopCellView(context: Context) : IHotPlugView {
    private val root = context.row()
    private val name = root.text(15f, Color.parseColor("#3D3D3D"))
    private val price = root.text(12f, Color.parseColor("#666666"))
    private val address = root.text(12f, Color.parseColor("#999999"))
    private val comments = root.text(12f, Color.parseColor("#999999"))

    override fun getView(): View = root

    override fun setItemCell(itemCell: ItemCell<*>) {
        val shop = itemCell as ShopVO
        name.show(shop.name)
        // Empty parts are dropped before joining with two spaces. A price of "¥50" with an empty
        // category shows just "¥50", and two empty parts give an empty string that show hides.
        price.show(listOf(shop.price, shop.category).filter { it.isNotEmpty() }.joinToString("  "))
        address.show(listOf(shop.address, shop.distance).filter { it.isNotEmpty() }.joinToString("  "))
        comments.show(shop.commentCountInfo)
        root.setOnClickListener { LifeViewUtils.openUrl(it, shop.target) }
    }
}

/** A gap of the cell's height (dp) and colour; a line is a 1px grey gap. */
class SpaceCellView(context: Context) : IHotPlugView {
    private val space = View(context)

    override fun getView(): View = space

    override fun setItemCell(itemCell: ItemCell<*>) {
        val space = itemCell as? SpaceVO
        // A cell that is not a SpaceVO, which HomeViewCreator limits to LineVO, is 1px high. A
        // SpaceVO's height is in dp, so 8 becomes dip2px(8f).
        val height = if (space == null) 1 else this.space.dip2px(space.height.toFloat())
        this.space.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        // A line, or a space without a colour, falls back to #EEEEEE. A colour string parseColor
        // cannot read throws.
        this.space.setBackgroundColor(if (space == null || TextUtils.isEmpty(space.color)) Color.parseColor("#EEEEEE") else Color.parseColor(space.color))
    }
}

/** A shop's activity line or a user's comment on it. */
class TextCellView(context: Context) : IHotPlugView {
    private val root = context.row()
    private val first = root.text(13f, Color.parseColor("#3D3D3D"))
    private val second = root.text(12f, Color.parseColor("#999999"))

    override fun getView(): View = root

    override fun setItemCell(itemCell: ItemCell<*>) {
        if (itemCell is ShopCommentVO) {
            first.show(itemCell.commentNick + "：" + itemCell.commentContent)
            second.show(itemCell.commentInfo)
        } else if (itemCell is ShopActivityVO) {
            first.show(itemCell.content)
            // An activity has a single line, so the second text view is hidden.
            second.show("")
        }
    }
}

/**
 * The cells that list entries, one line each (text, small text; a tap opens the entry's target): the category
 * entries, the plate entries, the rolling messages, the users' recommendations, the weather and task of the top, the
 * banner's ad.
 */
class EntryListCellView(context: Context) : IHotPlugView {
    private val root = context.row()

    override fun getView(): View = root

    override fun setItemCell(itemCell: ItemCell<*>) {
        // Each cell kind becomes (text, small text, target) triples, one per line, with null
        // names, descriptions and targets turned into empty strings. A TopRecommendVO always gives
        // two lines: city and temperature over the recommend info, then the shell tip over the
        // task tip. All LooperViewVO lines share the cell's target, and a UserRecommendVO puts its
        // theme line before one line per comment.
        val entries: List<Triple<String, String, String>> = when (itemCell) {
            is CategoryVO -> itemCell.catEntrys.map { Triple(it.categoryName ?: "", "", it.target ?: "") }
            is PlateEntryVO -> itemCell.entryItems.map { Triple(it.title.text, it.subTitle.text, it.target) }
            is LooperViewVO -> itemCell.items.map { Triple((it.tag + " " + it.info).trim(), "", itemCell.target) }
            is UserRecommendVO -> listOf(Triple(itemCell.userRecommend.themeTitle, itemCell.userRecommend.themeSubTitle,
                    itemCell.userRecommend.target)) + itemCell.userRecommend.userComment.map { Triple(it.shopName, it.comment, it.target) }
            is TopRecommendVO -> listOf(Triple((itemCell.cityName + " " + itemCell.temperature).trim(), itemCell.recommendInfo,
                    itemCell.weatherTarget), Triple(itemCell.shellTotalTip, itemCell.getTaskTip, itemCell.taskCentertarget))
            is BannerVO -> listOf(Triple(itemCell.ad.desc ?: "", "", itemCell.ad.target ?: ""))
            else -> emptyList()
        }
        // Lines are rebuilt on every bind, so a reused view keeps nothing from its previous cell.
        // A cell kind not listed above leaves the view empty.
        root.removeAllViews()
        for ((text, small, target) in entries) {
            val line = LinearLayout(root.context).apply { orientation = LinearLayout.VERTICAL }
            root.addView(line)
            line.text(14f, Color.parseColor("#3D3D3D")).show(text)
            line.text(12f, Color.parseColor("#999999")).show(small)
            // Each line's listener captures its own triple's target, so taps on different lines
            // open different targets.
            line.setOnClickListener { LifeViewUtils.openUrl(it, target) }
        }
    }
}

/*
 * Renders a row of category tabs from ShopCategoryDTO data, with a weighted spacer view between
 * neighbours. setData stores the list and empties the holder lists, and renderTabs then rebuilds
 * the children. createTabView inflates and styles each tab. A click posts a CategorySelectEvent on
 * the default EventBus and tracks an analytics event, with lastTab carrying the previous title
 * between clicks.
 */
package com.valsaro.minebex.life.module.home.tab.cell

import android.content.Context
import androidx.collection.ArrayMap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.minebex.common.analyse.AnalyseManager
import com.minebex.log.Logger
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.module.home.tab.model.event.CategorySelectEvent
import com.valsaro.minebex.life.module.home.tab.model.dto.ShopCategoryDTO
import com.valsaro.minebex.utils.location.CityLocationHelper
import de.greenrobot.event.EventBus

class TabView : LinearLayout {
    var data: List<ShopCategoryDTO> = ArrayList()

    /**
     * createTabView fills these in data order, and only setData empties them, so after setData and
     * one renderTabs, index i here matches data[i].
     */
    var textViewHolder = ArrayList<TextView>()
    var imageViewHolder = ArrayList<View>()
    var lastTab = ""

    fun setData(data: ArrayList<ShopCategoryDTO>) {
        this.data = data
        textViewHolder.clear()
        imageViewHolder.clear()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr : Int) : super(context, attrs, defStyleAttr)

    fun renderTabs() {
        removeAllViews()
        if (data.isNotEmpty()) {
            // Seeds the first click's source tab with the first category's title; an empty list
            // leaves the old value in place.
            lastTab = data[0].title
        }
        data.forEachIndexed { index, shopCategoryDTO ->
            val itemView = createTabView(shopCategoryDTO)
            addView(itemView)
            if (index != data.lastIndex) {
                val line = View(context)
                // The spacer is added before its params are touched because addView assigns
                // default LayoutParams, and without them layoutParams would be null here. Each of
                // the n-1 gaps (3 for 4 tabs) gets weight 1, so the gaps share the spare space
                // equally.
                addView(line)
                line.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                line.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                (line.layoutParams as LinearLayout.LayoutParams).weight = 1f
            }
        }

    }

    fun createTabView(item: ShopCategoryDTO): View {
        val tabView = LayoutInflater.from(context).inflate(R.layout.life_template_shop_category_item, this, false)
        (tabView.findViewById(R.id.tv_tab) as TextView).text = item.title
        textViewHolder.add(tabView.findViewById(R.id.tv_tab) as TextView)
        imageViewHolder.add(tabView.findViewById(R.id.v_tab))

        if (item.iselected) {
            tabView.findViewById<View>(R.id.v_tab).visibility = View.VISIBLE
            (tabView.findViewById(R.id.tv_tab) as TextView).setTextColor(getResources().getColor(R.color.color_life_color))
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so selected and unselected
            // tabs take the same size.
            tabView.findViewById<View>(R.id.v_tab).visibility = View.INVISIBLE
            (tabView.findViewById(R.id.tv_tab) as TextView).setTextColor(getResources().getColor(R.color.color_3d3d3d))
        }
        tabView.setOnClickListener {
            Logger.log("xlog event:$it")
            EventBus.getDefault().post(CategorySelectEvent(item.cid))
            // Reported before lastTab is updated, so source_tab is the earlier tab; for example,
            // going from A to B sends tab=B and source_tab=A.
            reportTabSwitch(item.title, lastTab)
            lastTab = item.title
        }
        return tabView
    }

    private fun reportTabSwitch(tabName: String, sourceTab: String) {
        val paramsMap = ArrayMap<String, Any>()
        paramsMap["tab"] = tabName
        paramsMap["source_tab"] = sourceTab
        paramsMap["router"] = "bb/life/home"
        paramsMap["city"] = CityLocationHelper.getInstance().getCity()
        paramsMap["page"] = tabName
        paramsMap["tab"] = tabName
        AnalyseManager.getInstance().trackEvent("page_tab_start", paramsMap)
    }

}

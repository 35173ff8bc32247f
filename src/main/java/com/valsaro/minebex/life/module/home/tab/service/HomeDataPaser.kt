package com.valsaro.minebex.life.module.home.tab.service

import com.valsaro.minebex.hbhotplugui.cell.CellList
import com.valsaro.minebex.hbhotplugui.service.CellCreator
import com.valsaro.minebex.hbhotplugui.service.DataParser
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO

/**
 * The home's groups, in order, as cells: each entry of "groups" becomes the cell its type names (entries of an
 * unknown type are left out); every cell carries the page it came with.
 */
class HomeDataPaser : DataParser<HomeDTO>() {

    override fun parse(data: HomeDTO): CellList {
        val creator = holder.getService(CellCreator::class.java) as CellCreator
        val cells = CellList()
        data.groups?.forEach { group ->
            if (group.isJsonObject) {
                creator.create(group.asJsonObject)?.let {
                    @Suppress("UNCHECKED_CAST")
                    (it as com.valsaro.minebex.hbhotplugui.cell.ItemCell<HomeDTO>).setBizData(data)
                    cells.add(it)
                }
            }
        }
        return cells
    }
}

/*
 * A cell type with no fields of its own; it only passes its JSON to ItemCell.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO

class LineVO(jsonObject: JsonObject) : ItemCell<HomeDTO>(jsonObject)

package com.valsaro.minebex.cell.model

/**
 * Both fields start as null, so readers must handle an unset title.
 */
class CellTitleModel {
    var title: String? = null
    var subtitle: String? = null
}

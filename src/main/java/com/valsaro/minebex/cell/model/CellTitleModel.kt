/*
 * Holds a title and subtitle, both null until set, exposed to Java as plain fields.
 */
package com.valsaro.minebex.cell.model

class CellTitleModel {
    @JvmField var title: String? = null
    @JvmField var subtitle: String? = null
}

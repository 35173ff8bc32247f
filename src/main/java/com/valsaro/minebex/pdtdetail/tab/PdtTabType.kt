/*
 * Tabs of the product detail page, each with a type string and a Chinese display label.
 */
package com.valsaro.minebex.pdtdetail.tab

enum class PdtTabType(val type: String, val label: String) {
    PDT("product", "商品"),
    EVALUATION("evaluation", "评价"),
    MATERIAL("material", "素材"),
    RECOMMEND("recommend", "推荐")
}

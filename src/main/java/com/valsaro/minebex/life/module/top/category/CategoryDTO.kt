/*
 * Maps the category page response, which carries the current filter selection (category,
 * sub-category, business district, area and sort) along with the option lists for the dropdown
 * filters and the shop results. The class has its own no-arg constructor, so Gson runs these
 * initializers, and any field the JSON omits stays at 0, an empty string or an empty list.
 */
package com.valsaro.minebex.life.module.top.category

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.PageBaseModel

class CategoryDTO : PageBaseModel() {

    /**
     * 子类下拉筛选相关字段
     */
    //当前选中的大类id
    @SerializedName("current_cid")
    var currentCid: Int = 0

    //当前选中的子类id
    @SerializedName("current_sub_cid")
    var currentSubCid: Int = 0

    //当前选中的商圈id
    @SerializedName("current_district_id")
    var currentDistrictId = 0

    //当前商圈名称
    @SerializedName("category_area_name")
    var categoryAreaName: String = ""

    //当前选中商圈内排序方式id
    @SerializedName("current_sort_id")
    var currentSortId = 0

    //当前选中商圈内排序方式名称
    @SerializedName("category_sort_name")
    var categorySortName: String = ""

    //子分类列表
    @SerializedName("sub_category_items")
    var subCategoryItems: ArrayList<CategoryItem> = ArrayList()

    //上层菜单title
    @SerializedName("category_name")
    var categoryName: String = ""

    //商圈列表
    @SerializedName("business_district_info")
    var businessDistinct: ArrayList<AreaCategory> = ArrayList()

    //所有区域排序方式
    @SerializedName("sort_map")
    var sortMaps: ArrayList<SortCategory> = ArrayList()

    //当前选中区域内id
    @SerializedName("current_area_id")
    var currentAreaId = 0

    /**
     * 店铺列表
     */
    @SerializedName("search_result_list")
    var items: ArrayList<CategoryShopItem> = ArrayList()


}

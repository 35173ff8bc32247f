/*
 * Holds one page of search results together with the filter state and filter options the server
 * returns. These cover the area and district, the category group and cid, sort order, shop tags,
 * placeholders for an empty result, and paging. The nested AreaItem/DistrictItem and
 * CategoryGroup/CategoryItem types are what the filter adapters show as rows, matched by id
 * against a selected id. SearchResultItem also reports its shop id and track data through the
 * analyse methods of MineBexBaseModel.
 */
package com.valsaro.minebex.life.module.search.net.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.life.common.ShopInfoDTO;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

/**
 * Response of minebex.life.search. List fields start as empty lists, so they stay non-null when
 * their key is missing from the JSON. An explicit JSON null still replaces them with null.
 */
public class SearchResultDTO extends MineBexBaseModel {
    @SerializedName("keyword")
    public String keyword;

    /**
     * Page-level track string, kept as received. It is separate from each item's item_track_data.
     */
    @SerializedName("page_track_data")
    public String pageTrackData;

    /**
     * 当前选择的地区id
     */
    @SerializedName("current_area_id")
    public int currentAreaId;

    /**
     * 当前选择的行政区id
     */
    @SerializedName("current_district_id")
    public int currentDistinctId;

    /**
     * 标签提示
     */
    @SerializedName("tag_hint")
    public String tagHint;

    /**
     * 当前选择的商家分组
     */
    @SerializedName("current_group_id")
    public int currentGroupId;

    /**
     * 当前选择的商家分类
     */
    @SerializedName("current_cid")
    public int currentCid;

    /**
     * 搜索结果总数
     */
    @SerializedName("total_count")
    public int searchTotalCount;

    /**
     * 当前页码
     */
    @SerializedName("page")
    public int page;

    /**
     * 是否有下一页
     */
    @SerializedName("has_more")
    public boolean hasMore;

    /**
     * 当前选择的店铺标签
     */
    @SerializedName("current_shop_tags")
    public ArrayList<Integer> currentShopTags = new ArrayList<>();

    /**
     * 当前选择的店铺排序
     */
    @SerializedName("current_sort_id")
    public int currentSortId;

    /**
     * 搜索无结果的占位信息
     */
    @SerializedName("empty_message")
    public String emptyMessage;

    /**
     * 搜索无结果的占位操作按钮的标题
     */
    @SerializedName("empty_btn_title")
    public String emptyBtnTitle;

    /**
     * 搜索无结果的占位提示目标
     */
    @SerializedName("empty_target")
    public String emptyTarget;

    /**
     * 是否请求成功
     */
    @SerializedName("success")
    public boolean success;

    /**
     * 商圈列表
     */
    @SerializedName("business_district_info")
    public ArrayList<AreaItem> businessDistinctInfos = new ArrayList<>();

    /**
     * 排序选项
     */
    @SerializedName("sort_map")
    public ArrayList<SortOption> sortMaps = new ArrayList<>();

    /**
     * 店铺总分类
     */
    @SerializedName("category_groups")
    public ArrayList<CategoryGroup> categoryGroups = new ArrayList<>();

    /**
     * 搜索到的店铺列表
     */
    @SerializedName("search_result_list")
    public ArrayList<SearchResultItem> searchResultItems = new ArrayList<>();

    /**
     * 可筛选的标签
     */
    @SerializedName("shop_tags")
    public ArrayList<Tag> sortTags = new ArrayList<>();


    /**
     * 地区
     */
    public static class AreaItem {
        /**
         * Compared with a selected area id in SelectAreaAdapter to decide which row is
         * highlighted.
         */
        @SerializedName("area_id")
        public int areaId;
        @SerializedName("area_name")
        public String areaName;

        /**
         * Not initialized, unlike the top-level lists, so it is null when district_list is
         * missing. SelectDistrictAdapter shows a null list as zero rows.
         */
        @SerializedName("district_list")
        public ArrayList<DistrictItem> districtList;
    }

    /**
     * 行政区
     */
    public static class DistrictItem {
        @SerializedName("district_id")
        public int districtId;

        @SerializedName("district_name")
        public String districtName;

    }

    /**
     * One sort choice: sort_id is the value that GetSearchResultRequest.setSortId sends back, and
     * sort_name is its label.
     */
    public static class SortOption {
        @SerializedName("sort_id")
        public int sortId;

        @SerializedName("sort_name")
        public String sortName;
    }

    /**
     * A category with cid 0 gets special handling in SelectCatAdapter. A click on it reports the
     * adapter's default name instead of categoryName.
     */
    public static class CategoryItem {
        @SerializedName("cid")
        public int categoryId;

        @SerializedName("name")
        public String categoryName;
    }

    public static class CategoryGroup {
        @SerializedName("group_id")
        public int groupId;

        @SerializedName("group_name")
        public String groupName;

        /**
         * Null when categories is missing from the JSON; SelectCatAdapter then shows zero rows.
         */
        @SerializedName("categories")
        public ArrayList<CategoryItem> categories;
    }

    public static class Tag extends MineBexBaseModel {
        /**
         * Boxed Integer, so a missing tag_id stays null instead of becoming 0.
         */
        @SerializedName("tag_id")
        public Integer tagId;

        @SerializedName("tag_title")
        public String tagTitle;
    }

    public static class SearchResultItem extends MineBexBaseModel {
        @SerializedName("type")
        public String type;

        @SerializedName("title")
        public String title;

        /**
         * Primitive int, so a missing shop_id parses as 0, and analyseId then returns "0".
         */
        @SerializedName("shop_id")
        public int shopId;

        @SerializedName("item_track_data")
        public String itemTrackData;

        @SerializedName("shop_item")
        public ShopInfoDTO shopItem;

        /**
         * Returns shopId as a decimal string, e.g. 1024 gives "1024".
         */
        @Override
        public String analyseId() {
            return String.valueOf(shopId);
        }

        @Override
        public String analyseIdName() {
            return "shop_id";
        }

        @Override
        public String analyseIdTrackData() {
            // Returns the raw item_track_data, which may be null when the key is absent.
            return itemTrackData;
        }
    }

}

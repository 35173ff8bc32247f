/*
 * Sets up a GET request for the items in one block, parsed into BlockItemListResult. Chained
 * setters each write one key into mUrlParams and return this. getRestUrl then reads all nine keys
 * and joins them into one hyphen-separated path segment. Call every setter before the URL is
 * built, because the format string takes each of the nine values.
 */
package com.valsaro.minebex.family.home.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.family.home.modle.BlockItemListResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取板块条目列表
 */
public class GetBlockItemListRequest extends BaseApiRequest<BlockItemListResult> {

    public GetBlockItemListRequest() {
        setApiMethod("minebex.family.travel.block.item.list");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getRestUrl() {
        // The order here is fixed: page, page_size, city_id, tab, destination, block_id, day,
        // book_type, sort. Integer values use %d and string values use %s. For example, values 1,
        // 20, 3, 0, x, 5, d, b, s give .../v3/1-20-3-0-x-5-d-b-s.html. A string that contains a
        // hyphen cannot be told apart from the separators.
        return String.format("http://api.shop.example/family/travel/block_item_list/v3/%d-%d-%d-%d-%s-%d-%s-%s-%s.html",
                 mUrlParams.get("page"),
                 mUrlParams.get("page_size"),
                 mUrlParams.get("city_id"),
                 mUrlParams.get("tab"),
                 mUrlParams.get("destination"),
                 mUrlParams.get("block_id"),
                 mUrlParams.get("day"),
                 mUrlParams.get("book_type"),
                 mUrlParams.get("sort"));
    }

    public GetBlockItemListRequest setPage(int page){
        this.mUrlParams.put("page", page);
        return this;
    }

    public GetBlockItemListRequest setPageSize(int size){
        this.mUrlParams.put("page_size", size);
        return this;
    }

    public GetBlockItemListRequest setCityId(int cityId){
        this.mUrlParams.put("city_id", cityId);
        return this;
    }

    public GetBlockItemListRequest setTab(int tab){
        this.mUrlParams.put("tab", tab);
        return this;
    }
    /**
     * The string is inserted into the path exactly as given and is not encoded.
     */
    public GetBlockItemListRequest setDestination(String path){
        this.mUrlParams.put("destination", path);
        return this;
    }
    public GetBlockItemListRequest setBlockId(int blockId){
        this.mUrlParams.put("block_id", blockId);
        return this;
    }

    public GetBlockItemListRequest setDay(String day){
        this.mUrlParams.put("day", day);
        return this;
    }

    public GetBlockItemListRequest setBookType(String bookType){
        this.mUrlParams.put("book_type", bookType);
        return this;
    }

    public GetBlockItemListRequest setSort(String sort){
        this.mUrlParams.put("sort", sort);
        return this;
    }

}

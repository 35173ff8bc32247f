/*
 * Builds a GET request for the travel item search whose response parses into BlockItemListResult.
 * Each setter stores one query parameter in mUrlParams under the key in its body and returns this,
 * so calls can be chained in any order. This class adds no parameter until its setter runs, so
 * unset fields are simply not sent by this code.
 */
package com.valsaro.minebex.family.search.request;

import com.valsaro.minebex.family.home.modle.BlockItemListResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetSearchResultRequest extends BaseApiRequest<BlockItemListResult> {

    /**
     * Only the API method and GET type are set here; unlike the hot-word request, no REST URL or
     * API type is chosen, so those come from BaseApiRequest.
     */
    public GetSearchResultRequest() {
        setApiMethod("minebex.family.travel.item.search");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetSearchResultRequest setVer(int ver) {
        mUrlParams.put("ver", ver);
        return this;
    }

    /**
     * Page and page size go out exactly as given; no check for zero or negative values is made
     * here.
     */
    public GetSearchResultRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetSearchResultRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }

    public GetSearchResultRequest setCityId(int city_id) {
        mUrlParams.put("city_id", city_id);
        return this;
    }

    /**
     * String setters pass their argument through unchanged, with no trimming or encoding done in
     * this class.
     */
    public GetSearchResultRequest setKeywords(String keywords) {
        mUrlParams.put("keywords", keywords);
        return this;
    }

    public GetSearchResultRequest setSearchType(int search_type) {
        mUrlParams.put("search_type", search_type);
        return this;
    }

    public GetSearchResultRequest setTab(int tab) {
        mUrlParams.put("tab", tab);
        return this;
    }

    public GetSearchResultRequest setDestination(String destination) {
        mUrlParams.put("destination", destination);
        return this;
    }

    public GetSearchResultRequest setBlockId(int block_id) {
        mUrlParams.put("block_id", block_id);
        return this;
    }

    public GetSearchResultRequest setDay(String day) {
        mUrlParams.put("day", day);
        return this;
    }

    public GetSearchResultRequest setBookType(String book_type) {
        mUrlParams.put("book_type", book_type);
        return this;
    }

    public GetSearchResultRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }

    /**
     * Like every setter here, this returns the same request, so a chain such as
     * setPage(1).setPageSize(20).setKeywords(k) builds one request.
     */
    public GetSearchResultRequest setSearchAddition(String search_addition) {
        mUrlParams.put("search_addition", search_addition);
        return this;
    }
}

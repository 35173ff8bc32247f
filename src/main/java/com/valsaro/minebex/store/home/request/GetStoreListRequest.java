/*
 * A GET request for one page of a shop's items, parsed as StoreListModel. Its public fields are
 * read when getRestUrl builds the path, so they must be set before that call.
 */
package com.valsaro.minebex.store.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.store.home.model.StoreListModel;

public class GetStoreListRequest extends BaseApiRequest<StoreListModel> {

    // 店铺id
    public String shopId;

    // 请求页数
    public int page;

    // 排序方式
    public String sortType;

    // 筛选类型
    public int filterType = 0;

    // 筛选标签
    public String filterValue = "";

    public GetStoreListRequest() {
        setApiMethod("minebex.module.martmall.wp.all.item");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    public String getRestUrl() {
        // Joins shopId, page, sortType, filterType and filterValue with dashes. For shop "s1",
        // page 2, sort "new", filter 0 and an empty value, the tail is s1-2-new-0-.html. A null
        // shopId or sortType prints as the text null.
        return String.format("%s/wpshop/items/v69/%s-%s-%s-%s-%s.html", "http://api.shop.example", shopId, page, sortType, filterType, filterValue);
    }

}

/*
 * Builds the GET request for pages of group-buy items, in either item-list mode or home-feed mode.
 * The constructor puts page 1 and a page size of 20 into mUrlParams and selects the item API
 * method. setHomeMode, setPage and setEventIds change the mode and those params, and getRestUrl
 * formats the final URL from them. For that reason the setters must be called before the URL is
 * read.
 */
package com.valsaro.minebex.pintuan.ex.home.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pintuan.ex.home.model.FightListModel;

public class GetFightListRequest extends BaseApiRequest<FightListModel> {
    private String apiUrl;
    private String itemId;
    private String shopId;
    private boolean homeMode = false; // 是否为首页流

    public GetFightListRequest(String url, String itemId, String shopId) {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        // The page size is stored as an Integer so that the %d specifiers in getRestUrl can format
        // it.
        mUrlParams.put("page_size", 20);
        setApiMethod("minebex.pingtuan.item.v1.get");
        apiUrl = url;
        this.itemId = itemId;
        this.shopId = shopId;
    }

    @Override
    public String getRestUrl() {
        String url = apiUrl;
        // In home mode, the template takes the page, the page size and the event ids, and the ids
        // become an empty string when they are unset; for example, page 2 with ids "a,b" gives a
        // path ending in 2-20-a,b.html.
        if (homeMode) {
            if (TextUtils.isEmpty(url)) {
                // 首页流默认地址
                url = "http://dsapi.shop.example/fightgroup/home/v1/%d-%d-%s.html";
            }
            String eventIds = "";
            if (mUrlParams.get("event_ids") != null) {
                eventIds = (String) mUrlParams.get("event_ids");
            }
            return String.format(url, mUrlParams.get("page"),
                    mUrlParams.get("page_size"), eventIds);
        } else {
            // In item mode with no URL, the default template adds the item id and shop id after
            // the page and size. A supplied URL gets only the page and the page size, so it must
            // hold exactly two %d specifiers.
            if (TextUtils.isEmpty(url)) {
                // 团列表默认地址
                return String.format("http://sapi.shop.example/fightgroup/item/v1/%d-%d-%s-%s.html",
                        mUrlParams.get("page"), mUrlParams.get("page_size"),
                        itemId, shopId);
            } else {
                url = apiUrl;

                return String.format(url, mUrlParams.get("page"),
                        mUrlParams.get("page_size"));
            }
        }
    }

    /**
     * Sets the flag and the API method together so that they always describe the same mode.
     */
    public final void setHomeMode(boolean isHome) {
        homeMode = isHome;
        if (isHome) {
            setApiMethod("minebex.pingtuan.home.v1.get");
        } else {
            setApiMethod("minebex.pingtuan.item.v1.get");
        }
    }

    /**
     * The page is stored as an Integer for %d formatting, and the method returns this so calls can
     * be chained.
     */
    public final GetFightListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetFightListRequest setEventIds(String ids) {
        mUrlParams.put("event_ids", ids);
        return this;
    }
}

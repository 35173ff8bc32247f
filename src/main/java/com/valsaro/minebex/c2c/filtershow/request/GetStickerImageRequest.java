/*
 * API request for one page of sticker images, typed to a StickerImageList response. Each setter
 * puts its value into mUrlParams under the JSON key the response uses and returns this, so the
 * calls chain after construction.
 */
package com.valsaro.minebex.c2c.filtershow.request;

import com.valsaro.minebex.c2c.filtershow.model.StickerImageList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetStickerImageRequest extends BaseApiRequest<StickerImageList> {
    public GetStickerImageRequest() {
        setApiMethod("minebex.ctc.sticker.get");
    }

    public final GetStickerImageRequest setStickerSort(int stickerSortId) {
        mUrlParams.put("sticker_sort", stickerSortId);
        return this;
    }

    public final GetStickerImageRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetStickerImageRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}

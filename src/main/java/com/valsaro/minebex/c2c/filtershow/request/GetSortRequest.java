/*
 * API request naming the sticker sort method, typed to a StickerSortList response.
 */
package com.valsaro.minebex.c2c.filtershow.request;

import com.valsaro.minebex.c2c.filtershow.model.StickerSortList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetSortRequest extends BaseApiRequest<StickerSortList> {
    public GetSortRequest() {
        setApiMethod("minebex.ctc.sticker.sort.get");
    }
}

package com.valsaro.minebex.c2c.filtershow.request;

import com.valsaro.minebex.c2c.filtershow.model.StickerList;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * Request for the sticker list through the minebex.ctc.sticker.get API. Each setter returns this,
 * so type, page and page size can be chained.
 */
public class GetStickerRequest extends BaseApiRequest<StickerList> {

  public GetStickerRequest() {
    setApiMethod("minebex.ctc.sticker.get");
  }

  public GetStickerRequest setType(int type) {
    mUrlParams.put("type", type);
    return this;
  }

  public GetStickerRequest setPage(int page) {
    mUrlParams.put("page", page);
    return this;
  }

  public GetStickerRequest setPageSize(int pageSize) {
    mUrlParams.put("page_size", pageSize);
    return this;
  }
}

/*
 * Builds the API call that fetches a shop's introduction, parsed into StoreIntroductionModel.
 */
package com.valsaro.minebex.store.introduction.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.store.introduction.model.StoreIntroductionModel;

public class GetStoreIntroductionRequest extends BaseApiRequest<StoreIntroductionModel> {

    public GetStoreIntroductionRequest(String seller_uid, String brand_id) {
        setApiMethod("minebex.wpshop.introduce.get");
        mUrlParams.put("seller_uid", seller_uid);
        // brand_id is optional: null or empty leaves the parameter out, while seller_uid is put
        // unconditionally, even when empty.
        if (!TextUtils.isEmpty(brand_id)) {
            mUrlParams.put("brand_id", brand_id);
        }
    }
}

/*
 * Adds chainable with-methods over AdsRequest and overrides each setter and clear to return this
 * same builder, so chains started from either set of names keep the same object; reset is clear
 * with a builder return type.
 */
package com.valsaro.minebex.ad;

import com.valsaro.android.ads.AdsRequest;

/**
 * 请求参数构建类
 */
public final class AdsRequestBuilder extends AdsRequest {

    public final AdsRequestBuilder withId(final int id) {
        super.setId(id);
        return this;
    }

    public final AdsRequestBuilder withName(final String name) {
        super.setName(name);
        return this;
    }

    public final AdsRequestBuilder withTag(String tag) {
        super.setTag(tag);
        return this;
    }

    public final AdsRequestBuilder reset() {
        super.clear();
        return this;
    }

    @Override
    public final AdsRequest clear() {
        super.clear();
        return this;
    }

    @Override
    public final AdsRequest setTag(String tag) {
        super.setTag(tag);
        return this;
    }

    @Override
    public final AdsRequest setName(String name) {
        super.setName(name);
        return this;
    }

    @Override
    public final AdsRequest setId(int id) {
        super.setId(id);
        return this;
    }

}

/*
 * Builds the GET request for an item's promotion activities, parsed into PromotionData, with cache
 * fallback on network errors turned off. The with-methods add the iid and uid URL parameters and
 * return this for chaining.
 */
package com.valsaro.minebex.module.productdetail.promotion;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ItemPromotionRequest extends BaseApiRequest<PromotionData> {

    public ItemPromotionRequest() {
        setRequestType( NetRequest.RequestType.GET );
        setApiType( 0 );
        setApiMethod( "minebex.item.promotion.activity.get" );
        setUseCacheIfNetError( false );
    }

    public ItemPromotionRequest withIid( int iid ) {
        mUrlParams.put( "iid", iid );
        return this;
    }

    public ItemPromotionRequest withUid( String uid ) {
        mUrlParams.put( "uid", uid );
        return this;
    }
}

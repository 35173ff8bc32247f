/*
 * Handles the reply to an add or remove collection request and keeps the local CollectionPrefs
 * store in step with it. A ToggleListener is built for each request with the item's iid, productId
 * and an action code. On success it passes on the server message, updates prefs and then reports
 * onToggled.
 */
package com.valsaro.minebex.martshow.collectex.product;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.martshow.common.CollectionPrefs;
import com.valsaro.minebex.martshow.request.DeleteCollectionRequest;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.TimeUtils;

public final class CollectionToggleHelper
{
    AddCollectionRequest addRequest;
    DeleteCollectionRequest deleteRequest;
    Callback callback;

    public interface Callback {
        void onComplete();

        void onToggled( boolean toggle, int iid );

        void onMessage( boolean success, String message );
    }

    public CollectionToggleHelper( Callback callback )
    {
        this.callback = callback;
    }

    /**
     * Per-request listener; its iid, productId and action are fixed when it is built.
     */
    public final class ToggleListener implements RequestListener
    {
        private CollectionToggleHelper owner = CollectionToggleHelper.this;
        private int iid;
        private int action;

        @Override
        public final void onSuccess( Object result )
        {
            CollectionResult collectionResult = ( CollectionResult ) result;
            if ( owner.callback == null ) return;
            // The message is reported for failed replies too; only successful replies change prefs
            // or call onToggled.
            owner.callback.onMessage( collectionResult.success, collectionResult.message );
            if ( !collectionResult.success ) return;
            // Action 1 removes the product from prefs and reports true. Any other action stores a
            // new record stamped with TimeUtils.getServerOffset() and reports false.
            boolean collected = action == 1;
            if ( collected )
            {
                CollectionPrefs.removeProduct( AppGlobals.getApplication(), productId);
            } else
            {
                CollectionProduct product = new CollectionProduct();
                product.beginTime = TimeUtils.getServerOffset();
                product.productId = productId;
                product.iid = iid;
                CollectionPrefs.addProduct( AppGlobals.getApplication(), product );
            }
            owner.callback.onToggled( collected, iid );
        }

        public ToggleListener( int iid, int productId, int action )
        {
            this.iid = iid;
            this.action = action;
            this.productId = productId;
        }

        @Override
        public final void onComplete()
        {
            if ( owner.callback == null ) return;
            owner.callback.onComplete();
        }

        @Override
        public final void onError( Exception e )
        {
            if ( owner.callback == null ) return;
        }

        private int productId;
    }
}

/*
 * Loads the favourited-products list and reshapes it for a sectioned RecyclerView. load() finishes
 * any unfinished request, calls onStart, and sends a request filtered by categoryId, priceReduce
 * and pushTag. ListListener then builds one flat list of section headers, each followed by its
 * items. It also filters the category list, caches the product ids as JSON and calls onDataLoaded.
 * Last, it starts the GuessULikePager on page 1 with the comma-joined iids of the loaded items.
 * Recommendation results come back to the same Callback through onGuessLoaded.
 */
package com.valsaro.minebex.martshow.collectex.product;

import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.martshow.collectex.product.adapter.AddOnItemHolder;
import com.valsaro.minebex.martshow.collectex.product.adapter.GuessULikeHolder;
import com.valsaro.minebex.martshow.collectex.product.model.ProductCollectList;
import com.valsaro.minebex.martshow.collectex.product.request.GetCollectionListRequest;
import com.valsaro.minebex.martshow.footprints.adapter.HeaderHolder;
import com.valsaro.minebex.martshow.footprints.model.Category;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionProducts;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.CollectionCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 收藏商品列表 加载
 */

public final class CollectionListLoader
{
    Callback callback;

    GetCollectionListRequest request;
    /**
     * Created in the constructor and given new pids after every handled list reply; its results
     * reach callback through guessCallback.
     */
    GuessULikePager guessLoader;

    /**
     * Sent as the push parameter only when non-empty.
     */
    String pushTag;

    int categoryId;
    /**
     * Sent as price_reduce unless it is empty or equal to default.
     */
    String priceReduce;

    public interface Callback {
        void onStart();

        void onGuessLoaded( String ptd, List<GuessULikeHolder.GuessULikeList.Item> items, boolean write );

        void onDataLoaded( List<Category> categoryList, List<Object> recyclerList,
                int categoryId );

        void onLoadFailed( boolean b );

        void onLoadComplete();
    }

    public CollectionListLoader( Callback callback )
    {
        this.callback = callback;
        guessLoader = new GuessULikePager( guessCallback );
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when the
     * constructor passes it to GuessULikePager.
     */
    private GuessULikePager.Callback guessCallback =
            new GuessULikePager.Callback()
            {
                @Override
                public final void onLoaded(
                        String pageTrackData, List<GuessULikeHolder.GuessULikeList.Item> items, boolean write )
                {
                    if ( callback == null ) return;
                    callback.onGuessLoaded( pageTrackData, items, write );
                }
            };

    public final void load()
    {
        // A request that is still running is finished before the field is overwritten by the new
        // request.
        if ( request != null && !request.isFinish() )
        {
            request.finish();
        }
        if ( callback != null )
        {
            callback.onStart();
        }

        request = new GetCollectionListRequest();
        // cat is always sent, and it is 0 when categoryId was never set.
        request.mUrlParams.put( "cat", categoryId );
        if ( !TextUtils.isEmpty( priceReduce ) && !TextUtils.equals( priceReduce, "default" ) )
        {
            request.mUrlParams.put( "price_reduce", priceReduce );
        }
        if ( !TextUtils.isEmpty( pushTag ) )
        {
            request.mUrlParams.put( "push", pushTag );
        }
        request.setRequestListener( new ListListener() );
        RequestSender.send( request );
    }

    final class ListListener implements RequestListener
    {
        private CollectionListLoader loader = CollectionListLoader.this;

        @Override
        public final void onSuccess( Object result )
        {
            ProductCollectList list = ( ProductCollectList ) result;
            // With no callback the reply is dropped, so neither the pid cache nor the
            // recommendation load runs.
            if ( loader.callback == null ) return;

            // A non-null list flagged unsuccessful goes to onError, which reports
            // onLoadFailed(true). A null list is not treated as an error and goes on with empty
            // lists.
            if ( list != null && !list.mSuccess )
            {
                onError( new Exception() );
                return;
            }

            //region list
            List<Object> recyclerList = new ArrayList<>();

            if ( list != null && list.mItems != null && list.mItems.size() != 0 )
            {
                for (int i = 0; i < list.mItems.size(); i++) {
                    AddOnItemHolder.ItemList itemList = list.mItems.get(i);

                    if (itemList != null) {
                        boolean posterInfoVaildity = !TextUtils.isEmpty(itemList.title);

                        boolean itemVaildity =
                                itemList.items != null && itemList.items.size() != 0;

                        // A section is kept only if it has a non-empty title and at least one
                        // item. Each kept section adds one Header and then all its items; e.g.
                        // sections with 2 and 3 items give 7 entries.
                        if (posterInfoVaildity && itemVaildity) {
                            HeaderHolder.Header header = new HeaderHolder.Header();
                            header.mTitle = itemList.title;
                            recyclerList.add(header);

                            recyclerList.addAll(itemList.items);
                        }
                    }
                }
            }
            //endregion

            //region category list
            List<Category> categoryList = new ArrayList<>();

            if ( list != null && list.mCategorys != null && list.mCategorys.size() != 0 )
            {
                // Invalid categories are removed from the reply's own list in place, and then the
                // remaining ones are copied.
                for (Iterator<Category> iterator = list.mCategorys.iterator();
                        iterator.hasNext(); )
                {
                    Category categoryModel = iterator.next();

                    boolean itemVaildity = categoryModel.isValidity();

                    if ( !itemVaildity )
                    {
                        iterator.remove();
                    }
                }
                categoryList.addAll( list.mCategorys );
            }
            //endregion

            //region products Json

            CollectionProducts products = new CollectionProducts();
            List<CollectionProduct> products1 = new ArrayList<>();

            // Only item entries become CollectionProduct records; headers are skipped.
            for ( Object object : recyclerList )
            {
                if ( object instanceof AddOnItemHolder.ItemList.Item )
                {
                    AddOnItemHolder.ItemList.Item item = ( AddOnItemHolder.ItemList.Item ) object;
                    CollectionProduct collectionProduct = new CollectionProduct();

                    collectionProduct.productId = item.mProductId;
                    collectionProduct.iid = item.mIId;
                    collectionProduct.beginTime = item.mGmtBegin;
                    products1.add( collectionProduct );
                }
            }
            products.products = products1;

            // The id cache is written before onDataLoaded is called, so the cache already holds
            // the new ids when the receiver runs.
            CollectionCache.savePidsJson( AppGlobals.getApplication(), products.toJsonString() );
            //endregion

            loader.callback.onDataLoaded( categoryList, recyclerList, loader.categoryId );

            String pids;

            if ( recyclerList.size() == 0 )
            {
                pids = "";
            } else
            {
                // Joins the iids of the item entries with commas and no trailing separator,
                // skipping headers; e.g. [Header, iid 11, iid 22] gives 11,22.
                StringBuffer buffer = new StringBuffer();
                boolean flag = true;
                int i = 0;
                while ( i < recyclerList.size() )
                {
                    Object object = recyclerList.get( i );
                    if ( object instanceof AddOnItemHolder.ItemList.Item )
                    {
                        AddOnItemHolder.ItemList.Item bean = ( AddOnItemHolder.ItemList.Item )
                                object;

                        if ( flag )
                        {
                            buffer.append( bean.mIId );
                            flag = false;
                        } else
                        {
                            buffer.append( "," ).append( bean.mIId );
                        }
                    }
                    i++;
                }
                pids = buffer.toString();
            }
            // load(1) resets the pager to page 1 with hasMore true, so recommendations start over
            // after every list refresh.
            guessLoader.pids = pids;
            guessLoader.load( 1 );
        }

        @Override
        public final void onComplete()
        {
            if ( loader.callback == null ) return;
            loader.callback.onLoadComplete();
        }

        @Override
        public final void onError( Exception e )
        {
            // The exception itself is dropped; the callback only learns that loading failed.
            if ( loader.callback == null ) return;
            loader.callback.onLoadFailed( true );
        }
    }
}

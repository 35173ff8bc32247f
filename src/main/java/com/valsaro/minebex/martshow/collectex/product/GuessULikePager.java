/*
 * Pages through recommendation results for the current user. load(1) starts over at page 1 with
 * hasMore true, and other modes fetch the current page. Each request carries the page number, the
 * Base64-encoded user id and the pids string, and a new load finishes any request still running.
 * PageListener cleans and tags the items, moves page forward on each reply that has an item list,
 * and passes the items on with write true only when it answers a restart.
 */
package com.valsaro.minebex.martshow.collectex.product;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.martshow.collectex.product.adapter.GuessULikeHolder;
import com.valsaro.minebex.martshow.collectex.product.request.GetGuessULikeRequet;
import com.valsaro.minebex.martshow.common.CollectionPrefs;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.Base64Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 猜你喜欢管理者
 */

public final class GuessULikePager
{
    Callback callback;

    GetGuessULikeRequet request;

    /**
     * Next page to fetch; set to 1 by load(1) and raised by one for each reply that carries an
     * item list.
     */
    int page;
    /**
     * Taken from the reply, or set to false when the reply has no item list; load itself never
     * reads it.
     */
    boolean hasMore;
    String pids;
    private int userId;

    public interface Callback {
        void onLoaded( String ptd, List<GuessULikeHolder.GuessULikeList.Item> items, boolean write );
    }

    public GuessULikePager( Callback callback )
    {
        this.callback = callback;
        // The user id is read only once here, so every later request from this pager sends the
        // same xid.
        this.userId = UserSessionManager.getUserInfo().mUId;
    }

    final void load( int mode )
    {
        if ( request != null && !request.isFinish() )
        {
            request.finish();
        }
        if ( mode == 1 )
        {
            hasMore = true;
            page = 1;
        }

        request = new GetGuessULikeRequet();
        request.mUrlParams.put( "page_num", page );
        // xid is the user id's decimal text turned into bytes and then Base64-encoded.
        request.mUrlParams.put( "xid",
                Base64Util.encode( Integer.toString( userId ).getBytes() ) );
        // iids is whatever pids holds; CollectionListLoader sets it just before calling load(1).
        request.mUrlParams.put( "iids", pids );
        request.setRequestListener( new PageListener( mode ) );
        RequestSender.send( request );
    }

    final class PageListener implements RequestListener
    {
        private int mode;
        private GuessULikePager owner = GuessULikePager.this;

        public PageListener( int mode )
        {
            this.mode = mode;
        }

        @Override
        public final void onSuccess( Object result )
        {
            GuessULikeHolder.GuessULikeList list = ( GuessULikeHolder.GuessULikeList ) result;
            boolean write;
            final Callback callback = owner.callback;
            if ( callback == null ) return;
            // write records whether this reply answers a restart (mode 1).
            write = mode == 1;

            if ( list != null && list.recomItems != null )
            {
                for ( Iterator<GuessULikeHolder.GuessULikeList.Item> item = list.recomItems.iterator();
                        item.hasNext(); )
                {
                    GuessULikeHolder.GuessULikeList.Item next = item.next();

                    // Null entries are removed from the reply's list in place.
                    if ( next == null )
                    {
                        item.remove();
                        continue;
                    }
                    next.mPageTrackData = list.pageTrackData;
                    // Each kept item gets the page's tracking data and an isCollected flag looked
                    // up in local prefs, with the pid cast to int for the lookup.
                    next.isCollected = CollectionPrefs.containsProduct(
                            AppGlobals.getApplication(), ( int ) next.mPid );
                }
                owner.hasMore = list.hasMore;
                owner.page++;
                callback.onLoaded( list.pageTrackData, list.recomItems, write );

            } else
            {
                // A null reply or a missing item list ends paging and delivers an empty list
                // without moving page forward.
                owner.hasMore = false;
                List<GuessULikeHolder.GuessULikeList.Item> list2 = new ArrayList<>();
                callback.onLoaded( "", list2, write );
            }
        }

        @Override
        public final void onComplete()
        {
            if ( owner.callback == null ) return;
        }

        @Override
        public final void onError( Exception e )
        {
            if ( owner.callback == null ) return;
        }
    }
}

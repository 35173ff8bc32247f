/*
 * Shows a paged, pull-to-refresh list of daily reading days. onCreate drops stale read history and
 * wires up the toolbar link, the adapter's load-more helper, a fixed "no more" footer that scrolls
 * back to the top, and the refresh handler, then fetches page 1. Both paging paths share
 * listRequest, pageIndex and hasMore. requestFirstPage and onLoadMore do nothing while a request
 * is pending; initialListener replaces the adapter's contents and loadMoreListener appends to
 * them. addDataToList flattens each day into a date row, an optional audio row and its reads, and
 * adds a count row for the first day of a first load.
 */
package com.valsaro.minebex.forum.yuer.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.routing.UrlRouter;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.analyse.DeprecatedListExposureTracker;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.widget.ptr.PtrRecyclerView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.PageAnalyseRegistry;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.yuer.adapter.YuerDailyReadAdapter;
import com.valsaro.minebex.forum.yuer.history.ReadHistoryCache;
import com.valsaro.minebex.forum.yuer.model.DailyReadCount;
import com.valsaro.minebex.forum.yuer.model.DailyReadDate;
import com.valsaro.minebex.forum.yuer.model.DailyReadDay;
import com.valsaro.minebex.forum.yuer.model.DailyReadResult;
import com.valsaro.minebex.forum.yuer.model.Read;
import com.valsaro.minebex.forum.yuer.request.DailyReadListRequest;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 育儿每日必读列表.
 */

@PageTrack(value = "今日必读")
@Router(bundleName = "Forum", value = {"bb/tool/daily_read"})
public class YuerDailyReadActivity extends BaseSwipeBackActivity
{
    PtrRecyclerView dailyReadList;

    YuerDailyReadAdapter adapter;
    EmptyView emptyView;
    // Read by the adapter's canLoadMore. Starts true and is then set from whether the latest
    // response carried a non-empty list.
    boolean hasMore = true;

    // Holds the single request in flight; both requestFirstPage and onLoadMore refuse to start a
    // new one while it is pending, so refresh and paging never overlap.
    private DailyReadListRequest listRequest;
    // Reset to 1 for a first-page request and pre-incremented for each load-more. The listeners'
    // onFinished checks it to tell which kind of request just ended.
    int pageIndex = 1;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        useToolBarHelper( false );

        super.onCreate( savedInstanceState );
        // Prunes read entries from earlier days before any row is shown, so read state reflects
        // only today.
        ReadHistoryCache.clearExpired(this);

        setContentView( R.layout.yuer_activity_daily_read );

        if ( mActionBar != null )
        {
            mActionBar.setDisplayShowTitleEnabled( false );
        }

        findViewById( R.id.tv_yuer_toolbar_all_knowledge ).setOnClickListener( new View.OnClickListener()
        {
            @Override public void onClick( View v )
            {
                analyse( "育儿_每日必读_所有知识点击" );

                String url = "http://m.parenting.example/wiki/manual3.html";
                UrlRouter.openUrl( url, YuerDailyReadActivity.this );
            }
        } );

        dailyReadList = findViewById( R.id.ptr_daily_read );
        final RecyclerView recyclerView = dailyReadList.getRefreshableView();

        recyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        adapter = new YuerDailyReadAdapter( this, null );
        adapter.setLoadMoreHelper( new AutoLoadMoreListView.OnLoadMoreHelper()
        {
            @Override
            public boolean canLoadMore()
            {
                return hasMore;
            }

            @Override
            public void onLoadMore()
            {
                if ( ForumViewHelper.isRequestPending( listRequest ) )
                {
                    return;
                }

                // Paging is keyed by the adapter's latest read date, while the first page passes
                // 0.
                listRequest = new DailyReadListRequest( adapter.getLatestReadDate() );
                // Pre-increment, so the first load-more asks for page 2, the next for page 3.
                listRequest.setPage( ++pageIndex );
                listRequest.setRequestListener( loadMoreListener );
                addRequestToQueue( listRequest );
            }
        } );

        final View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                // Skips the header row when one exists, landing on the first list item.
                recyclerView.smoothScrollToPosition( adapter.hasHeader() ? 1 : 0 );
            }
        };

        // The footer is always available, so it shows after whatever rows are loaded.
        adapter.setFooterListener( new ViewProviderHolder.ViewProvider()
        {
            @Override
            public View createView( Context context, ViewGroup parent )
            {
                FrameLayout wrapper = new FrameLayout( YuerDailyReadActivity.this );
                wrapper.setBackgroundColor( 0xffffffff );

                TextView textView = new TextView( YuerDailyReadActivity.this );
                textView.setText( "没有更多了" );
                textView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.social_ic_glo_arrow_up_tool, 0 );
                textView.setCompoundDrawablePadding( DisplayUtils.dpToPx( 4 ) );
                textView.setGravity( Gravity.CENTER_VERTICAL );
                textView.setTextSize( 12 );
                textView.setTextColor( getResources().getColor( R.color.text_main_66 ) );

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.topMargin = DisplayUtils.dpToPx( 13 );
                layoutParams.bottomMargin = DisplayUtils.dpToPx( 20 );

                wrapper.addView( textView, layoutParams );
                wrapper.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );

                wrapper.setOnClickListener( listener );

                return wrapper;
            }

            @Override
            public boolean isAvailable()
            {
                return true;
            }
        } );

        // A pull-to-refresh goes through the same pending-request guard as the initial load.
        dailyReadList.setPtrHandler( new in.srain.cube.views.ptr.PtrDefaultHandler()
        {
            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame)
            {
                requestFirstPage();
            }
        } );
        recyclerView.setAdapter( adapter );

        emptyView = findViewById( R.id.ev_empty );
        emptyView.resetAsFetching();
        requestFirstPage();
    }

    private void requestFirstPage()
    {
        if ( ForumViewHelper.isRequestPending( listRequest ) )
        {
            return;
        }

        // Date 0 and page 1 mark a fresh start; pageIndex is reset so later load-mores count up
        // from here.
        listRequest = new DailyReadListRequest( 0 );
        pageIndex = 1;
        listRequest.setPage( 1 );
        listRequest.setRequestListener( initialListener );
        addRequestToQueue( listRequest );
    }

    private ForumResponseListener<DailyReadResult> initialListener = new ForumResponseListener<DailyReadResult>()
    {
        @Override
        public void onDataLoaded( DailyReadResult result )
        {
            // A null or unsuccessful result leaves the current list untouched and turns the empty
            // view into a retry button, which re-enters requestFirstPage.
            if ( result == null || !result.isSuccess() )
            {
                emptyView.resetAsFailed( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View view )
                    {
                        emptyView.resetAsFetching();
                        requestFirstPage();
                    }
                } );
                return;
            }

            // An empty first page both stops paging and shows the empty state.
            hasMore = !CollectionUtils.isEmpty( result.getList() );
            if ( hasMore )
            {
                emptyView.setVisibility( View.GONE );
                // The adapter is cleared only once new data has arrived, so a refresh that returns
                // nothing keeps the previous rows.
                adapter.clear();

                addDataToList( result, adapter, true );
            }
            else
            {
                emptyView.resetAsEmpty( R.string.yb_no_data, -1, null );
            }
        }

        @Override
        public void onFinished()
        {
            // pageIndex equal to 1 means this was a first-page request, so the refresh indicator
            // is stopped.
            if ( pageIndex == 1 )
            {
                dailyReadList.refreshComplete();
            }
        }

        @Override
        public void onLoadFailed( Exception exception )
        {
        }
    };

    private ForumResponseListener<DailyReadResult> loadMoreListener = new ForumResponseListener<DailyReadResult>()
    {
        @Override
        public void onDataLoaded( DailyReadResult result )
        {
            if ( result != null && result.isSuccess() )
            {
                // An empty page ends paging without appending anything.
                hasMore = !CollectionUtils.isEmpty( result.getList() );
                if ( hasMore )
                {
                    addDataToList( result, adapter, false );
                }
            }
            else
            {
                // An unsuccessful result is reported to the adapter so its load-more footer can
                // react.
                adapter.onLoadFailed2();
            }
        }

        @Override
        public void onLoadFailed( Exception exception )
        {
        }

        @Override
        public void onFinished()
        {
            // Only a load-more request leaves pageIndex above 1, so the adapter's loading state is
            // closed just for those.
            if ( pageIndex > 1 )
            {
                adapter.onLoadFinished();
            }
        }
    };

    private void addDataToList( DailyReadResult result, YuerDailyReadAdapter adapter, boolean initial )
    {
        // Raw list, because it mixes date rows, audio items, reads and a count row.
        ArrayList list = new ArrayList();

        boolean isFirstLoad = initial;
        List<DailyReadDay> dailyReadDates = result.getList();

        for ( int i = 0, len = dailyReadDates.size(); i < len; i++ )
        {
            DailyReadDay dailyReadDate = dailyReadDates.get( i );

            // Only the first day of an initial load gets the "宝宝" prefix and the true flag; every
            // later day, including the first day of a load-more page, gets the plain label.
            if ( i == 0 && isFirstLoad )
            {
                list.add( new DailyReadDate( dailyReadDate.date, "宝宝" + ( dailyReadDate.babyDay != null ? dailyReadDate.babyDay : "" ), true ) );
            }
            else
            {
                list.add( new DailyReadDate( dailyReadDate.date, dailyReadDate.babyDay != null ? dailyReadDate.babyDay : "", false ) );
            }

            if ( dailyReadDate.audio != null )
            {
                // The audio item and each read are stamped with their day's date so each row
                // carries the date it belongs to.
                dailyReadDate.audio.mDate = dailyReadDate.date;
                list.add( dailyReadDate.audio );
            }

            List<Read> reads = dailyReadDate.reads;
            if ( reads != null )
            {
                for ( Read read : reads )
                {
                    read.date = dailyReadDate.date;
                }
                list.addAll( reads );
            }

            // Today's count is the audio item, if any, plus the reads: audio plus 4 reads gives 5.
            // The same number caps ReadHistoryCache.getHistoryCount.
            if ( i == 0 && isFirstLoad )
            {
                ArrayList<Object> todays = new ArrayList<>();
                if ( dailyReadDate.audio != null )
                {
                    todays.add( dailyReadDate.audio );
                }

                if ( dailyReadDate.reads != null )
                {
                    todays.addAll( dailyReadDate.reads );
                }

                int todayCount = todays.size();
                list.add( new DailyReadCount( todayCount ) );

                ReadHistoryCache.setMaxHistorySize(todayCount);
            }
        }

        // All rows for this response are handed to the adapter in one call, appended after any
        // existing rows.
        adapter.addAll( list );
    }

    @Override
    public void onResume()
    {
        super.onResume();

        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo( this );
        // A new exposure tracker is built on each resume and registered for this page; the extra
        // params tag its events with the route and event name.
        DeprecatedListExposureTracker tracker = new DeprecatedListExposureTracker( dailyReadList.getRefreshableView() );
        Map extraParams = new HashMap<>();
        extraParams.put( "router", "bb/tool/daily_read" );
        extraParams.put( "e_name", "育儿_每日必读_知识列表曝光" );
        tracker.extraParams = extraParams;

        PageAnalyseRegistry.getInstance().addListener( pageInfo, tracker );
    }
}

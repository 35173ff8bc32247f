/*
 * Shows the newest forum activities as a paged vertical list under a header that holds an ad
 * carousel and a label. createViewStrategy gives the base ForumFrameFragment the adapter, a layout
 * manager with card spacing, the header and a per-page request, and onActivityCreated starts the
 * first load through pageRequest. Carousel ads arrive separately as EventBus events: the fragment
 * registers in onCreate and unregisters in onDestroy. The handler fills the carousel, shows or
 * hides the label and sizes the pager from the first ad's aspect ratio, so it relies on the header
 * views created in createHeaderView.
 */
package com.valsaro.minebex.forum.promotion.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obterel.yuerbao.forum.ForumFrameFragment;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.ForumNewActivityData;
import com.valsaro.minebex.forum.post.model.ForumNewActivityItem;
import com.valsaro.minebex.forum.post.request.ForumNewActivityRequest;
import com.valsaro.minebex.forum.promotion.adapter.ForumNewActivityAdapter;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.views.loopview.AdsLoopView;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class ForumNewActivityFragment extends ForumFrameFragment {

    /**
     * Header views, assigned in createHeaderView and used by onEventMainThread.
     */
    AdsLoopView loopView;
    TextView activityLabel;
    /**
     * Kept so the item decoration can ask which positions are header, footer or last.
     */
    ForumNewActivityAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this );
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts loading the first page through the base fragment once the host activity has been
        // created.
        pageRequest();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<ForumNewActivityItem, ForumNewActivityData>() {
            @Override
            public final PageRecyclerViewAdapter<ForumNewActivityItem> createRecyclerAdapter() {
                adapter  = new ForumNewActivityAdapter(ForumNewActivityFragment.this);
                return adapter;
            }

            @Override
            public final RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(ForumNewActivityFragment.this.getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // The card spacing is added to the strategy's recyclerView each time a layout
                // manager is created.
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
                    @Override
                    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int position = parent.getChildAdapterPosition(view);
                        // Header and footer get no offset. The last position gets 10 dp above and
                        // below, and every other card gets 10 dp only above. A footer, if present,
                        // holds the last position and is matched by the first test.
                        if (adapter.isHeader(position) || adapter.isFooter(position)) {
                            outRect.set(0, 0, 0, 0);
                        } else if (position == adapter.getItemCount() - 1) {
                            outRect.set(0, AppUtils3.dpToPx(10.0f), 0, AppUtils3.dpToPx(10.0f));
                        } else {
                            outRect.set(0, AppUtils3.dpToPx(10.0f), 0, 0);
                        }
                    }
                });
                return layoutManager;
            }

            @Override
            public final View createHeaderView(LayoutInflater inflater, ViewGroup recyclerView) {
                View headerView = inflater.inflate(R.layout.forum_new_activity_header, recyclerView, false);
                loopView = headerView.findViewById(R.id.adloop_act_adloopview);
                activityLabel = headerView.findViewById(R.id.tv_activity_label);
                loopView.setOnClickListener(new AdsLoopView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(PagerAdapter ad, View view, int position, int version) {
                        // Logs which carousel page was tapped, with its position as a string.
                        Map<String, String> props = new HashMap<String, String>();
                        props.put("position", String.valueOf(position));
                        ForumNewActivityFragment.this.analyse("活动广场页-最新活动-轮播", props);
                    }
                });
                return headerView;
            }

            @Override
            public final DataRequest createRequest(int page) {
                ForumNewActivityRequest request = new ForumNewActivityRequest();
                // The page number chosen by the strategy goes straight into the request.
                request.setPage(page);
                return request;
            }
        };
    }

    /**
     * EventBus calls this on the main thread for each posted AdsLoadedEvent, and only events with
     * id 225 are handled.
     */
    public void onEventMainThread(AdsLoadedEvent event){
        if (event != null && event.id == 225) {
            // With no ads, the label is hidden and the carousel keeps whatever it showed before.
            if (CollectionUtils.isEmpty(event.ads)) {
                activityLabel.setVisibility(View.GONE);
                return;
            } else {
                activityLabel.setVisibility(View.VISIBLE);
            }
            loopView.setPlaceHolder(R.drawable.shequ_img_home_default);
            loopView.setData(event.ads);
            ViewPager viewPager = loopView.getViewPager();
            if (viewPager != null) {
                int imgH;
                // The pager height follows the first ad's aspect ratio, multiplying before
                // dividing to limit integer truncation. On a 1080 px screen, a 750×300 ad gives
                // 1080*300/750 = 432 px. If either dimension is 0, a 260:750 ratio is used, giving
                // 374 px on that screen.
                if (event.ads.get(0).height != 0 && event.ads.get(0).width != 0) {
                    imgH = AppUtils3.getScreenWidth(AppGlobals.getApplication()) * event.ads.get(0).height / event.ads.get(0).width;
                } else {
                    imgH = AppUtils3.getScreenWidth(AppGlobals.getApplication()) * 260 / 750;
                }
                viewPager.getLayoutParams().height = imgH;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the register call in onCreate, so the bus keeps no reference to
        // the destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

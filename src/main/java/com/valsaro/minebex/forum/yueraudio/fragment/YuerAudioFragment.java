/*
 * Shows one age group's audio list through a page loader that creates the adapter, the request,
 * the view and the response handling. The age and a preselected audio id come from the arguments
 * bundle, and the request is built from them. When the first page arrives, the rows' playing and
 * loaded flags are synced with the playback listener, which is then told the list is ready or
 * failed. PositionPair events on the main thread later re-sync those flags, and a payload refresh
 * redraws only the rows' selected states.
 */
package com.valsaro.minebex.forum.yueraudio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.obterel.yuerbao.forum.ForumFragment;
import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.forum.PageListHelper;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.recyclerview.DividerItemDecoration;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.forum.ForumListHost;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.yueraudio.adapter.YuerAudioAdapter;
import com.valsaro.minebex.forum.yueraudio.model.PositionPair;
import com.valsaro.minebex.forum.yueraudio.model.YuerAudioItem;
import com.valsaro.minebex.forum.yueraudio.model.YuerAudioItemList;
import com.valsaro.minebex.forum.yueraudio.request.YuerAudioItmeListRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class YuerAudioFragment extends ForumFragment implements ForumListHost {

    /**
     * The page adapter assigns this listener after newInstance. While it is null, the icon taps
     * and the first-page callbacks do nothing.
     */
    public PlaybackListener playbackListener;

    int selectedAge;
    int audioId;
    private RecyclerView recyclerView;
    YuerAudioAdapter adapter;

    public static YuerAudioFragment newInstance(int selectedAge, int audioId) {
        Bundle args = new Bundle();
        args.putInt("selected_age", selectedAge);
        args.putInt("audio_id", audioId);
        YuerAudioFragment fragment = new YuerAudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read before the loader runs, because createRequest builds its request
        // from these two fields.
        Bundle args = getArguments();
        selectedAge = args.getInt("selected_age");
        audioId = args.getInt("audio_id");

        // The view is created before loadPage(1), and creating it is where the divider decoration
        // is attached to the helper's list.
        View view = pageLoader.createViewForFragment(this, inflater, container);
        pageLoader.loadPage(1);

        recyclerView = pageLoader.getRecyclerView();
        recyclerView.setNestedScrollingEnabled(false);

        // Registration happens here and is undone in onDestroyView, so events arrive only while a
        // view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(PositionPair pair) {
        // Events that arrive before the adapter exists, or while it holds no items, are dropped.
        if (adapter == null || adapter.isEmpty()) {
            return;
        }

        updatePlayStatus(pair.first, pair.second);
    }

    /**
     * Marks only the item whose id matches as loaded, and keepState 0 additionally marks it
     * playing. With id 57 and keepState 0, item 57 is loaded and playing; with keepState 1 it is
     * loaded but paused. Every other item is cleared. The payload makes the adapter refresh
     * selected states only. The adapter must already exist.
     */
    final void updatePlayStatus(int playingAudioId, int keepState) {
        List<YuerAudioItem> items = adapter.mData;
        for (int j = 0, size = items.size(); j < size; j++) {
            YuerAudioItem audio = items.get(j);
            audio.loaded = audio.audioId == playingAudioId;
            audio.playing = audio.loaded && keepState == 0;
        }
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "update_play_status");
    }

    public PageListHelper<YuerAudioItemList, YuerAudioItem> pageLoader = new PageListHelper<YuerAudioItemList, YuerAudioItem>() {
        @Override
        public final PageRecyclerViewAdapter<YuerAudioItem> createAdapter() {
            // The adapter is stored in the fragment's field, which the event handler and
            // updatePlayStatus read.
            adapter = new YuerAudioAdapter(YuerAudioFragment.this);
            adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    YuerAudioItem audioItem = adapter.getItem(position);
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("wiki_id", audioItem.wikiId);
                    YuerAudioFragment.this.analyse("育儿_音频列表_条目点击", eventParams);

                    Bundle bundle = new Bundle();
                    bundle.putInt("wiki_from_source", 1);
                    // Opens the item's targetUrl through the router, with a bundle that marks the
                    // source as 1.
                    HBRouter.open(YuerAudioFragment.this.getActivity(), adapter.getItem(position).targetUrl, bundle);
                }
            });
            return adapter;
        }

        @Override
        public final ForumPageRequest<YuerAudioItemList> createRequest() {
            return new YuerAudioItmeListRequest(selectedAge, audioId);
        }

        @Override
        public final View createView(LayoutInflater inflater, ViewGroup container, boolean cancelable) {
            View view = super.createView(inflater, container, cancelable);
            Activity activity = YuerAudioFragment.this.getActivity();
            DividerItemDecoration divider = new DividerItemDecoration(activity.getResources().getColor(R.color.color_14000000), 1);
            divider.marginLeft = AppUtils3.dpToPx(12.0F);
            divider.marginRight = AppUtils3.dpToPx(12.0F);
            // The helper's own list; the fragment's field is not assigned yet at this point
            this.recyclerView.addItemDecoration(divider);
            return view;
        }

        @Override
        public final ForumResponseListener<YuerAudioItemList> createListener() {
            return new ForumResponseListener() {
                @Override
                public final void onDataLoaded(BaseModel baseModel) {
                    YuerAudioItemList itemList = (YuerAudioItemList) baseModel;
                    if (playbackListener == null) {
                        return;
                    }
                    if (itemList.isSuccess()) {
                        // Only the first page syncs play state and reports to the listener. Later
                        // pages load without either step.
                        if (requestPage == 1) {
                            // The listener's isPlaying value is mapped to updatePlayStatus's
                            // keepState, where 0 means playing and 1 means not playing.
                            updatePlayStatus(playbackListener.getPlayingAudioId(), playbackListener.isPlaying() ? 0 : 1);
                            playbackListener.onPlayListLoaded();
                        }
                    } else if (requestPage == 1) {
                        playbackListener.onLoadFailed();
                    }
                }

                @Override
                public final void onLoadFailed(Exception e) {
                    // A failed request is reported to the listener only for page 1, and only when
                    // a listener is present.
                    if (requestPage == 1 && playbackListener != null) {
                        playbackListener.onLoadFailed();
                    }
                }

                @Override
                public final void onFinished() {
                }
            };
        }
    };

    @Override
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public final void scrollToTop() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
    }

    @Override
    public final boolean isAtTop() {
        return false;
    }

    /**
     * The host implements this to play a chosen list position and to report the current audio id
     * and playing state. The fragment uses that id and state to set row flags, and it signals a
     * first-page load success through onPlayListLoaded or a first-page failure through
     * onLoadFailed.
     */
    public interface PlaybackListener {
        void playAudio(List<YuerAudioItem> audios, int position);

        int getPlayingAudioId();

        boolean isPlaying();

        void onPlayListLoaded();

        void onLoadFailed();
    }
}

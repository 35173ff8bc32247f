/*
 * Loads and shows a paged list of promotion items for one activity, using the activity id and type
 * passed in the arguments, and lets the user hug items and play their voice clips. The anonymous
 * RecyclerViewTemplate builds each page request, the adapter and the response listener. The
 * listener appends each page and advances mCurrentPage, and later requests send the first and last
 * loaded comment ids. The host activity is cast in onCreate to PromotionCallback and
 * AudioController. The adapter setup calls audioController directly, so the host has to implement
 * AudioController. Row playback state follows VoiceEvent messages, received between onCreate and
 * onDestroy, and the progress ticks from AudioController.
 */
package com.valsaro.minebex.forum.promotionpost.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.base.ModelRequestListener;
import com.valsaro.minebex.forum.promotionpost.VoiceRecordHelper;
import com.valsaro.minebex.forum.promotionpost.adapter.TreeHoleAdapter;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionCommentLikeResult;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionItem;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionListData;
import com.valsaro.minebex.forum.promotionpost.request.ForumPromotionListRequest;
import com.valsaro.minebex.forum.promotionpost.request.ForumPromotionPostLikeRequest;
import com.valsaro.minebex.forum.voice.VoiceEvent;
import com.valsaro.minebex.forum.voice.VoicePlayer;
import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

@PageTrack2
public class ForumTreeHoleListFragment extends BridgeFrameFragment {

    /**
     * Read from the arguments in onCreate and sent with every ForumPromotionListRequest.
     */
    private String activityId;
    private int type;

    private TreeHoleAdapter adapter;
    private PromotionCallback callback;
    private VoiceRecordHelper promotionHelper;

    private AudioController audioController;

    /**
     * At most one hug request is in flight. position and likeView record the target of the last
     * hug tap and are read when the response arrives in likeListener.
     */
    private ForumPromotionPostLikeRequest likeRequest;
    private int position;
    private ImageView likeView;
    /**
     * Set from the template's mRecycler in createLayoutManager. scrollToTopAndRefresh depends on
     * it, so it can only run after the list view exists.
     */
    protected RecyclerView recyclerView;

    public ForumTreeHoleListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are written by newInstance under these same keys.
        type = getArguments().getInt("type");
        activityId = getArguments().getString("activity_id");
        // The callback stays null when the host does not implement PromotionCallback, and the
        // callers below check for that.
        if (getActivity() instanceof PromotionCallback) {
            callback = (PromotionCallback) getActivity();
        }
        if (getActivity() instanceof AudioController) {
            audioController = (AudioController) getActivity();
        }
        promotionHelper = VoiceRecordHelper.getInstance(getActivity());
        // Paired with unregister in onDestroy. While registered, onEventMainThread receives
        // VoiceEvent posts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first page load once the activity exists.
        pageRequest();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return createViewTemple();
    }

    public static ForumTreeHoleListFragment newInstance(String activity_id, int type) {
        ForumTreeHoleListFragment f = new ForumTreeHoleListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("activity_id", activity_id);
        f.setArguments(args);
        return f;
    }

    protected ViewStrategy createViewTemple() {
        return new RecyclerViewTemplate<ForumPromotionItem, ForumPromotionListData>() {

            @Override
            protected DataRequest createPageRequest(int page) {
                return createRequest(page);
            }

            @Override
            protected RecyclerListAdapter createRecyclerListAdapter() {
                return createAdapter();
            }

            @Override
            protected RequestListener generateRequestListener() {
                return createRequestListener();
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // An orientation of 1 is LinearLayoutManager.VERTICAL, and false means the layout
                // is not reversed.
                LinearLayoutManager manager = new LinearLayoutManager(ForumTreeHoleListFragment.this.getActivity(), 1,
                        false);
                ForumTreeHoleListFragment.this.recyclerView = mRecycler;
                // With no item animator, item changes such as countdown updates are applied
                // without the default change animations.
                ForumTreeHoleListFragment.this.recyclerView.setItemAnimator(null);
                mRecycler.setBackgroundResource(R.color.white);
                return manager;
            }


            protected BridgeBaseFrameRequest<ForumPromotionListData> createRequest(int page) {
                ForumPromotionListRequest request = new ForumPromotionListRequest(activityId, type);
                request.setPage(page);
                // Page 1 is tagged so its response also reaches onReqSuccess through
                // @OnSuccess.
                if (page == 1) {
                    request.setCallBackAnnotation("first_request");
                } else {
                    // Later pages send the ids of the first and last loaded items. For example,
                    // with items 90 down to 71 loaded, page 2 sends first id 90 and comment id 71.
                    // mCurrentPage only advances when a non-empty page has been added (see
                    // onSuccess).
                    ForumPromotionItem firstItem = mData.get(0);
                    ForumPromotionItem lastItem = mData.get(mData.size() - 1);
                    if (firstItem != null && lastItem != null) {
                        request.setFirstCommentId(firstItem.mCommentId);
                        request.setCommentId(lastItem.mCommentId);
                    }
                }
                return request;
            }

            protected BridgePageRecyclerViewAdapter<ForumPromotionItem> createAdapter() {
                // Kept in the field so the event handler, the hug listener and likeListener can
                // reach the current adapter.
                adapter = new TreeHoleAdapter(ForumTreeHoleListFragment.this, new ArrayList<ForumPromotionItem>());
                adapter.setOnHugListener(new TreeHoleAdapter.HugListener() {
                    @Override
                    public void onHug(String commentId, int position, ImageView likeView) {
                        // Stored before the request is sent because the response only carries a
                        // comment id.
                        ForumTreeHoleListFragment.this.position = position;
                        ForumTreeHoleListFragment.this.likeView = likeView;
                        requestLike(commentId);
                    }
                });

                adapter.setOnPlayClickListener(new TreeHoleAdapter.PlayClickListener() {

                    // Per-listener flag that records whether the last click paused the clip.
                    private boolean paused; // 是否是暂停状态

                    @Override
                    public void onPlayClick(int position) {
                        ForumPromotionItem item = (ForumPromotionItem) adapter.getItem(position);
                        String play_key = adapter.voiceKey(item);
                        String url = item.mAudioUrl;
                        String filePath = promotionHelper.getFilePath(play_key);
                        // Clips are matched by the local cache path of this row's key, not by the
                        // remote URL.
                        boolean isSameMusic = TextUtils.equals(audioController.getPlayingUrl(), filePath);
                        if (audioController.isPlaying()) {
                            if (isSameMusic) {
                                audioController.pauseAudio();
                                paused = true;
                            } else {
                                audioController.resumeAudio();
                                playAudioFile(play_key, filePath, url);
                                paused = false;
                            }
                        } else {
                            if (paused && isSameMusic) {
                                audioController.stopAudio();
                                reportAudioPage();
                            } else {
                                playAudioFile(play_key, filePath, url);
                                paused = false;
                            }
                        }
                    }

                    // Reports the analytics event, then plays the cached file, or downloads it
                    // first and plays it when the download succeeds. A failed download plays
                    // nothing.
                    private void playAudioFile(String play_key, String filePath, String url) {
                        reportAudioPage();
                        VoiceRecordHelper promotionHelper = VoiceRecordHelper.getInstance(ForumTreeHoleListFragment.this.getActivity());
                        if (promotionHelper.isFileCached(play_key)) {
                            audioController.playAudio(filePath);
                        } else {
                            promotionHelper.downloadWithListener(url, play_key, new VoiceRecordHelper.DownloadListener() {
                                @Override
                                public void onSuccess(String file_name, String key) {
                                    audioController.playAudio(file_name);
                                }

                                @Override
                                public void onFailure(String message) {
                                }
                            });
                        }
                    }
                });
                // Progress ticks go to whichever item the adapter reports as playing. Ticks with
                // no playing item are ignored.
                audioController.setPlayerListener(new VoicePlayer.ProgressListener() {
                    @Override
                    public void onProgress(int currentTime) {
                        ForumPromotionItem item = adapter.getPlayingItem();
                        if (item != null) {
                            adapter.updateCountDown(item, currentTime);
                        }
                    }
                });
                return adapter;
            }

            protected BridgeApiRequestListener<ForumPromotionListData> createRequestListener() {
                return new BridgeApiRequestListener<ForumPromotionListData>() {
                    @Override
                    public void onSuccess(ForumPromotionListData model) {
                        // On page 1 the list is cleared first, so a reload replaces the rows.
                        // Other pages instead pass the new-comment count to the host. A null or
                        // empty page stops further loading and leaves mCurrentPage unchanged.
                        List<ForumPromotionItem> datas = model.getList();
                        if (mCurrentPage == 1) {
                            mListAdapter.clear();
                        } else {
                            if ( callback != null){
                                callback.updateNewCommentCount(model.mCountNewCommentInt);
                            }
                        }
                        if (datas != null && !datas.isEmpty()) {
                            mCurrentPage++;
                            mListAdapter.addAll(datas);
                            judgeCanLoadMore(model);
                        } else {
                            mCanLoadMore = false;
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                };
            }
        };

    }

    // 当启动语音播放使用
    private void reportAudioPage() {
        // Sends one analytics event with a router entry. It runs each time playback starts, and
        // also when a paused clip is stopped.
        Map map = new HashMap<>();
        map.put("router", "bb/forum/audio_activity");
        analyse("活动详情页-听语音", map);
    }


    @OnSuccess("first_request")
    public void onReqSuccess(ForumPromotionListData data) {
        if (data != null) {
            callback.onLoadStateChanged(ForumUtils.isNotEmpty(data.getList()));
        }
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> map = new HashMap<>();
        map.put("imageResource", -1);
        map.put("text", "还没人参与活动");
        map.put("buttonText", R.string.show_recorder);
        map.put("onClickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyButtonClick();
            }
        });
        return map;
    }

    private void requestLike(String commentId) {
        // A new request is queued only when none exists or the previous one has finished. Taps
        // made while a request is pending send nothing.
        if (likeRequest == null || likeRequest.isFinish()) {
            likeRequest = new ForumPromotionPostLikeRequest(commentId, 1);
            likeRequest.setIsHug("1");
            likeRequest.setRequestListener(likeListener);
            addRequestToQueue(likeRequest);
        }
    }

    /**
     * On success, starts the hug animation for the returned comment id at the stored position and
     * view. It does nothing if the adapter was never created.
     */
    private BridgeApiRequestListener<ForumPromotionCommentLikeResult> likeListener = new ModelRequestListener() {
        @Override
        public void handleSuccess(BridgeBaseModel model) {
            onLikeResult((ForumPromotionCommentLikeResult) model);
        }

        public void onLikeResult(ForumPromotionCommentLikeResult result) {
            if (adapter != null) {
                adapter.startHugAnimation(result.mCommentId, position, likeView);
            }
        }
    };

    private void onEmptyButtonClick() {
        if (callback != null) {
            callback.openRecorder();
        }
    }

    public void scrollToTopAndRefresh() {
        // Scrolls first, then reissues the page request the same way onActivityCreated does.
        recyclerView.scrollToPosition(0);
        pageRequest();
    }

    /**
     * Under the EventBus naming rule, this method is delivered on the main thread. Types 1, 2 and
     * 3 start, pause or stop the row with that file name. Other types, an empty file name, or a
     * missing adapter are ignored.
     */
    public void onEventMainThread(VoiceEvent event) {
        if (null == adapter) return;

        if(!TextUtils.isEmpty(event.getFileName())) {
            switch (event.getType()) {
                case 1:
                    adapter.startPlayback(event.getFileName());
                    break;
                case 2:
                    adapter.pausePlayback(event.getFileName());
                    break;
                case 3:
                    adapter.stopPlayback(event.getFileName());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Optional host interface for the new-comment count, the first-page state and opening the
     * recorder.
     */
    public interface PromotionCallback {
        void updateNewCommentCount(int count);

        void onLoadStateChanged(boolean hasList);

        void openRecorder();
    }

    /**
     * Host-side player. getPlayingUrl is compared with local cache paths, and isPlaying selects
     * the click branch.
     */
    public interface AudioController {
        void setPlayerListener(VoicePlayer.ProgressListener progressListener);

        void playAudio(String file_name);

        void pauseAudio();

        void resumeAudio();

        void stopAudio();

        String getPlayingUrl();

        boolean isPlaying();
    }
}

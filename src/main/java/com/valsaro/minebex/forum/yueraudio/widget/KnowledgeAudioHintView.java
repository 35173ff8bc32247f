/*
 * A hint bar that shows the audio play state and forwards taps to a HintCallback. The host calls
 * setHintHandler, and optionally setFromSource and setWikiId, then calls showPlaying or showPaused
 * as playback changes. onClick first logs an analytics event, whose name depends on fromSource and
 * the tapped area, then acts on the tap. The play icon calls play, and the close icon calls close
 * and hides the bar. Any other tap on the bar opens the knowledge detail page for the callback's
 * wiki id, unless it equals the id this bar was given.
 */
package com.valsaro.minebex.forum.yueraudio.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.ToolKnowledgeDetailActivity;
import com.valsaro.minebex.forum.task.TaskPopupManager;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;

/**
 * 音频播放的提示栏，可切换播放状态、关闭播放，点击其余区域打开对应的知识详情.
 */
public class KnowledgeAudioHintView extends FrameLayout implements View.OnClickListener{
    /**
     * 当前控件所持有引用
     */
    private Context context;
    /**
     * 播放与暂停的图标
     */
    private ImageView playStatusView;
    /**
     * 关闭播放图标
     */
    private View closeView;

    /**
     * 该控件的事件回调
     */
    private HintCallback hintHandler;

    /**
     * 当前页面的wiki id，与回调返回的相同时不再打开详情
     */
    private int wikiId;

    /**
     * 来源，1为音频列表，默认为2
     */
    private int fromSource = 2;

    public KnowledgeAudioHintView(@NonNull Context context) {
        this(context, null);
    }

    public KnowledgeAudioHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KnowledgeAudioHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Takes the context back from the View, and initView inflates the layout with it.
        this.context = getContext();
        initView();

    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.forum_knowledge_aduio_status_hint, this, true);
        playStatusView = this.findViewById(R.id.iv_know_audio_play_status);
        closeView = this.findViewById(R.id.iv_know_audio_close);
        playStatusView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // The bar listens to its own clicks, which sends taps outside the two icons to the
        // detail-page branch of onClick.
        this.setOnClickListener(this);
    }

    /**
     * Shows the bar if it was hidden, switches to the stop icon and removes the close icon, so
     * close is only offered while paused.
     */
    public final void showPlaying() {
        if (getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }
        playStatusView.setImageResource(R.drawable.forum_home_ic_audio_hint_stop);
        closeView.setVisibility(GONE);
    }

    /**
     * Unlike showPlaying, this does not touch the bar's visibility, so a hidden bar stays hidden.
     */
    public final void showPaused() {
        playStatusView.setImageResource(R.drawable.forum_home_ic_audio_hint_paly);
        closeView.setVisibility(VISIBLE);
    }

    public void setHintHandler(HintCallback hintHandler) {
        this.hintHandler = hintHandler;
    }

    @Override
    public void onClick(View v) {
        // With no handler set, taps do nothing, not even the analytics events.
        if (hintHandler == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_know_audio_play_status) {
            if (hintHandler.isPlaying()) {
                ForumViewHelper.trackEvent(context, getResumeEventName(), null);
            } else {
                ForumViewHelper.trackEvent(context, getPauseEventName(), null);
            }
        } else if (id == R.id.iv_know_audio_close) {
            ForumViewHelper.trackEvent(context, getCloseEventName(), null);
        } else {
            ForumViewHelper.trackEvent(context, getIconEventName(), null);
        }
        if (id == R.id.iv_know_audio_play_status) {
            // isPlaying is read before play() runs; when nothing is playing, the close-audio hint
            // popup is requested first.
            if (!hintHandler.isPlaying()) {
                TaskPopupManager.getInstance().showCloseAudioHint();
            }
            hintHandler.play();
        } else if (id == R.id.iv_know_audio_close) {
            hintHandler.close();
            // The bar stays hidden after close() until showPlaying is called again.
            this.setVisibility(GONE);
        } else {
            int wikiId = hintHandler.getWikiId();
            // wikiId stays 0 until setWikiId is called, so before that any nonzero id from the
            // callback opens the detail page.
            if (wikiId != this.wikiId) {
                Context context = this.context;
                // The wiki id is passed as a string extra under wiki_id, while the source stays an
                // int under wiki_from_source.
                String s = Integer.toString(wikiId);
                int from = this.fromSource;
                Intent intent = new Intent(context, ToolKnowledgeDetailActivity.class);

                intent.putExtra("wiki_id", s);
                intent.putExtra("wiki_from_source", from);

                ForumNavigator.startActivitySafely(context, intent, -1);
            }
        }
    }

    private String getIconEventName() {
        // A fromSource of 1 selects the audio-list event name; any other value, including the
        // default 2, selects the home-page name. The three getters below follow the same rule.
        if (fromSource == 1) {
            return "育儿_音频列表_音频图标点击";
        } else {
            return "育儿_首页_音频图标点击";
        }
    }

    private String getCloseEventName() {
        if (fromSource == 1) {
            return "育儿_音频列表_音频关闭点击";
        } else {
            return "育儿_首页_音频关闭点击";
        }
    }

    private String getPauseEventName() {
        if (fromSource == 1) {
            return "育儿_音频列表_音频暂停点击";
        } else {
            return "育儿_首页_音频暂停点击";
        }
    }

    private String getResumeEventName() {
        if (fromSource == 1) {
            return "育儿_音频列表_音频继续点击";
        } else {
            return "育儿_首页_音频继续点击";
        }
    }

    /**
     * Only affects event names and the wiki_from_source extra, and is read at click time, so it
     * can be changed at any point.
     */
    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public void setWikiId(int wikiId) {
        this.wikiId = wikiId;
    }


    /**
     * Implemented by whatever owns playback. play is called on every status-icon tap whatever the
     * state, so the callback decides whether the tap starts or stops playback.
     */
    public interface HintCallback {
        void play();

        void close();

        int getWikiId();

        boolean isPlaying();
    }
}

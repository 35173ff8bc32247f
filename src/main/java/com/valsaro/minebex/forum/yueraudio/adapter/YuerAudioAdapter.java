/*
 * Renders the rows of an audio list, one per item in the adapter's data. Each row shows a title, a
 * listened count drawn in a highlight colour followed by a fixed label, and a status icon. The
 * icon and title use their selected state to show whether the item is playing or loaded. Tapping
 * the icon logs an analytics event and passes the whole list and the row position to the host
 * fragment's playback listener. A bind that carries a payload refreshes only those two selected
 * states.
 */
package com.valsaro.minebex.forum.yueraudio.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.yueraudio.fragment.YuerAudioFragment;
import com.valsaro.minebex.forum.yueraudio.model.YuerAudioItem;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YuerAudioAdapter extends PageRecyclerViewAdapter<YuerAudioItem> {

    /**
     * One builder is shared by every bind and cleared at the start of each, so this field holds no
     * per-row state.
     */
    private SpannableStringBuilder listenedText = new SpannableStringBuilder();
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#ff4965"));

    public YuerAudioAdapter(Fragment fragment) {
        super(fragment, null);
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item_yuer_audio, parent, false));
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createItemViewHolder only ever creates AudioViewHolder instances.
        final AudioViewHolder viewHolder = (AudioViewHolder) holder;
        final YuerAudioItem item = mData.get(position);
        viewHolder.titleView.setText(item.audioTitle);
        listenedText.clear();
        listenedText.append(item.listenedCount);
        // The span covers only the count, and SPAN_INCLUSIVE_EXCLUSIVE keeps text appended at its
        // end outside the span. For example, a count of "128" is coloured over 0..3, while the
        // space and the label after it stay in the default colour.
        listenedText.setSpan(highlightSpan, 0, listenedText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        listenedText.append(" ").append("贝妈听过");
        viewHolder.listenedView.setText(listenedText);

        // The selected states drive the row's playing and loaded look, and the fragment's
        // updatePlayStatus keeps them current.
        viewHolder.statusIcon.setSelected(item.playing);
        viewHolder.titleView.setSelected(item.loaded);

        final YuerAudioAdapter adapter = this;

        viewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early when the helper reports the fragment invalid, so the cast to
                // YuerAudioFragment and the listener calls below run only when that check passes.
                if (ForumViewHelper.isFragmentInvalid(mFragment)) {
                    return;
                }
                YuerAudioFragment host = (YuerAudioFragment) adapter.mFragment;
                List<YuerAudioItem> items = adapter.mData;

                int playPosition = position;
                if (host.playbackListener != null) {
                    YuerAudioItem audioToPlay = items.get(playPosition);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("wiki_id", audioToPlay.wikiId);
                    // The click counts as a stop only when something is playing and its id matches
                    // this item. Then the logged state is 0; in every other case it is 1.
                    boolean isStopAudio = host.playbackListener.isPlaying() && audioToPlay.audioId == host.playbackListener.getPlayingAudioId();
                    params.put("state", isStopAudio ? 0 : 1);
                    host.analyse("育儿_音频列表_播放暂停点击", params);
                    // Passes the whole list rather than one item, so the listener receives the
                    // playlist together with the chosen index.
                    host.playbackListener.playAudio(items, playPosition);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Empty payloads mean a full rebind. Any non-empty payload, such as the fragment's
        // "update_play_status", skips the text and listener work and refreshes only the two
        // selected states.
        if (CollectionUtils.isEmpty(payloads)) {
            onBindViewHolder(holder, position);
            return;
        }

        if (holder instanceof AudioViewHolder) {
            AudioViewHolder viewHolder = (AudioViewHolder) holder;
            YuerAudioItem item = mData.get(position);
            viewHolder.statusIcon.setSelected(item.playing);
            viewHolder.titleView.setSelected(item.loaded);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static final class AudioViewHolder extends RecyclerView.ViewHolder {

        ImageView statusIcon;
        TextView titleView;
        TextView listenedView;

        public AudioViewHolder(View view) {
            super(view);
            statusIcon = view.findViewById(R.id.iv_status_icon);
            titleView = view.findViewById(R.id.tv_audio_title);
            listenedView = view.findViewById(R.id.tv_audio_listened);
        }
    }
}

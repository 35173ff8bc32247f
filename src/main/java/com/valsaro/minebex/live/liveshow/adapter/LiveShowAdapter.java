/*
 * Shows live-room chat messages in a RecyclerView, each row as one TextView reading "nick
 * content" with a colored nickname. The constructor puts a fixed notice message at index 0 of the
 * shared data list, and binding gives that first row fixed colors. Other rows get a nickname color
 * picked at random from COLORS. All rows use one layout and view type 0.
 */
package com.valsaro.minebex.live.liveshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.live.R;
import com.valsaro.minebex.live.liveshow.model.LiveMessage;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;
import java.util.Random;

public class LiveShowAdapter extends BaseRecyclerViewAdapter<LiveMessage> {

    /**
     * ARGB color strings parsed with Color.parseColor during binding; the random pick covers all
     * three entries.
     */
    private static final String[] COLORS = {"#FF00BEF0", "#FF9012FE", "#FFFF4965"};
    private Context context;

    /**
     * Inserts the notice at index 0 before any binding happens, so position 0 is always this
     * notice unless items are later added ahead of it.
     */
    public LiveShowAdapter(Context context, List<LiveMessage> data) {
        super(context, data);
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.content = "提倡健康的直播环境，禁止直播吸毒、情色、暴力、霸凌等内容，24小时线上稽查团队将随时审核，请小伙伴们共同遵守与维护！";
        // LiveUser is a non-static inner class, so it must be created from an existing LiveMessage
        // instance.
        LiveMessage.LiveUser liveUser = liveMessage.new LiveUser();
        liveUser.nick = "官方大超管";
        liveMessage.type = "comment";
        liveMessage.liveUser = liveUser;
        mData.add(0, liveMessage);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.liveshow_comment_item, parent, false));
    }

    final class CommentViewHolder extends RecyclerView.ViewHolder {
        private LiveShowAdapter adapter;
        TextView textView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            adapter = LiveShowAdapter.this;
            textView = (TextView) itemView.findViewById(R.id.lishow_comment_item_text);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.liveshow_comment_item, parent, false));
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each item must have a non-null liveUser with a non-null nick, or the string building and
        // span lengths below throw; a null content only shows up as the text "null".
        LiveMessage b = getItem(position);
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        String mes = b.liveUser.nick + "  " + b.content;
        SpannableStringBuilder builder = new SpannableStringBuilder(mes);
        // 随机选取昵称颜色
        int index = new Random().nextInt(COLORS.length);
        String color = COLORS[index];
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor(color));
        if (position == 0) {
            greenSpan = new ForegroundColorSpan(Color.parseColor("#FFFF4965"));
            // The content span starts after the nick plus the two separator spaces; for the
            // 5-character notice nick it covers index 7 to the end.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF00BEF0")), b.liveUser.nick.length() + 2, mes.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.setSpan(greenSpan, 0, b.liveUser.nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentViewHolder.textView.setText(builder);
    }

    @Override
    public final int getDataCount() {
        return mData.size();
    }

    @Override
    public final int getItemType(int position) {
        return 0;
    }

}

/*
 * Binds recommended doctors into single-layout RecyclerView rows. Each row shows an avatar image,
 * a consult count drawn in red followed by a fixed suffix, and the name, title, hospital and
 * specialty. The name, title, hospital and specialty go through `ForumViewHelper.setTextOrHide`.
 * One builder and one colour span, held as fields, are reused on every bind to build the count
 * text.
 */
package com.valsaro.minebex.forum.professor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.professor.model.RecomProfessor;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

public class RecomProfessorAdapter extends BaseRecyclerViewAdapter<RecomProfessor> {

    /**
     * This single builder is shared across all binds and is cleared before each use, so the
     * previous row's count never carries into the next.
     */
    private SpannableStringBuilder highlightBuilder = new SpannableStringBuilder();
    /**
     * This one span object is reattached on each bind after the clear removes it from the builder.
     */
    private ForegroundColorSpan highlightSpan =
            new ForegroundColorSpan(Color.parseColor("#ff4965"));

    public RecomProfessorAdapter(Context context) {
        super(context, null);
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup viewGroup, int i) {
        return new RecomProfessorViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.forum_item_recom_professor,
                        viewGroup, false));
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder viewHolder, int i) {
        RecomProfessor recomProfessor = mList.get(i);
        RecomProfessorViewHolder holder = (RecomProfessorViewHolder) viewHolder;

        // No placeholder is set for this avatar.
        ImageRequest request = ImageLoader.with(mContext).load(recomProfessor.avatar);
        request.scaleType = -2147483646;
        request.into(holder.avatarView);

        // A null or empty count hides the count view. Otherwise the view is made visible again,
        // because rows are recycled.
        if (TextUtils.isEmpty(recomProfessor.consultCount)) {
            holder.askCountView.setVisibility(View.GONE);
        } else {
            holder.askCountView.setVisibility(View.VISIBLE);
            // `clear()` drops both the text and any spans, so the span can be set again at a fresh
            // range.
            highlightBuilder.clear();
            highlightBuilder.append(recomProfessor.consultCount);
            // The span covers only the count. With INCLUSIVE_EXCLUSIVE, text appended at its end
            // falls outside it. Example: count "128" is coloured over 0..3, and the suffix added
            // next keeps the default colour.
            highlightBuilder.setSpan(highlightSpan, 0, highlightBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            highlightBuilder.append("人咨询过");
            holder.askCountView.setText(highlightBuilder);
        }

        ForumViewHelper.setTextOrHide(holder.nameView, recomProfessor.name);
        ForumViewHelper.setTextOrHide(holder.titleView, recomProfessor.title);
        ForumViewHelper.setTextOrHide(holder.comeFromView, recomProfessor.hospital);
        ForumViewHelper.setTextOrHide(holder.goodAtView, recomProfessor.goodAt);
    }

    @Override
    public final int getItemCount2() {
        return mList.size();
    }

    @Override
    public final int getItemViewType2(int i) {
        // Every row uses the same layout, so the type is always 0.
        return 0;
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated.
     */
    static final class RecomProfessorViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView askCountView;
        TextView nameView;
        TextView titleView;
        TextView comeFromView;
        TextView goodAtView;

        public RecomProfessorViewHolder(View view) {
            super(view);

            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            askCountView = (TextView) view.findViewById(R.id.tv_ask_count);
            nameView = (TextView) view.findViewById(R.id.tv_professor_name);
            titleView = (TextView) view.findViewById(R.id.tv_professor_title);
            comeFromView = (TextView) view.findViewById(R.id.tv_professor_come_from);
            goodAtView = (TextView) view.findViewById(R.id.tv_professor_good_at);
        }
    }
}

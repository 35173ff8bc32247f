/*
 * Binds a mixed list of objects into a RecyclerView. Entries that are question items get view type
 * 1 and a full row: patient info, the question as HTML, the doctor's avatar, name and title, and a
 * text or voice answer. Any other entry gets type 0, shown as an empty view one pixel high.
 * `getItemViewType2`, `onCreateViewHolder2` and `onBindViewHolder2` all branch on the same type
 * value, so they must agree on it.
 */
package com.valsaro.minebex.forum.professor.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.professor.activity.ProfessorQuestionActivity;
import com.valsaro.minebex.forum.professor.model.ProfessorQuestionList;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DefaultImageRes;

public class ProfessorQuestionAdapter extends PageRecyclerViewAdapter<Object> {

    public ProfessorQuestionAdapter(Context context) {
        super(context, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        // `i` is the view type from `getItemViewType2`, not a position.
        if (i == 1) {
            holder = new ProfessorQuestionViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.forum_item_professor_question,
                            viewGroup, false));
        } else {
            // Non-question entries become a full-width view one pixel high with no content. The
            // anonymous subclass is needed because `RecyclerView.ViewHolder` is abstract.
            View view = new View(mContext);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 1));
            holder = new RecyclerView.ViewHolder(view) {
            };
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder viewHolder, final int position) {
        // The type is computed again from the position, so type-0 holders are left untouched here.
        int type = getItemViewType2(position);
        if (type == 1) {
            ProfessorQuestionViewHolder holder = (ProfessorQuestionViewHolder) viewHolder;
            // The item's `patient`, `doctor` and `reply` objects are all dereferenced without null
            // checks, so each must be present.
            final ProfessorQuestionList.ProfessorQuestionItem item =
                    (ProfessorQuestionList.ProfessorQuestionItem) getItem(position);

            // Example: sex "F" and age "3" give "F\t\t3". An age alone gives "\t\t3", and both
            // empty give an empty string.
            StringBuilder infoSb = new StringBuilder();
            if (!TextUtils.isEmpty(item.patient.sex)) {
                infoSb.append(item.patient.sex);
            }

            if (!TextUtils.isEmpty(item.patient.age)) {
                infoSb.append("\t\t");
                infoSb.append(item.patient.age);
            }

            ForumViewHelper.setTextOrHide(holder.infoView, infoSb.toString());

            // Content is parsed as HTML. When it is empty the view is hidden, and the branch sets
            // visibility both ways because rows are recycled.
            if (!TextUtils.isEmpty(item.content)) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(Html.fromHtml(item.content));
            } else {
                holder.contentView.setVisibility(View.GONE);
            }
            ImageRequest request = ImageLoader.with(mContext).load(item.doctor.avatar);
            request.scaleType = -2147483646;
            request.placeHolder = DefaultImageRes.loadingAvatarRes;
            request.into(holder.avatarView);

            holder.nameView.setText(item.doctor.name);
            // Hospital and clinic name are joined with no separator. If the joined text is longer
            // than 14 chars it keeps its first 14 and gains "...", then the title follows after a
            // space. Example: a 20-char join becomes 17 chars plus " Chief".
            StringBuilder titleSb = new StringBuilder();
            if (!TextUtils.isEmpty(item.doctor.hospital)) {
                titleSb.append(item.doctor.hospital);
            }
            if (!TextUtils.isEmpty(item.doctor.clinicName)) {
                titleSb.append(item.doctor.clinicName);
            }

            // The length counts UTF-16 chars, so the cut is made after the 14th char, not the 14th
            // visible glyph.
            if (titleSb.length() > 14) {
                titleSb = new StringBuilder(titleSb.substring(0, 14) + "...");
            }

            if (!TextUtils.isEmpty(item.doctor.title)) {
                titleSb.append(" ");
                titleSb.append(item.doctor.title);
            }
            // Plain `setText` keeps the view visible even when the built string is empty.
            holder.titleView.setText(titleSb.toString());

            // Type "text" with non-empty content shows the HTML answer. Type "audio" shows only
            // the voice icon. Any other case, including "text" with empty content, hides both.
            // Calling equals on the literal means a null type falls to the last branch instead of
            // throwing.
            if ("text".equals(item.reply.type)
                    && !TextUtils.isEmpty(item.reply.content)) {
                holder.voiceIconView.setVisibility(View.GONE);
                holder.answerView.setVisibility(View.VISIBLE);
                holder.answerView.setText(Html.fromHtml(item.reply.content));
            } else if ("audio".equals(item.reply.type)) {
                holder.answerView.setVisibility(View.GONE);
                holder.voiceIconView.setVisibility(View.VISIBLE);
            } else {
                holder.answerView.setVisibility(View.GONE);
                holder.voiceIconView.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is sent only when the adapter's context is
                    // `ProfessorQuestionActivity`. Routing happens in every case.
                    if (mContext instanceof ProfessorQuestionActivity) {
                        // `position` is the one captured at bind time, not the holder's current
                        // adapter position.
                        analyseOnClick(position, "问答首页_问答列表点击");
                    }

                    UrlRouter.openUrl(item.targetUrl, mContext);
                }
            });

        }
    }

    @Override
    public final int getItemCount2() {
        return mList.size();
    }

    @Override
    public final int getItemViewType2(int position) {
        // Only the entry's runtime class decides the type: question items are type 1, and
        // everything else, including other list entries, is type 0.
        if (mList.get(position) instanceof ProfessorQuestionList.ProfessorQuestionItem) {
            return 1;
        }

        return 0;
    }


    /**
     * The voice icon is kept as a plain View, since only its visibility changes.
     */
    static final class ProfessorQuestionViewHolder extends RecyclerView.ViewHolder {

        TextView infoView;
        TextView contentView;
        RoundedImageView avatarView;
        TextView nameView;
        TextView titleView;
        TextView answerView;
        View voiceIconView;

        public ProfessorQuestionViewHolder(View view) {
            super(view);

            infoView = (TextView) view.findViewById(R.id.tv_user_infos);
            contentView = (TextView) view.findViewById(R.id.tv_question_content);
            avatarView = (RoundedImageView) view.findViewById(R.id.rv_professor_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_professor_name);
            titleView = (TextView) view.findViewById(R.id.tv_professor_title);
            answerView = (TextView) view.findViewById(R.id.tv_answer_content);
            voiceIconView = view.findViewById(R.id.iv_voice_icon);
        }
    }
}

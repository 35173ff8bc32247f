/*
 * Binds the user's own question items into rows of a paged RecyclerView, one layout per row. Each
 * bind colours and fills the status, fills the question text and the doctor's name, and joins the
 * clinic name and title into one line. It also loads the doctor's avatar into a rounded image and
 * sets the display time. A click handler records an analytics event and then routes to the item's
 * target URL. The context, the item list and `getItem` come from the `PageRecyclerViewAdapter`
 * base class.
 */
package com.valsaro.minebex.forum.professor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.professor.model.MyProfessorQuestionList;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DefaultImageRes;

public class MyProfessorQuestionAdapter extends PageRecyclerViewAdapter<MyProfessorQuestionList.MyProfessorQuestionItem> {

    /**
     * Status colours: statuses 1 and 2 show red, 3 and 4 green, and every other value (5 to 7, 0
     * when the field is absent, or unknown codes) grey.
     */
    private static final int RED_COLOR = Color.parseColor("#ff4965");
    private static final int GREEN_COLOR = Color.parseColor("#50c0b9");
    private static final int GRAY_COLOR = Color.parseColor("#8f8f8f");

    public MyProfessorQuestionAdapter(Context context) {
        super(context, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup viewGroup, int i) {
        // The row is inflated against the parent so layout params resolve, but with attachToRoot
        // false, because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.forum_item_my_professor_question, viewGroup, false);
        return new MyProfessorQuestionViewHolder(view);
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder viewHolder, int i) {
        MyProfessorQuestionViewHolder holder = (MyProfessorQuestionViewHolder) viewHolder;
        // The item and its `doctor` object must both be non-null; `doctor` is dereferenced below
        // without a check.
        final MyProfessorQuestionList.MyProfessorQuestionItem item = getItem(i);

        // The colour is set on every bind so a recycled row never keeps the colour of the item it
        // showed before.
        if (item.status == MyProfessorQuestionList.NEW_PROBLEM
                || item.status == MyProfessorQuestionList.IN_SOLVEING) {
            holder.statusView.setTextColor(RED_COLOR);
        } else if (item.status == MyProfessorQuestionList.HAD_COMMTNE_BUT_NOT_SEE
                || item.status == MyProfessorQuestionList.HAD_COMMTNE_AND_SEE) {
            holder.statusView.setTextColor(GREEN_COLOR);
        } else {
            holder.statusView.setTextColor(GRAY_COLOR);
        }
        holder.statusView.setText(item.statusDesc);

        holder.contentView.setText(item.content);

        holder.nameView.setText(item.doctor.name);
        // Example: clinic "Pediatrics" and title "Chief" give "Pediatrics\t\tChief". A title alone
        // gives "\t\tChief", and both empty give an empty string.
        StringBuilder titleSb = new StringBuilder();
        if (!TextUtils.isEmpty(item.doctor.clinicName)) {
            titleSb.append(item.doctor.clinicName);
        }

        if (!TextUtils.isEmpty(item.doctor.title)) {
            titleSb.append("\t\t");
            titleSb.append(item.doctor.title);
        }
        ForumViewHelper.setTextOrHide(holder.titleView, titleSb.toString());

        // The center crop is set on the request before load() is called on it. The placeholder is set on
        // the request that load() returns.
        ImageRequest request = ImageLoader.with(mContext);
        request.scaleType = -2147483646;
        ImageRequest avatarRequest = request.load(item.doctor.avatar);
        avatarRequest.placeHolder = DefaultImageRes.loadingAvatarRes;
        avatarRequest.into(holder.avatarView);
        // `showTime` arrives as a ready string and is shown unchanged.
        holder.dateView.setText(item.showTime);


        // A new listener is set on each bind and captures this bind's item, so a recycled row
        // opens the URL of the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is tracked before routing, so it is recorded even if opening the URL
                // leaves the screen.
                EventTracker.getInstance().trackEvent(mContext, "我的专家问答_列表点击", null);
                UrlRouter.openUrl(item.targetUrl, mContext);
            }
        });
    }

    @Override
    public final int getItemCount2() {
        // The row count is the plain list size, with no header or footer rows added here.
        return mList.size();
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated, so binding does no
     * view lookups.
     */
    static final class MyProfessorQuestionViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView avatarView;
        TextView statusView;
        TextView nameView;
        TextView titleView;
        TextView contentView;
        TextView dateView;

        public MyProfessorQuestionViewHolder(View view) {
            super(view);

            statusView = (TextView) view.findViewById(R.id.tv_question_status);
            contentView = (TextView) view.findViewById(R.id.tv_question_content);
            avatarView = (RoundedImageView) view.findViewById(R.id.rv_professor_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_professor_name);
            titleView = (TextView) view.findViewById(R.id.tv_professor_title);
            dateView = (TextView) view.findViewById(R.id.tv_ask_question_date);
        }
    }
}

/*
 * Renders the daily-reading list, a mixed list of plain objects, in a RecyclerView.
 * getItemViewType2 maps each item's class to a code from 1 to 5, onCreateItemViewHolder inflates
 * the matching row layout, and onBindItemViewHolder casts the item back by the same code. Date
 * items become header or baby-age rows, a count item becomes an animated progress bar, and Read
 * and FeedAudio items become article and audio rows. Those rows read ReadHistoryCache to style
 * read items and write to it on click. A click then posts ReadSelectedEvent, logs a tracking
 * event, opens the target URL and refreshes the row.
 */
package com.valsaro.minebex.forum.yuer.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.home.model.FeedAudio;
import com.valsaro.minebex.forum.widget.MemberAvatarsView;
import com.valsaro.minebex.forum.widget.WithTagTextView;
import com.valsaro.minebex.forum.yuer.history.ReadHistoryCache;
import com.valsaro.minebex.forum.yuer.model.DailyReadCount;
import com.valsaro.minebex.forum.yuer.model.DailyReadDate;
import com.valsaro.minebex.forum.yuer.model.Read;
import com.valsaro.minebex.forum.yuer.model.ReadSelectedEvent;
import com.valsaro.minebex.forum.yuer.widget.DailyReadCountProgressView;
import com.valsaro.minebex.forum.yuer.widget.DailyReadDateView;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YuerDailyReadAdapter extends PageRecyclerViewAdapter<Object> {
    /**
     * Converted from 24dp to pixels once when the class loads, and shared by the avatar strips of
     * article and audio rows.
     */
    private static final int AVATAR_SIZE = AppUtils3.dpToPx(24f);
    /**
     * Created on the first date bind and then reused, so header and baby-age rows do not allocate
     * a Calendar on every bind.
     */
    private Calendar calendar;

    public YuerDailyReadAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        // Case 4 shares the default branch, so every code other than 1, 2, 3 and 5 gets an article
        // holder, 0 included; case 5 still matches even though it is written after default.
        switch (i) {
            case 1:
                // attachToRoot is false so the row takes layout params from the RecyclerView
                // without being added to it; RecyclerView attaches it itself.
                return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yuer_item_daily_read_header, viewGroup, false));
            case 2:
                return new CountProgressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yuer_item_daily_read_count_progress, viewGroup, false));
            case 3:
                return new BabyAgeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yuer_item_daily_read_baby_age, viewGroup, false));
            case 4:
            default:
                return new ArticleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yuer_item_daily_read_article, viewGroup, false));
            case 5:
                return new AudioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yuer_item_daily_read_audio, viewGroup, false));
        }
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the same position, so each cast below matches the holder
        // class created for that code.
        switch (getItemViewType2(position)) {
            case 1: {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                final DailyReadDate item = (DailyReadDate) mData.get(position);
                if (calendar == null) {
                    calendar = Calendar.getInstance();
                }
                //noinspection MagicConstant
                calendar.setTimeInMillis(item.date * 1000);
                // Calendar.MONTH is zero-based, so the +1 shows January (0) as 1 and December (11)
                // as 12.
                headerViewHolder.dateView.setMonthText(mContext.getString(R.string.yuer_month, calendar.get(Calendar.MONTH)
                        + 1));
                headerViewHolder.dateView.setDayText(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
                headerViewHolder.babyAgeView.setText(item.label);
            }
            break;
            case 2: {
                CountProgressViewHolder countProgressViewHolder = (CountProgressViewHolder) viewHolder;
                DailyReadCount count = (DailyReadCount) mData.get(position);
                // The read count comes from the persisted history, not from the model, so it rises
                // as items are clicked; only the maximum comes from DailyReadCount.
                countProgressViewHolder.progressView.setReadCount(ReadHistoryCache.getHistoryCount(mContext));
                countProgressViewHolder.progressView.setMaxCount(count.maxCount);
                DailyReadCountProgressView progressView = countProgressViewHolder.progressView;
                // Animate the progress up to full unless there is nothing to show or it is already complete
                if (progressView.maxCount != 0 && !(progressView.progress >= 1.0f)) {
                    // A new animator runs from the current progress to 1.0; it is rebuilt when
                    // none exists yet or progress has moved past 0, and an existing one is reused
                    // while progress is still 0.
                    if (progressView.animator == null || progressView.progress > 0.0f) {
                        // ObjectAnimator drives the view through its "progress" property, so the
                        // view needs a float setter of that name.
                        progressView.animator = ObjectAnimator.ofFloat(progressView, "progress",
                                new float[]{progressView.progress, 1.0f});
                        progressView.animator.setDuration(1000L);
                        // The view itself receives each frame so it can redraw as progress
                        // changes.
                        progressView.animator.addUpdateListener(progressView);
                        progressView.animator.setRepeatCount(0);
                    }
                    // A rebind during a running animation leaves it alone instead of restarting it
                    // from the beginning.
                    if (!progressView.animator.isRunning()) {
                        progressView.animator.start();
                    }
                } else {
                    // When maxCount is 0 or progress is already full there is nothing to animate,
                    // so the view just redraws with the values set above.
                    progressView.invalidate();
                }
            }
            break;
            case 3: {
                BabyAgeViewHolder babyAgeViewHolder = (BabyAgeViewHolder) viewHolder;
                final DailyReadDate item = (DailyReadDate) mData.get(position);
                // Baby-age rows convert the date exactly as header rows do, differing only in
                // layout and view ids.
                if (calendar == null) calendar = Calendar.getInstance();
                calendar.setTimeInMillis(item.date * 1000);
                babyAgeViewHolder.dateView.setMonthText(mContext.getString(R.string.yuer_month, calendar.get(Calendar.MONTH)
                        + 1));
                babyAgeViewHolder.dateView.setDayText(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
                babyAgeViewHolder.babyAgeView.setText(item.label);
            }
            break;
            case 4: {
                ArticleViewHolder articleViewHolder = (ArticleViewHolder) viewHolder;
                final Read read = (Read) mData.get(position);
                articleViewHolder.titleView.setText(read.title);
                // The title is marked selected only when this readId is already in the read
                // history.
                articleViewHolder.titleView.setSelected(ReadHistoryCache.hasRead(mContext, read.readId));
                // An empty or null summary hides the content view entirely; otherwise the summary
                // is shown with likeCount as its tag text.
                if (TextUtils.isEmpty(read.content)) {
                    articleViewHolder.contentView.setVisibility(View.GONE);
                } else {
                    articleViewHolder.contentView.setVisibility(View.VISIBLE);
                    articleViewHolder.contentView.setTagText(read.content, read.likeCount);
                }
                articleViewHolder.avatarsView.setAvatarsWithSize(read.mAvatars, AVATAR_SIZE);
                articleViewHolder.expCountView.setText(read.commentsCount);
                articleViewHolder.redCountView.setText(read.readCount);
                ImageRequest request = ImageLoader.with(mContext);
                final int corner = 3;
                request.placeholderType = corner;
                //noinspection IntegerOverflow
                request.scaleType = -(1 << 31) + 2;
                // The white background color is shown while the cover image loads.
                request.placeholder(com.valsaro.minebex.imageloader.R.color.image_bg_white);
                request.load(read.img)
                        .into(articleViewHolder.coverView);
                // The listener captures this bind's read and position, and is replaced on every
                // rebind of the recycled row.
                articleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The read is recorded first, so the rebinds triggered next already see
                        // the new history state.
                        ReadHistoryCache.recordRead(mContext, read.readId, read.date);
                        // Rebinding all rows updates the progress row's read count as well as the
                        // title's selected state.
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new ReadSelectedEvent(read.readId));
                        // Sized for the single "id" entry sent with the tracking event.
                        Map<String, String> map = new HashMap<>(1);
                        map.put("id", read.readId);
                        EventTracker.getInstance().trackEvent(mContext, "育儿_每日必读_知识列表点击", map);
                        UrlRouter.openUrl(read.targetUrl, mContext);
                        // mData indices exclude the header, so the adapter position is shifted by
                        // one when a header exists, e.g. data index 4 becomes row 5.
                        notifyItemChanged(position + (hasHeader() ? 1 : 0));
                    }
                });
            }
            break;
            case 5: {
                AudioViewHolder audioViewHolder = (AudioViewHolder) viewHolder;
                final FeedAudio feedAudio = (FeedAudio) mData.get(position);
                audioViewHolder.periodsView.setText(feedAudio.mAudioPeriods);
                audioViewHolder.titleView.setText(feedAudio.mAudioContent);

                // Audio items are keyed in the history by their numeric wiki id as a decimal
                // string, the same form in which article readIds are stored.
                final boolean selected = ReadHistoryCache.hasRead(mContext, Integer.toString(feedAudio.mWikiId));
                audioViewHolder.titleView.setSelected(selected);
                audioViewHolder.periodsView.setSelected(selected);

                // The gray span covers only the initial prefix; being INCLUSIVE_EXCLUSIVE, text
                // appended at its end falls outside it, so the course description keeps the view's
                // default color.
                SpannableStringBuilder builder = new SpannableStringBuilder("来自");
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#8f8f8f")), 0, builder
                        .length(), Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(feedAudio.mCourseDesc);
                audioViewHolder.sourceView.setText(builder);

                audioViewHolder.listenCountView.setText(feedAudio.mListenerCountDesc);
                audioViewHolder.avatarsView.setAvatarsWithSize(feedAudio.mAvatars, AVATAR_SIZE);
                // Unlike the article click, this records and reports the item but refreshes only
                // its own row, not the whole list.
                audioViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String id = Integer.toString(feedAudio.mWikiId);
                        ReadHistoryCache.recordRead(mContext, id, feedAudio.mDate);
                        EventBus.getDefault().post(new ReadSelectedEvent(id));
                        Map<String, String> map = new HashMap<>(1);
                        map.put("id", id);
                        EventTracker.getInstance().trackEvent(mContext, "育儿_每日必读_知识列表点击", map);
                        UrlRouter.openUrl(feedAudio.mTarget, mContext);
                        notifyItemChanged(position + (hasHeader() ? 1 : 0));
                    }
                });
            }
            break;
        }
    }

    @Override
    public final int getItemViewType2(int position) {
        // Item codes: 1 header date, 2 count progress, 3 baby-age date, 4 article, 5 audio, and 0
        // for anything else.
        Object item = mData.get(position);
        if (item instanceof DailyReadDate) {
            DailyReadDate dailyReadDate = (DailyReadDate) item;
            // The same DailyReadDate class yields two row kinds, chosen by its isHeader flag.
            return dailyReadDate.isHeader ? 1 : 3;
        }

        if (item instanceof DailyReadCount) {
            return 2;
        }

        if (item instanceof Read) {
            return 4;
        }

        if (item instanceof FeedAudio) {
            return 5;
        }

        return 0;
    }

    @Override
    public final int getItemCount2() {
        // Counts data items only; the header offset applied in the click handlers is not added
        // here.
        return mData.size();
    }

    /**
     * Returns the date (in seconds) one day before the last read or audio item in the list, or 0 if there is none.
     */
    public final long getLatestReadDate() {
        if (!CollectionUtils.isEmpty(mData)) {
            // The scan runs from the end and skips date, count and unknown items, so it finds the
            // last Read or FeedAudio.
            for (int i = mData.size() - 1; i >= 0; i--) {
                Object o = mData.get(i);
                long dateStamp;
                if (o instanceof Read) {
                    dateStamp = ((Read) o).date;
                } else if (o instanceof FeedAudio) {
                    dateStamp = ((FeedAudio) o).mDate;
                } else {
                    continue;
                }
                // One day earlier in seconds: a last item dated 1,000,086,400 yields
                // 1,000,000,000.
                return dateStamp - 24 * 60 * 60;
            }
        }
        // Reached for an empty or null list, or one holding no Read or FeedAudio items.
        return 0;
    }

    /**
     * Holds the date widget and label text of a header date row, bound under code 1.
     */
    final class HeaderViewHolder extends RecyclerView.ViewHolder {
        DailyReadDateView dateView;
        TextView babyAgeView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            dateView = (DailyReadDateView) itemView.findViewById(R.id.date_view_daily_read_header);
            babyAgeView = (TextView) itemView.findViewById(R.id.tv_daily_read_header_baby_age);
        }
    }

    /**
     * Same fields as the header holder but looked up by the baby-age layout's own ids, bound under
     * code 3.
     */
    final class BabyAgeViewHolder extends RecyclerView.ViewHolder {
        DailyReadDateView dateView;
        TextView babyAgeView;

        public BabyAgeViewHolder(View itemView) {
            super(itemView);
            dateView = (DailyReadDateView) itemView.findViewById(R.id.date_view_daily_read_baby_age);
            babyAgeView = (TextView) itemView.findViewById(R.id.tv_daily_read_baby_age);
        }
    }

    /**
     * Caches the title, tagged summary, avatar strip, two count texts and cover image of an
     * article row.
     */
    final class ArticleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        WithTagTextView contentView;
        MemberAvatarsView avatarsView;
        TextView redCountView;
        TextView expCountView;
        ImageView coverView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_daily_read_article_title);
            contentView = (WithTagTextView) itemView.findViewById(R.id.tv_yuer_rec_one_content);
            avatarsView = (MemberAvatarsView) itemView.findViewById(R.id.iv_avatars);
            redCountView = (TextView) itemView.findViewById(R.id.tv_red_count);
            expCountView = (TextView) itemView.findViewById(R.id.tv_exp_count);
            coverView = (ImageView) itemView.findViewById(R.id.iv_daily_read_cover);

        }
    }

    /**
     * Wraps the single progress widget whose animator state persists across rebinds of the
     * recycled view.
     */
    final class CountProgressViewHolder extends RecyclerView.ViewHolder {
        DailyReadCountProgressView progressView;

        public CountProgressViewHolder(View itemView) {
            super(itemView);
            progressView = (DailyReadCountProgressView) itemView.findViewById(R.id.daily_read_count_progress);
        }
    }

    /**
     * Caches the title, period, source, avatar and listen-count views of an audio row.
     */
    final class AudioViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView periodsView;
        TextView sourceView;
        MemberAvatarsView avatarsView;
        TextView listenCountView;

        public AudioViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_daily_read_article_title);
            periodsView = (TextView) itemView.findViewById(R.id.tv_yuer_voice_ask_periods);
            sourceView = (TextView) itemView.findViewById(R.id.tv_come_from);
            avatarsView = (MemberAvatarsView) itemView.findViewById(R.id.iv_avatars);
            listenCountView = (TextView) itemView.findViewById(R.id.tv_liten_count);
        }
    }
}

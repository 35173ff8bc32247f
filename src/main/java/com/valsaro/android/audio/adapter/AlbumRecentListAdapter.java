/*
 * Renders recent-play rows showing the album cover, album title, track title and a relative time
 * label. The label compares recentPlayTime, a millisecond timestamp, with the clock at bind time.
 * The first matching rule wins: under a minute, under an hour, the same day, the previous calendar
 * day, the same year, then anything older.
 */
package com.valsaro.android.audio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.android.audio.model.RecentPlayItem;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlbumRecentListAdapter extends BaseRecyclerViewAdapter<RecentPlayItem> {

    /**
     * Created once per adapter and reused on every bind; the day format used for the yesterday
     * check is built anew on each bind.
     */
    private SimpleDateFormat hourMinuteFormat;
    private SimpleDateFormat monthDayFormat;
    private SimpleDateFormat yearMonthDayFormat;

    public AlbumRecentListAdapter(Context context, List<RecentPlayItem> lists) {
        super(context, lists);
        // Gives labels such as "09:05".
        hourMinuteFormat = new SimpleDateFormat("HH:mm");
        monthDayFormat = new SimpleDateFormat("MM-dd HH:mm");
        yearMonthDayFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.audio_layout_recent_playlist_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RecentPlayItem item = mData.get(position);
        ImageLoader.with(mContext).load(item.albumImg).applyDefaults().into(viewHolder.albumImage);
        viewHolder.albumTitleView.setText(item.albumTitle);
        viewHolder.mediaTitleView.setText(item.mediaTitle);
        long now = System.currentTimeMillis();
        // The difference is not checked for sign, so a play time later than now also shows
        // just_now.
        if (now - item.recentPlayTime < 60000) {
            viewHolder.timeView.setText(R.string.just_now);
        } else if (now - item.recentPlayTime < 60 * 60000) {
            // Whole minutes rounded down: a difference of 150000 ms gives 2, shown as "2" followed
            // by the minute_ago text, and 3599999 ms gives 59.
            viewHolder.timeView.setText((now - item.recentPlayTime) / 60000 + mContext.getString(R.string.minute_ago));
        } else {

            // TimeUtils.isSameDay is given seconds, so both times are divided by 1000.
            if (TimeUtils.isSameDay(item.recentPlayTime / 1000, now / 1000)) {
                // Returns so the yesterday and year checks below are skipped.
                viewHolder.timeView.setText(mContext.getString(R.string.today) + hourMinuteFormat.format(new Date(item.recentPlayTime)));
                return;
            }

            // 按天比较是否为昨天
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-M-d");
            // Yesterday is found by stepping the local calendar back one day and comparing
            // formatted day strings, not by measuring a 24-hour span; the unpadded pattern is fine
            // because both sides use the same format.
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            String yesterdayText = dayFormat.format(yesterday.getTime());
            // Dividing and then multiplying by 1000 drops the millisecond part before the value is
            // formatted as a millisecond time.
            if (dayFormat.format(Long.valueOf(item.recentPlayTime / 1000 * 1000)).equals(yesterdayText)) {
                viewHolder.timeView.setText(mContext.getString(R.string.yesterday) + hourMinuteFormat.format(new Date(item.recentPlayTime)));
                return;
            }

            // Past this point the play was neither today nor yesterday; same-year plays show
            // month, day and time, and older ones show the full date without a time.
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(item.recentPlayTime / 1000 * 1000);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(now / 1000 * 1000);
            if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)) {
                viewHolder.timeView.setText(monthDayFormat.format(new Date(item.recentPlayTime)));
            } else {
                viewHolder.timeView.setText(yearMonthDayFormat.format(new Date(item.recentPlayTime)));
            }
        }
    }

    @Override
    public int getItemCount2() {
        return mData.size();
    }

    @Override
    public int getItemViewType2(int position) {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView albumImage;
        TextView albumTitleView;
        TextView mediaTitleView;
        TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            albumImage = (ImageView) itemView.findViewById(R.id.iv_album_img);
            albumTitleView = (TextView) itemView.findViewById(R.id.tv_album_title);
            mediaTitleView = (TextView) itemView.findViewById(R.id.tv_media_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_last_add_time);
        }
    }
}

/*
 * Binds a list of ShakeData.Award entries to calendar cells in a RecyclerView, with one view type
 * for every row. Each bind sets the week label and takes the day number from mDate. When an award
 * image URL is present, it loads the image asynchronously, and a listener switches between image
 * and day text once the load ends. Tapping a cell whose award has a message builds and shows a
 * fresh dialog, and getMonth lets callers read the month part of the same mDate string.
 */
package com.valsaro.minebex.member.shake.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.shake.dialog.ShakeDialogs;
import com.valsaro.minebex.member.shake.model.ShakeData;

import java.util.List;

public class ShakeCalendarAdapter extends PageRecyclerViewAdapter<ShakeData.Award> {
    public ShakeCalendarAdapter(Activity context, List<ShakeData.Award> data) {
        super(context, data);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.member_item_shake_calendar, parent, false);
        return new CalendarViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CalendarViewHolder calendarHolder = (CalendarViewHolder) holder;
        final ShakeData.Award award = mData.get(position);
        calendarHolder.weekText.setText(award.mWeek);

        // Only the cell at position 9 with no image gets the date background; every other cell
        // clears it with resource 0, which also removes a background left on a recycled holder.
        if (position == 9 && TextUtils.isEmpty(award.mImg)) {
            calendarHolder.dateText.setBackgroundResource(R.drawable.member_shake_bg_date);
        } else {
            calendarHolder.dateText.setBackgroundResource(0);
        }

        if (!TextUtils.isEmpty(award.mImg)) {
            calendarHolder.dateImage.setVisibility(View.VISIBLE);

            ImageRequest request = ImageLoader.with(mContext).load(award.mImg);
            request.listener = new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    // A failed load falls back to the plain day text by hiding the image and
                    // showing the text, whatever isCheckIn holds.
                    @Override
                    public void onLoadFailed(View view, String uri, String failReason) {
                        calendarHolder.dateImage.setVisibility(View.GONE);
                        calendarHolder.dateText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadSuccessed(View view, String uri, Object object) {
                        // Only a Bitmap result is displayed; any other result type leaves the
                        // image view as it was.
                        if (object instanceof Bitmap) {
                            calendarHolder.dateImage.setVisibility(View.VISIBLE);
                            calendarHolder.dateImage.setImageBitmap((Bitmap) object);
                        }
                    }
                };
            request.start();

            // This runs right after start(), so it sets the visibility while the load is pending:
            // when isCheckIn equals "0" the day text is hidden and only the image shows, otherwise
            // both show.
            if (TextUtils.equals(award.isCheckIn, "0")) {
                calendarHolder.dateText.setVisibility(View.GONE);
            } else {
                calendarHolder.dateText.setVisibility(View.VISIBLE);
            }

        } else {
            calendarHolder.dateImage.setVisibility(View.GONE);
            calendarHolder.dateText.setVisibility(View.VISIBLE);
        }

        String date = null;
        // The day is the two characters at indices 6 and 7, so an eight-character value such as
        // "abcdefgh" yields "gh". A null or shorter mDate throws, the exception is caught and date
        // stays null, which clears the text below.
        try {
            date = award.mDate.substring(6, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same position-9, no-image test picks white text to sit on the date background.
        // Otherwise isCheckIn "0" selects text_main_33, and any other value, null included,
        // selects text_main_99.
        if (position == 9 && TextUtils.isEmpty(award.mImg)) {
            calendarHolder.dateText.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (TextUtils.equals(award.isCheckIn, "0")) {
            calendarHolder.dateText.setTextColor(mContext.getResources().getColor(R.color.text_main_33));
        } else {
            calendarHolder.dateText.setTextColor(mContext.getResources().getColor(R.color.text_main_99));
        }

        calendarHolder.dateText.setText(date);

        // The listener is replaced on every bind, so the captured award always belongs to the row
        // now shown in a recycled holder. A click on an award with an empty or null message does
        // nothing.
        calendarHolder.dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(award.mMessage)) {
                    // A new dialog is inflated on each click, and both the close icon and the OK
                    // button only dismiss it. ShakeDialogs.setupWindow runs before the content
                    // view is set.
                    final Dialog dialog = new Dialog(mContext, R.style.dialog_dim);
                    View root = LayoutInflater.from(mContext).inflate(R.layout.member_dialog_shake_gift, null);
                    TextView msg = (TextView) root.findViewById(R.id.tv_msg);
                    ImageView iv = (ImageView) root.findViewById(R.id.iv_close_dialog);
                    Button btn = (Button) root.findViewById(R.id.btn_ok);
                    msg.setText(award.mMessage);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    ShakeDialogs.setupWindow(dialog, mContext);
                    dialog.setContentView(root);
                    dialog.show();
                }
            }
        });

    }

    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public final int getItemCount2() {
        return mData.size();
    }

    /**
     * Returns null when position is at or past the end. Otherwise the month is the characters at
     * indices 4 and 5 of mDate, so "abcdefgh" gives "ef". A null or too-short mDate is caught and
     * also yields null.
     */
    public final String getMonth(int position) {
        if (mData.size() <= position) {
            return null;
        }

        String calendar = mData.get(position).mDate;
        String month = null;
        try {
            month = calendar.substring(4, 6);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return month;
    }

    final class CalendarViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout dateLayout;
        private ImageView dateImage;
        private TextView weekText;
        private TextView dateText;

        public CalendarViewHolder(View itemView){
            super(itemView);
            dateLayout = (FrameLayout) itemView.findViewById(R.id.fl_date);
            dateImage = (ImageView) itemView.findViewById(R.id.iv_date);
            weekText = (TextView) itemView.findViewById(R.id.tv_week);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

}

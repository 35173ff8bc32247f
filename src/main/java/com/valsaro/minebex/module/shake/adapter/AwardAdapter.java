/*
 * Binds a list of ShakeData.Award records to calendar cells in a RecyclerView, one cell per
 * record. Each cell shows the week name, the day cut from the record's date string, and an
 * optional award image loaded asynchronously. Text colour and background depend on the cell's
 * position, whether it has an image, and its check-in flag. Tapping a cell whose message is
 * non-empty opens a dim dialog with that message. getMonth lets callers read the month part of any
 * record's date.
 */
package com.valsaro.minebex.module.shake.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageViewCallback;
import com.valsaro.minebex.member.shake.model.ShakeData;
import com.valsaro.minebex.module.shake.views.ShakeDialogs;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 签到日期列表适应器
 */
public class AwardAdapter extends BaseRecyclerAdapter<ShakeData.Award> {

	public AwardAdapter(Activity activity, List<ShakeData.Award> datas) {
		super(activity, datas);
		// keeps a reference to the Nuwa hotfix Hack class
		Class<Hack> hackClass = Hack.class;
	}

	/**
	 * Caches the four views of one calendar cell, so binding a recycled cell skips findViewById.
	 */
	private class DateViewHolder extends RecyclerView.ViewHolder {
		private FrameLayout dateFrame;
		private ImageView dateImage;
		private TextView weekText;
		private TextView dateText;

		public DateViewHolder(View itemView) {
			super(itemView);
			dateFrame = (FrameLayout) itemView.findViewById(AppResources.IdRes.fl_date);
			dateImage = (ImageView) itemView.findViewById(AppResources.IdRes.iv_date);
			weekText = (TextView) itemView.findViewById(AppResources.IdRes.tv_week);
			dateText = (TextView) itemView.findViewById(AppResources.IdRes.tv_date);
			Class<Hack> hackClass = Hack.class;
		}
	}

	/**
	 * All data rows share one view type, so every cell uses the item_shake_calendar layout.
	 */
	@Override
	public int getDataItemViewType(int position) {
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_shake_calendar, parent, false);
		return new DateViewHolder(itemView);
	}

	@Override
	public int getDataCount() {
		return data.size();
	}

	@Override
	public void bindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
		final DateViewHolder dateHolder = (DateViewHolder) holder;
		final ShakeData.Award award = data.get(position);
		dateHolder.weekText.setText(award.mWeek);

		// Only the tenth cell (position 9) with no image gets the special date background. Other
		// cells reset to 0, which clears a background left on a recycled view.
		if(position == 9 && TextUtils.isEmpty(award.mImg)){
			dateHolder.dateText.setBackgroundResource(AppResources.DrawableIds.shake_bg_date);
		}else {
			dateHolder.dateText.setBackgroundResource(0);
		}
		// 给imageview设置图片
		if (!TextUtils.isEmpty(award.mImg)) {
			dateHolder.dateImage.setVisibility(View.VISIBLE);
			// The load is asynchronous. display shows the result only if it is a Bitmap, and a
			// failed load hides the image and shows the date text instead.
			ImageLoader.with(context).load(award.mImg).into(new ImageViewCallback() {
				{
					Class<Hack> hackClass = Hack.class;
				}

				@Override
				public void display(View view, String url, Object data) {
					if (data instanceof Bitmap) {
						dateHolder.dateImage.setVisibility(View.VISIBLE);
						dateHolder.dateImage.setImageBitmap((Bitmap) data);
					}
				}

				@Override
				public void displayUrl(View view, String url, String errorMessage) {
					dateHolder.dateImage.setVisibility(View.GONE);
					dateHolder.dateText.setVisibility(View.VISIBLE);
				}

				@Override
				public void clear(View view) {

				}
			}).start();

			// With an image present, the date text is hidden when isCheckIn is "0" and shown
			// otherwise; TextUtils.equals also accepts a null flag.
			if (TextUtils.equals(award.isCheckIn, "0")) {
				dateHolder.dateText.setVisibility(View.GONE);
			} else {
				dateHolder.dateText.setVisibility(View.VISIBLE);
			}
		} else {
			dateHolder.dateImage.setVisibility(View.GONE);
			dateHolder.dateText.setVisibility(View.VISIBLE);
		}

		String dateStr = null;
		try {
			// Takes characters 6 and 7 of the date string, so 12345678 gives 78. A null or short
			// date throws here, the trace is printed and dateStr stays null, which leaves the date
			// text empty.
			dateStr = award.mDate.substring(6, 8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Checked in order: the image-less tenth cell gets white text over its special background,
		// then isCheckIn "0" gives text_main_33, and anything else text_main_99.
		if (position == 9 && TextUtils.isEmpty(award.mImg)) {
			dateHolder.dateText.setTextColor(context.getResources().getColor(AppResources.ColorRes.white));
		}else if(TextUtils.equals(award.isCheckIn, "0")){
			dateHolder.dateText.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_main_33));
		}else {
			dateHolder.dateText.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_main_99));
		}

		dateHolder.dateText.setText(dateStr);
		dateHolder.dateFrame.setOnClickListener(new View.OnClickListener() {
			{
				Class<Hack> hackClass = Hack.class;
			}

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// 没有获取到奖励不做响应
				if (TextUtils.isEmpty(award.mMessage)) {
					return;
				}
				showGiftDialog(award.mMessage);
			}
		});
	}
	/**
	 * 展示奖励弹窗
	 * 
	 * @param message
	 */
	private void showGiftDialog(String message) {
		// Builds a new dialog on each tap. The close icon and the OK button both only dismiss it
		// and report nothing back.
		final Dialog dialog = new Dialog(context, AppResources.StyleRes.dialog_dim);
		View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.dialog_shake_gift, null);
		TextView msgTxt = (TextView) view.findViewById(AppResources.IdRes.tv_msg);
		ImageView closeBtn = (ImageView) view.findViewById(AppResources.IdRes.iv_close_dialog);
		Button btn = (Button) view.findViewById(AppResources.IdRes.btn_ok);

		msgTxt.setText(message);

		closeBtn.setOnClickListener(new View.OnClickListener() {
			{
				Class<Hack> hackClass = Hack.class;
			}

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dialog.dismiss();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			{
				Class<Hack> hackClass = Hack.class;
			}

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dialog.dismiss();
			}
		});

		// Styles the dialog before its content is set and before it is shown.
		ShakeDialogs.applyDialogStyle(dialog, context);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 获取一组签到中，第 position + 1 天的月份
	 * 
	 * @param position
	 * @return
	 */
	public String getMonth(int position) {
		String month = null;
		// A position at or past the end returns null without reading the list.
		if (data.size() > position) {
			String date = data.get(position).mDate;
			try {
				// Takes characters 4 and 5, so 12345678 gives 56. A null or short date is caught
				// and the method returns null.
				month = date.substring(4, 6);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return month;
	}
}

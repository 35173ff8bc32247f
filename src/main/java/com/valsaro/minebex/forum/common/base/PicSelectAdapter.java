/*
 * Shows the picked pictures as thumbnails followed by one trailing add cell, backed by the
 * caller's own list. The add cell starts a multi-pick screen with request code 1, and tapping a
 * local thumbnail starts a crop screen over all local pictures with request code 4. The hosting
 * Activity must forward results to handleActivityResult. Picked paths are appended there, and crop
 * output replaces the local pictures while URLs starting with "http" are kept. Deleting removes by
 * position and reports the path to the removal listener.
 */
package com.valsaro.minebex.forum.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器adpater
 */
public class PicSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final int unsetValue = -1;
	/**
	 * -1 until a local thumbnail is tapped, then that thumbnail's position.
	 */
	private int clickedPosition = -1;

	/**
	 * Only 1 sets a page name here; onBindViewHolder can still overwrite it with the analytics
	 * page name.
	 */
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
		if (sourceType == 1)
			pageName = "经验发布页";
	}

	private class PicViewHolder extends RecyclerView.ViewHolder {

		ImageView picView;
		ImageView deleteView;

		public PicViewHolder(View v) {
			super(v);
			picView = (ImageView) v.findViewById(R.id.iv_pic);
			deleteView = (ImageView) v.findViewById(R.id.iv_del);
		}
	}

	protected Context context;
	protected List<String> pictures;

	private String pageName;
	private int sourceType;

	/**
	 * The list is kept by reference, so adding and removing here changes the caller's list.
	 * context must be an Activity, because openPicker and launchCrop cast it.
	 */
	public PicSelectAdapter(Context context, List<String> pictures) {
		this.context = context;
		this.pictures = pictures;
	}

	/**
	 * Does not refresh the view; appendPictures does.
	 */
	public void addPictures(ArrayList<String> pickedPictures) {
		pictures.addAll(pickedPictures);
	}

	public List<String> getPictures() {
		return pictures;
	}

	/**
	 * 弹出图片选择器
	 */
	public void openPicker() {
		// Passes the current count (only when above zero) and the cap of 9 so the picker can limit
		// the selection; request code 1 matches the first case of handleActivityResult.
		Intent intent = new Intent("com.valsaro.minebex.action.multi_pick");
		if (getPictures().size() > 0) {
			intent.putExtra("pick_extra_has_select_count", getPictures().size());
		}
		intent.putExtra("pick_extra_max_select_count", 9);

		IntentHelper.startActivityForResultAnimFromLeft((Activity) context, intent, 1);
	}

	public void appendPictures(ArrayList<String> pickedPictures) {
		if (pickedPictures == null || pickedPictures.isEmpty()) {
			return;
		}

		addPictures(pickedPictures);
		notifyDataSetChanged();
	}

	/**
	 * 获取选中的网络图片
	 */
	public ArrayList<String> getNetworkPictures() {
		ArrayList<String> networkPictures = new ArrayList<>();
		if (ValueUtils.isNotEmpty(pictures)) {
			for (String p : pictures) {
				if (p.startsWith("http")) {
					networkPictures.add(p);
				}
			}
		}
		return networkPictures;
	}

	/**
	 * 获取选中的本地图片
	 */
	public ArrayList<String> getLocalPictures() {
		ArrayList<String> localPictures = new ArrayList<>();
		if (ValueUtils.isNotEmpty(pictures)) {
			localPictures.addAll(pictures);
			localPictures.removeAll(getNetworkPictures());
		}
		return localPictures;
	}

	/**
	 * 图片替换成当前选中图片
	 */
	public void replacePictures(List<String> newLocalPictures) {
		List<String> networkPictures = getNetworkPictures();
		pictures.clear();
		pictures.addAll(networkPictures);// 保留网络图
		pictures.addAll(newLocalPictures);// 选中的本地图
	}

	/**
	 * 调用裁剪界面
	 */
	public void launchCrop() {
		// Sends every local picture, not only the tapped one; request code 4 matches the crop case
		// below.
		Intent intent = new Intent(
				"com.valsaro.minebex.action.filtershow");
		intent.putStringArrayListExtra("filtershow_pic_array_input", getLocalPictures());
		intent.putExtra("filtershow_function", "crop_filter_sticker");
		IntentHelper
				.startActivityForResult((Activity) context, intent,
						4);

		PageAnalyseManager.getInstance().onClick(context, pageName+"_图片附件缩略图", null);
	}

	/**
	 * data must be non-null for both request codes. Other codes are ignored.
	 */
	public void handleActivityResult(int requestCode, Intent data) {
		switch (requestCode) {

			case 1: // 选择照片
				ArrayList<String> pickedPictures = data.getStringArrayListExtra("pick_extra_out_array");
				appendPictures(pickedPictures);
				break;
			case 4:

				List<ImgItem> imgItemList = data.getParcelableArrayListExtra("filtershow_item_out_array");
				List<String> images = new ArrayList<>();
				// Crop items with an empty file path are dropped.
				for (ImgItem item : imgItemList) {
					if (!TextUtils.isEmpty(item.filePath)) images.add(item.filePath);
				}

				replacePictures(images);
				notifyDataSetChanged();
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the layout_ attributes on the item's root are not
		// applied.
		return new PicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_item_post_pic_select, null));
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder_, final int position) {
		int type = getItemViewType(position);
		// Refreshed on every bind; a non-empty analytics page name replaces the one from
		// setSourceType.
		final String pageName2 = PageAnalyseManager.getInstance().getPageName2(context);
		if (!TextUtils.isEmpty(pageName2)) pageName = pageName2;

		PicViewHolder holder = (PicViewHolder) holder_;
		// Type 0 is the add cell, which has no delete icon.
		if (type == 0) {
			holder.deleteView.setVisibility(View.GONE);
			holder.picView.setImageResource(R.drawable.tool_c2c_pic_add);
			holder.picView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Matches the cap of 9 sent to the picker.
					if (pictures.size() < 9)
						openPicker();
					else ToastUtils.showToast("只能添加9张图片");
					//统计
					PageAnalyseManager.getInstance().onClick(context, pageName +"_上传图片", null);
				}
			});
		} else {
			final String picUrl = pictures.get(position);
			holder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener hears the path before removal; position is the one captured at
					// bind time, and notifyDataSetChanged rebinds every cell so later taps see
					// fresh positions.
					notifyPicRemoved(picUrl);
					pictures.remove(position);
					notifyDataSetChanged();
				}
			});

			if (picUrl.startsWith("http")) {
				ImageLoader.with(context)
						.load(picUrl)
						.small()
						.into(holder.picView);

				holder.picView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ToastUtils.showToast("抱歉，网络图片不支持裁剪");
						PageAnalyseManager.getInstance().onClick(context, pageName +"_图片附件缩略图", null);
					}
				});

			} else {
				ImageLoader.with(context)
						.load("file://" + picUrl)
						.into(holder.picView);

				holder.picView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						clickedPosition = position;
						launchCrop();
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		// One extra cell for the add button, present even when 9 pictures are shown.
		return pictures.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// E.g. with 3 pictures, positions 0 to 2 are thumbnails and position 3 is the add cell.
		return position == pictures.size() ? 0 : 1;
	}

	private OnPicRemovedListener picRemovedListener;

	/**
	 * Does nothing when no listener is set.
	 */
	private void notifyPicRemoved(String picUrl){
		if (picRemovedListener != null){
			picRemovedListener.onPicRemoved(picUrl);
		}
	}

	public interface OnPicRemovedListener {
		void onPicRemoved(String picUrl);
	}
}

/*
 * Adapter for the picture row of the posting screen: it shows the chosen pictures followed by an
 * add tile, up to maxCount items. Each entry is a path string; entries starting with http are
 * remote images and the rest are local files. The add tile starts a multi-pick screen with request
 * code 1112. Tapping a local picture starts a crop screen with code 1113 and stores its position
 * in editPosition. The delete button removes an entry and reports the new count to
 * PicCountListener. The host fragment or activity receives both results.
 */
package com.valsaro.minebex.idle.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.idle.R;
import com.valsaro.minebex.idle.util.MultiPickHelper;
import com.valsaro.minebex.idle.util.ValueUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PostSelectPicAdapter extends BaseRecyclerViewAdapter<String> {

    /**
     * 代表没有选中 View position
     */
    private final int noPosition = -1;
    /**
     * Position of the picture last opened for cropping, or -1 when none.
     */
    int editPosition = -1;
    /**
     * Limit on pictures; it is also the most items the list shows, since the add tile disappears
     * at this count.
     */
    int maxCount = 9;
    PicCountListener listener;
    /**
     * Tracking page name, taken from the first non-empty name the tracker returns and then kept.
     */
    String pageName;
    private RecyclerView recyclerView;

    public PostSelectPicAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.idle_post_select_pic_adapter_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PicViewHolder viewHolder = (PicViewHolder) holder;
        // Type 0 is the add tile, which sits one index past the last picture.
        int topViewType = getItemViewType(position);
        String fragmentName = EventTracker.getInstance().getPageName(mContext);
        if (!TextUtils.isEmpty(fragmentName) && TextUtils.isEmpty(pageName)) {
            pageName = fragmentName;
        }
        final PostSelectPicAdapter adapter = this;
        if (topViewType == 0) {
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.image.setImageResource(R.drawable.idle_img_xianzhi_uploadimage);
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pick screen receives the current count and the limit; when the list is
                    // full, a toast shows instead.
                    if (mDatas.size() < maxCount) {
                        Intent intent = MultiPickHelper.buildPickIntent(mDatas.size(), maxCount);
                        if (mFragment != null) {
                            mFragment.startActivityForResult(intent, 1112);
                        } else {
                            ((Activity) mContext).startActivityForResult(intent, 1112);
                        }
                    } else {
                        ToastUtils.showShortToast(String.format(Locale.CHINA, "只能添加%d张图片", maxCount));
                    }
                    EventTracker.getInstance().recordEvent(mContext, pageName + "_上传图片", null);
                    Map<String, Object> map = new HashMap<>();
                    map.put("number", mDatas.size());
                    EventTracker.getInstance().recordEvent(mContext, "上传图片点击", map);
                }
            });
            return;
        }
        final String picPath = mDatas.get(position);
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time, because earlier deletions
                // shift the entries and the bound position may no longer match.
                int position = recyclerView.getChildLayoutPosition(viewHolder.itemView);
                adapter.remove(position);
                // A full refresh also rebinds the add tile, which returns once the list drops
                // below maxCount.
                adapter.notifyDataSetChanged();
                adapter.notifyCountChanged();

                EventTracker.getInstance().recordEvent(mContext, "删除图片点击", null);
            }
        });
        // Remote pictures are only displayed; tapping one shows a toast that network images cannot
        // be cropped.
        if (picPath.startsWith("http")) {
            ImageRequest request = ImageLoader.with(mContext).load(picPath);
            request.placeholderType = 2;
            request.scaleType = -2147483646;
            request.into(viewHolder.image);

            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showShortToast("抱歉，网络图片不支持裁剪");
                    EventTracker.getInstance().recordEvent(mContext, pageName + "_图片附件缩略图", null);
                }
            });
            return;
        }
        // Local paths are loaded as file URIs.
        ImageRequest imageRequest = ImageLoader.with(mContext).load("file://" + String.valueOf(picPath));
        imageRequest.scaleType = -2147483646;
        imageRequest.into(viewHolder.image);
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().recordEvent(mContext, "编辑图片点击", null);
                int position = recyclerView.getChildLayoutPosition(viewHolder.itemView);
                EventTracker.getInstance().recordEvent(position, pageName + "-图片编辑", null);
                editPosition = position;
                // Guards against a holder that is not laid out, whose layout position is -1.
                if (editPosition != noPosition) {
                    //先裁剪
                    ArrayList<String> paths = new ArrayList<>();
                    String path = mDatas.get(editPosition);
                    paths.add(path);
                    // The crop screen is resolved only within this app's package and receives a
                    // one-item path list.
                    Intent intent = new Intent("com.valsaro.minebex.action.filtershow");
                    intent.setPackage(mContext.getPackageName());
                    intent.putStringArrayListExtra("filtershow_pic_array_input", paths);
                    intent.putExtra("filtershow_function", "crop_filter_sticker_no_header");
                    if (mFragment != null) {
                        mFragment.startActivityForResult(intent, 1113);
                    } else {
                        ((Activity) mContext).startActivityForResult(intent, 1113);
                    }
                    EventTracker.getInstance().recordEvent(mContext, pageName + "_图片附件缩略图", null);
                }
            }
        });
    }

    @Override
    public int getRealItemViewType(int position) {
        // Only the index equal to the picture count is the add tile; every other index is a
        // picture.
        if (position == mDatas.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getRealItemCount() {
        // With maxCount 9, 3 pictures give 4 items, and position 3 is the add tile. 9 pictures
        // give 9 items, so position 9 never exists and no add tile shows.
        int size = mDatas.size();
        return size >= maxCount ? maxCount : mDatas.size() + 1;
    }

    /**
     * Keeps the order and duplicates of the remote entries.
     */
    public ArrayList<String> getNetworkPicUrls() {
        ArrayList<String> urls = new ArrayList<>();
        if (ValueUtils.isListNotEmpty(mDatas)) {
            for (String next : mDatas) {
                if (next.startsWith("http")) {
                    urls.add(next);
                }
            }
        }
        return urls;
    }

    public ArrayList<String> getLocalPicUrls() {
        ArrayList<String> localPicUrls = new ArrayList<>();
        if (ValueUtils.isListNotEmpty(mDatas)) {
            localPicUrls.addAll(mDatas);
            // removeAll drops every copy of each remote entry, leaving only paths that do not
            // start with http.
            localPicUrls.removeAll(getNetworkPicUrls());
        }
        return localPicUrls;
    }

    public void notifyCountChanged() {
        if (listener != null) {
            // Reports the picture count, which does not include the add tile.
            listener.onCountChanged(mDatas.size());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored for the click handlers' position lookups.
        this.recyclerView = (recyclerView);
    }

    public interface PicCountListener {
        void onCountChanged(int count);
    }

    final class PicViewHolder extends RecyclerView.ViewHolder {

        ImageView deleteButton;
        SelectableRoundedImageView image;
        private PostSelectPicAdapter adapter;

        public PicViewHolder(View itemView) {
            super(itemView);
            adapter = PostSelectPicAdapter.this;
            this.image = itemView.findViewById(R.id.iv_pic);
            this.deleteButton = itemView.findViewById(R.id.iv_del);
        }
    }

}

/*
 * Shows the picked pictures for a post in a RecyclerView, followed by a trailing add cell, and
 * caps the list at maxCount entries. Tapping the add cell starts a multi-pick activity with
 * request code 1112. Tapping a local picture sends that one picture to a filter/crop activity with
 * request code 1113 and remembers its index in selectedPosition. The host must pass those activity
 * results to handlePickResult, which appends or replaces paths and then reports the new count
 * through countListener. Click handlers look up live positions through the RecyclerView stored
 * when the adapter is attached.
 */
package com.valsaro.minebex.forum.post.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppConstants;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectPicAdapter extends BaseRecyclerViewAdapter<String> {
    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View developView = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item_post_pic_select, parent, false);
        return new PicViewHolder(developView);
    }

    /**
     * Time of the last accepted add-cell tap, used to drop any further tap that comes less than
     * 500 ms later.
     */
    private long lastClickTime;

    /**
     * Page name taken from the tracker on the first bind where it reports one, then reused for
     * every click event; the `+ ""` used later turns a null into the text "null".
     */
    String trackPage;

    /**
     * Upper bound on pictures, checked both by getDataItemCount and by the add-cell tap before the
     * picker opens.
     */
    public int maxCount = 9;
    public OnCountChangeListener countListener;

    /**
     * Index of the local picture last sent to the filter activity, or -1 when none is pending;
     * applyPickedPics reads it and then resets it.
     */
    int selectedPosition;
    private final int invalidPosition = -1;

    /**
     * Set in onAttachedToRecyclerView; the delete and preview handlers need it to find an item's
     * current position.
     */
    private RecyclerView recyclerView;

    public SelectPicAdapter(Context context, List<String> data) {
        super(context, data);
        selectedPosition = invalidPosition;
        lastClickTime = 0;
    }

    public SelectPicAdapter(Fragment fragment, List<String> data) {
        super(fragment, data);
        selectedPosition = invalidPosition;
        lastClickTime = 0;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PicViewHolder picHolder = (PicViewHolder) holder;
        int type = getItemViewType(position);

        String pageTrack = EventTracker.getInstance().getCurrentPage(mContext);
        if (!TextUtils.isEmpty(pageTrack) && TextUtils.isEmpty(trackPage)) {
            trackPage = pageTrack;
        }
        // type 0 is the trailing "add picture" cell
        if (type == 0) {
            picHolder.deleteView.setVisibility(View.GONE);
            picHolder.picView.setImageResource(R.drawable.forum_question_ic_add_photoes_icon);

            picHolder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore repeated clicks within 500 ms
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime < 500) {
                        return;
                    }

                    lastClickTime = currentTime;

                    if (SelectPicAdapter.this.mData.size() < maxCount) {
                        openMultiPicker();
                    } else {
                        ToastUtils.showShortToast(String.format(Locale.CHINA, "只能添加%d张图片", maxCount));
                    }

                    EventTracker.getInstance().trackClick(mContext, trackPage + "", null);
                }
            });
        } else {
            // Paths starting with "http" are treated as remote URLs; any other value is treated as
            // a local file path.
            final String picUrl = mData.get(position);
            picHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not taken from the bind, because earlier
                    // removals shift later items; notifyDataSetChanged then rebinds every cell.
                    int pos = recyclerView.getChildLayoutPosition(picHolder.itemView);
                    remove(pos);
                    notifyCountChanged();
                    notifyDataSetChanged();
                }
            });

            if (picUrl.startsWith("http")) {
                ImageRequest imageRequest = ImageLoader.with(mContext).load(picUrl);
                imageRequest.loadMode = 2;
                imageRequest.scaleType = -2147483646;
                imageRequest.into(picHolder.picView);
                picHolder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showShortToast("");
                        EventTracker.getInstance().trackClick(mContext, trackPage + "", null);
                    }
                });
            } else {
                ImageRequest imageRequest = ImageLoader.with(mContext).load("file://" + picUrl);
                imageRequest.scaleType = -2147483646;
                imageRequest.into(picHolder.picView);
                picHolder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = recyclerView.getChildLayoutPosition(picHolder.itemView);
                        EventTracker.getInstance().trackClick(pos, trackPage + "", null);
                        // getChildLayoutPosition returns RecyclerView.NO_POSITION (-1) for a view
                        // that is not laid out, which matches invalidPosition, so the check below
                        // skips the launch.
                        selectedPosition = pos;
                        if (selectedPosition != invalidPosition) {
                            List<String> imgList = new ArrayList<>();
                            imgList.add(mData.get(selectedPosition));
                            Intent intent = new Intent("com.valsaro.minebex.action.filtershow");
                            intent.setPackage(mContext.getPackageName());
                            // This cast works because imgList was created as an ArrayList.
                            intent.putStringArrayListExtra("filtershow_pic_array_input", (ArrayList<String>) imgList);
                            intent.putExtra("filtershow_function", "crop_filter_sticker_no_header");
                            // An adapter built with a fragment delivers the result to that
                            // fragment; otherwise mContext must be an Activity for this cast.
                            if (mFragment != null) {
                                mFragment.startActivityForResult(intent, 1113);
                            } else {
                                ((Activity) mContext).startActivityForResult(intent, 1113);
                            }
                            EventTracker.getInstance().trackClick(mContext, trackPage + "", null);
                        }
                    }
                });
            }
        }
    }

    @Override
    public final int getDataItemViewType(int location) {
        // The slot just past the last picture is the add cell: with 3 pictures, positions 0 to 2
        // are type 1 and position 3 is type 0.
        if (location == mData.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public final int getDataItemCount() {
        // With 3 pictures and maxCount 9 this gives 4 cells, including the add cell; with 9 or
        // more it gives 9 and drops the add cell, so any extra pictures are not shown.
        if (mData.size() >= maxCount) {
            return maxCount;
        } else {
            return mData.size() + 1;
        }
    }

    /**
     * Sends both the current count and the cap, so the picker has the numbers for how many more
     * may be chosen, e.g. 4 already present out of 9.
     */
    public final void openMultiPicker() {
        int hasSelectCount = mData.size();
        int maxSelectCount = maxCount;
        Intent intent = new Intent("com.valsaro.minebex.action.multi_pick");
        intent.putExtra("pick_extra_max_select_count", maxSelectCount);
        intent.putExtra("pick_extra_has_select_count", hasSelectCount);
        intent.setPackage(AppConstants.packageName);
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, 1112);
        } else {
            ((Activity) mContext).startActivityForResult(intent, 1112);
        }
    }

    public final void addPickedPics(ArrayList<String> picArray) {
        // A null or empty result changes nothing and fires no count callback.
        if (picArray != null && !picArray.isEmpty()) {
            addAll(picArray);
            notifyCountChanged();
            notifyDataSetChanged();
        }
    }

    public final void applyPickedPics(List<String> outImgList) {
        if (outImgList != null && outImgList.size() != 0) {
            // A single result with a valid pending index replaces that picture in place: [a, b, c]
            // with index 2 and result x becomes [a, b, x].
            if (outImgList.size() == 1 && selectedPosition != invalidPosition && selectedPosition < mData.size()) {
                mData.remove(selectedPosition);
                mData.add(selectedPosition, outImgList.get(0));
                notifyDataSetChanged();
            } else {
                // Otherwise remote URLs are kept in their order and every local path is replaced
                // by the result: [http1, a, b] with result [x, y] becomes [http1, x, y].
                ArrayList<String> remotePaths = getRemotePics();
                this.mData.clear();
                this.mData.addAll(remotePaths);
                this.mData.addAll(outImgList);
                notifyDataSetChanged();
            }

            // Cleared so that a later result cannot overwrite a stale index.
            selectedPosition = invalidPosition;
        }
    }

    public final ArrayList<String> getRemotePics() {
        ArrayList<String> url = new ArrayList<>();
        for (String picPath : mData) {
            if (picPath.startsWith("http")) {
                url.add(picPath);
            }
        }
        return url;
    }

    public final ArrayList<String> getLocalPics() {
        ArrayList<String> url = new ArrayList<>();
        for (String picPath : mData) {
            if (!picPath.startsWith("http")) {
                url.add(picPath);
            }
        }
        return url;
    }

    /**
     * Request codes other than 1112 and 1113 are ignored.
     */
    public final void handlePickResult(int requestCode, Intent data) {
        if (requestCode == 1112) {
            ArrayList<String> urlList = data.getStringArrayListExtra("pick_extra_out_array");
            addPickedPics(urlList);
        } else if (requestCode == 1113) {
            List<ImgItem> mOutPhotoList = data.getParcelableArrayListExtra("filtershow_item_out_array");
            List<String> pictures = new ArrayList<>();
            // Items with an empty filePath are dropped; if none remain, applyPickedPics leaves the
            // data as it is, but the count callback below still fires.
            for (ImgItem imgItem : mOutPhotoList) {
                if (!TextUtils.isEmpty(imgItem.filePath)) {
                    pictures.add(imgItem.filePath);
                }
            }
            applyPickedPics(pictures);
            notifyCountChanged();
        }
    }

    private void notifyCountChanged() {
        if (countListener != null) {
            // Reports only the number of pictures; the add cell is not counted.
            countListener.onCountChanged(mData.size());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    final class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView picView;
        ImageView deleteView;

        public PicViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.iv_pic);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_del);
        }
    }

    public interface OnCountChangeListener {
        void onCountChanged(int count);
    }
}

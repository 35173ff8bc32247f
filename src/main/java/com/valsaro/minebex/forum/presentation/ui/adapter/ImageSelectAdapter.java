/*
 * Holds the picture attachments of a post editor as a list of paths, shown in a RecyclerView with
 * a trailing "add" tile until there are 9 pictures. Paths starting with "http" are remote and can
 * only be removed; other paths are local files that can also be opened in the editor. The picker
 * and the editor are started for a result with codes 1112 and 1113. The host must pass those
 * results to onPicActivityResult, which appends picked pictures or merges edited ones. Registered
 * listeners hear about removals and count changes, and movePic reorders entries for drag sorting.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.analyse.BridgeMineBexAnalyzer;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.utils.ItemTouchCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 自定义Adapter
 */
public class ImageSelectAdapter extends RecyclerView.Adapter {
    private static final int REQUEST_PHOTO_SELECT = 1112;
    private static final int REQUEST_PHOTO_EDIT = 1113;

    /**
     * Sentinel for editPosition meaning no local picture was chosen for editing.
     */
    private final int unsetValue = -1;
    /**
     * Set when a local thumbnail is tapped; it tells launchImageEditor and applyEditedPics which
     * path was being edited.
     */
    private int editPosition = -1;
    /**
     * Page name for analytics, captured at the first bind that finds one and kept afterwards.
     */
    private String analyticsPrefix;
    /**
     * Guards the add, remove and swap calls on picPaths; getPaths and the bind code read the list
     * without it.
     */
    private final Object lock = new Object();

    protected Context context;
    private List<String> picPaths;
    private ImageDeleteListener removeListener;
    private PicSelectListener countListener;

    public ImageSelectAdapter(Context context, List<String> paths) {
        this.context = context;
        // The caller's list is kept as is, not copied, so changes made here show up in it.
        this.picPaths = paths;
        if (this.picPaths == null) {
            this.picPaths = new ArrayList<>();
        }
    }

    public void addPaths(List<String> paths) {
        synchronized (lock) {
            picPaths.addAll(paths);
        }
    }

    public void removePath(int pos) {
        synchronized (lock) {
            picPaths.remove(pos);
        }
    }

    public List<String> getPaths() {
        return picPaths;
    }

    public void launchPicPicker() {
        // Passes the current count and the cap of 9 to the picker intent.
        Intent intent = BridgeConst.getImagePickIntent(picPaths.size(), 9);
        ForumIntentHelper.startActivityWithAnimForResult((Activity) context, intent, REQUEST_PHOTO_SELECT);
    }

    /**
     * A null or empty result is ignored. Otherwise the paths are appended, the count listener gets
     * the new size, and the grid redraws.
     */
    public void onPicsPicked(ArrayList<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        addPaths(paths);
        notifyCountChanged();
        notifyDataSetChanged();
    }

    public void launchImageEditor() {
        Intent intent;
        // Only local paths go to the editor. The tapped path is added as the selected one when
        // editPosition is set.
        if (editPosition == unsetValue) {
            intent = BridgeConst.getFilterShowIntent(getLocalPaths(), null);
        } else {
            intent = BridgeConst.getFilterShowIntent(getLocalPaths(), picPaths.get(editPosition));
        }
        BridgeIntentHelper.startActivityForResult((Activity) context, intent, REQUEST_PHOTO_EDIT);
        BridgeMineBexAnalyzer.getInstance().onClick(context, analyticsPrefix + "_图片附件缩略图", null);
    }

    private void applyEditedPics(List<String> paths) {
        if (paths == null || paths.size() == 0) {
            return;
        }

        // A single result with a known edit position replaces every entry equal to the edited
        // path. Any other result rebuilds the list as remote paths first, then the returned paths.
        // For example, [R, /x, /y] with results [/x2, /y2] becomes [R, /x2, /y2].
        if (paths.size() == 1 && editPosition != unsetValue) {
            Collections.replaceAll(picPaths, picPaths.get(editPosition), paths.get(0));
        } else {
            ArrayList<String> networkPaths = getNetworkPaths();
            picPaths.clear();
            picPaths.addAll(networkPaths);
            picPaths.addAll(paths);
            notifyDataSetChanged();
        }
    }

    public ArrayList<String> getNetworkPaths() {
        ArrayList<String> paths = new ArrayList<>();
        // The "http" prefix test also matches "https" paths.
        if (ForumUtils.isNotEmpty(picPaths)) {
            for (String path : picPaths) {
                if (path.startsWith("http")) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    /**
     * 获取本地图片路径（返回结果不包含网络图片路径）
     */
    public ArrayList<String> getLocalPaths() {
        ArrayList<String> paths = new ArrayList<>();
        if (ForumUtils.isNotEmpty(picPaths)) {
            // Built as a copy minus the remote entries; removeAll drops every matching entry,
            // including duplicates.
            paths.addAll(picPaths);
            paths.removeAll(getNetworkPaths());
        }
        return paths;
    }

    public void onPicActivityResult(int requestCode, Intent data) {
        // Codes other than 1112 and 1113 are ignored, so other results can pass through this
        // method safely.
        switch (requestCode) {
            case REQUEST_PHOTO_SELECT:
                onPicsPicked(BridgeConst.getImagePickedFromIntent(data));
                break;
            case REQUEST_PHOTO_EDIT:
                applyEditedPics(BridgeConst.getImageCroppedFromIntent(data));
                break;
        }
    }

    //-------------RecyclerView-------

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PicViewHolder holder = new PicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item_post_pic_select, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int type = getItemViewType(position);
        String analyticsPrefix = BridgeMineBexAnalyzer.getInstance().getPageName2(context);
        if (!TextUtils.isEmpty(analyticsPrefix) && TextUtils.isEmpty(this.analyticsPrefix)) {
            this.analyticsPrefix = analyticsPrefix;
        }
        PicViewHolder picViewHolder = (PicViewHolder) holder;
        // Type 0 is the add tile at index picPaths.size(); it hides the delete icon and opens the
        // picker only while there are fewer than 9 pictures.
        if (type == 0) {
            picViewHolder.deleteView.setVisibility(View.GONE);
            picViewHolder.picView.setImageResource(R.drawable.shequ_c2c_pic_add);
            picViewHolder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picPaths.size() < 9) {
                        launchPicPicker();
                    } else {
                        BridgeToastHelper.showToast(String.format(Locale.CHINA, "只能添加%d张图片", 9));
                    }
                    BridgeMineBexAnalyzer.getInstance().onClick(context, ImageSelectAdapter.this.analyticsPrefix + "_上传图片", null);
                }
            });
        } else {
            // Every other position maps directly to picPaths, because the add tile always comes
            // last.
            final String path = picPaths.get(position);
            picViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. The full refresh that follows
                    // rebinds every holder, so the captured positions stay current.
                    removePath(position);
                    notifyPicRemoved(path);
                    notifyCountChanged();
                    notifyDataSetChanged();
                }
            });
            if (path.startsWith("http")) {
                BridgeImageLoader.with(context).load(path).small().into(picViewHolder.picView);
                picViewHolder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BridgeToastHelper.showToast("抱歉，网络图片不支持裁剪");
                        BridgeMineBexAnalyzer.getInstance().onClick(context, ImageSelectAdapter.this.analyticsPrefix + "_图片附件缩略图", null);
                    }
                });
            } else {
                BridgeImageLoader.with(context).load("file://" + path).into(picViewHolder.picView);
                picViewHolder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BridgeMineBexAnalyzer.getInstance().onClick(position, ImageSelectAdapter.this.analyticsPrefix + "-图片编辑", null);
                        editPosition = position;
                        launchImageEditor();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // With 3 paths the count is 4, the last being the add tile. At 9 paths the count is 9 and
        // the add tile disappears.
        if (picPaths.size() >= 9) {
            return picPaths.size();
        } else {
            return picPaths.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to the list size exists only when getItemCount added the add tile.
        if (position == picPaths.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    private class PicViewHolder extends RecyclerView.ViewHolder implements ItemTouchCallback.ItemTouchViewHolder {
        ImageView picView;
        ImageView deleteView;

        public PicViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.iv_pic);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_del);
        }

        @Override
        public void onItemSelected() {
            // While the holder is selected, the image gets a negative padding of 15 pixels on
            // every side; onItemClear sets it back to zero.
            picView.setPadding(-15, -15, -15, -15);
        }

        @Override
        public void onItemClear() {
            picView.setPadding(0, 0, 0, 0);
        }
    }


    private void notifyPicRemoved(String path) {
        if (removeListener != null) {
            removeListener.onPicRemoved(path);
        }
    }

    public interface ImageDeleteListener {
        void onPicRemoved(String path);
    }

    public interface PicSelectListener {
        void onCountChanged(int totalCount);
    }

    public void setOnPicRemovedListener(ImageDeleteListener listener) {
        this.removeListener = listener;
    }

    public void setOnCountChangeListener(PicSelectListener l) {
        countListener = l;
    }

    /**
     * 照片数量变化时调用这个方法
     */
    public void notifyCountChanged() {
        if (countListener != null) {
            countListener.onCountChanged(picPaths.size());
        }
    }

    /**
     * 拖拽排序移动图片
     */
    public void movePic(int fromPosition, int toPosition) {
        // Swaps the two entries instead of shifting the ones between them. For adjacent positions,
        // a swap is the same as a move.
        synchronized (lock) {
            Collections.swap(picPaths, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

}

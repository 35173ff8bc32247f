/*
 * Shows the chosen pictures for a post, followed by one extra "add" slot, and is backed by a path
 * list that it edits in place. Tapping the add slot opens a multi-picker with request code 1.
 * Tapping a local thumbnail opens a crop/filter screen with request code 4. The hosting Activity
 * must hand each result back through onPickerResult with the same code. Paths starting with "http"
 * count as network pictures: they load without a prefix, can't be cropped, and survive when a crop
 * result replaces the list. Every click is logged to analytics under the name in pageTag.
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

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.forum.ForumRes;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class PostPicAdapter extends RecyclerView.Adapter {

    /**
     * The constructor stores the caller's list by reference, so every add, remove and clear here
     * also changes that list.
     */
    protected List<String> picPaths;
    protected Context context;

    private int pageType;
    /**
     * Prefix for analytics event names. It is set only when pageType is 1, and each bind
     * overwrites it with the current page name if that name is non-empty.
     */
    private String pageTag;

    private final int invalidPosition = -1;
    private int pendingCropPosition = invalidPosition;

    public PostPicAdapter(Context context, List<String> picPaths) {
        this.context = context;
        this.picPaths = picPaths;
        Class<Hack> hackClass = Hack.class;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
        if (pageType == 1) {
            this.pageTag = "经验发布页";
        }
    }

    /**
     * Changes the data without notifying the RecyclerView; appendPickedPaths adds that
     * notification.
     */
    public void addPaths(ArrayList<String> paths) {
        picPaths.addAll(paths);
    }

    public List<String> getPicPaths() {
        return picPaths;
    }

    public void launchMultiPicker() {
        Intent intent = new Intent("com.valsaro.minebex.action.multi_pick");
        // The already-selected count is sent only when at least one picture exists, while the
        // maximum is always 9, the same cap the add slot enforces.
        if (getPicPaths().size() > 0) {
            intent.putExtra("pick_extra_has_select_count", getPicPaths().size());
        }
        intent.putExtra("pick_extra_max_select_count", 9);
        // Request code 1 must match case 1 in onPickerResult, and the cast throws if the context
        // is not an Activity.
        RouteNavigator.startActivityPushLeftForResult((Activity) context, intent, 1);
    }

    public void appendPickedPaths(ArrayList<String> paths) {
        if (paths != null && !paths.isEmpty()) {
            addPaths(paths);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the original order. For example, a list holding one "http..." path and two local paths
     * returns just the "http..." one.
     */
    public ArrayList<String> getNetworkPaths() {
        ArrayList<String> pathList = new ArrayList<>();
        if (ForumUtils.isNotEmpty(picPaths)) {
            for (String path : picPaths) {
                if (path.startsWith("http")) {
                    pathList.add(path);
                }
            }
        }
        return pathList;
    }

    public ArrayList<String> getLocalPaths() {
        ArrayList<String> pathList = new ArrayList<>();
        if (ForumUtils.isNotEmpty(picPaths)) {
            pathList.addAll(picPaths);
            // Local paths are whatever remains after taking away the network ones, in their
            // original order.
            pathList.removeAll(getNetworkPaths());
        }
        return pathList;
    }

    /**
     * Network paths go first, then the new paths. So [local1, httpA] with a crop result [c1]
     * becomes [httpA, c1]. Callers must notify the adapter themselves.
     */
    public void replacePaths(List<String> paths) {
        ArrayList<String> networkPaths = getNetworkPaths();
        picPaths.clear();
        picPaths.addAll(networkPaths);
        picPaths.addAll(paths);
    }

    // 1: result of the multi picker, 4: result of the crop/filter screen
    public void onPickerResult(int type, Intent data) {
        switch (type) {
            case 1:
                // appendPickedPaths ignores a null or empty result, so a cancelled pick leaves the
                // list unchanged.
                ArrayList<String> pickedPaths = data.getStringArrayListExtra("pick_extra_out_array");
                appendPickedPaths(pickedPaths);
                break;
            case 4:
                List<ImgItem> imgItems = data.getParcelableArrayListExtra("filtershow_item_out_array");
                List<String> outList = new ArrayList<>();
                for (ImgItem imgItem : imgItems) {
                    // Items with an empty file path are dropped, so they never reach replacePaths.
                    if (!TextUtils.isEmpty(imgItem.filePath)) {
                        outList.add(imgItem.filePath);
                    }

                }
                // The crop screen received every local path, so its output replaces all local
                // entries while the network ones are kept.
                replacePaths(outList);
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(ForumRes.Layout.forum_item_post_pic_select, null);
        RecyclerView.ViewHolder viewHolder = new PicViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Type 0 is the add slot, which always sits at position picPaths.size(), right after the
        // last picture.
        int itemViewType = getItemViewType(position);
        String pageName = AnalyseManager.getInstance().getPageName(context);
        if (!TextUtils.isEmpty(pageName)) {
            pageTag = pageName;
        }
        final PicViewHolder viewHolder = (PicViewHolder) holder;
        // The add slot hides its delete icon, because recycled holders may have shown it for a
        // picture.
        if (itemViewType == 0) {
            viewHolder.deleteIcon.setVisibility(View.GONE);
            viewHolder.thumbImage.setImageResource(ForumRes.Drawable.shequ_c2c_pic_add);
            viewHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // The same 9-picture cap the picker receives. At 9 pictures the add slot is
                    // still shown but only raises a toast.
                    if (picPaths.size() < 9) {
                        launchMultiPicker();
                    } else {
                        ToastUtils.show("只能添加9张图片");
                    }
                    AnalyseManager.getInstance().onClick(context, pageTag + "_上传图片", null);
                }
            });
        } else {
            final String path = picPaths.get(position);

            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Removes by the position captured at bind time. The full notifyDataSetChanged
                    // rebinds every item, so later clicks capture the shifted positions.
                    picPaths.remove(position);
                    notifyDataSetChanged();
                }
            });

            if (path.startsWith("http")) {
                // Network pictures load from their URL as is, and tapping them only shows a toast
                // and logs the click.
                ImageLoader.with(context).load(path).build().into(viewHolder.thumbImage);
                viewHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
                    {
                        Class<Hack> hackClass = Hack.class;
                    }

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        ToastUtils.show("抱歉，网络图片不支持裁剪");
                        AnalyseManager.getInstance().onClick(context, pageTag + "_图片附件缩略图", null);
                    }
                });
            } else {
                ImageLoader.with(context).load("file://" + path).into(viewHolder.thumbImage);
                viewHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
                    {
                        Class<Hack> hackClass = Hack.class;
                    }

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        pendingCropPosition = position;
                        Intent intent = new Intent("com.valsaro.minebex.action.filtershow");
                        // Sends every local path, not only the tapped one, which is why case 4
                        // replaces the whole local part of the list.
                        intent.putStringArrayListExtra("filtershow_pic_array_input", getLocalPaths());
                        intent.putExtra("filtershow_function", "crop_filter_sticker");
                        RouteNavigator.startActivityForResultSafely((Activity) context, intent, 4);
                        AnalyseManager.getInstance().onClick(context, pageTag + "_图片附件缩略图", null);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the add slot, so an empty list still shows one item.
        return picPaths.size() + 1;
    }

    // the slot after the last picture is the "add" button
    @Override
    public int getItemViewType(int position) {
        return position == picPaths.size() ? 0 : 1;
    }

    private class PicViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbImage;
        ImageView deleteIcon;

        public PicViewHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(ForumRes.Id.iv_pic);
            deleteIcon = (ImageView) itemView.findViewById(ForumRes.Id.iv_del);
            Class<Hack> hackClass = Hack.class;
        }
    }
}

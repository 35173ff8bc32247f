/*
 * Paged adapter for the parenting tools, showing five tools per page. Each page is a horizontal
 * LinearLayout of five equal slots, and a slot is one screen-fifth wide. The page count is the
 * item count divided by five and rounded up. createView reuses the page view it is given or builds
 * a new one, fills each slot from the item at page*5+slot, and makes slots past the end invisible.
 * clearTools and addTools change the shared items list and notify the pager. getItemPosition marks
 * every page as changed.
 */
package com.valsaro.minebex.forum.home.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.forum.ForumPagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.android.util.ScreenUtils;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.home.model.ToolItem;

import java.util.List;

/**
 * 母婴工具适配器
 */
public class YuerToolAdapter extends ForumPagerAdapter<ToolItem> {

    /**
     * Fixes the slots per page, the page count and each slot's width together.
     */
    private static final int pageItemCount = 5;

    private Activity activity;
    private int toolWidth;
    private int toolHeight;
    /**
     * Public and optional; while it is null, tool taps do nothing.
     */
    public OnToolClickListener listener;

    @Override
    public final int getItemCount() {
        // Twelve tools give ceil(2.4) = 3 pages, and an empty list gives 0 pages.
        return (int) Math.ceil((float) items.size() / (float) pageItemCount);
    }

    public YuerToolAdapter(Activity activity, List<ToolItem> toolList) {
        super(activity, toolList);
        this.activity = activity;
        // Width and height are fixed at construction. On a 1080 px screen a slot is 216 px wide
        // and the image is 216*96/150 = 138 px high after integer division.
        toolWidth = ScreenUtils.getScreenWidth() / pageItemCount;
        toolHeight = toolWidth * 96 / 150;
    }

    @Override
    public final View createView(int position, View v) {

        // v is a page built earlier, or null when none can be reused.
        ViewGroup toolContainer = (ViewGroup) v;
        //先按每页包含5个模块来算
        if (toolContainer == null) {

            // A new LinearLayout is horizontal by default, so the five slots sit side by side.
            toolContainer = new LinearLayout(activity);
            toolContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

            for (int i=0; i< pageItemCount; ++i) {
                //每个工具项平均分配宽度
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toolWidth,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                // The slot is inflated without a parent, and addView then gives it the fixed-width
                // params.
                View toolItem = LayoutInflater.from(activity).inflate(R.layout.yuer_item_tool, null);
                toolContainer.addView(toolItem, params);
            }
        }

        // 计算本页第一个工具的位置
        int pageOffset = position * pageItemCount;
        // Pages built here always have five children, one per slot.
        int childCount = toolContainer.getChildCount();
        for (int i = 0; i < childCount; i++){
            // Page 2, slot 3 maps to tool 2*5+3 = 13.
            int toolOffset = pageOffset + i;
            final ViewGroup container = (ViewGroup) toolContainer.getChildAt(i);
            if (toolOffset < items.size()){
                final ToolItem tool = items.get(toolOffset);
                ImageView ivTool = (ImageView) container.findViewById(R.id.iv_mine_tool);
                // The image size is set again on each fill, so a slot always matches the slot
                // width.
                ivTool.getLayoutParams().width = toolWidth;
                ivTool.getLayoutParams().height = toolHeight;
                RequestOptions requestOptions = new RequestOptions()
                        .error(R.drawable.img_loading_middle)
                        .placeholder(R.drawable.img_loading_middle)
                        .centerCrop();
                // Glide shows the loading drawable while the image loads and also on failure, and
                // crops the image to fill the view.
                Glide.with(activity).load(tool.img).apply(requestOptions).into(ivTool);
                TextView tvTool = (TextView) container.findViewById(R.id.tv_mine_tool);
                tvTool.setText(tool.name);
                // The listener field is read at tap time, so a listener set after binding still
                // receives taps.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null){
                            return;
                        }
                        listener.onToolClick(tool);
                    }
                });
                container.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps each empty slot's width, so on a last page of two tools those
                // tools stay in the first two columns.
                container.setVisibility(View.INVISIBLE);
            }
        }
        return toolContainer;
    }

    public final void clearTools(){
        // The pager is notified after clearing so that no page keeps showing removed tools.
        items.clear();
        notifyDataSetChanged();
    }

    public final void addTools(List<ToolItem> tools){
        // The list is left alone, and no notification is sent, when CollectionUtils reports tools
        // empty.
        if (!CollectionUtils.isEmpty(tools)) {
            items.addAll(tools);
            notifyDataSetChanged();
        }
    }

    /**
     * Returning POSITION_NONE for every object, the pager value for a page that is no longer
     * present, keeps no page across data changes, so pages are refilled after clearTools or
     * addTools.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Callback that receives the tool whose slot was tapped.
     */
    public interface OnToolClickListener{
        void onToolClick(ToolItem tool);
    }
}

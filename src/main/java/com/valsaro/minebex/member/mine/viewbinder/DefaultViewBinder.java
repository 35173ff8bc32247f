/*
 * Binds the standard row of the mine page: an optional left icon, a title, an optional colored
 * prompt, a right arrow, a divider, and a click that routes the cell's target URL. Each optional
 * part is shown or hidden on every bind, so recycled holders never keep a previous cell's layout.
 * The Context captured in createViewHolder is reused by bind for image loading and routing, so a
 * holder must be created before any bind.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.mine.model.MineHomeCellDefault;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * 默认cell
 */
public final class DefaultViewBinder extends MineCellBinder {
    /**
     * The binder takes this from the most recent parent in createViewHolder and shares it across
     * every holder the binder creates.
     */
    Context context;
    @Override
    @NonNull
    public final RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.member_mine_home_cell_default, parent, false);
        context = parent.getContext();
        return new DefaultViewHolder(view);
    }

    @Override
    public final void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data, BaseRecyclerViewAdapter recyclerViewAdapter) {
        DefaultViewHolder viewHolder = (DefaultViewHolder) holder;
        final MineHomeCellDefault cell = (MineHomeCellDefault) data;
        if (!TextUtils.isEmpty(cell.mImg)) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            ImageRequest request = ImageLoader
                    .with(context)
                    .load(cell.mImg);
            request.placeHolderId = Integer.MIN_VALUE;
            request.into(viewHolder.imageView);
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
        }
        // Only null hides the title, so an empty string still shows the title view with no text.
        if (cell.mTitle != null) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(cell.mTitle);
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(cell.mPrompt)) {
            viewHolder.promptView.setVisibility(View.VISIBLE);
            viewHolder.promptView.setText(cell.mPrompt);
            // If parsing the color throws, the exception is only printed. The prompt then keeps
            // whatever text color the recycled view already had.
            if(!TextUtils.isEmpty(cell.mPromptColor)) {
                try {
                    viewHolder.promptView.setTextColor(Color.parseColor(cell.mPromptColor));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                viewHolder.promptView.setTextColor(Color.parseColor("#999999"));
            }
        }else {
            viewHolder.promptView.setVisibility(View.GONE);
        }
        // The arrow image is chosen in order of precedence. mRightImg is always shown and ignores
        // mArrowHidden. Next comes mArrowImage, honoring mArrowHidden. Last is the built-in small
        // arrow, which is shown only when not hidden and a target URL exists.
        if (!TextUtils.isEmpty(cell.mRightImg)) {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            ImageRequest request = ImageLoader
                    .with(context)
                    .load(cell.mRightImg);
            request.placeHolderId = Integer.MIN_VALUE;
            request.into(viewHolder.arrowView);
        } else if(!TextUtils.isEmpty(cell.mArrowImage)){
            if(!cell.mArrowHidden) {
                ImageRequest request = ImageLoader
                        .with(context)
                        .load(cell.mArrowImage);
                request.placeHolderId = Integer.MIN_VALUE;
                request.into(viewHolder.arrowView);
                viewHolder.arrowView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.arrowView.setVisibility(View.GONE);
            }
        }else{
            viewHolder.arrowView.setImageResource(R.drawable.member_ic_mine_arrow_small);
            if(!cell.mArrowHidden && !TextUtils.isEmpty(cell.mTargetUrl)) {
                viewHolder.arrowView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.arrowView.setVisibility(View.GONE);
            }
        }


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.divider.getLayoutParams();
        // The divider starts at the left edge for full-line cells or cells without an icon, and
        // otherwise is indented 51dp to line up past the icon. For example, mFullLine false with a
        // non-empty mImg gives dpToPx(51).
        params.leftMargin = (cell.mFullLine == true || TextUtils.isEmpty(cell.mImg)) ? 0 : AppUtils3.dpToPx(51.0f);
        viewHolder.divider.setLayoutParams(params);
        if(cell.mShowLine) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            // When mShowLine is false, the divider is hidden only on the last row. With 5 items,
            // position 4 is last and hides the line, while position 3 shows it. An unset adapter
            // position (-1) counts as not last.
            boolean isLast = viewHolder.getAdapterPosition() < (recyclerViewAdapter.getItemCount() - 1) ? false : true;
            viewHolder.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }
        // A new listener replaces the old one on each bind, so it always refers to the currently
        // bound cell. A click with no target URL does nothing and reports nothing.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(cell.mTargetUrl)) {
                    reportClick(cell.mEventClick);
                    Ads ads = new Ads();
                    ads.target = cell.mTargetUrl;
                    AdRouter.openAd(ads, context);
                }
            }
        });
        // The tag is only written when a name is present. Otherwise the container keeps any tag
        // set by an earlier bind.
        if(!TextUtils.isEmpty(cell.mNeZhaName)){
            ViewBindHelper.setViewTag(viewHolder.container,cell.mNeZhaName);
        }

        // This binder always reports the cell as visible for divider handling.
        updateDividerState(cell, true, recyclerViewAdapter);
    }

    /**
     * Caches the row's child views once per holder so bind avoids repeated findViewById calls.
     */
    static final class DefaultViewHolder extends RecyclerView.ViewHolder {
        View container;
        TextView titleView;
        TextView promptView;
        ImageView imageView;
        View divider;
        ImageView arrowView;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            promptView = (TextView) itemView.findViewById(R.id.tv_prompt);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            divider = itemView.findViewById(R.id.divider);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_right);
        }
    }
}

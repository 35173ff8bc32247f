/*
 * Holds the child views of one timeline card so the adapter that binds the cards can reach them
 * without repeated lookups. The card has a title, subtitle, content text, up to three images with
 * a mask label over them, a like count and icon, and date labels. Separate text and empty
 * containers let one layout serve both filled and empty states. The fields are package-private, so
 * only classes in this package set them.
 */
package com.valsaro.minebex.c2c.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;

public class ProfileXindeViewHolder extends RecyclerView.ViewHolder {
    TextView title, subtitle, content, imageMask;
    LinearLayout imageContainer;
    /**
     * The array has a fixed size of three, one slot per image view in the layout, filled in order
     * below.
     */
    ImageView[] imageViews = new ImageView[3];
    TextView like;
    ImageView likeImage;
    RelativeLayout textContainer,emptyContainer;
    TextView todayDesc, bigTimeDesc, smallTimeDesc;
    public ProfileXindeViewHolder(View view) {
        super(view);
            title = view.findViewById(R.id.c2c_xinde_title);
            subtitle = view.findViewById(R.id.c2c_xinde_subtitle);
            content = view.findViewById(R.id.c2c_xinde_content);
            imageContainer = view.findViewById(R.id.c2c_xinde_image_container);
            imageViews[0] = view.findViewById(R.id.c2c_xinde_image_1);
            imageViews[1] = view.findViewById(R.id.c2c_xinde_image_2);
            imageViews[2] = view.findViewById(R.id.c2c_xinde_image_3);
            imageMask = view.findViewById(R.id.c2c_xinde_image_mask);
            like = view.findViewById(R.id.c2c_xinde_like);
            likeImage = view.findViewById(R.id.c2c_xinde_like_img);
            textContainer = view.findViewById(R.id.rl_time_line_text_container);
            emptyContainer = view.findViewById(R.id.rl_time_line_empty_container);
            todayDesc = view.findViewById(R.id.tv_today_desc);
            bigTimeDesc = view.findViewById(R.id.tv_big_time_desc);
            smallTimeDesc = view.findViewById(R.id.tv_small_time_desc);
    }
}

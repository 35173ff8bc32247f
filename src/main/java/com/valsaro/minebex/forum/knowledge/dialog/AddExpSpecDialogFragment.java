/*
 * Shows one image, taken from the "img_url" argument, sized to the screen width with a button
 * below it. A tap on the button or on the surrounding area closes the dialog, while a tap on the
 * image itself does not.
 */
package com.valsaro.minebex.forum.knowledge.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obterel.yuerbao.dialog.ForumDialogFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

/**
 * "添加"经验列表
 */
public class AddExpSpecDialogFragment extends ForumDialogFragment implements View.OnClickListener {

    @Override
    public final float getDimAmount() {
        return 0.8f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.yuer_add_exp_spec_dialog, container, false);
        ImageView img = contentView.findViewById(R.id.iv_img);

        // 36dp is the total horizontal space left free, so the image is at most the screen width
        // minus 36dp.
        int margin = DisplayUtils.dp2px(36);

        int itemWidth = DisplayUtils.getScreenWidth() - margin;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();

        // The arguments must be set and carry "img_url", because getArguments() is used without a
        // check.
        String url = getArguments().getString("img_url");

        int[] size = ForumViewHelper.parseImageSize(url);
        // Without a usable parsed size, the image takes the full itemWidth at a 720:680 ratio. For
        // example, itemWidth 1000 gives height 720000 / 680 = 1058 after integer division;
        // multiplying before dividing keeps that precision.
        if (size == null || size[0] <= 0 || size[1] <= 0) {
            layoutParams.width = itemWidth;
            layoutParams.height = layoutParams.width * 360 * 2 / 680;
        } else {
            // With a size, the width is capped at itemWidth and the height keeps the aspect ratio.
            // For example, 1200x800 with itemWidth 1000 gives 1000 and 1000 * 800 / 1200 = 666.
            layoutParams.width = size[0] > itemWidth ? itemWidth : size[0];
            layoutParams.height = layoutParams.width * size[1] / size[0];
        }


        ImageRequest imageRequest = ImageLoader.with(this);
        imageRequest.scaleType = -2147483646;
        imageRequest = imageRequest.load(url);
        imageRequest.placeholderRes = Integer.MIN_VALUE;
        imageRequest.into(img);

        contentView.findViewById(R.id.tv_button).setOnClickListener(this);
        contentView.setOnClickListener(this);
        img.setOnClickListener(this);
        return contentView;
    }

    /**
     * The same listener is set on the button, the root view and the image. Returning early for the
     * image keeps the dialog open when the picture itself is tapped.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_img) {
            return;
        }
        dismiss();
    }
}

/*
 * Shows one sticker's title, subtitle and square image as a full-screen dialog over a blurred
 * bitmap, with an apply button. Both the sticker and the bitmap come from the "sticker" and
 * "blur_bitmap" arguments that StickerListFragment puts when a mode 1 item is clicked. Applying
 * posts the sticker on the EventBus and closes the dialog. A touch outside the card also closes
 * it.
 */
package com.valsaro.minebex.c2c.filtershow.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.filtershow.data.StickerEntry;
import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;

import de.greenrobot.event.EventBus;

public class StickerDetailFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View rootView = inflater.inflate(R.layout.filtershow_fragment_sticker_detail, null);

        // StickerListFragment puts "blur_bitmap" only when its parent is a StickerFragment, so
        // otherwise this reads null.
        Bitmap bitmap = getArguments().getParcelable("blur_bitmap");
        final StickerInfo sticker = getArguments().getParcelable("sticker");

        rootView.setBackgroundDrawable(new BitmapDrawable(bitmap));

        TextView mTitle = (TextView) rootView.findViewById(R.id.filtershow_sticker_title);
        TextView mSubTitle = (TextView) rootView.findViewById(R.id.filtershow_sticker_subtitle);
        ImageView mImage = (ImageView) rootView.findViewById(R.id.filtershow_sticker_img);
        Button bApply = (Button) rootView.findViewById(R.id.filtershow_sticker_apply);

        // The picture is square, with its side set to the screen width minus 30dp of margin and
        // 12dp of padding on each side. On a 1080px screen at density 3 that is 1080 - 180 - 72 =
        // 828px.
        int pictureWidth = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dip2px(getContext(), 30) * 2
                - DisplayUtils.dip2px(getContext(), 12) * 2;

        mImage.setLayoutParams(new LinearLayout.LayoutParams(pictureWidth, pictureWidth));

        final Rect hitRect = new Rect();
        // The card's bounds are read in a posted runnable so that layout has already run. Until
        // the runnable fires the Rect is empty, so any touch counts as outside.
        mImage.post(new Runnable() {
            @Override
            public void run() {
                rootView.findViewById(R.id.cardview).getHitRect(hitRect);
            }
        });

        // Touching outside the card closes the dialog
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!hitRect.contains((int) event.getX(), (int) event.getY())) {
                    dismissAllowingStateLoss();
                }
                // Returning false lets the root view's normal touch handling go on after the
                // outside check.
                return false;
            }
        });

        mTitle.setText(sticker.stickerTitle);
        mSubTitle.setText(sticker.circleTitle);

        ImageLoader.with(this).load(sticker.imageUrl).into(mImage);

        bApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // The same call with StickerEntry(1, ...) is made directly on item click for mode
                // 0 in StickerListFragment.
                EventBus.getDefault().post(new StickerEntry(1, sticker));
                // Allowing state loss keeps the dismiss from throwing if the click arrives after
                // the activity has saved its state.
                dismissAllowingStateLoss();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The attributes are applied in onResume, once the dialog window exists. The window fills
        // the screen, and a dim amount of 0 with FLAG_DIM_BEHIND set leaves what is behind
        // undarkened, so the blurred bitmap sets the look.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().getWindow().setAttributes(params);
    }
}

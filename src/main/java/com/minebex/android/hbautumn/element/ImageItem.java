/*
 * Creates and registers an image view for an img node; styling changes only how the image scales.
 */
package com.minebex.android.hbautumn.element;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.hbautumn.view.AutumnImageView;
import com.minebex.android.hbautumn.viewholder.JsonViewBinder;
import com.google.gson.JsonObject;

/**
 * Image element (img): the image scales as the css "object-fit" says, cropping by default.
 */
final class ImageItem extends ItemView {

    @Override
    public View createView(ViewGroup parent, JsonObject data, JsonViewBinder binder) {
        AutumnImageView view = new AutumnImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        register(view, data, binder);
        return view;
    }

    @Override
    public void applyStyles(View view, JsonObject styles, JsonObject data) {
        // "contain" gives FIT_CENTER and "fill" gives FIT_XY; any other value, such as "cover",
        // gives CENTER_CROP. Without object-fit, the CENTER_CROP set at creation stays.
        if (styles.has("object-fit")) {
            String fit = styles.get("object-fit").getAsString();
            ((ImageView) view).setScaleType("contain".equals(fit) ? ImageView.ScaleType.FIT_CENTER
                    : "fill".equals(fit) ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
        }
    }
}

/*
 * Butter Knife binding that fills ImageHolder's image view from a source view and clears it again
 * on unbind.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;

public class ImageHolder_ViewBinding implements Unbinder {
    private ImageHolder target;

    @UiThread
    public ImageHolder_ViewBinding(ImageHolder target, View source) {
        this.target = target;

        // Throws if source has no image view with id image of type ImageView.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageHolder target = this.target;
        // A second unbind call throws, since target is cleared below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImage = null;
    }
}

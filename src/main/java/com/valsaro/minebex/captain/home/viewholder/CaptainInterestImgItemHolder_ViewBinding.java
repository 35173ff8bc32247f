/*
 * Binds and clears CaptainInterestImgItemHolder's image view for ButterKnife. The constructor
 * looks up interest_img in the source view, requiring it to exist as an ImageView. unbind nulls
 * the field and forgets the holder.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.captain.R;

public class CaptainInterestImgItemHolder_ViewBinding implements Unbinder {
    private CaptainInterestImgItemHolder mHolder;

    @UiThread
    public CaptainInterestImgItemHolder_ViewBinding(CaptainInterestImgItemHolder target, View source) {
        mHolder = target;
        target.mInterestImg = Utils.findRequiredViewAsType(source, R.id.interest_img, "field 'mInterestImg'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CaptainInterestImgItemHolder target = mHolder;
        if (target == null) {
            // Calling unbind twice throws, because the first call sets mHolder to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        mHolder = null;

        // Dropping the view reference lets the holder stop pointing at a detached view.
        target.mInterestImg = null;
    }
}

/*
 * Extends the image view manager so every created image view gets a loading placeholder and a
 * failure image, both from resource ids given at construction. RNViewHelper registers it in place
 * of the default image manager, and null or empty loading-indicator sources never reach the
 * parent.
 */
package com.valsaro.android.react;

import android.text.TextUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.image.ReactImageManager;
import com.facebook.react.views.image.ReactImageView;

public class WithPlaceHolderReactImageManager extends ReactImageManager {
    private final int mPlaceHolder;
    private final int mFailPlaceHolder;

    public WithPlaceHolderReactImageManager(int placeHolder,int failPlaceHolder){
        mPlaceHolder = placeHolder;
        mFailPlaceHolder = failPlaceHolder;
    }

    @Override
    public ReactImageView createViewInstance(ThemedReactContext context) {
        ReactImageView result = super.createViewInstance(context);
        // Resource ids are positive, so 0 or a negative value skips that image. Both images use
        // CENTER_INSIDE.
        if (mPlaceHolder > 0){
            result.getHierarchy().setPlaceholderImage(context.getResources().getDrawable(mPlaceHolder), ScalingUtils.ScaleType.CENTER_INSIDE);
        }
        if (mFailPlaceHolder > 0){
            result.getHierarchy().setFailureImage(context.getResources().getDrawable(mFailPlaceHolder), ScalingUtils.ScaleType.CENTER_INSIDE);
        }
        return result;
    }

    @Override
    public void setLoadingIndicatorSource(ReactImageView view, String source) {
        // Skips the parent call for null or empty sources, so such a value never reaches the
        // parent's handling.
        if (!TextUtils.isEmpty(source)){
            super.setLoadingIndicatorSource(view, source);
        }
    }
}

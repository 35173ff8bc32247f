/*
 * Dialog fragment base that caches the screen size in onCreate. Each time it starts, it stretches
 * its window to the full screen and dims what lies behind, with a strength that subclasses choose
 * through getDimAmount.
 */
package com.obterel.yuerbao.dialog;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.fragment.BaseDialogFragment;

public class ForumDialogFragment extends BaseDialogFragment {
    protected int screenWidth;
    protected int screenHeight;
    public ForumDialogFragment() {
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_NoActionBar_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dialog fragment may have no dialog, for example when it is not shown as a dialog, and
        // then the window setup is skipped.
        if(getDialog() == null){
            return;
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayUtils.getScreenWidth();
        layoutParams.height = DisplayUtils.getScreenHeight();
        layoutParams.dimAmount = getDimAmount();
        // The dim flag is OR-ed into the existing flags so the others stay set; dimAmount has an
        // effect only with this flag.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }

    /**
     * 获取屏幕宽度和高度
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The size is cached before super.onCreate, so it is already set for anything the base
        // class runs during creation.
        screenWidth = DisplayUtils.getScreenWidth();
        screenHeight = DisplayUtils.getScreenHeight();
        super.onCreate(savedInstanceState);
    }

    /**
     * 重写这个方法可以修改dimAmount的值
     */
    protected float getDimAmount() {
        return 0.6f;
    }
}

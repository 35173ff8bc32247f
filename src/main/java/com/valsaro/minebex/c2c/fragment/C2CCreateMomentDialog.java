/*
 * Shows a full-screen menu of creation entries that slide in from above. The menu sits over a
 * background BaseCell builds from a capture of the host activity, or over a flat translucent
 * colour when that capture cannot be taken. newInstance stores the options in the arguments, and
 * onCreateView reads them back to build the views and start the entry animation. Tapping the
 * picture entry posts one of three EventBus events, chosen by fromType, and dismisses the dialog.
 * Tapping outside the entries also dismisses it. show is overridden so the add transaction is
 * committed with state loss allowed.
 */
package com.valsaro.minebex.c2c.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.event.ConstantsHolder;
import com.valsaro.minebex.c2c.event.EmptyHolder2;
import com.valsaro.minebex.c2c.event.MarkerHolder;
import com.valsaro.minebex.c2c.filtershow.sticker.BaseCell;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class C2CCreateMomentDialog extends BaseDialogFragment implements View.OnClickListener {
    private boolean enableLive;
    private View picMenu,twMenu, liveMenu;
    private int fromType;

    /**
     * Options go into the arguments Bundle so they survive fragment recreation. onCreateView calls
     * getArguments() without a null check, so instances must come from here.
     */
    public static C2CCreateMomentDialog newInstance(boolean enableLive, int fromType) {
        C2CCreateMomentDialog dialog = new C2CCreateMomentDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.dialog_dim);
        Bundle bundle = new Bundle();
        bundle.putBoolean("c2c_enable_live", enableLive);
        bundle.putInt("c2c_from", fromType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.c2c_fragment_choose_dialog, null);
        enableLive = getArguments().getBoolean("c2c_enable_live");
        fromType = getArguments().getInt("c2c_from");
        // The capture is only attempted once the activity's decor view has a non-zero width and
        // height, meaning it has been laid out. Before that, the background falls back to a solid
        // translucent colour.
        boolean isReady = getActivity() != null &&
                getActivity().getWindow().getDecorView().getWidth() > 0 &&
                getActivity().getWindow().getDecorView().getHeight() > 0;
        if (isReady) {
            BaseCell.with(getActivity())
                    .radius(12)
                    .sampling(8)
                    .color(Color.parseColor("#80F2F2F2"))
                    .capture(getActivity())
                    .into(view);
        }
        else {
            view.setBackgroundColor(Color.parseColor("#CCF2F2F2"));
        }
        picMenu = view.findViewById(R.id.ll_menu_pic);
        twMenu = view.findViewById(R.id.ll_menu_tw);
        liveMenu = view.findViewById(R.id.ll_menu_live);
        picMenu.setOnClickListener(this);
        twMenu.setOnClickListener(this);
        liveMenu.setOnClickListener(this);
        // Only this line makes the live entry visible, so without enableLive it keeps whatever
        // visibility the layout gives it. It still receives a click listener either way.
        if (enableLive)
            liveMenu.setVisibility(View.VISIBLE);

        List<View> viewList = new ArrayList<>();
        viewList.add(picMenu);
        viewList.add(twMenu);
        // Only visible entries join the animation, so the stagger index runs without gaps.
        if (liveMenu.getVisibility() == View.VISIBLE)
            viewList.add(liveMenu);
        List<Animator> animatorList = new ArrayList<>();

        // Each entry starts 1500 px above its place and fully transparent. It then slides to 0
        // with an overshoot and fades in, both over 400 ms. Starts are staggered by i*200, so with
        // three entries they begin at 0, 200 and 400 ms and the last one settles at 800 ms.
        for (int i = 0; i < viewList.size(); i++){
            View v = viewList.get(i);
            ViewCompat.setTranslationY(v, -1500);
            ViewCompat.setAlpha(v, 0);
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(v, "translationY", 0);
            translateAnimator.setInterpolator(new OvershootInterpolator(1.2f));
            translateAnimator.setDuration(400);
            translateAnimator.setStartDelay(i*200);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, "alpha", 1);
            alphaAnimator.setStartDelay(i*200);
            alphaAnimator.setDuration(400);
            animatorList.add(translateAnimator);
            animatorList.add(alphaAnimator);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.start();


        // Clicks on the entries are taken by their own listener, so this only fires on the
        // surrounding area and closes the menu.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The window exists by onResume, so the size change is applied there. MATCH_PARENT on both
        // axes makes the dialog fill the screen. A dim amount of 0 keeps the dim flag without
        // darkening anything, so the visible backdrop is the view's own background.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().getWindow().setAttributes(params);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The live entry has an empty branch: it neither posts an event nor dismisses.
        if (id == R.id.ll_menu_live) {

        }
        else if (id == R.id.ll_menu_pic) {
            // Values 0, 1 and 2 of fromType select the event type. Any other value posts nothing
            // but still dismisses.
            if (fromType == 0)
                EventBus.getDefault().post(new ConstantsHolder());
            else if (fromType == 1)
                EventBus.getDefault().post(new EmptyHolder2());
            else if (fromType == 2)
                EventBus.getDefault().post(new MarkerHolder());
            dismissAllowingStateLoss();
        }
    }

    //通过反射来指定标志位。
    @Override
    public void show(FragmentManager manager, String tag) {
        // The two private flags are set as DialogFragment.show sets them, and then the add is
        // committed with commitAllowingStateLoss so it does not throw after state has been saved.
        // If either field lookup fails, the exception is only printed and the dialog is never
        // added.
        try {
            Field mDismiss = DialogFragment.class.getDeclaredField("mDismissed");
            mDismiss.setAccessible(true);
            mDismiss.set(this, false);

            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

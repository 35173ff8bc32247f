/*
 * Bottom-anchored dialog holding a tab strip and a pager with two sticker lists over a blurred
 * bitmap taken from the "blur_bitmap" argument. The pager adapter creates a StickerListFragment
 * for each tab and sets its mode. The bitmap is kept in a public field so those child lists can
 * pass it on to StickerDetailFragment.
 */
package com.valsaro.minebex.c2c.filtershow.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.CustomTabLayout;

public class StickerFragment extends BaseDialogFragment {

    private AdViewPager viewPager;
    private CustomTabLayout tabLayout;

    /**
     * Set in onCreateView and read by StickerListFragment through getParentFragment, so it is null
     * before the view is created.
     */
    public Bitmap blurBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.filtershow_fragment_sticker, null);
        tabLayout = (CustomTabLayout) view.findViewById(R.id.sticker_tab);
        viewPager = (AdViewPager) view.findViewById(R.id.sticker_viewpager);
        // The child fragment manager makes each page a child of this dialog, which is what lets
        // the list's getParentFragment find blurBitmap.
        viewPager.setAdapter(new StickerPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        blurBitmap = getArguments().getParcelable("blur_bitmap");
        view.findViewById(R.id.blur_layout).setBackgroundDrawable(new BitmapDrawable(blurBitmap));
        return view;
    }

    //设置窗口宽高
    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DisplayUtils.getScreenHeight(getContext()) - DisplayUtils.dip2px(getContext(), 250); //高度为屏幕高度-250dp
        // With Gravity.BOTTOM, params.y is measured up from the bottom edge. On a 1920px screen at
        // density 3 the window is 1920 - 750 = 1170px tall and sits 150px above the bottom.
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.y = DisplayUtils.dip2px(getContext(), 50); //距底部50dp
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public class StickerPagerAdapter extends FragmentPagerAdapter {

        /**
         * The title order must match getItem: position 0 gets mode 1 and position 1 gets mode 0,
         * as documented on StickerListFragment.mode.
         */
        String[] pageTitles = {"活动贴纸", "装饰贴纸"};

        public StickerPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            StickerListFragment sticker = new StickerListFragment();
            // Only position 0 maps to mode 1; every other position maps to mode 0.
            if (position == 0) {
                sticker.mode = 1;
            } else {
                sticker.mode = 0;
            }
            return sticker;
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }
}

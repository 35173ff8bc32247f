package com.valsaro.minebex.views.tabstrip.viewpager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A fragment pager adapter that creates its pages through {@link #createItem(int)} and keeps the
 * fragments it has attached, so callers can reach a page's fragment by position.
 */
public abstract class FragmentListPageAdapter extends FragmentPagerAdapter {
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public FragmentListPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public abstract Fragment createItem(int position);

    @Override
    public final Fragment getItem(int position) {
        return createItem(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    /**
     * The fragment attached at this position, or null when the pager has not shown it.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}

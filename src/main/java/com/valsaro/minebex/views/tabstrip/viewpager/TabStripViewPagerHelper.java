/*
 * Links a TabStripView to a ViewPager so that tapping a tab moves the pager, and pager scrolls or
 * page changes update the strip. setAdapter takes a TabAdapterSource and gives its PagerAdapter to
 * the ViewPager and its tab view factory to the strip. TabPagerAdapter builds both adapters from
 * the tab count, titles and fragments that a subclass supplies. In infinite mode the pager reports
 * a very large page count and maps each position back to a tab with modulo. Tab backgrounds come
 * from static drawable ids that every helper shares, and the static setters replace them.
 */
package com.valsaro.minebex.views.tabstrip.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.views.tabstrip.tab.TabStripView;

public final class TabStripViewPagerHelper {

    public interface TabStripHost {
    }

    public interface TabAdapterSource {
        PagerAdapter getPagerAdapter();
        TabStripView.TabViewFactory getTabAdapter();
    }

    /**
     * Subclasses supply only the count, titles and fragments; the constructor builds both adapters
     * as anonymous classes that call back into those abstract methods.
     */
    public static abstract class TabPagerAdapter extends BaseTabPagerAdapter {
        /**
         * When true, the pager reports nearly Integer.MAX_VALUE pages and every page index is
         * reduced modulo the tab count.
         */
        boolean infinite;
        Context context;
        private TabStripView.TabViewFactory tabViewFactory;
        private FragmentListPageAdapter pagerAdapter;

        public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
            this.tabViewFactory = new TabStripView.TabViewFactory() {
                @Override
                public int getCount() {
                    return getTabCount();
                }

                @Override
                public View getView(int i, View view, ViewGroup viewGroup) {
                    // A recycled view is reused as is, and a new one is inflated only when none is
                    // passed; the cast below requires the tab_top layout root to be a TextView.
                    if (view == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.tab_top, viewGroup, false);
                    }
                    TextView textView = (TextView) view;
                    String[] titles = getTitles();
                    // Wraps the index over the titles, e.g. with 3 titles index 4 shows titles[1];
                    // an empty titles array makes the modulo throw ArithmeticException.
                    textView.setText(titles[i % titles.length]);
                    // The first tab gets the left background, the last the right one and the rest
                    // the center one; with a single tab the first check wins, so it gets the left
                    // one; the static ids are read at bind time, so later setter calls affect only
                    // tabs bound afterwards.
                    if (i == 0) {
                        textView.setBackgroundResource(leftBgRes);
                    } else if (i == getTabCount() - 1) {
                        textView.setBackgroundResource(rightBgRes);
                    } else {
                        textView.setBackgroundResource(centerBgRes);
                    }
                    return view;
                }
            };
            this.context = context;
            this.pagerAdapter = new FragmentListPageAdapter(fragmentManager) {
                @Override
                public int getCount() {
                    // With no tabs this returns 0 even in infinite mode, so createItem is never
                    // reached with a modulo by zero.
                    if (getTabCount() == 0) {
                        return 0;
                    }
                    return infinite ? Integer.MAX_VALUE - 100 : getTabCount();
                }

                @Override
                public Fragment createItem(int i) {
                    // Maps the pager position to a tab, e.g. with 4 tabs position 10 creates
                    // fragment 2.
                    return createFragment(i % getTabCount());
                }

                @Override
                public int getItemPosition(Object object) {
                    // Tells ViewPager to keep existing pages on notifyDataSetChanged instead of
                    // recreating them.
                    return PagerAdapter.POSITION_UNCHANGED;
                }

                @Override
                public float getPageWidth(int position) {
                    return 1f;
                }
            };
        }

        public abstract int getTabCount();
        public abstract Fragment createFragment(int index);
        public abstract String [] getTitles();

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        @Override
        public TabStripView.TabViewFactory getTabAdapter() {
            return tabViewFactory;
        }

        /**
         * The raw pager position is passed on unchanged, not reduced by the tab count.
         */
        public final Fragment getPageFragment(int position) {
            return pagerAdapter.getFragment(position);
        }
    }

    static abstract class BaseTabPagerAdapter implements TabAdapterSource {
    }

    protected TabStripView tabStrip;
    protected ViewPager viewPager;
    private TabAdapterSource adapterSource;

    /**
     * Read by the tab-select listener when it moves the pager.
     */
    private boolean smoothScroll = true;

    /**
     * Only checked for null when a page is selected.
     */
    protected TabStripHost host;

    /**
     * Static, so all helpers share these ids until a setter replaces them.
     */
    private static int leftBgRes = R.drawable.adapteritem_striptab_tab_left_bg;
    private static int centerBgRes = R.drawable.adapteritem_striptab_tab_bg;
    private static int rightBgRes = R.drawable.adapteritem_striptab_tab_right_bg;

    /**
     * @param tabStrip    Tab 容器
     * @param viewPager   ViewPager 控件
     * @param defClickable 是否是默认处理点击行为（如果要自行接管，则需要为false）
     */
    private TabStripViewPagerHelper(final TabStripView tabStrip, final ViewPager viewPager, boolean defClickable) {
        this.tabStrip = tabStrip;
        this.viewPager = viewPager;
        // The public constructor always passes true here, so the strip handles taps itself.
        tabStrip.setItemClickable(defClickable);
        this.tabStrip.setOnItemSelectListener(new TabStripView.OnItemSelectListener() {
            @Override
            public void onItemSelect(View view, int position, int lastPosition) {
                // Moving the pager also fires onPageSelected below, which sets the strip's current
                // item.
                viewPager.setCurrentItem(position, smoothScroll);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwards scroll progress so the strip can follow the swipe.
                tabStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tabStrip.setCurrentItem(position, true);

                if (host != null) {
                    tabStrip.getPreSelectItem();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tabStrip.onPageScrollStateChanged(state);
            }
        });
    }

    public TabStripViewPagerHelper(TabStripView tabStrip, ViewPager viewPager) {
        this(tabStrip, viewPager, true);
    }

    /**
     * The ViewPager adapter is set before the strip's, and the source is kept in adapterSource.
     */
    public void setAdapter(TabAdapterSource source) {
        this.adapterSource = source;
        viewPager.setAdapter(source.getPagerAdapter());
        tabStrip.setAdapter(source.getTabAdapter());
    }

    /**
     * Sets the strip explicitly with the caller's smoothScroll flag; if the page actually changes,
     * the page listener also sets it with animation on.
     */
    public void selectPage(int page, boolean smoothScroll) {
        viewPager.setCurrentItem(page, smoothScroll);
        tabStrip.setCurrentItem(page, smoothScroll);
    }

    /**
     * Changes the shared left id for every helper, from the next tab view binding on.
     */
    public static void setLeftBackground(@DrawableRes int resId) {
        leftBgRes = resId;
    }

    public static void setCenterBackground(@DrawableRes int resId) {
        centerBgRes = resId;
    }

    public static void setRightBackground(@DrawableRes int resId) {
        rightBgRes = resId;
    }
}

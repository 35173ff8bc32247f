/*
 * Extends ViewPager to send a page_tab_show analytics event each time a tab is shown. A listener
 * passed to setOnPageChangeListener is kept, and an internal listener is registered in its place.
 * That listener forwards all three callbacks and, on selection, finds the page's fragment and
 * reports the fragment's class name and page title with the previously reported page and tab.
 * Fragments are found through the fragment manager for FragmentPagerAdapter and through
 * instantiateItem for FragmentStatePagerAdapter. Drawing catches StackOverflowError and schedules
 * a redraw.
 */
package com.valsaro.minebex.module.analyse;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.minebex.common.analyse.AnalyseManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ViewPagerAnalyzer extends ViewPager {

    private static final String TAG = "view_Pager";
    /**
     * Created with the constructing thread's looper, so the delayed redraw runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * These hold the class name and tab title of the last reported tab and become the source of
     * the next event. They stay null until the first report.
     */
    private String sourcePage;
    private String sourceTab;

    public ViewPagerAnalyzer(Context context) {
        super(context);
        setTag(TAG);
    }

    public ViewPagerAnalyzer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag(TAG);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        // Position 0 is reported at once as the first tab shown, whatever the current item is.
        onPageChangeListener = pageChangeListener;
        super.setOnPageChangeListener(mInternalListener);

        analyseTab(0);
    }

    /**
     * This field may be null, so each forwarded callback checks it first.
     */
    ViewPager.OnPageChangeListener onPageChangeListener;
    private ViewPager.OnPageChangeListener mInternalListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int i, float v, int i2) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(i, v, i2);
            }
        }

        public void onPageSelected(int i) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(i);
            }

            PagerAdapter adapter = getAdapter();
            // With no adapter there is no fragment or title to report.
            if (adapter == null) {
                return;
            }
            analyseTab(i);
        }

        public void onPageScrollStateChanged(int i) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(i);
            }
        }
    };

    /**
     * Example: going from HomeFragment's tab "Hot" to tab "New" sends page=HomeFragment, tab=New,
     * source_page=HomeFragment, source_tab=Hot. A null page title is sent as the text "null". Any
     * exception drops the event.
     */
    final void analyseTab(int i) {
        try {
            Fragment curFragment = getFragment(i, true);
            if (curFragment != null) {
                Map<String, Object> eventData = new HashMap<String, Object>();
                String host = curFragment.getClass().getSimpleName();
                String tab = String.valueOf(getAdapter().getPageTitle(i));
                eventData.put("page", host);
                eventData.put("tab", tab);
                if (!TextUtils.isEmpty(sourcePage)) {
                    eventData.put("source_page", sourcePage);
                    eventData.put("source_tab", sourceTab);
                }
                // The source is updated only when an event is actually sent, so a tab with no
                // fragment found does not become the next source.
                sourcePage = host;
                sourceTab = tab;
                AnalyseManager.getInstance().trackEvent("page_tab_show", eventData);
            }
        } catch (Exception e) {
        }
    }

    /**
     * autoCreate is false here, so the result is null when the fragment does not exist yet.
     */
    public Fragment getCurrentFragment() {
        return getFragment(getCurrentItem(), false);
    }

    /**
     * Returns null on any exception, including a failed reflection lookup.
     */
    private Fragment getFragment(int position, boolean autoCreate) {
        try {
            Fragment fragment = null;
            PagerAdapter adapter = getAdapter();
            if (adapter != null) {
                if (adapter instanceof FragmentPagerAdapter) {
                    // The adapter's fragment manager is read by reflection
                    Field field = FragmentPagerAdapter.class.getDeclaredField("a");
                    // Turns off access checks so that a field that is not public can be read.
                    field.setAccessible(true);
                    FragmentManager fragmentManager = (FragmentManager) field.get(adapter);
                    if (fragmentManager != null) {
                        // Looks the fragment up by a tag built from this pager's id and the
                        // position. For example, view id 100 and position 2 give
                        // "android:switcher:100:2".
                        fragment = fragmentManager.findFragmentByTag(makeFragmentName(getId(), position));
                    }
                } else if (adapter instanceof FragmentStatePagerAdapter) {
                    // Returns the fragment the adapter holds for that position, creating one if it
                    // has none.
                    fragment = (Fragment) adapter.instantiateItem(this, position);
                }
                // getItem builds a new fragment that is not added to the manager. analyseTab uses
                // it only to read its class name.
                if (autoCreate && fragment == null && adapter instanceof FragmentPagerAdapter) {
                    fragment = ((FragmentPagerAdapter) adapter).getItem(position);
                }
            }
            return fragment;
        } catch (Exception e) {
            return null;
        }
    }

    private String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (StackOverflowError e) {
            // Redraw a moment later instead of failing
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            }, 5);
        }
    }

}

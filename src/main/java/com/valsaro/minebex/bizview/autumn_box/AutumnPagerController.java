/*
 * Loads an autumn page that has a header and tabs, then builds the tab pager from the response.
 * PagerResponseCallback hands the response to bindPages, which renders the header, resolves the
 * tab pages, and selects the tab whose id matches selectedId. The same response is kept in
 * pendingData and given to the fragment created for the selected tab, so that tab shows its first
 * list page without a second request. Each tab's fragment comes from fragmentFactory and loads its
 * own list through its page's api_url and api_method.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbautumn.AutumnManager;
import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.List;

public final class AutumnPagerController extends BoxLoader {
    /**
     * Holds the id of the tab to open; when it is blank or matches no page, the first tab is
     * selected.
     */
    public String selectedId;
    public ListFragmentFactory fragmentFactory;
    List<JsonObject> pages;
    int selectedIndex;
    JsonObject pendingData;
    private FrameLayout headerContainer;
    private PagerSlidingTabStrip tabStrip;
    private ViewPagerAnalyzer viewPager;
    private AutumnHeaderController headerController;
    private BoxPagerAdapter pagerAdapter;

    public AutumnPagerController(View frameLayout, FragmentManager fragmentManager, AutumnManager autumnInstance) {
        headerContainer = frameLayout.findViewById(R.id.autumn_box_header);
        viewPager = frameLayout.findViewById(R.id.autumn_box_vp);
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        pagerAdapter = new BoxPagerAdapter(fragmentManager, (byte) 0);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = frameLayout.findViewById(R.id.autumn_box_tab);
        headerController = new AutumnHeaderController(headerContainer, autumnInstance);
        fragmentFactory = new ListFragmentFactory() {
            @Override
            public final AutumnListBoxFragment create() {
                return new AutumnListBoxFragment();
            }
        };
    }

    @Override
    public final void load(AutumnBoxApiRequest request, BoxParams params, DoneCallback callback) {
        notifyState(1);
        request.setRequestListener(new PagerResponseCallback((byte) 0));
        RequestSender.send(request);
    }

    public final void bindPages(JsonObject data) {
        headerController.bindHeader(data);
        // Stored before notifyDataSetChanged so that the fragment created for selectedIndex can
        // take it.
        pendingData = data;
        pages = AutumnBoxParser.resolvePages(data);

        // resolve current fragment
        int index = 0;
        // With page ids ["a","b","c"] and selectedId "b", index becomes 1.
        if (!(selectedId == null || selectedId.trim().length() == 0) && pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).get("id").getAsString().equals(selectedId)) {
                    index = i;
                    break;
                }
            }
        }
        selectedIndex = index;
        pagerAdapter.notifyDataSetChanged();
        // setCurrentItem runs after notifyDataSetChanged, so the adapter already reports the new
        // page count.
        viewPager.setCurrentItem(selectedIndex);
        if (pages != null && !pages.isEmpty()) {
            tabStrip.setViewPager(viewPager);
        }
        notifyState(0);
    }

    final class PagerResponseCallback implements RequestListener {
        private AutumnPagerController owner;

        private PagerResponseCallback() {
            this.owner = AutumnPagerController.this;
        }

        PagerResponseCallback(byte unused) {
            this();
        }

        @Override
        public final void onSuccess(Object response) {
            JsonObject result = (JsonObject) response;
            this.owner.bindPages(result);
        }

        @Override
        public final void onError(Exception ex) {
            // A failed request reports state 2, and no tabs are built.
            this.owner.notifyState(2);
            ex.printStackTrace();
        }

        @Override
        public final void onComplete() {
        }
    }

    /**
     * Creates tab fragments on demand. Titles, count and arguments all read the controller's pages
     * list, which is null until bindPages runs, so getCount returns 0 until then.
     */
    final class BoxPagerAdapter extends FragmentStatePagerAdapter {
        private AutumnPagerController owner;

        BoxPagerAdapter(FragmentManager fm, byte unused) {
            this(fm);
        }

        private BoxPagerAdapter(FragmentManager fm) {
            super(fm);
            this.owner = AutumnPagerController.this;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return this.owner.pages.get(position).get("title").getAsString();
        }

        @Override
        public final Fragment getItem(int position) {
            AutumnListBoxFragment listBoxFragment = owner.fragmentFactory.create();
            JsonObject page = this.owner.pages.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("api_url", HotPlugMapper.getString(page, "api_url"));
            bundle.putString("api_method", HotPlugMapper.getString(page, "api_method"));
            bundle.putString("api_host", HotPlugMapper.getString(page, "api_host"));
            listBoxFragment.setArguments(bundle);
            // Only the first fragment created for the selected position gets pendingData. Because
            // it is then cleared, a later fragment for that position, or for any other tab,
            // fetches from the network.
            if (position == this.owner.selectedIndex) {
                listBoxFragment.pendingData = this.owner.pendingData;
                this.owner.pendingData = null;
            }
            return listBoxFragment;
        }

        @Override
        public final int getCount() {
            if (this.owner.pages == null) {
                return 0;
            }
            return this.owner.pages.size();
        }
    }
}

/*
 * Shows a picture gallery article as a ViewPager: bindArticleHtml copies the gallery images into
 * the images list and refreshes the pager, and AtlasPagerAdapter turns that list into one page per
 * image plus a final page of related atlases. bindExtraInfo puts the share title on the top bar,
 * and the share button in the top bar reports a click event named after pageName. Each
 * ToutiaoAtlasClickEvent flips barsHidden and hides or shows both bars together.
 */
package com.valsaro.minebex.toutiao.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.event.ToutiaoAtlasClickEvent;
import com.valsaro.minebex.toutiao.fragment.ToutiaoAtlasFragment;
import com.valsaro.minebex.toutiao.fragment.ToutiaoAtlasRecomFragment;
import com.valsaro.minebex.toutiao.model.ToutiaoArticle;
import com.valsaro.minebex.toutiao.model.ToutiaoArticleExtraInfo;
import com.valsaro.minebex.toutiao.model.ToutiaoArticleHtml;
import com.valsaro.minebex.toutiao.model.ToutiaoAtlas;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 头条图集详情：图集的每张图一页，最后一页是相关推荐
 */
@Router(bundleName = "Toutiao", value = {"bb/toutiao/atlas"})
public class ToutiaoAtlasDetailActivity extends ArticleDetailActivity {
    private ViewPager viewPager;
    private LinearLayout bottomBar;
    private AtlasPagerAdapter pagerAdapter;
    // Read directly by the adapter's getCount and getItem, so every change must be followed by
    // pagerAdapter.notifyDataSetChanged to keep the pager's count in step.
    private final List<ToutiaoAtlas.AtlasImage> images = new ArrayList<>();
    // Starts empty and is set only when a response includes a user; the recommendation page
    // receives whatever value it holds when that page is created.
    private String authorUid = "";
    // A tap on an image hides the top and bottom bars; the next tap shows them again.
    private boolean barsHidden;

    @Override
    protected int getLayoutId() {
        return R.layout.toutiao_activity_atlas_details;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Set after super.initViews; the share click uses it as the prefix of its event name.
        pageName = "头条_图集";
        bottomBar = (LinearLayout) findViewById(R.id.ll_atlas_bottom);
        viewPager = (ViewPager) findViewById(R.id.vp_atlas);
        pagerAdapter = new AtlasPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void setupTopbar(HBTopbar topbar) {
        topbar.setRightImage(R.drawable.ic_navibar_share, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                share();

                Map<String, String> params = new HashMap<>();
                params.put("feed_id", String.valueOf(articleId));
                // With pageName "头条_图集" the event name becomes "头条_图集_分享_点击".
                params.put("e_name", pageName + "_分享_点击");
                analyse("event_click", params);
            }
        });
    }

    @Override
    protected void bindArticleHtml(ToutiaoArticleHtml articleResult) {
        if (articleResult.success) {
            ToutiaoArticle article = articleResult.mArticle;
            if (articleResult.mUser != null) {
                // A response without a user keeps the previous author uid.
                authorUid = String.valueOf(articleResult.mUser.mUid);
            }
            // An article with no gallery leaves the pages that are already shown.
            if (article != null && article.mGallery != null && article.mGallery.mImages != null) {
                // Cleared and refilled, so a second response replaces the pages rather than
                // appending to them.
                images.clear();
                images.addAll(article.mGallery.mImages);
                // Because getItemPosition returns POSITION_NONE, this rebuilds every page instead
                // of keeping fragments made from the old list.
                pagerAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // A failed response only shows its message; images and pages stay as they were.
            ToastUtils.showToast(articleResult.message);
        }
    }

    /**
     * The like, comment and favourite counts are bound by the base class; the top bar takes the
     * share title.
     */
    @Override
    protected void bindExtraInfo(ToutiaoArticleExtraInfo.Info info) {
        // The share title is also kept in title, not only shown on the top bar.
        title = info.mShareTitle;
        topBar.setTitle(title);
    }

    @Override
    protected int getCountColor() {
        return 0;
    }

    public void onEventMainThread(ToutiaoAtlasClickEvent event) {
        // The two bars always change together, so they stay in the same state.
        barsHidden = !barsHidden;
        int visibility = barsHidden ? View.GONE : View.VISIBLE;
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }

    /**
     * One page per image and, once the images are known, a last page with related atlases.
     */
    private final class AtlasPagerAdapter extends FragmentStatePagerAdapter {

        AtlasPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions below the image count are image pages; the position equal to the count is
            // the recommendation page. With 3 images, positions 0 to 2 show images and position 3
            // shows recommendations.
            if (position < images.size()) {
                ToutiaoAtlas.AtlasImage image = images.get(position);
                return ToutiaoAtlasFragment.newInstance(image.mUrl, image.mSummary);
            }
            // Uses authorUid and articleId as they are when this page is created.
            return ToutiaoAtlasRecomFragment.newInstance(authorUid, String.valueOf(articleId));
        }

        @Override
        public int getCount() {
            // No images means no pages at all, so the recommendation page never appears on its
            // own; 5 images give 6 pages.
            return images.isEmpty() ? 0 : images.size() + 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces the pager to drop and recreate every fragment after notifyDataSetChanged, so
            // pages always match the current images list.
            return POSITION_NONE;
        }
    }
}

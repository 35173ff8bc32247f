/*
 * Sets up the discovery home screen: it binds the top bar, shows either a bundled logo or a
 * remotely loaded one sized to fit the bar, and opens a single DiscoveryHomeNewlyFragment
 * configured from the first "newly" tab. getNewlyTabs supplies the tabs, from
 * DiscoveryChannelConfig when that config has any and otherwise from an embedded JSON list. The
 * layout must be set and ButterKnife bound before the view fields are used. The image callback may
 * run later, so it checks that those fields are still set.
 */
package com.valsaro.minebex.discovery.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.config.DiscoveryChannelConfig;
import com.valsaro.minebex.discovery.config.DiscoveryNewlyTab;
import com.valsaro.minebex.discovery.fragment.DiscoveryHomeNewlyFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.BizLogoImage;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BizLogoManager;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Discovery", value = {"bb/discovery/home"})
public class DiscoveryHomeActivity extends BaseSwipeBackActivity implements HBTopbar.OnTopbarClickListener {
    // Filled once in onCreate; only its first entry is read, to configure the fragment.
    private List<DiscoveryNewlyTab> newlyTabs = new ArrayList<>();
    @BindView(R.id.hbtopbar)
    HBTopbar mHbtopbar;
    @BindView(R.id.iv_topbar_middle)
    ImageView mIvTopbarMiddle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.discovery_activity_home);
        ButterKnife.bind(this);
        // The activity registers itself so that onTopbarClick receives the top bar's clicks.
        this.mHbtopbar.setOnClickListener(this);
        // The logo key "discovery" selects this screen's logo; if none is configured, or
        // isValuable rejects it, the bundled drawable is shown instead.
        final BizLogoImage image = BizLogoManager.getInstance().getLogoImage("discovery");
        if (image == null || !image.isValuable()) {
            this.mIvTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.discovery_top_bar_middle_icon));
        } else {
            ImageRequest imgRequest = ImageLoader.with(this).load(image.mImg);
            // Only a successful load changes the view, so on failure the middle image keeps
            // whatever the layout gave it.
            imgRequest.loadListener = new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadFailed(View view, String imageUrl, String failedReason) {
                }

                @Override
                public void onLoadSuccessed(View view, String imageUrl, Object object) {
                    // The load finishes asynchronously, so the result may arrive after unbind has
                    // nulled the view fields; the checks skip the update in that case, and also
                    // when no bitmap came back.
                    if (object != null && DiscoveryHomeActivity.this.mIvTopbarMiddle != null && DiscoveryHomeActivity.this.mHbtopbar != null) {
                        Bitmap bitmap = (Bitmap) object;
                        int maxHeightPx = AppUtils3.dpToPx(DiscoveryHomeActivity.this, 88.0f);
                        // The configured logo size is halved before use, so a 600x400 entry starts
                        // as 300x200.
                        float imageWidth = ((float) image.mWidth) / 2.0f;
                        float imageHeight = ((float) image.mHeight) / 2.0f;
                        // Scale the logo down proportionally when it is taller than the top bar allows
                        if (imageHeight > ((float) maxHeightPx)) {
                            // Width is scaled by the same factor as height to keep the aspect
                            // ratio: if maxHeightPx were 176, 300x200 becomes 264x176, while a
                            // 200x150 result stays unchanged.
                            imageWidth *= ((float) maxHeightPx) / imageHeight;
                            imageHeight = (float) maxHeightPx;
                        }
                        // Explicit layout sizes are set and requestLayout is called so that the
                        // view is measured at the computed size rather than the bitmap's own.
                        DiscoveryHomeActivity.this.mIvTopbarMiddle.getLayoutParams().height = Math.round(imageHeight);
                        DiscoveryHomeActivity.this.mIvTopbarMiddle.getLayoutParams().width = Math.round(imageWidth);
                        DiscoveryHomeActivity.this.mIvTopbarMiddle.setImageBitmap(bitmap);
                        DiscoveryHomeActivity.this.mIvTopbarMiddle.requestLayout();
                    }
                }
            };
            imgRequest.fetch();
        }
        this.newlyTabs.addAll(getNewlyTabs());
        FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(this);
        // The caller's extras are reused, so any extras passed to this activity reach the fragment
        // along with the keys added below.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("analyse_target", "bb/discovery/home");
        // Reads index 0, so the tab list must not be empty; getNewlyTabs only returns the
        // configured list when it has entries, and the fallback list has ten.
        bundle.putString("cat", this.newlyTabs.get(0).mCat);
        bundle.putString("api_url", this.newlyTabs.get(0).mApiUrl);
        bundle.putString("type", this.newlyTabs.get(0).mType);
        bundle.putString("desc", this.newlyTabs.get(0).mDesc);
        fragmentSwitcher.showFragment(DiscoveryHomeNewlyFragment.class.getName(), bundle);
    }

    @Override
    public boolean autoTrack() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that this slide-out transition applies to the closing
        // activity.
        overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
    }

    @Override
    public void onTopbarClick(View view) {
        // Only a click on the view whose id equals 2 closes the screen; clicks on any other part
        // of the bar are ignored.
        if (view.getId() == 2) {
            finish();
        }
    }

    private List<DiscoveryNewlyTab> getNewlyTabs() {
        DiscoveryChannelConfig channelConfig = ConfigManager.getInstance().getConfig(DiscoveryChannelConfig.class);
        List<DiscoveryNewlyTab> disCoveryNewlyTabs;
        // A null or empty configured list falls back to the embedded JSON, whose first entry has
        // an empty cat and its own api_url template with a %d placeholder.
        if (channelConfig.newlyTabs == null || channelConfig.newlyTabs.isEmpty()) {
            disCoveryNewlyTabs = (List) GsonUtils.fromJson("[\n    {\n        \"desc\": \"精选\",\n        \"cat\": \"\",\n        \"api_url\": \"http://api.discovery.example/discovery/newly_recom_get/v1/%d.html\"\n    },\n    {\n        \"desc\": \"9.9元\",\n        \"cat\": \"9kuai9\",\n        \"api_url\": \"http://api.discovery.example/discovery/channel_recom_get/v1/%d-9kuai9.html\"\n    },\n    {\n        \"desc\": \"女装\",\n        \"cat\": \"nvzhuang\",\n        \"api_url\": \"http://api.discovery.example/discovery/channel_recom_get/v1/%d-nvzhuang.html\"\n    },\n    {\n        \"desc\": \"童装\",\n        \"cat\": \"tongzhuang\",\n        \"api_url\": \"http://api.discovery.example/discovery/channel_recom_get/v1/%d-tongzhuang.html\"\n    },\n    {\n        \"desc\": \"童鞋\",\n        \"cat\": \"tongxie\",\n        \"api_url\": \"http://api.discovery.example/discovery/channel_recom_get/v1/%d-tongxie.html\"\n    },\n    {\n        \"desc\": \"玩具\",\n        \"cat\": \"wanju\",\n        \"api_url\": \"http://api.discovery.example/discovery/channel_recom_get/v1/%d-wanju.html\"\n    },\n    {\n        \"desc\": \"鞋包\",\n        \"cat\": \"xiebao\",\n        \"api_url\": \"http://api.discovery.example/discovery/channel_recom_get/v1/%d-xiebao.html\"\n    },\n    {\n        \"desc\": \"用品\",\n        \"cat\": \"yongpin\",\n        \"api_url\": \"http://api.discovery.example/discovery/channel_recom_get/v1/%d-yongpin.html\"\n    },\n    {\n        \"desc\": \"居家\",\n        \"cat\": \"jujia\",\n        \"api_url\": \"http://api.discovery.example/discovery/channel_recom_get/v1/%d-jujia.html\"\n    },\n    {\n        \"desc\": \"美妆\",\n        \"cat\": \"meizhuang\",\n        \"api_url\": \"http://api.discovery.example/discovery/channel_recom_get/v1/%d-meizhuang.html\"\n    }\n]", new TypeToken<List<DiscoveryNewlyTab>>() {
            }.getType());
        } else {
            // The configured list is returned as-is, not copied; onCreate copies its entries into
            // newlyTabs.
            disCoveryNewlyTabs = channelConfig.newlyTabs;
        }
        return disCoveryNewlyTabs;
    }
}

/*
 * Hosts the bargain section. After the base setup it wires the layout's TuanTopBar with a back
 * icon, a logo and a bottom divider, then hands the body to BargainFrameFragment through a
 * FragmentNavigator. The logo is a configured "bargain" image when a usable one exists, loaded
 * asynchronously as a bitmap and fitted to the bar height; otherwise it is a bundled drawable.
 * Back taps come back through the TopBarMenuListener callback.
 */
package com.valsaro.minebex.tuan.bargain.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.BizLogoImage;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.util.TuanBundleUtils;
import com.valsaro.minebex.tuan.views.TuanTopBar;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.BizLogoManager;

/**
 * The same activity answers all three route paths, and the transfer entries rename incoming
 * parameters, so desc arrives as eventId and data as selectedIndex.
 */
@Router(
        bundleName = "TuanLimit",
        value = {"bb/tuan/bargain_home", "bb/tuan/bargain_brand", "bb/tuan/bargain_last"},
        // 参数传递
        transfer = {"desc=>eventId", "data=>selectedIndex"}
)
public class BargainActivity extends BaseSwipeBackActivity implements TuanTopBar.TopBarMenuListener {

    private TuanTopBar topBar;
    private FragmentNavigator fragmentSwitcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_tuan_base);
        topBar = (TuanTopBar) findViewById(R.id.top_bar);
        fragmentSwitcher = new FragmentNavigator(this);

        setupTopBar();
        showBargainFragment();
    }

    @Override
    protected boolean autoTrack(){
        return true;
    }

    private void showBargainFragment(){
        // Arguments are always built against the home route, whichever of the three routes opened
        // the screen, so each path shows the same frame fragment.
        Bundle args = TuanBundleUtils.buildArgs(getIntent().getExtras(), "bb/tuan/bargain_home");
        fragmentSwitcher.showFragment(BargainFrameFragment.class.getName(), args);
    }

    private void setupTopBar() {
        // menu id 1 is the back menu handled in onTopBarMenuClick
        topBar.setBackIcon(1);
        setupTopBarLogo();
        topBar.setTuanTopBarBottomDivideShow(true);
    }

    private void setupTopBarLogo() {
        final BizLogoImage logoImage = BizLogoManager.getInstance().getLogoImage("bargain");
        // A missing or unusable configured logo falls back to the bundled drawable in the else
        // branch.
        if (logoImage != null && logoImage.isValuable()) {
            topBar.showMiddleImage();
            ImageLoader.with(BargainActivity.this).load(logoImage.mImg).asBitmap().setImageLoadListener(new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String url, String message) {

                }

                @Override
                public void onLoadSuccessed(View view, String url, Object target) {
                    // The loader hands back a plain Object, and the instanceof test also rejects
                    // null before the cast.
                    if (target != null && target instanceof Bitmap) {
                        // This is the bar's height in pixels, so showLogo can size the bitmap to
                        // fit it.
                        int topBarHeight = getResources().getDimensionPixelSize(R.dimen.tuan_topbar_height);
                        TuanUtils.showLogo(topBar.getMiddleImageView(), logoImage, topBarHeight, (Bitmap) target);
                    }
                }
            }).start();
        } else {
            topBar.setMiddleImageView(R.drawable.ic_topbar_logo_bargain);
        }
    }

    @Override
    public void onTopBarMenuClick(View v) {
        switch (v.getId()) {
            case 1:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}

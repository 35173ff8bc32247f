/*
 * Shows one shopping channel page inside a top bar. onCreate takes the category, title, header
 * image URL, event name and item ids from the saved state when the activity is recreated, and from
 * the launching intent otherwise. It closes at once when the category is empty. Otherwise it
 * builds the views, puts CategoryFragment in place with the category, title and ids, and
 * subscribes to the default EventBus, whose show and hide events toggle a back-to-top button.
 * onSaveInstanceState writes the same five keys back, and onDestroy drops the subscription.
 */
package com.valsaro.minebex.martshow.channel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.ex.category.CategoryFragment;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FragmentLoader;
import com.valsaro.minebex.views.CustomImageView;

import de.greenrobot.event.EventBus;

/**
 * 频道页Activity
 */
@PageTag(name = "频道页Activity", autoTrack = true)
@Router(bundleName = "MartShow", value = {"bb/martshow/channel"})
public class MartShowChannelActivity extends BaseActivity {

    // Required: when StringUtils.isEmpty reports it empty, the activity finishes before any view
    // is set up.
    private String category = null;
    private String categoryTitle = null;
    private String imageUrl;
    private HBTopbar topbar;
    private TextView titleView;
    private ImageView headerImage;
    private FragmentLoader fragmentLoader;
    private String eventName;
    private View backTopButton;
    protected CustomImageView backTopIcon;
    protected LinearLayout backTopNum;

    private String iids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useToolBarHelper(false);

        setContentView(R.layout.martshow_activity_tab_channel);

        // A non-null saved state means the activity is being recreated, so its own saved keys are
        // read instead of the intent extras.
        if (savedInstanceState != null) {
            category = savedInstanceState.getString("cat");
            categoryTitle = savedInstanceState.getString("cat_title");

            imageUrl = savedInstanceState.getString("image");
            eventName = savedInstanceState.getString("e_name");
            iids = savedInstanceState.getString("iids");
        } else {
            category = getIntent().getStringExtra("cat");
            categoryTitle = getIntent().getStringExtra("cat_title");
            imageUrl = getIntent().getStringExtra("image");
            eventName = getIntent().getStringExtra("e_name");
            iids = getIntent().getStringExtra("iids");
        }

        if (StringUtils.isEmpty(category)) {
            finish();
        } else {
            initViews();
            loadCategoryFragment();
            // Subscribing only after initViews matters because both event handlers touch the
            // back-to-top views created there; the isRegistered check avoids registering the same
            // object twice.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
    }


    private void initViews() {
        topbar = (HBTopbar) findViewById(R.id.martshow_hbtopbar);
        topbar.setOnClickListener(new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                // Only a click from the view whose id is 2 closes the page; every other top bar
                // click is ignored.
                switch (view.getId()) {
                    case 2:
                        finish();
                        break;
                }
            }
        });
        titleView = (TextView) topbar.findViewById(R.id.tv_title);
        titleView.setText(categoryTitle);

        headerImage = (ImageView) topbar.findViewById(R.id.iv_header_img);
        // Without an image URL nothing is fetched and the text title stays visible.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(this).load(imageUrl).listener(new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadSuccessed(View view, String url, Object obj) {
                    if (obj instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) obj;
                        int originW = bitmap.getWidth();
                        int originH = bitmap.getHeight();
                        // Both dimensions must be non-zero, since the height is a divisor below;
                        // an empty bitmap leaves the title in place.
                        if (originW != 0 && originH != 0) {
                            // the header image replaces the title, scaled to the topbar height
                            titleView.setVisibility(View.GONE);
                            int targetH = DisplayUtils.dip2px(44f);
                            // Width keeps the aspect ratio, multiplying before dividing so integer
                            // division loses less: a 300 by 100 bitmap on a screen where 44dp is
                            // 132 px gives 300 * 132 / 100 = 396 px wide.
                            int targetW = originW * targetH / originH;
                            headerImage.getLayoutParams().width = targetW;
                            headerImage.getLayoutParams().height = targetH;
                            // The layout params are changed in place, so requestLayout is needed
                            // for the new size to apply.
                            headerImage.requestLayout();
                            headerImage.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onLoadFailed(View view, String url, String msg) {
                }
            }).fetch();
        }

        fragmentLoader = new FragmentLoader(this);
        backTopButton = findViewById(R.id.img_back_top);
        backTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // The tap is forwarded to the fragment registered under ChannelFragmentEx's class
                // name; if none is found the tap does nothing.
                ChannelFragmentEx fragment = (ChannelFragmentEx) fragmentLoader.getFragment(ChannelFragmentEx.class.getName());
                if (fragment != null) {
                    fragment.goBackTop();
                }
            }
        });
        backTopIcon = (CustomImageView) findViewById(R.id.img_back_top_icon);
        backTopNum = (LinearLayout) findViewById(R.id.img_back_top_num);
    }

    private void loadCategoryFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("cat", category);
        bundle.putString("title", categoryTitle);
        bundle.putString("iids", iids);
        // The fragment receives the title under the key title, not cat_title as used for the
        // intent and saved state.
        fragmentLoader.loadFragment(CategoryFragment.class.getName(), bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match the ones read in onCreate; renaming one here without the other loses that
        // value on recreation.
        outState.putString("cat", category);
        outState.putString("cat_title", categoryTitle);
        outState.putString("image", imageUrl);
        outState.putString("e_name", eventName);
        outState.putString("iids", iids);
    }

    // Called by EventBus on the main thread when a ShowBackTopEvent is posted; it shows the button
    // with its icon and hides the number layout.
    public void onEventMainThread(ShowBackTopEvent event) {
        backTopButton.setVisibility(View.VISIBLE);
        backTopNum.setVisibility(View.GONE);
        backTopIcon.setVisibility(View.VISIBLE);
    }

    // Hides the whole button; the icon and number layouts keep whatever visibility they had, so
    // the next show event sets them again.
    public void onEventMainThread(HideBackTopEvent event) {
        backTopButton.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers the case where onCreate finished early and never registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}

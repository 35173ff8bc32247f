/*
 * Hosts C2CTagFragment in a generic attach layout, titled from the "tagName" extra that the router
 * maps from "tag_name". The fragment receives the intent's extras with "disable" set to false.
 * showShare stores the share content and opens the dialog, and onShareDialogClick sends that
 * stored content to the chosen platform.
 */
package com.valsaro.minebex.c2c.home;

import android.graphics.PixelFormat;
import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CBaseActivity;
import com.valsaro.minebex.utils.FragmentNavigator;

@Router(bundleName = "C2C", value = {"bb/c2c/tag", "c2c_tag_activity"}, transfer = {"data=>from", "tag_name=>tagName"})
public class C2CTagActivity extends C2CBaseActivity {

    private String shareTitle;
    private String shareText;
    private String shareUrl;
    private String shareImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        mActionBar.setTitle(getIntent().getStringExtra("tagName"));
        // Assumes the intent carries extras; getExtras returns null when it has none.
        Bundle bd = getIntent().getExtras();
        bd.putBoolean("disable", false);
        FragmentNavigator fhelper = new FragmentNavigator(this);
        fhelper.showFragment(C2CTagFragment.class.getName(), bd);
    }

    public void showShare(String toast, String title, String text, String targetUrl,
                          String imageUrl) {
        // Stored before the dialog opens because onShareDialogClick reads these fields once a
        // platform is picked.
        shareTitle = title;
        shareText = text;
        shareUrl = targetUrl;
        shareImageUrl = imageUrl;
        showShareDialog(this, toast);
    }

    @Override
    public void onShareDialogClick(int position) {
        // The stored image URL is passed for both image arguments.
        shareToPlatform(position,
                shareTitle,
                shareText,
                shareUrl,
                shareImageUrl,
                shareImageUrl,
                0);
        super.onShareDialogClick(position);
    }
}

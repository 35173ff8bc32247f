/*
 * Hosts C2CHomeFragment in a generic fragment container, tagging it with the "bb/c2c/wego"
 * analytics target. It also acts as a share host. showShare stores the title, text, URL and image
 * and opens the share dialog. When the user picks an item, onShareDialogClick passes those stored
 * values to shareToPlatform and then to the base handler.
 */
package com.valsaro.minebex.c2c.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.home.C2CHomeFragment;
import com.valsaro.minebex.utils.FragmentSwitcher;

@Router(value = {"bb/c2c/wego"}, bundleName = "C2C")
public class C2CHomeActivity extends C2CBaseActivty {

    // Written only by showShare and read at dialog click. These stay null if the dialog is opened
    // without a showShare call.
    public String shareTitle;
    public String shareText;
    public String shareImage;
    public String shareUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_fragment_attach);
        FragmentSwitcher switcher = new FragmentSwitcher(mContext);
        Bundle b = new Bundle();
        b.putString("analyse_target", "bb/c2c/wego");
        switcher.switchTab(C2CHomeFragment.class.getName(), b, false);
    }

    // Same form as C2CTagActivity.showShare: the hosted timeline calls both hosts alike. The
    // values are kept until an item is picked in onShareDialogClick.
    public void showShare(String toast, String title, String text, String targetUrl,
                          String imageUrl) {
        shareTitle = title;
        shareText = text;
        shareUrl = targetUrl;
        shareImage = imageUrl;
        showShareDialog(this, toast);
    }
    @Override
    public void onShareDialogClick(int itemId) {
        // The target URL is passed for two of the arguments. The last argument is the constant 0.
        shareToPlatform(itemId, shareTitle, shareText, shareImage, shareUrl, shareUrl, 0);
        super.onShareDialogClick(itemId);
    }
}

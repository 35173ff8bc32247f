/*
 * Shows a horizontal strip of badges. A non-empty card image URL wins outright: that image is
 * loaded alone and the tag path is skipped. Otherwise the tag list is filtered in place against
 * the allowed tags, and each recognised tag becomes an icon. getList supplies a fresh default
 * allowed list.
 */
package com.valsaro.minebex.shop.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.route.CtcBannerRouter;

import java.util.ArrayList;
import java.util.List;

public class ShopPinsView extends LinearLayout {


    public ShopPinsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
    }

    public ShopPinsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ShopPinsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void showPins(String pintu_card_url, List<String> pins, List<String> showTags) {
        // Clearing first makes each call replace whatever an earlier call drew.
        removeAllViews();
        if (!TextUtils.isEmpty(pintu_card_url)) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            ImageLoader.with(getContext()).load(pintu_card_url).into(imageView);
            addView(imageView);
            return;
        }
        if (pins != null && !pins.isEmpty()) {
            // retainAll changes the caller's list in place and keeps its order, e.g. pins [talent,
            // x, new] with getList() as showTags become [talent, new].
            pins.retainAll(showTags);
            setPins(pins);
        }
    }

    private void setPins(List<String> pins) {
        for (String tag : pins) {
            // res stays 0 for any tag without an icon, including discount from getList, and such
            // tags add no view.
            int res = 0;
            if (TextUtils.equals("new", tag)) {
                res = R.drawable.shop_ic_tag_new;
            } else if (TextUtils.equals("martshow", tag)) {
                res = R.drawable.shop_ic_tag_tm;
            } else if (TextUtils.equals("talent", tag)) {
                res = R.drawable.shop_ic_tag_hr;
            } else if (TextUtils.equals("presell", tag)) {
                res = R.drawable.shop_ic_tag_ys;
            } else if (TextUtils.equals("pintuan", tag)) {
                res = R.drawable.shop_ic_tag_pt;
            }

            if (res != 0) {
                ImageView imageView = new ImageView(getContext());
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Each icon after the first gets a -1 dp left margin, so neighbouring badges
                // overlap by about one density pixel.
                if (getChildCount() != 0) {
                    params.setMargins(CtcBannerRouter.dpToPx(getContext(), -1.0F), 0, 0, 0);
                }
                imageView.setLayoutParams(params);
                imageView.setImageResource(res);
                addView(imageView);
            }
        }
    }


    public static List<String> getList() {
        // A new list on every call, so callers may change it freely.
        List<String> tags = new ArrayList<>();
        tags.add("new");
        tags.add("discount");
        tags.add("martshow");
        tags.add("talent");
        tags.add("presell");
        tags.add("pintuan");
        return tags;
    }

}

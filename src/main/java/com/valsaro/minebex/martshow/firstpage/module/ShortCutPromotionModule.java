/*
 * Shows a 1+4 promotion block. items.get(0) fills the left entry's title and image, items 1 to 4
 * fill the four right images, and each tap goes to ShortcutAnalyseHelper.reportClick. getView
 * returns a FrameLayout that wraps the inflated layout, and the other methods only show, hide or
 * rebind that inner layout. setData rebinds and reports an exposure when at least five items are
 * present. resume reports a show once per pause/resume cycle, and destroy drops the items and
 * hides the block.
 */
package com.valsaro.minebex.martshow.firstpage.module;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.model.MartshowFirstPageShortCutPromotionItem;

import java.util.List;

/**
 * 模块布局 1+4：左边一个大入口（标题和主图），右边四个小入口；点击和曝光经 ShortcutAnalyseHelper 打点。
 */
public class ShortCutPromotionModule {
    /**
     * RIGHT_SLOTS and RIGHT_IMAGES pair by index: right slot i is bound to items.get(i + 1).
     */
    private static final int[] RIGHT_SLOTS = {R.id.click_ads_right_top, R.id.click_ads_right_top_right,
            R.id.click_ads_right_bottom_left, R.id.click_ads_right_bottom_right};
    private static final int[] RIGHT_IMAGES = {R.id.iv_right_top_ads, R.id.iv_right_top_right_ads,
            R.id.iv_right_bottom_left_ads, R.id.iv_right_bottom_right_ads};

    private Activity activity;
    private String tab;
    private FrameLayout container;
    private View view;
    private List<MartshowFirstPageShortCutPromotionItem> items;
    /**
     * True between resume and pause, so repeated resume calls report only once.
     */
    private boolean resumed;

    public ShortCutPromotionModule(Activity activity, String tab) {
        this.activity = activity;
        this.tab = tab;
    }

    /**
     * The module stays hidden until it has five entries; the list header around it then takes no
     * room.
     */
    public View getView() {
        // Callers receive the container, while only the inner layout switches between GONE and
        // VISIBLE, so the container keeps its place in the header.
        if (container == null) {
            container = new FrameLayout(activity);
            view = View.inflate(activity, R.layout.martshow_header_shortcut_promotion, null);
            view.setVisibility(View.GONE);
            container.addView(view);
        }
        return container;
    }

    public void setData(List<MartshowFirstPageShortCutPromotionItem> items) {
        this.items = items;
        update(null);
        // An exposure is reported only when the data can be shown, that is, with five or more
        // items.
        if (isShown()) {
            ShortcutAnalyseHelper.reportExposure(items, tab);
        }
    }

    public void update(Bundle bundle) {
        // Before getView has run there is nothing to bind; the stored items wait for a later
        // update.
        if (view == null) {
            return;
        }
        if (!isShown()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // isShown has ensured at least five items, so indexes 0 to 4 exist; items past index 4 are
        // not shown.
        MartshowFirstPageShortCutPromotionItem left = items.get(0);
        ((TextView) view.findViewById(R.id.tv_left_ads_title)).setText(left.title);
        ImageLoader.with(activity).load(left.mainImg).into((ImageView) view.findViewById(R.id.iv_left_ads_main_img));
        view.findViewById(R.id.click_ads_left_for_bigdata).setOnClickListener(new ClickListener(left));
        for (int i = 0; i < RIGHT_SLOTS.length; i++) {
            MartshowFirstPageShortCutPromotionItem item = items.get(i + 1);
            ImageLoader.with(activity).load(item.mainImg).into((ImageView) view.findViewById(RIGHT_IMAGES[i]));
            view.findViewById(RIGHT_SLOTS[i]).setOnClickListener(new ClickListener(item));
        }
    }

    /**
     * Each return to the page counts as one more show of the entries.
     */
    public void resume() {
        // A show is reported only on the first resume after a pause, and only when enough items
        // are present. resumed becomes true even when nothing was reported. If data arrives later,
        // setData reports an exposure, but no show is reported until the next pause and resume.
        if (!resumed && isShown()) {
            ShortcutAnalyseHelper.reportShow(items, tab);
        }
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public void destroy() {
        // Clearing items makes isShown false, so later update or resume calls hide the block and
        // report nothing until setData brings new items.
        items = null;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private boolean isShown() {
        // More than four items means at least five: one left entry plus four right ones. Example:
        // 4 items give false and the block is hidden; 5 items give true.
        return items != null && items.size() > RIGHT_SLOTS.length;
    }

    /**
     * Holds the item of one slot, so each rebind creates new listeners that carry the new items.
     */
    private class ClickListener implements View.OnClickListener {
        private final MartshowFirstPageShortCutPromotionItem item;

        ClickListener(MartshowFirstPageShortCutPromotionItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            ShortcutAnalyseHelper.reportClick(item, tab, activity);
        }
    }
}

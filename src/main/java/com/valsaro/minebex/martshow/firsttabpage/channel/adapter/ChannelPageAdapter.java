/*
 * Extends MartShowAdapter with one extra row type: a String[] holding the title and subtitle,
 * placed at the head of the list. setData fills the list through the parent's setData and then
 * inserts the tip row when the title is not empty. appendData adds later pages through addData.
 * getItemType maps any String[] item to TYPE_TIP and createHolder returns a TipHolder for that
 * type, while every other type goes to the parent.
 */
package com.valsaro.minebex.martshow.firsttabpage.channel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.bizview.model.ComboTitleModel;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.firstpage.adapter.MartShowAdapter;
import com.valsaro.minebex.martshow.firstpage.base.ItemHolder;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem;

import java.util.List;

/**
 * 频道页列表: the channel's title of today (with its subtitle) above the channel's brand sales, a page at a time.
 */
public class ChannelPageAdapter extends MartShowAdapter {
    private static final String TYPE_TIP = "today_tip";

    public ChannelPageAdapter(Activity activity, Fragment fragment, String tabName) {
        super(activity, tabName, fragment);
        // viewTypeCount is set after the parent constructor has run, so this value replaces
        // whatever the parent set.
        viewTypeCount = 3;
    }

    /**
     * Replaces the list with a first page; the title row shows only when the page has a title.
     */
    public void setData(List<MartShowFirstPageItem> shows, String title, String subTitle) {
        // The parent's title model and its third argument are passed as null; the tip row is added
        // afterwards, so it sits before the first show.
        setData(shows, (ComboTitleModel) null, null);
        if (!TextUtils.isEmpty(title)) {
            items.add(0, new String[] {title, subTitle});
        }
    }

    public void appendData(List<MartShowFirstPageItem> shows) {
        addData(shows);
    }

    @Override
    public Object getItemType(Object item) {
        // Any String[] item is treated as a tip, so no other kind of list item may be a String[].
        return item instanceof String[] ? TYPE_TIP : super.getItemType(item);
    }

    @Override
    public ItemHolder createHolder(Object type) {
        return TYPE_TIP.equals(type) ? new TipHolder() : super.createHolder(type);
    }

    /**
     * Binds the tip row: bindView looks up the two text views once, and bind fills them at each
     * position.
     */
    private static class TipHolder implements ItemHolder<String[]> {
        private TextView title;
        private TextView subTitle;

        @Override
        public int getLayoutId() {
            return R.layout.martshow_item_home_header_old_divider;
        }

        @Override
        public void bindView(View view) {
            title = (TextView) view.findViewById(R.id.tv_header_titile);
            subTitle = (TextView) view.findViewById(R.id.tv_header_dec);
        }

        /**
         * Nothing to set up, because the holder only uses its two text views.
         */
        @Override
        public void setup(Context context, Fragment fragment) {
        }

        @Override
        public void bind(String[] tip, int position) {
            // Index 0 is the title and index 1 the subtitle, matching the array built in setData.
            title.setText(tip[0]);
            subTitle.setText(tip[1]);
        }
    }
}

/*
 * Shows one brand's sale items filtered to a category, and caps the list with a link to the
 * brand's full page when many items remain. Category params and title come from the launching
 * intent; the params are added to every page request. Refresh and load-more callbacks keep total
 * and loaded counts. The adapter uses those counts to swap in the link view once loading has
 * stopped.
 */
package com.valsaro.minebex.martshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BrandAdapter;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.brand.BrandActivity;
import com.valsaro.minebex.martshow.brand.MartshowBrandActivity;
import com.valsaro.minebex.martshow.brand.request.GetMartShowItemRequest;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.model.MartShowItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryBrandActivity extends BrandActivity {

    private String mCat;
    private String mCatTitle;
    private int mTotalCount;
    private int mCount;

    private CategoryBrandAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so mCat and mCatTitle are already set when the
        // base class starts.
        Intent intent = getIntent();
        mCat = intent.getStringExtra("cat_params");
        mCatTitle = intent.getStringExtra("cat_title");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSetTitle() {
        if (mActionBar != null) {
            // Joins category title and brand with a hyphen, e.g. "A" and "B" give "A-B".
            mActionBar.setTitle(mCatTitle + "-" + mBrand);
        }
    }

    @Override
    protected void onRefreshDataLoaded(MartItemList data, boolean isCache) {
        super.onRefreshDataLoaded(data, isCache);
        // Only a refresh sets the total; load-more pages update just the loaded count.
        mTotalCount = data.mTotalCount;
        mCount = data.mCount;
    }

    @Override
    protected void onMoreDataLoaded(MartItemList data) {
        super.onMoreDataLoaded(data);
        mCount = data.mCount;
    }

    @Override
    protected GetMartShowItemRequest buildRequest(int pageSize, int page, String tag,
                                                  boolean isPreview, int type) {
        // Keeps the base request and adds the category, so every page stays in the same category.
        return super.buildRequest(pageSize, page, tag, isPreview, type)
                .setCat(mCat);
    }

    @Override
    protected BrandAdapter generateAdapter() {
        // Keeps the adapter in a field as well as returning it to the base class.
        mAdapter = new CategoryBrandAdapter(this, mProductsList);
        return mAdapter;
    }

    private int getRestMartShowItemNumber() {
        return mTotalCount - mCount;
    }

    private boolean isGotoFullBrandNeed() {
        // More than ten unloaded items triggers the link, e.g. total 30 and count 18 leave 12, so
        // true; total 25 leaves 7, so false.
        return mTotalCount - mCount > 10;
    }

    /**
     * 品类品牌详情的Adapter
     */
    public class CategoryBrandAdapter extends BrandAdapter {
        public CategoryBrandAdapter(Activity mActivity, List<MartShowItem> data) {
            super(mActivity, data);
        }

        @Override
        protected View getSingleView(int position, View convertView, ViewGroup parent) {
            View v;
            // The link shows only after loading stops. It takes the slot after the data, or the
            // last item's slot when that index is odd: with 6 items, position 5 or 6 gives the
            // link.
            if (!mCanLoadMore && isGotoFullBrandNeed() && (position == mData.size()
                    || (position == mData.size() - 1 && position % 2 == 1))) {
                v = createGoFullView(parent);
            } else if (convertView != null && convertView.getTag() == null) {
                parent.removeAllViews();
                v = super.getSingleView(position, null, parent);
            } else {
                v = super.getSingleView(position, convertView, parent);
            }
            return v;
        }

        private View createGoFullView(ViewGroup parent) {
            parent.removeAllViews();
            parent.setTag(null);
            // With attachToRoot true, inflate returns the parent itself, so its null tag marks the
            // link view.
            View goFullView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_brand_go_full,
                    parent, true);
            goFullView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current brand's fields to the full brand page.
                    Intent intent = new Intent(mActivity, MartshowBrandActivity.class);
                    intent.putExtra("mid", mMId);
                    intent.putExtra("event_id", mEventId);
                    intent.putExtra("logo", mLogo);
                    intent.putExtra("brand", mBrand);
                    intent.putExtra("gmt_begin", mGmtBegin);
                    intent.putExtra("gmt_end", mGmtEnd);
                    intent.putExtra("mj_promotion", mManjianPromotion);
                    intent.putExtra("title", mTitle);
                    intent.putExtra("promotion", mPromotion);
                    MartShowRouter.startActivityPushLeft(mActivity, intent);
                }
            });
            String textFormat = "还有<font color='#FF8B75'>%d</font>款特卖商品";
            // %d is filled with total minus loaded, and Html.fromHtml renders that number in the
            // font color.
            String text = String.format(textFormat, getRestMartShowItemNumber());
            TextView tv = (TextView) goFullView.findViewById(R.id.tv_show_more);
            tv.setText(Html.fromHtml(text));
            return goFullView;
        }
    }
}

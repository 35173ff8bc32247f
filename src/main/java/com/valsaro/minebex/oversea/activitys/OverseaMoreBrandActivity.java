/*
 * Shows a sticky-header list of brands for the category named by the intent's "cat" extra.
 * onCreate styles the top bar, binds BrandAdapter2 over brandItems, sets the empty view to its
 * fetching state and calls loadBrands. The request callback then either refills brandItems and
 * notifies the adapter, or puts the empty view into a failed state whose click retries. The
 * activity and the adapter share the brandItems list, so updates happen in place rather than by
 * swapping the reference. Tapping a row builds an Ads object from that item and passes it to
 * AdRouter.
 */
package com.valsaro.minebex.oversea.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.oversea.model.OvereaMoreBrandList;
import com.valsaro.minebex.oversea.model.OverseaMoreBrandItem;
import com.valsaro.minebex.oversea.request.OverseaGetMoreBrandRequest;
import com.valsaro.minebex.oversea.view.StickyIndicatorView;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SimpleTopBar;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

// 全部品牌列表页，按拼音首字母分组
public class OverseaMoreBrandActivity extends BaseActivity implements SimpleTopBar.TopBarListener{

    private SimpleTopBar topBar;
    private EmptyView emptyView;

    private StickyIndicatorView stickyList;
    private OverseaMoreBrandActivity.BrandAdapter2 adapter;
    /**
     * This is the same list instance that BrandAdapter2 reads as mData, so onSuccess must clear
     * and refill it rather than assign a new list.
     */
    private List<OverseaMoreBrandItem> brandItems = new ArrayList<>();

    //所属需要加载的大的分类
    private String category;
    /**
     * Kept so that loadBrands can call finish() on the previous request before replacing it, which
     * happens on every retry.
     */
    private OverseaGetMoreBrandRequest brandRequest;

    public OverseaMoreBrandActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.oversea_activity_more_brand);

        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        styleTopBar(topBar);
        // If the extra is missing, category stays null and is passed to the request unchanged.
        category = getIntent().getStringExtra("cat");

        stickyList = (StickyIndicatorView) findViewById(R.id.martshow_name_listview);
        // The adapter is created and stored in the field within the same call, because
        // brandCallback needs it later for notifyDataSetChanged.
        stickyList.setAdapter(adapter = new BrandAdapter2(this,brandItems), new StickyIndicatorView.Listener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });

        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        // The empty view is attached to the inner list view, so it shows while brandItems has no
        // rows.
        stickyList.getListView().setEmptyView(emptyView);
        // Before the first response arrives, the empty view shows its fetching state.
        emptyView.resetAsFetching();

        loadBrands();
    }

    /**
     * Each call, first load and every retry alike, creates a fresh request for the same category,
     * wires it to brandCallback and queues it.
     */
    private void loadBrands(){
        if(brandRequest != null) {
            brandRequest.finish();
        }
        brandRequest = new OverseaGetMoreBrandRequest(category);
        brandRequest.setRequestListener(brandCallback);
        addRequestToQueue(brandRequest);
    }

    private RequestListener<OvereaMoreBrandList> brandCallback = new RequestListener<OvereaMoreBrandList>(){
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(OvereaMoreBrandList result) {
            // A null result or a null mOverseaCategorysAds counts as a failure. A non-null empty
            // list counts as success and leaves the empty view in whatever state it already has.
            if(result != null && result.mOverseaCategorysAds != null) {
                brandItems.clear();
                brandItems.addAll(result.mOverseaCategorysAds);
                adapter.notifyDataSetChanged();
            }else {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        // The order is new request first, then back to the fetching state, so the
                        // failed view is replaced as soon as the user taps.
                        loadBrands();
                        emptyView.resetAsFetching();
                    }
                });
            }
        }

        @Override
        public void onError(Exception e) {
            // The base activity handles the exception first, then the empty view switches to
            // failed with the same retry behaviour used for a null result.
            handleException(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    loadBrands();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    public void styleTopBar(SimpleTopBar topBar) {
        topBar.clearViews();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(R.color.white);
        topBar.setTitleColorResource(R.color.text_main_33);
        topBar.setMiddleText("全部品牌");
        // The id 1 given here is what onTopBarSelected matches to go back.
        topBar.addLeftItem(1, R.drawable.ic_actbar_back, 0,
                R.drawable.mypage_btn_pressed);
    }

    @Override
    public void onTopBarSelected(View v) {
        switch (v.getId()){
            // This matches the id 1 registered by addLeftItem in styleTopBar, and any other id is
            // ignored.
            case 1:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Reuses rows with view holders kept in each view's tag. Headers are built from each brand's
     * mPinYin, so consecutive rows with the same first character share a header.
     */
    private static class BrandAdapter2 extends BaseDataAdapter<OverseaMoreBrandItem> implements StickyListHeadersAdapter {
        public BrandAdapter2(Activity activity, List<OverseaMoreBrandItem> data) {
            super(activity, data);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder;
            if(convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_layout_category_item,parent,false);
                itemViewHolder = new ItemViewHolder();
                itemViewHolder.container = convertView.findViewById(R.id.ll_item_container);
                itemViewHolder.name = (TextView) convertView.findViewById(R.id.tv_item_name);
                itemViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_band_icon);
                convertView.setTag(itemViewHolder);
            }else {
                itemViewHolder = (ItemViewHolder)convertView.getTag();
            }

            final OverseaMoreBrandItem item = mData.get(position);
            // Recycled rows may carry an old background, so the background is cleared and set to
            // white on every bind.
            convertView.setBackgroundDrawable(null);
            convertView.setBackgroundColor(AppHelper.getApplication().getResources().getColor(R.color.white));
            itemViewHolder.name.setText(item.mTitle);
            // The listener is rebound on every bind so that it captures this position's item and
            // not the item a recycled view last showed.
            itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    Ads ad = new Ads();
                    ad.target = item.mTarget;
                    ad.desc = item.mDesc;
                    ad.title = item.mTitle;
                    openAd(ad);
                }
            });

            // The icon is only made visible and loaded when mImg is non-empty.
            if(!TextUtils.isEmpty(item.mImg)) {
                itemViewHolder.icon.setVisibility(View.VISIBLE);
                ImageLoader.with(mActivity)
                           .load(item.mImg)
                           .into(itemViewHolder.icon);
            }
            return convertView;
        }

        private void openAd(Ads ads) {
            AdRouter.openAd(ads, mActivity);
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            if(convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_layout_category_group, parent, false);
                groupViewHolder = new GroupViewHolder();
                groupViewHolder.title = (TextView) convertView.findViewById(R.id.tv_group_title);
                convertView.setTag(groupViewHolder);
            }else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }

            convertView.setBackgroundColor(AppHelper.getApplication().getResources().getColor(R.color.bg_base));
            // Empty mPinYin gives "#", exactly "*" gives "热门品牌", and anything else gives its first
            // character, so "Nike" shows "N".
            String title = TextUtils.isEmpty(mData.get(position).mPinYin) ? "#" : (TextUtils.equals(mData.get(position).mPinYin,"*") ? "热门品牌" : mData.get(position).mPinYin.charAt(0) + "");
            groupViewHolder.title.setText(title);
            return convertView;
        }

        /**
         * The id is the first character's code, so "Nike" gives 78 and "*" gives 42. 'N' and 'n'
         * (110) count as different groups.
         */
        @Override
        public long getHeaderId(int i) {
            // 无拼音的归入 '#'(35) 分组
            return TextUtils.isEmpty(mData.get(i).mPinYin) ? 35 : mData.get(i).mPinYin.charAt(0);
        }

        private class GroupViewHolder{
            public TextView title;

            private GroupViewHolder() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }
        private class ItemViewHolder{
            public View container;
            public TextView name;
            public ImageView icon;

            private ItemViewHolder() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }
    }
}

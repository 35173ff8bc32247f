/*
 * Shows the hot group-buy list. onCreateView inflates the layout, creates the presenter and then
 * calls showAd(null), which clears the ad slot. initViews connects the pull-to-refresh list to the
 * presenter: pulling down calls loadFirstPage, and reaching the end calls loadNextPage for as long
 * as presenter.hasMore is true. The ad container is added as the list's first header. The other
 * public methods apply load results to the list: the adapter, an optional header and footer, the
 * empty and error states, and ending the spinners; onDestroy releases the presenter.
 */
package com.valsaro.minebex.oversea.module.groupbuy.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.ads.annotation.AdsSchema;
import com.valsaro.android.ads.annotation.AdsHandler;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.oversea.module.groupbuy.adapter.OverseaHotItemAdapter;
import com.valsaro.minebex.oversea.module.groupbuy.presenter.OverseaHotPresenter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@AdsSchema(value = 72)
@PageTrack
public class OverseaHotFragment extends BaseFragment {

    private EmptyView emptyView;
    private BackToTopButton backToTop;
    private AutoLoadMoreListView pullToRefreshList;
    private AutoLoadMoreListView.LoadMoreListView listView;
    private RelativeLayout headerView;
    private TextView headerLabel;
    private LinearLayout adContainer;
    private ImageView footerView;
    /**
     * Created in onCreateView. The list callbacks, the retry button, the ad check and the page
     * listener all read it.
     */
    private OverseaHotPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.oversea_fragment_seckill, container, false);
        // The presenter must exist before showAd, which reads presenter.analyseTarget.
        presenter = new OverseaHotPresenter(this);
        // With a null list this only clears adContainer, or returns early for the finalbuy target.
        // adContainer must already exist by this point.
        showAd(null);
        return mFragmentView;
    }

    public void initViews() {
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        backToTop = (BackToTopButton) mFragmentView.findViewById(R.id.back_top);
        pullToRefreshList = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        // Inflated without a parent, so it stays detached until showHeader adds it to the list.
        headerView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.oversea_layout_header_seckill, null, false);
        headerLabel = (TextView) headerView.findViewById(R.id.tv_header_label);
        footerView = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.oversea_other_footer, null);
        adContainer = new LinearLayout(getActivity());
        // ListView headers take AbsListView.LayoutParams. The height wraps, so the container grows
        // with the ad images that showAd adds.
        adContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        adContainer.setOrientation(LinearLayout.VERTICAL);
        adContainer.setBackgroundColor(getResources().getColor(R.color.color_f2f4f6));
        listView = (AutoLoadMoreListView.LoadMoreListView) pullToRefreshList.getRefreshableView();
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return presenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }
        });

        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.loadFirstPage();
            }
        });
        // The empty view stays in its fetching state until showEmpty or an error resets it.
        pullToRefreshList.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        backToTop.attachToList(pullToRefreshList, 10);
        // Added here, before any showHeader call, so the ad container sits above the label header.
        listView.addHeaderView(adContainer);
    }

    public void showHeader(boolean show) {
        // Passing false does not remove a header that was already added.
        if (show) listView.addHeaderView(headerView);
    }

    public void setAdapter(OverseaHotItemAdapter adapter) {
        pullToRefreshList.setAdapter(adapter);
    }


    public void showFooter() {
        DisplayUtils.addFooter(pullToRefreshList, footerView, getActivity());
    }

    public void showEmpty() {
        emptyView.reset(R.drawable.oversea_img_none, R.string.oversea_no_recom, -1, -1, null);
    }

    public void finishLoadMore() {
        pullToRefreshList.onLoadMoreCompleted();
    }

    public void finishRefresh() {
        pullToRefreshList.onRefreshComplete();
        // Jumps back to the first position so the reloaded first page is shown from the top.
        listView.setSelection(0);
    }

    public void onRequestError(Exception e) {
        // A detached fragment has no activity for handleException or the retry view, so the error
        // is dropped.
        if (getActivity() == null) {
            return;
        }
        handleException(e);
        // The retry button on the failure view reloads from the first page, the same path as
        // pulling to refresh. The refresh spinner is ended here too.
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                presenter.loadFirstPage();
            }
        });
        pullToRefreshList.onRefreshComplete();
    }

    public void onLoadMoreError(Exception e) {
        if (getActivity() == null) {
            return;
        }
        handleException(e);
        // Only marks load-more as failed; the rows already loaded and the empty view are left as
        // they are.
        pullToRefreshList.onLoadMoreFailed();
    }

    public void setHeaderLabel(String label) {
        headerLabel.setText(label);
    }

    /**
     * 显示AD
     */
    @AdsHandler(id = 72)
    private void showAd(final List<Ads> ads) {
        // For the finalbuy target, the ad area is left untouched: it is neither cleared nor
        // filled.
        if (TextUtils.equals(presenter.analyseTarget, "bb/oversea/finalbuy")) {
            return;
        }
        adContainer.removeAllViews();
        // The container is cleared before this check, so a null or empty list leaves the slot
        // empty.
        if (CollectionUtils.isEmpty(ads)) return;
        for (final Ads ad : ads) {
            ImageView adImg = new CustomImageView(getActivity());

            int imageWidth = DisplayUtils.getScreenWidth(getActivity());
            // The default ratio is 750:160, so a 1080 px wide screen gives 1080*160/750 = 230 px
            // after integer division. When the server sends a 750x200 size, the height becomes
            // 1080*200/750 = 288 px. Multiplying before dividing keeps the integer result close to
            // the exact value.
            int imageHeight = imageWidth * 160 / 750;
            if(ad.width != 0 && ad.height != 0) {  //服务端设置了宽、高，参考服务端的尺寸
                imageHeight = imageWidth * ad.height / ad.width;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
            // FIT_XY stretches each image to exactly the computed box.
            adImg.setScaleType(ImageView.ScaleType.FIT_XY);
            adImg.setLayoutParams(params);

            ImageLoader.with(this).load(ad.img).placeholder(DefaultImageRes.loadingBannerRes).into(adImg);
            adContainer.addView(adImg);
            adImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    AdRouter.openAd(ad, getActivity());
                }
            });
            // Reached only when at least one ad was added, which gives the container an 8 dp
            // bottom gap.
            adContainer.setPadding(0, 0, 0, DisplayUtils.dp2px(8.0F));
        }
    }

    /**
     * 商品列表整体曝光埋点
     */
    @Override
    public List<PageListener> getPageListener() {
        // One page listener on the list reports the exposure event with the presenter's tabName.
        // The parameter map is filled before it is attached.
        ArrayList<PageListener> listeners = new ArrayList<>();
        ListViewPageListener lister = new ListViewPageListener(pullToRefreshList);
        HashMap<String, Object> params = new HashMap<>();
        listeners.add(lister);
        params.put("e_name", "全球拼团_商品曝光");
        params.put("tab", presenter.tabName);
        lister.setExtraParams(params);
        return listeners;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}

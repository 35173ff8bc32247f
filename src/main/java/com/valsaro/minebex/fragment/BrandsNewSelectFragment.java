/*
 * Shows a brand picker: when the page becomes visible it requests the list of brand names, feeds
 * the reply into an alphabet-indexed sticky-header list, and lets the side letter bar jump to the
 * first matching row. The list adapter inserts label rows that split each pinyin group into sale
 * and shop brand runs. It routes a tap to a brand page, a shop page or, when a brand has more than
 * one show, a dialog. That dialog lists the brand's shows with a second adapter whose taps open
 * the chosen show. The request, the empty view state and the static bizType are shared through
 * fields, and bizType is filled by the argument check in each fetch before shop clicks report it.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.annotations.FieldTag;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.BrandsNewSelectListInfo;
import com.valsaro.minebex.model.MartShowName;
import com.valsaro.minebex.model.MartShowNameList;
import com.valsaro.minebex.model.net.request.GetMartShowNameRequest;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.views.AlphabetListView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

@PageTrack2
public class BrandsNewSelectFragment extends BaseFragment {

    @FieldTag
    private AlphabetListView alphabetListView;

    @FieldTag
    private ListView brandListView;

    @FieldTag
    private MartShowAdapter martShowAdapter;

    @FieldTag
    private BrandListAdapter brandAdapter;

    @FieldTag
    private EmptyView emptyView;

    @FieldTag
    private Dialog brandDialog;

    private String keyword;

    /**
     * The request currently in flight, kept so that a new fetch can finish the previous one before
     * replacing it.
     */
    private GetMartShowNameRequest request;
    /**
     * Backing list handed to the name adapter; it is emptied before each successful reply is
     * appended.
     */
    private List<MartShowName> martShows = new ArrayList<>();
    private List<BrandsNewSelectListInfo> brandInfos = new ArrayList<>();

    /**
     * Static, so every instance of this fragment shares it; it is refreshed from the arguments on
     * each fetch and read by the shop-brand click tracking.
     */
    private static String bizType;

    /**
     * Base size of the brand dialog: the dialog content is this width less 6dp and this height
     * less 100dp.
     */
    private int dialogWidth;
    private int dialogHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(AppResources.LayoutRes.search_activity_brands_catagory, container, false);
        alphabetListView = (AlphabetListView) view.findViewById(AppResources.IdRes.martshow_name_listview);
        martShowAdapter = new MartShowAdapter(getActivity(), martShows);
        alphabetListView.setAdapter(martShowAdapter, new AlphabetListView.OnLetterChangedListener() {

            // Maps a side-bar letter to a list position. The star jumps to the top. Any other
            // letter returns the first row whose pinyin starts with it, or whose whole pinyin
            // equals it, and -1 means no row matches.
            @Override
            public int getPositionForLetter(String letter) {
                if (!letter.equals("★")) {
                    int size = martShows.size();
                    for (int index = 0; index < size; index++) {
                        // A row with pinyin "abc" yields "a", so the letter "a" matches it; a row
                        // with an empty pinyin yields "#" and is found by the "#" letter.
                        if (TextUtils.equals(String.valueOf(TextUtils.equals(martShows.get(index).mPinYin, "") ? "#" : martShows.get(index).mPinYin.charAt(0)), letter)) {
                            return index;
                        } else if (TextUtils.equals(martShows.get(index).mPinYin, letter)) {
                            return index;
                        }
                    }
                } else {
                    return 0;
                }
                return -1;
            }
        });
        // The empty view stands in for the list until data arrives and starts in the fetching
        // state, so the user sees progress rather than a blank screen.
        emptyView = (EmptyView) view.findViewById(AppResources.IdRes.ev_name_empty);
        alphabetListView.getListView().setEmptyView(emptyView);
        emptyView.resetAsFetching();

        martShowAdapter.setKeyword(keyword);
        // Taps on a brand that has more than one show come back through this callback and open the
        // dialog listing those shows.
        martShowAdapter.setSelectListener(new MartShowAdapter.SelectCallback() {

            @Override
            public void onBrandsSelected(List<BrandsNewSelectListInfo> list) {
                showBrandDialog(list);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The fetch runs on each visible hint, so the names are requested again every time the page is
     * switched to, not only the first time.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            requestMartShows();
        }
    }

    /**
     * Finishing the old request first keeps a late reply from an earlier fetch from arriving after
     * a newer one has been issued.
     */
    private void requestMartShows() {
        if (request != null) {
            request.finish();
        }
        request = new GetMartShowNameRequest();
        // The source is set only in the oversea case; otherwise the request goes out with whatever
        // source it has by default.
        if (isOverseaSource()) {
            request.setSource("oversea");
        }
        request.setRequestListener(requestListener);
        addRequestToQueue(request);
    }

    /**
     * Reads the fragment arguments, records biz_type in the static field as a side effect, and
     * reports whether source equals "oversea". Without arguments it returns false and leaves
     * bizType untouched.
     */
    private boolean isOverseaSource() {
        boolean isOverseaSource = false;
        Bundle basrgs = getArguments();
        if (basrgs != null) {
            bizType = basrgs.getString("biz_type");
            if (TextUtils.equals(basrgs.getString("source", ""), "oversea")) {
                isOverseaSource = true;
            }
        }
        return isOverseaSource;
    }

    /**
     * One listener serves every name request. A null result and an error both turn the empty view
     * into a failure state whose retry re-issues the fetch.
     */
    private ApiCallback<MartShowNameList> requestListener = new ApiCallback<MartShowNameList>() {

        @Override
        public void onSuccess(MartShowNameList result) {
            // A null body is treated like a failure, so the user gets a retry option instead of a
            // fetching state that never ends.
            if (result == null) {
                emptyView.resetAsFailed(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestMartShows();
                        // Switching back to fetching right after re-issuing gives immediate
                        // feedback until this callback settles the state again.
                        emptyView.resetAsFetching();
                    }
                });
            } else {
                // Emptied before the append because every visible hint triggers a new fetch of the
                // full list.
                martShows.clear();
                martShowAdapter.append(result.mMartshowNames);
                martShowAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);

            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestMartShows();
                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Builds a new dialog on each call, listing the given shows through a BrandListAdapter. Back
     * presses and outside touches are turned off, so the close area is the shown way to cancel it.
     */
    public void showBrandDialog(List<BrandsNewSelectListInfo> list) {
        brandDialog = new Dialog(getActivity(), AppResources.StyleRes.dialog_dim);
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View textEntryView = factory.inflate(
                AppResources.LayoutRes.layout_dialog_brandselect, null);
        brandListView = (ListView) textEntryView
                .findViewById(AppResources.IdRes.brand_name_listview);
        brandAdapter = new BrandListAdapter(getActivity(), list);
        brandListView.setAdapter(brandAdapter);
        RelativeLayout ll_close = (RelativeLayout) textEntryView.findViewById(AppResources.IdRes.ll_close);
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brandDialog.isShowing()) {
                    brandDialog.cancel();
                }
            }
        });

        brandDialog.setContentView(textEntryView, new FrameLayout.LayoutParams(dialogWidth - DisplayUtils.dipToPx(getActivity(), 6.0F), dialogHeight
                - DisplayUtils.dipToPx(getActivity(), 100.0F)));
        brandDialog.setCancelable(false);
        brandDialog.setCanceledOnTouchOutside(false);
        brandDialog.show();
    }

    /**
     * Adapter for the alphabet list. Rows are brand items (type 0 sale, type 1 shop) plus label
     * rows (-1 sale, -2 shop) that append inserts, and sticky headers group the rows by the first
     * character of their pinyin.
     */
    private static class MartShowAdapter extends BaseListAdapter<MartShowName> implements StickyListHeadersAdapter {

        /**
         * Pinyin of the group that last received a sale label. It persists across append calls, so
         * a later append that continues the same group does not reopen it.
         */
        private String lastGroupPinyin;
        /**
         * Type of the brand run that last got a label, compared in append to spot where a group
         * switches from one brand type to another.
         */
        private int lastType = -1;
        public SelectCallback selectListener;
        private String keyword;

        /**
         * Brand types double as view types: 0 and 1 are real brands, while the negative values
         * mark label rows inserted by append.
         */
        final private int typeSaleBrand = 0;
        final private int typeShopBrand = 1;
        final private int typeSaleItem = 0;
        final private int typeShopItem = 1;
        final private int typeSaleLabel = -1;
        final private int typeShopLabel = -2;

        private class GroupHolder {
            public TextView titleView;

        }

        private class ItemHolder {
            public View container;
            public TextView nameView;
            public View divider;
            public TextView showNumView;
            public CustomImageView iconView;
            public View allLinear;
            public View typeContainer;
        }

        private class LabelHolder {
            public TextView label;
        }

        public MartShowAdapter(Activity activity, List<MartShowName> data) {
            super(activity, data);
        }

        public abstract static class SelectCallback {
            public abstract void onBrandsSelected(List<BrandsNewSelectListInfo> list);
        }

        public void setSelectListener(SelectCallback listener) {
            selectListener = listener;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            return mData.get(position).mType;
        }

        // Inserts a label row before each run of sale or shop brands within a pinyin group.
        @Override
        public void append(List<MartShowName> list) {
            // The inserts below count index + offsetIndex from the start of mData, which lines up
            // with list item index only when the appended items begin at position 0. Example with
            // lastGroupPinyin null and items A sale "a", B sale "a", C shop "a", D shop "b": a
            // sale label goes before A, nothing before B, and a shop label before C because the
            // type changed within "a". A shop label also goes before D, giving label, A, B, label,
            // C, label, D.
            super.append(list);

            int offsetIndex = 0;
            int size = list.size();
            MartShowName viewType;
            for (int index = 0; index < size; ++index) {
                viewType = list.get(index);
                // Rows whose pinyin is empty or "*" get no label and leave the group and type
                // tracking unchanged.
                if (TextUtils.equals("*", viewType.mPinYin.trim()) || TextUtils.isEmpty(viewType.mPinYin)) {
                    continue;
                } else {

                    // Entering a new group, a shop brand opens it with a shop label and a sale
                    // brand with a sale label. Any other type gets no label here.
                    if (!TextUtils.equals(lastGroupPinyin, viewType.mPinYin)) {
                        if (1 == viewType.mType) {
                            viewType = new MartShowName();
                            viewType.mTitle = "店铺品牌";
                            viewType.mType = typeShopLabel;
                            viewType.mPinYin = list.get(index).mPinYin;
                            mData.add(index + offsetIndex, viewType);
                            lastType = list.get(index).mType;
                            ++offsetIndex;

                        } else if (list.get(index).mType == 0) {
                            viewType = new MartShowName();
                            viewType.mTitle = "特卖品牌";
                            viewType.mType = typeSaleLabel;
                            viewType.mPinYin = list.get(index).mPinYin;
                            mData.add(index + offsetIndex, viewType);
                            lastGroupPinyin = list.get(index).mPinYin;
                            lastType = list.get(index).mType;
                            ++offsetIndex;

                        }
                    } else {
                        // Within the same group, any change of type inserts a shop label, never a
                        // sale label.
                        if (lastType != viewType.mType) {
                            viewType = new MartShowName();
                            viewType.mTitle = "店铺品牌";
                            viewType.mType = typeShopLabel;
                            viewType.mPinYin = list.get(index).mPinYin;
                            mData.add(index + offsetIndex, viewType);
                            lastType = list.get(index).mType;
                            ++offsetIndex;

                        }
                    }
                }
            }
        }

        /**
         * Dispatches on the row's stored type; any type other than the four known ones yields no
         * view.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case typeSaleLabel:
                case typeShopLabel:
                    return getLabelView(position, view, parent);

                case typeSaleBrand:
                case typeShopBrand:
                    return getBrandItemView(position, view, parent);

                default:
                    return null;
            }
        }

        /**
         * Label rows reuse a recycled view through its LabelHolder tag and only show the title
         * inserted by append.
         */
        public View getLabelView(int position, View view, ViewGroup parent) {
            LabelHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.layout_category_item_label, parent, false);
                holder = new LabelHolder();
                holder.label = (TextView) view.findViewById(AppResources.IdRes.tv_type_name);
                view.setTag(holder);
            } else {
                holder = (LabelHolder) view.getTag();
            }
            final MartShowName item = mData.get(position);
            holder.label.setText(item.mTitle);
            return view;
        }

        /**
         * Binds one brand row; where a tap leads depends on the show count and on the first show's
         * event type.
         */
        public View getBrandItemView(int position, View view, ViewGroup parent) {
            ItemHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.layout_category_item, parent, false);
                holder = new ItemHolder();
                holder.container = view.findViewById(AppResources.IdRes.ll_item_container);
                holder.allLinear = view.findViewById(AppResources.IdRes.all_linear);
                holder.typeContainer = view.findViewById(AppResources.IdRes.ll_type_container);
                // Row height is set to 70dp only when a view is newly inflated; recycled views
                // keep the height they already have.
                holder.allLinear.getLayoutParams().height = DeviceInfo2.dipToPx(mActivity, 70.0F);
                holder.nameView = (TextView) view.findViewById(AppResources.IdRes.tv_item_name);
                holder.divider = view.findViewById(AppResources.IdRes.item_divider);
                holder.showNumView = (TextView) view.findViewById(AppResources.IdRes.tv_shownum_name);
                holder.iconView = (CustomImageView) view.findViewById(AppResources.IdRes.iv_band_icon);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }

            final MartShowName item = mData.get(position);
            holder.nameView.setText(item.mBrand);
            holder.showNumView.setText("(" + item.mShowNum + ")");
            Log.d("子专场的数量", item.mShowNum + "");
            // The icon is hidden when there is no image URL, so a recycled row does not keep
            // showing another brand's icon.
            if (!TextUtils.isEmpty(item.mImg)) {
                holder.iconView.setVisibility(View.VISIBLE);
                ImageLoader.with(mActivity).load(item.mImg).into(holder.iconView);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

            // With more than one show, tapping hands the brand's show list back to the fragment,
            // which opens the selection dialog.
            if (item.mShowNum > 1) {
                holder.showNumView.setVisibility(View.VISIBLE);
                // Clears any tag drawable that a recycled row may still carry from an earlier
                // binding.
                holder.showNumView.setCompoundDrawables(null, null, null, null);
                holder.container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectListener.onBrandsSelected(item.mMartShows);
                    }
                });

            } else {
                holder.showNumView.setVisibility(View.GONE);
                // A single show routes straight from its first entry, so no click handler is set
                // here when the show list is null or empty.
                if (item.mMartShows != null && item.mMartShows.size() > 0) {
                    final BrandsNewSelectListInfo first = item.mMartShows.get(0);
                    // Oversea shows open the oversea brand page through the router with topId
                    // fixed at 0; for example, mid 42 gives a brandshow URL ending in
                    // mid=42&topId=0.
                    if (!TextUtils.isEmpty(first.mEventType) && first.mEventType.equals("oversea")) {
                        Drawable drawable = mActivity.getResources().getDrawable(AppResources.DrawableIds.tag_default_hwgou);
                        drawable.setBounds(15, 15, 15, 15);
                        holder.showNumView.setCompoundDrawables(drawable, null, null, null);
                        // This call replaces the drawables set on the line before, leaving only
                        // the tag at the right end, at its intrinsic size.
                        holder.showNumView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        holder.showNumView.setCompoundDrawablePadding(8);
                        holder.showNumView.setPadding(-5, 0, 0, 0);
                        holder.container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.mType == typeSaleBrand) {

                                    MobclickAgent.onEvent(mActivity, "kBrandsClicks");
                                    MobclickAgent.onEvent(mActivity, "kMartshowClicks", "在售品牌");
                                    trackBrandClick(position, first.mMid, item.mBrand);
                                    String url = String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", first.mMid, 0);
                                    HBRouter.open(mActivity, url);
                                } else if (item.mType == typeShopBrand) {
                                    if (item.mMartShows != null) {
                                        // Shop brands go to the seller's shop page, using the
                                        // seller id of the first show.
                                        String url = String.format("minebex://bb/c2c/shop_home?uid=%s", item.mMartShows.get(0).mSellerId);
                                        HBRouter.open(mActivity, url);
                                    }
                                }
                            }
                        });
                    } else {
                        // Resets the name drawables so that a recycled row carries no tag.
                        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        holder.container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.mType == typeSaleBrand) {
                                    MobclickAgent.onEvent(mActivity, "kBrandsClicks");
                                    // Sale brands open the brand page through an intent that
                                    // carries the first show's mid as event_id.
                                    Intent intent = RouteNavigator.getBrandIntent();
                                    intent.putExtra("event_id", first.mMid);
                                    MobclickAgent.onEvent(mActivity, "kMartshowClicks", "在售品牌");
                                    PageNavigator.startActivityWithAnim2(mActivity, intent);
                                    trackBrandClick(position, first.mMid, item.mBrand);
                                } else if (item.mType == typeShopBrand) {
                                    trackShopBrandClick(position, first.mMid, item.mBrand);
                                    if (item.mMartShows != null) {
                                        String url = String.format("minebex://bb/c2c/shop_home?uid=%s", item.mMartShows.get(0).mSellerId);
                                        HBRouter.open(mActivity, url);
                                    }
                                }
                            }
                        });
                    }
                }
            }

            return view;
        }

        /**
         * Header views are recycled through GroupHolder. The title is "#" for an empty pinyin and
         * the hot-brand title for "*"; otherwise it is the first pinyin character.
         */
        @Override
        public View getHeaderView(int position, View view, ViewGroup parent) {
            GroupHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.layout_category_group, parent, false);
                holder = new GroupHolder();
                holder.titleView = (TextView) view.findViewById(AppResources.IdRes.tv_group_title);
                view.setTag(holder);
            } else {
                holder = (GroupHolder) view.getTag();
            }

            String title = TextUtils.isEmpty(mData.get(position).mPinYin)
                    ? "#" : TextUtils.equals(mData.get(position).mPinYin, "*") ? "热门品牌"
                    : String.valueOf(mData.get(position).mPinYin.charAt(0));
            holder.titleView.setText(title);
            return view;
        }

        /**
         * Rows that share an id share one sticky header, so all rows whose pinyin starts with the
         * same character fall under one header. Label rows copy the pinyin of the brand after them
         * and join the same header. Rows with an empty pinyin all use the fixed id 35.
         */
        @Override
        public long getHeaderId(int position) {
            return TextUtils.isEmpty(mData.get(position).mPinYin) ? 35
                    : mData.get(position).mPinYin.charAt(0);
        }

        protected void setKeyword(String word) {
            keyword = word;
        }

        /**
         * Reports a sale-brand tap, with its row position, show id and brand name, through the
         * base adapter's analyse call.
         */
        private void trackBrandClick(int position, int mid, String name) {
            Map<String, Object> data = new HashMap<>();
            data.put("position", position);
            data.put("event_id", mid);
            data.put("brand_name", name);
            data.put("page", BrandsNewSelectFragment.class.getSimpleName());
            analyse(position, "分类搜索页_品牌tab_品牌_点击", data);
        }

        /**
         * Shop-brand taps also report the current user id and the static bizType, which is filled
         * only once a fetch has read the fragment arguments.
         */
        private void trackShopBrandClick(int position, int mid, String name) {
            Map<String, Object> data = new HashMap<>();
            data.put("position", position);
            data.put("tab", "品牌");
            data.put("user_id", AccountManager.getUserInfo().mUId);
            data.put("biz_type", bizType);
            data.put("brand_name", name);
            data.put("page", BrandsNewSelectFragment.class.getSimpleName());
            analyse(position, "分类搜索页_品牌tab_店铺品牌_点击", data);
        }
    }

    /**
     * Adapter for the dialog list of one brand's shows. Each row shows a show title and opens that
     * show on tap.
     */
    private static class BrandListAdapter extends BaseListAdapter<BrandsNewSelectListInfo> {

        private class BrandHolder {
            public View container;
            public TextView nameView;
            public View divider;
            public CustomImageView iconView;
            public TextView showNumView;
        }

        public BrandListAdapter(Activity activity, List<BrandsNewSelectListInfo> data) {
            super(activity, data);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            BrandHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mActivity)
                        .inflate(AppResources.LayoutRes.layout_category_item, parent, false);
                holder = new BrandHolder();
                holder.container = view.findViewById(AppResources.IdRes.ll_item_container);
                holder.nameView = (TextView) view.findViewById(AppResources.IdRes.tv_item_name);
                holder.divider = view.findViewById(AppResources.IdRes.item_divider);
                holder.showNumView = (TextView) view.findViewById(AppResources.IdRes.tv_shownum_name);
                holder.iconView = (CustomImageView) view.findViewById(AppResources.IdRes.iv_band_icon);
                view.setTag(holder);
            } else {
                holder = (BrandHolder) view.getTag();
            }

            final BrandsNewSelectListInfo info = mData.get(position);
            holder.showNumView.setVisibility(View.VISIBLE);
            holder.nameView.setText(info.mTitle);
            // Oversea shows get the tag drawable at the end of the name and open the oversea brand
            // page through the router. Other shows open the brand page through an intent whose
            // event_id is the show's mid.
            if (!TextUtils.isEmpty(info.mEventType) && info.mEventType.equals("oversea")) {
                Drawable drawable = mActivity.getResources().getDrawable(AppResources.DrawableIds.tag_default_hwgou);
                drawable.setBounds(15, 15, 15, 15);
                holder.nameView.setCompoundDrawables(drawable, null, null, null);
                // As in the name list, this call replaces the bounded drawable set on the line
                // before.
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                holder.container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mActivity, "kBrandsClicks");
                        MobclickAgent.onEvent(mActivity, "kMartshowClicks", "在售品牌");
                        // Both branches log the same analytics events and tracking record before
                        // navigating; only the destination differs.
                        TrackingReporter.logEvent(mActivity, 6012, String.valueOf(info.mEId), info.mTitle, "品牌点击");
                        trackItemClick(position, info);
                        String url = String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", info.mMid, 0);
                        HBRouter.open(mActivity, url);
                    }
                });
            } else {
                // Only the non-oversea branch hides the icon view.
                holder.iconView.setVisibility(View.GONE);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mActivity, "kBrandsClicks");
                        MobclickAgent.onEvent(mActivity, "kMartshowClicks", "在售品牌");
                        TrackingReporter.logEvent(mActivity, 6012, String.valueOf(info.mEId), info.mTitle, "品牌点击");
                        trackItemClick(position, info);
                        Intent intent = RouteNavigator.getBrandIntent();
                        intent.putExtra("event_id", info.mMid);
                        PageNavigator.startActivityWithAnim2(mActivity, intent);
                    }
                });
            }
            return view;
        }

        /**
         * Dialog item taps are reported under the search_item event, with the show's mid and
         * title.
         */
        private void trackItemClick(int position, BrandsNewSelectListInfo info) {
            Map<String, Object> data = new HashMap<>();
            data.put("position", position);
            data.put("event_id", info.mMid);
            data.put("brand_name", info.mTitle);
            analyse(position, "search_item", data);
        }
    }

}

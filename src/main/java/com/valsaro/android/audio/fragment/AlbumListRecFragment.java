/*
 * Shows one page of recommended albums for a chosen baby age, with a banner ad in the list header
 * and a second ad supplied through the adapter's header provider. pageHelper builds the view,
 * adapter, request and response listener. onCreateView loads page 1, registers on EventBus and
 * requests ad slots 566 and 567, whose results arrive in onEventMainThread. Tapping the age label
 * opens a popup listing the ages from the last page-1 response. Picking an age stores selectedAge,
 * sets ageChanged and reloads page 1, and the listener then toasts the server message and updates
 * the label.
 */
package com.valsaro.android.audio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.forum.ForumFragment;
import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.PageListHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.android.ads.AdManager;
import com.valsaro.android.analyse.DeprecatedListExposureTracker;
import com.valsaro.android.audio.adapter.AlbumListRecAdapter;
import com.valsaro.android.audio.adapter.SelectBabyAgeAdapter;
import com.valsaro.android.audio.model.AgeMap;
import com.valsaro.android.audio.model.AlbumRec;
import com.valsaro.android.audio.model.AlbumRecs;
import com.valsaro.android.audio.request.AlbumListRecRequest;
import com.valsaro.minebex.recyclerview.DividerItemDecoration;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.PageAnalyseRegistry;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class AlbumListRecFragment extends ForumFragment implements View.OnClickListener {

    /**
     * Age key sent with every request; 0 until an age is picked in the popup, then the key of the
     * chosen AgeMap.
     */
    int selectedAge = 0;

    PopupWindow agePopup;
    ImageView topAdView;
    TextView ageText;
    /**
     * Replaced by age_map from each successful page-1 response; the popup and its item clicks read
     * from it.
     */
    ArrayList<AgeMap> babyAges;

    /**
     * Kept so that repeated age changes reuse one toast and replace its text instead of creating a
     * new one each time.
     */
    Toast ageToast;

    /**
     * Set when an age is picked and cleared after the next successful page-1 response, so the
     * server message is toasted only after an age change.
     */
    boolean ageChanged;

    /**
     * Built in onCreateView and kept GONE until ad slot 567 loads; the adapter receives it as a
     * header through sideAdProvider.
     */
    ImageView sideAdView;

    PageListHelper<AlbumRecs, AlbumRec> pageHelper = new PageListHelper<AlbumRecs, AlbumRec>() {
        @Override
        public boolean canLoadMore() {
            // Always false, so only page 1 is ever requested; an age change reloads page 1 rather
            // than paging.
            return false;
        }

        @Override
        public PageRecyclerViewAdapter<AlbumRec> createAdapter() {
            // Stored on the fragment so the response listener can call onLoadFinished on this same
            // adapter.
            AlbumListRecFragment.this.adapter = new AlbumListRecAdapter(AlbumListRecFragment.this);
            AlbumListRecFragment.this.adapter.setHeaderProvider(sideAdProvider);
            return AlbumListRecFragment.this.adapter;
        }

        @Override
        public ForumPageRequest<AlbumRecs> createRequest() {
            // selectedAge is read when the request is built, so the reload that follows an age
            // pick already uses the new key.
            AlbumListRecRequest request = new AlbumListRecRequest(selectedAge);
            request.setPageSize(12);
            return request;
        }

        @Override
        public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
            View header = inflater.inflate(R.layout.audio_recommend_fragment_header, parent, false);
            // The header views are captured into fields here; onEventMainThread, onClick and the
            // response listener all rely on them afterwards.
            topAdView = (ImageView) header.findViewById(R.id.iv_top_ads);
            topAdView.setOnClickListener(AlbumListRecFragment.this);
            ageText = (TextView) header.findViewById(R.id.tv_change_baby_age);
            ageText.setOnClickListener(AlbumListRecFragment.this);
            return header;
        }

        @Override
        public ForumResponseListener<AlbumRecs> createListener() {
            return new ForumResponseListener<AlbumRecs>() {
                @SuppressLint("ShowToast")
                @Override
                public void onDataLoaded(AlbumRecs model) {
                    AlbumRecs recs = (AlbumRecs) model;
                    // Only successful first-page responses update the age list, the toast and the
                    // label.
                    if (recs.isSuccess() && requestPage == 1) {
                        babyAges = recs.age_map;
                        if (ageChanged && !TextUtils.isEmpty(recs.mMessage)) {
                            if (ageToast == null) {
                                ageToast = Toast.makeText(getActivity(), recs.mMessage, Toast.LENGTH_LONG);
                                // Centered horizontally and raised 70dp from the bottom edge.
                                ageToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, AppUtils3.dpToPx(70));
                            } else {
                                ageToast.setDuration(Toast.LENGTH_LONG);
                                ageToast.setText(recs.mMessage);
                            }
                            ageToast.show();
                        }
                        ageChanged = false;
                        if (!CollectionUtils.isEmpty(babyAges)) {
                            for (AgeMap age : babyAges) {
                                // Keys are compared with ==; the label takes the value of the
                                // matching entry, and if no entry matches it keeps its previous
                                // text.
                                if (age.key == recs.selected_age) {
                                    ageText.setText(age.value);
                                }
                            }
                            // The adapter is only told loading finished when the response carried
                            // a non-empty age list.
                            AlbumListRecFragment.this.adapter.onLoadFinished();
                        }
                    }
                }

                @Override
                public void onLoadFailed(Exception e) {
                }

                @Override
                public void onFinished() {
                }
            };
        }
    };

    AlbumListRecAdapter adapter;

    public static AlbumListRecFragment newInstance() {
        return new AlbumListRecFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sideAdView = new ImageView(getActivity());
        LinearLayout.LayoutParams params;
        // 12dp shifted left once is 24dp, so the ad spans the screen width minus 12dp on each
        // side; on a 1080px screen at 3x density that is 1080 - 72 = 1008px.
        params = new LinearLayout.LayoutParams(AppUtils3.getScreenWidth(getActivity()) - (AppUtils3.dpToPx(12f) << 1),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = AppUtils3.dpToPx(30);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        sideAdView.setLayoutParams(params);
        sideAdView.setVisibility(View.GONE);

        // sideAdView is created before this call so sideAdProvider has a view to hand out when the
        // adapter built here asks for its header.
        View rootView = pageHelper.createViewForFragment(this, inflater, container);

        pageHelper.loadPage(1);

        // Paired with the unregister in onDestroyView; registering before the ad loads are
        // requested lets this fragment receive their AdsLoadedEvent.
        EventBus.getDefault().register(this);

        AdManager.getInstance().loadAds(new AdsRequestBuilder().withId(566));
        AdManager.getInstance().loadAds(new AdsRequestBuilder().withId(567));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus calls this on the main thread by its name. An event with no ads is ignored, and
     * each slot shows only its first ad.
     */
    public void onEventMainThread(AdsLoadedEvent event) {
        List<Ads> ads = event.ads;
        if (CollectionUtils.isEmpty(ads)) {
            return;
        }
        if (event.id == 566) {
            // 顶部广告位
            Ads ad = ads.get(0);
            topAdView.setVisibility(View.VISIBLE);
            // The ad is stored on the view so onClick can open it when the banner is tapped.
            topAdView.setTag(R.id.glide_other_tag, ad);
            RequestOptions option = new RequestOptions().centerCrop();
            Glide.with(this).load(ad.img).apply(option).into(topAdView);
        } else if (event.id == 567) {
            final Ads ad = ads.get(0);
            sideAdView.setVisibility(View.VISIBLE);
            RequestOptions option = new RequestOptions().centerCrop();
            Glide.with(getActivity()).load(ad.img).apply(option).into(sideAdView);
            // The listener captures this particular ad, so a later event for slot 567 replaces
            // both the image and the ad that a tap opens.
            sideAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(ad, getActivity());
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(this);
        // A fresh tracker for the list is registered under this page's info on each resume.
        DeprecatedListExposureTracker listener = new DeprecatedListExposureTracker(pageHelper.getRecyclerView());
        Map<String, Object> extraParam = new HashMap<>();
        extraParam.put("e_name", "宝宝播放厅首页_专辑曝光");
        listener.extraParams = extraParam;
        PageAnalyseRegistry.getInstance().addListener(pageInfo, listener);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.tv_change_baby_age) {
            // A tap while the popup is already showing returns early without logging. Otherwise
            // the tap is logged even when no ages have loaded yet.
            if (agePopup == null || !agePopup.isShowing()) {
                analyse("宝宝儿歌_年龄选择点击");
            } else {
                return;
            }
            if (!CollectionUtils.isEmpty(babyAges)) {
                final int width = AppUtils3.dpToPx(108);
                // The popup is built on the first tap once ages are available, then reused on
                // later taps.
                if (agePopup == null) {
                    FragmentActivity context = getActivity();
                    RecyclerView ageLV = new RecyclerView(context);
                    ageLV.setBackgroundResource(R.drawable.audio_img_menu_bg);

                    LinearLayoutManager lm = new LinearLayoutManager(context);
                    lm.setOrientation(RecyclerView.VERTICAL);
                    ageLV.setLayoutManager(lm);
                    ageLV.addItemDecoration(new DividerItemDecoration(context, R.drawable.dropmenu_divider_menu_dark_horizontal));

                    SelectBabyAgeAdapter adapter = new SelectBabyAgeAdapter(this, babyAges);
                    ageLV.setAdapter(adapter);
                    adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            ageChanged = true;
                            // The tapped row's key becomes the request age; the popup closes and
                            // page 1 reloads with it.
                            selectedAge = babyAges.get(position).key;
                            agePopup.dismiss();
                            pageHelper.loadPage(1);
                        }
                    });

                    agePopup = new PopupWindow(ageLV, width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    agePopup.setOutsideTouchable(true);
                    agePopup.setFocusable(true);
                    // Having a background drawable, together with outside-touchable and focusable,
                    // lets a tap outside the popup dismiss it.
                    agePopup.setBackgroundDrawable(new BitmapDrawable());
                }
                // The x offset centers the popup under the label: a 300px label with a 216px popup
                // gives (300 - 216) / 2 = 42px.
                agePopup.showAsDropDown(v, ((v.getWidth() - width) / 2), AppUtils3.dpToPx(9));
            }
        } else if (v.getId() == R.id.iv_top_ads) {
            // Opens the ad that onEventMainThread stored in this view's tag.
            AdRouter.openAd((Ads) v.getTag(R.id.glide_other_tag), getActivity());
        }
    }

    private ViewProviderHolder.ViewProvider sideAdProvider = new ViewProviderHolder.ViewProvider() {
        @Override
        public View createView(Context context, ViewGroup parent) {
            return sideAdView;
        }

        @Override
        public boolean isAvailable() {
            // Always available, so the header slot stays in the list even while sideAdView is
            // GONE.
            return true;
        }
    };
}

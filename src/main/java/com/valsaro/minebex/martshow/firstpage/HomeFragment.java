/*
 * Builds the home page's list header from the ad slots held by MineBexAdsManager: a rotating
 * banner, a top promotion image, five shortcut icons, a new-member row, the promotion module, a
 * horizontal product strip and a three-image activity block. insertHomeHeaderView adds each
 * section in turn, and each create method inflates a layout, sizes views as fractions of screen
 * width, then calls its matching set method to fill it from the ads cached at that moment. The
 * same set methods run again from notifyAdapterUpdate and from AdsEventSubscriber when ads load
 * later. onCreate must run before insertHomeHeaderView, and each create method before its set
 * method, because the set methods dereference views and modules those steps create.
 */
package com.valsaro.minebex.martshow.firstpage;

import com.valsaro.minebex.utils.DisplayUtils;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.adapter.BannerPagerAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.ads.FlingAdsView;
import com.valsaro.minebex.martshow.firstpage.ads.NewTipModule;
import com.valsaro.minebex.martshow.firstpage.ads.ShortcutPromotionView;
import com.valsaro.minebex.martshow.firstpage.ads.model.PositionHolder;
import com.valsaro.minebex.martshow.firstpage.adapter.NewMemberAdapter;
import com.valsaro.minebex.martshow.fragment.MartshowBaseFragment;
import com.valsaro.minebex.martshow.model.MartShowIndexXianliangqiangModel;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.view.decoration.EdgeSpacingDecoration;
import com.valsaro.minebex.model.HomeActivityChangeTab;
import com.valsaro.minebex.tracking.LegacyImageLoader;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.InnerScrollView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarCallback;
import com.viewpagerindicator.CirclePageIndicator;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment
 * 1.广告
 * 2。闪购模块
 */
public class HomeFragment extends MartshowBaseFragment implements TopBarCallback {
    /**
     * The list object handed to BannerPagerAdapter; setLoopAds clears and refills it in place so
     * the adapter keeps seeing the same reference.
     */
    private List<Ads> mAds = new ArrayList<Ads>();
    /**
     * Set by onPause and cleared by onResume; the auto-advance runnable reads it to skip the page
     * change while still rescheduling itself.
     */
    public boolean isPause = false;

    /**
     * Filled in TV_IDS order by createShortcutIcons, so label i, image i and shortcut ad i share
     * one index.
     */
    @ViewInject
    private List<TextView> mTvShortcutLabels;//5个shortcutlabel
    @ViewInject
    private List<ImageView> mShortcutImages;//5个shortcutimageview
    private MartShowIndexXianliangqiangModel martShowIndexXianliangqiangModel;
    /**
     * Three images in the order left, right-top, right-bottom, matched to the first three
     * ShortCutActivity ads.
     */
    @ViewInject
    private List<CustomImageView> mActivityShortcuts;
    @ViewInject
    private AdViewPager mAdsViewPager;
    @ViewInject
    private CirclePageIndicator mIndicator;
    @ViewInject
    private BannerPagerAdapter mLoopAdsAdapter;

    @ViewInject
    private ImageView mIvTopPromotion;

    @ViewInject
    private RelativeLayout mRlNewMemberRoot = null;

    @ViewInject
    private ImageView mIvNewMemberBg = null;
    @ViewInject
    private RecyclerView mRecycleViewNewMember = null;
    @ViewInject
    private NewMemberAdapter mRvAdapterNewMember = null;
    @ViewInject
    private InnerScrollView mIsvSlideAds;
    @ViewInject
    private LinearLayout mIsvSlideAdsImage;
    /**
     * Created in onCreate; its view becomes one header row, and its countdown follows onPause,
     * onResume and onDestroyView.
     */
    protected ShortcutPromotionView mShortCutPromotionModule;
    /**
     * Registered with EventBus at the end of insertHomeHeaderView, then unregistered and nulled in
     * onDestroyView; the null check there covers a view whose header was never inserted.
     */
    private AdsEventSubscriber mEventBusBean;

    /**
     * TV_IDS and IV_IDS are parallel: the loop in createShortcutIcons bounds on TV_IDS.length and
     * indexes both, so they must stay the same length.
     */
    private int[] TV_IDS = {R.id.tv_home_btn1, R.id.tv_home_btn2, R.id.tv_home_btn3, R.id.tv_home_btn4, R.id.tv_home_btn5 };
    private int[] IV_IDS = {R.id.iv_home_btn1, R.id.iv_home_btn2, R.id.iv_home_btn3, R.id.iv_home_btn4, R.id.iv_home_btn5};
    protected NewTipModule newTipModule;

    private boolean mIsVisibleToUser = false;
    /**
     * Read by setUserVisibleHint to decide whether hiding the fragment dismisses the fling ad;
     * nothing in this class sets it to true.
     */
    protected boolean mIsOnCreateViewInvoke = false;
    @ViewInject
    private View mHeaderActivityShortcut;

    /**
     * Dismissed when the fragment becomes invisible, when a HomeActivityChangeTab event carries a
     * non-zero tab id, or when a PositionHolder event carries a non-zero position.
     */
    protected FlingAdsView mFlingAdsModule;
    /**
     * Reset to false whenever the header is inserted and set to true once setLoopAds finds at
     * least one banner ad.
     */
    protected boolean mAdsGot;

    /**
     * Both modules are built here, before any view exists, because insertHomeHeaderView calls
     * initModule on the promotion module.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFlingAdsModule = new FlingAdsView(this);
        mShortCutPromotionModule = new ShortcutPromotionView(getActivity());
    }

    private View createLoopAdsView() {
        View slideAdContainer = View.inflate(getActivity(), R.layout.header_loop_ads, null);
        mAdsViewPager = (AdViewPager) slideAdContainer.findViewById(R.id.user_guide_viewpager);
        // Default banner height is 300/750 of screen width, e.g. 1080 px wide gives 1080 * 300 /
        // 750 = 432 px; setLoopAds may replace it with the first ad's own ratio.
        int height = ScreenSizeUtil.getScreenWidth(mApp) * 300 / 750;
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mAdsViewPager.setLayoutParams(linearParams);
        mIndicator = (CirclePageIndicator) slideAdContainer.findViewById(R.id.indicator);

        mLoopAdsAdapter = new BannerPagerAdapter(getActivity(), mAds);
        mAdsViewPager.setAdapter(mLoopAdsAdapter);
        mIndicator.setViewPager(mAdsViewPager);
        mIndicator.setRadius(DisplayUtils.dip2px(getActivity(), 3.5f));
        mIndicator.setFillColor(getResources().getColor(R.color.bg_red));
        mIndicator.setPageColor(getResources().getColor(R.color.alpha_white));
        mIndicator.setStrokeColor(getResources().getColor(R.color.alpha_white));
        mIndicator.setStrokeWidth(0);
        // Every page selection, whether swiped or automatic, cancels the pending advance and
        // reposts it 5000 ms later, so a manual swipe restarts the five-second wait.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
                mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Called last because it uses the adapter (notifyDataSetChanged) and the indicator
        // (setCircleCount) created above.
        setLoopAds();
        return slideAdContainer;
    }

    private View createTopPromotionAds() {
        View topPromotionAdsVG = View.inflate(getActivity(), R.layout.martshow_home_header_top_promotin, null);
        mIvTopPromotion = (ImageView) topPromotionAdsVG.findViewById(R.id.iv_top_promotion);
        setTopPromotionAds();
        return topPromotionAdsVG;
    }

    private View createShortcutIcons() {
        View shortcutVG = View.inflate(getActivity(), R.layout.martshow_header_shortcut_icons, null);
        mTvShortcutLabels = new ArrayList<>(5);
        mShortcutImages = new ArrayList<>(5);
        // One pass per slot, five in all; each label is paired with the image at the same index of
        // IV_IDS.
        for(int i=0; i<TV_IDS.length; i++){
            TextView tvShortcutLabel = (TextView)shortcutVG.findViewById(TV_IDS[i]);
            mTvShortcutLabels.add(tvShortcutLabel);
                    mShortcutImages.add((ImageView) shortcutVG.findViewById(IV_IDS[i]));
        }
        setShortcutsIcons();
        return shortcutVG;
    }

    /**
     * Heights are fractions of screen width: background 350/750, list 250/750 with a 77/750 top
     * margin so the list sits over the background. At 750 px these are exactly 350, 250 and 77; at
     * 1080 px, 504, 360 and 110.
     */
    private View createNewMemberAds() {
        View newMemberVG = View.inflate(getActivity(), R.layout.martshow_header_new_member, null);
        mRlNewMemberRoot = (RelativeLayout) newMemberVG.findViewById(R.id.rl_new_member_root);
        int height = ScreenSizeUtil.getScreenWidth(mApp) * 350 / 750;
        mIvNewMemberBg = (ImageView) newMemberVG.findViewById(R.id.iv_new_member_bg);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mIvNewMemberBg.setLayoutParams(linearParams);
        mRecycleViewNewMember = (RecyclerView) newMemberVG.findViewById(R.id.rc_horizontal_ads);
        mRvAdapterNewMember = new NewMemberAdapter(getActivity(), this);
        mRecycleViewNewMember.setAdapter(mRvAdapterNewMember);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleViewNewMember.setLayoutManager(linearLayoutManager);

        int recyclerviewHeight = ScreenSizeUtil.getScreenWidth(mApp) * 250 / 750;
        int recyclerviewmarginTop = ScreenSizeUtil.getScreenWidth(mApp) * 77 / 750;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, recyclerviewHeight);
        params.setMargins(0, recyclerviewmarginTop, 0, 0);
        mRecycleViewNewMember.setLayoutParams(params);

        int horizontalEdgeSpacing = DisplayUtils.dip2px(11);
        int verticalEdgeSpacing = DisplayUtils.dip2px(6);
        // EdgeSpacingDecoration takes the 6 dp vertical spacing first and the 11 dp horizontal
        // spacing second.
        mRecycleViewNewMember.addItemDecoration(new EdgeSpacingDecoration(verticalEdgeSpacing, horizontalEdgeSpacing));
        setNewMemberAds();
        return newMemberVG;
    }

    /**
     * Hides the root, background and list together so no part of the section is left showing.
     */
    private void setNewMemberGone(){
        mRlNewMemberRoot.setVisibility(View.GONE);
        mIvNewMemberBg.setVisibility(View.GONE);
        mRecycleViewNewMember.setVisibility(View.GONE);
    }

    /**
     * The section is shown only when the first new-member ad has at least four child ads; a root
     * with three children, a null root or an empty list all hide it. Any exception thrown while
     * looking up or binding the ads is printed and also hides it.
     */
    private void setNewMemberAds(){
        try {
            List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowNewMemberShop);
            if(!ListChecker.isValidList(ads)){
                setNewMemberGone();
            }else{
                Ads adsRoot = ads.get(0);
                if(adsRoot!=null&&ListChecker.isValidList(adsRoot.mAdsKids) && adsRoot.mAdsKids.size() >= 4){
                // The background is loaded only when the root ad has an image URL; the list and
                // visibility are set either way.
                if(!TextUtils.isEmpty(adsRoot.img)) {
                    ImageLoader.with(this).load(adsRoot.img).high().into(mIvNewMemberBg);
                }
                mRvAdapterNewMember.bindAds(adsRoot);
                mRvAdapterNewMember.notifyDataSetChanged();
                mRlNewMemberRoot.setVisibility(View.VISIBLE);
                mIvNewMemberBg.setVisibility(View.VISIBLE);
                mRecycleViewNewMember.setVisibility(View.VISIBLE);
            } else {
                setNewMemberGone();
            }
            }
        }catch(Exception e){
            e.printStackTrace();
            setNewMemberGone();
        }
    }
    /**
     * 幻灯广告点击事件
     */
    private View.OnClickListener mOnSlideAdsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ads = (Ads) v.getTag();
            String pageURL = (String) v.getTag(v.getId());
            // Preloads with the activity as context and an empty description when the ad has none;
            // a null activity is passed through unchanged.
            LegacyImageLoader.preload(getActivity(), 6005, pageURL, ads.desc == null ? "" : ads.desc);
            String path = "kHomeShortcut";
            AnalyticsUtils.onEventWithLabel(path, ads.title);
            onAdsClick(ads);

        }
    };

    /**
     * shortcut单击事件
     */
    private View.OnClickListener mOnShortcutAdsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ads = (Ads) v.getTag();
            String pageURL = (String) v.getTag(v.getId());
           LegacyImageLoader.preload(AppHelper.getApplication(), 6005, pageURL, ads.desc == null ? "" : ads.desc);
            String path = "kHomeShortcut";
            AnalyticsUtils.onEventWithLabel(path, ads.title);
            onAdsClick(ads);
        }
    };

    /**
     * 下方商品广告容器
     */
    public View createSlideAds(){
        View slideProductContainer = View.inflate(getActivity(), R.layout.martshow_header_slide_ads, null);
        mIsvSlideAdsImage = (LinearLayout) slideProductContainer.findViewById(R.id.ll_slide_ads_image);
        mIsvSlideAds = (InnerScrollView) slideProductContainer.findViewById(R.id.isv_slide_ads);
        setSlideAds();
        return slideProductContainer;
    }

    /**
     * 活动图容器
     */
    public View createShortcutActivity(){
        View shortcutActivity = View.inflate(getActivity(), R.layout.martshow_header_shortcut_activity, null);
        mHeaderActivityShortcut = shortcutActivity.findViewById(R.id.ll_shortcut_activity_container);
        // Height is 240/640 of screen width plus 12 dp, e.g. 1080 px gives 405 px plus the 12 dp
        // in pixels.
        mHeaderActivityShortcut.getLayoutParams().height = ScreenSizeUtil.getScreenWidth(getActivity()) * 240 / 640 +
                DisplayUtils.dip2px(getActivity(), 12f);
        mActivityShortcuts = new ArrayList<>(3);
        mActivityShortcuts.add((CustomImageView) shortcutActivity.findViewById(R.id.iv_left_ads));
        mActivityShortcuts.add((CustomImageView) shortcutActivity.findViewById(R.id.iv_right_top_ads));
        mActivityShortcuts.add((CustomImageView) shortcutActivity.findViewById(R.id.iv_right_bottom_ads));
        setShortcutActivity();
        return shortcutActivity;
    }

    /**
     * Headers appear in the order they are added, top to bottom; the subscriber is registered only
     * after every section exists, because its handlers call the set methods that touch those
     * views.
     */
    protected void insertHomeHeaderView(ListView listview) {
        mAdsGot = false;

        // 幻灯,轮播图
        listview.addHeaderView(createLoopAdsView());
        // 顶部运营位
        listview.addHeaderView(createTopPromotionAds());
        // shortcut icon
        listview.addHeaderView(createShortcutIcons());

        // 新人专享
        listview.addHeaderView(createNewMemberAds());
        //商品item
        listview.addHeaderView(mShortCutPromotionModule.initModule());
        //下方商品广告
        listview.addHeaderView(createSlideAds());
        //活动图
        listview.addHeaderView(createShortcutActivity());

        mEventBusBean = new AdsEventSubscriber();
        EventBus.getDefault().register(mEventBusBean);

    }

    /**
     * 填充轮播广告
     */
    private void setLoopAds() {
        // A null or empty list hides both banner and indicator and leaves mAdsGot unchanged.
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.Loop);
        if (ads == null || ads.isEmpty()) {
            mAdsViewPager.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
        } else {
            mAdsGot = true;
            mAds.clear();
            mAds.addAll(ads);
            // With one ad there is nothing to page through, so the dots are hidden, but the pager
            // stays visible.
            if (ads.size() == 1) {//如果只有一个广告位，则忽略indicator
                mIndicator.setVisibility(View.GONE);
            } else {
                mIndicator.setVisibility(View.VISIBLE);
            }
            mIndicator.setCircleCount(ads.size());
            mAdsViewPager.setVisibility(View.VISIBLE);
            if (ads.get(0).height != 0 && ads.get(0).width != 0) {
                // Height follows the first ad's aspect ratio, multiplying before dividing to keep
                // integer precision: a 750x300 ad on a 1080 px screen gives 300 * 1080 / 750 = 432
                // px. A zero width or height keeps the current height.
                int nHeight = ads.get(0).height * ScreenSizeUtil.getScreenWidth(mApp) / ads.get(0).width;
                FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nHeight);
                mAdsViewPager.setLayoutParams(linearParams);
            }
            mLoopAdsAdapter.notifyDataSetChanged();
            // Starts the five-second auto-advance loop that mAdsChangeRunnable then keeps alive.
            mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
        }
    }

    /**
     * 填充顶部运营位
     */
    private void setTopPromotionAds() {
        // Only a null list hides the image; the first ad sets its size, using the 300/750 default
        // height when either dimension is zero.
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.TopPromotionBanners);
        if(ads == null){
            mIvTopPromotion.setVisibility(View.GONE);
        }else{
            mIvTopPromotion.setVisibility(View.VISIBLE);
            int screenWidth = ScreenSizeUtil.getScreenWidth(getActivity());
            int defaultHeight = screenWidth * 300 / 750;//默认图片高度
            if(ads.size() > 0){
                Ads ad = ads.get(0);
                int toAdapteHeight;
                if(ad.height != 0 && ad.width != 0){
                    toAdapteHeight = ad.height * screenWidth/ ad.width;
                }else{
                    toAdapteHeight = defaultHeight;
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth, toAdapteHeight);
                mIvTopPromotion.setLayoutParams(linearParams);

                ImageLoader.with(this).load(ad.img).high().placeholder(R.drawable.img_loading_banner).into(mIvTopPromotion);
                mIvTopPromotion.setTag(ad);
                // The keyed tag is the ad-type id as a string, which the click listener passes to
                // preload as the page URL.
                mIvTopPromotion.setTag(mIvTopPromotion.getId(), String.valueOf(MineBexAdsManager.AdsType.TopPromotionBanners.getId()));
                mIvTopPromotion.setOnClickListener(mOnShortcutAdsClickListener);
            }
        }
    }

    /**
     * 填充shortcut图标广告
     */
    private void setShortcutsIcons() {
        // A null list leaves the slots as they were; otherwise slots are filled up to the smaller
        // of the ad count and five, so three ads fill slots 0 to 2 and leave 3 and 4 untouched.
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.ShortCutIcon);
        if (ads != null) {
            for (int i = 0; i < ads.size() && i < mTvShortcutLabels.size(); i++) {
                Ads ad = ads.get(i);
                mTvShortcutLabels.get(i).setText(ad.title);
                ImageLoader.with(this).load(ad.img).high().into(mShortcutImages.get(i));
                //处理点击事件
                View parent = (View) mShortcutImages.get(i).getParent();
                parent.setTag(ad);
                parent.setTag(parent.getId(), String.valueOf(MineBexAdsManager.AdsType.ShortCutIcon.getId()));
                parent.setOnClickListener(mOnShortcutAdsClickListener);
            }
        }

    }

    /**
     * 填充商品广告
     */
    protected void setMartShowIndexXianliangqiangModel(MartShowIndexXianliangqiangModel martShowIndexXianliangqiangModel) {
        // Stores the model and forwards it to the promotion module, which renders it.
        this.martShowIndexXianliangqiangModel = martShowIndexXianliangqiangModel;
        mShortCutPromotionModule.setModel(martShowIndexXianliangqiangModel);
    }


    /**
     * 填充下方商品广告
     */
    public void setSlideAds() {
        // Fewer than four ads hides the strip; at most twenty items are shown. Each item is
        // 220/750 of screen width and 230/220 of that as height: at 1080 px, 316 by 330.
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.mPromotionLoopShortCuts);
        //设置商品每一项的 固定长宽
        int screenW = ScreenSizeUtil.getScreenWidth(AppHelper.getApplication());
        int calcFixW = screenW * 220 / 750;
        int calcFixH = calcFixW * 230 / 220;
        if (ads == null || ads.size() < 4) {
            mIsvSlideAds.setVisibility(View.GONE);
        } else {
            mIsvSlideAds.setVisibility(View.VISIBLE);
            // Children are cleared first so repeated calls from events or refreshes don't stack
            // duplicate items.
            mIsvSlideAdsImage.removeAllViews();
            int maxLoop = ads.size();
            if(ads.size()>20){
                maxLoop = 20;
            }
            for (int i = 0; i < maxLoop; i++) {
                Ads ad = ads.get(i);
                ImageView slideImg = new ImageView(getActivity());
                slideImg.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(calcFixW, calcFixH);
                // Every item after the first gets a 1 px left margin.
                if (i != 0) {
                    linearParams.setMargins(1, 0, 0, 0);
                }
                slideImg.setLayoutParams(linearParams);
                ImageLoader.with(this).high().load(ad.img).placeholderMiddle().into(slideImg);
                slideImg.setTag(ad);
                slideImg.setTag(slideImg.getId(), String.valueOf(MineBexAdsManager.AdsType.mPromotionLoopShortCuts.getId()));
                slideImg.setOnClickListener(mOnSlideAdsClickListener);
                mIsvSlideAdsImage.addView(slideImg);
                // A divider follows every item but the last, so n items get n-1 dividers. At 1080
                // px the divider is 175 * 1080 / 750 = 252 px, with (330 - 252) / 2 = 39 px above
                // and below.
                if (i != maxLoop - 1) {
                    LinearLayout liner = new LinearLayout(getActivity());
                    int dividerHeight = 175 * screenW / 750;
                    int margin = (calcFixH - dividerHeight) / 2;
                    LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                    linearParams1.setMargins(0, margin, 0, margin);
                    liner.setBackgroundColor(0xffebebeb);
                    liner.setLayoutParams(linearParams1);
                    mIsvSlideAdsImage.addView(liner);
                }
            }
        }
    }
    /**
     * Created when the fragment is constructed, so it posts to the Looper of that thread.
     */
    private Handler mAdsChangeHandler = new Handler();

    /**
     * 填充活动shortcut
     */
    public void setShortcutActivity() {
        // Needs at least three ads and uses the first three in order; any extras are ignored.
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.ShortCutActivity);

        if (ads == null || ads.size() < 3) {
            mHeaderActivityShortcut.setVisibility(View.GONE);
        } else {
            mHeaderActivityShortcut.setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                Ads ad = ads.get(i);
                CustomImageView image = mActivityShortcuts.get(i);
                ImageLoader.with(this).load(ad.img).high().into(image);
                image.setTag(ad);
                image.setTag(image.getId(), String.valueOf(MineBexAdsManager.AdsType.ShortCutActivity.getId()));
                image.setOnClickListener(mOnShortcutAdsClickListener);
            }
        }
    }

    /**
     * 每5s自动播放一张大图
     */
    private Runnable mAdsChangeRunnable = new Runnable() {
        // Moves the banner to the next item unless paused, then always reschedules, so rotation
        // resumes after onResume without any new post.
        @Override
        public void run() {
            if (!isPause) {
                int nIndex = mAdsViewPager.getCurrentItem() + 1;
                mAdsViewPager.setCurrentItem(nIndex);
            }
            try {
                // removeCallbacks drops every pending copy of this runnable, so at most one copy
                // is left queued after it returns.
                mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
                mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the fragment as contributing to the options menu.
        setHasOptionsMenu(true);
    }

    public void onSimpleTopBarCreate(SimpleTopBar topbar) {
    }

    @Override
    public void onTopBarSelected(View v) {
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {
        if (getView() != null) {
            setLoopAds();
            setTopPromotionAds();
            setShortcutsIcons();
            mShortCutPromotionModule.showModule();
            setShortcutActivity();
            setSlideAds();
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {
    }

    private void onAdsClick(Ads ad) {
        // Routing is delegated to AdRouter with the host activity.
        AdRouter.openAd(ad, getActivity());
    }

    /**
     * 监听ads填充事件 (public: EventBus calls its handlers from its own package)
     */
    public class AdsEventSubscriber {
        public void onEventMainThread(AdsEvent event) {
            if (event.success) {
                if (MineBexAdsManager.AdsType.Loop == event.adsType) {
                    setLoopAds();
                } else if (MineBexAdsManager.AdsType.ShortCutIcon == event.adsType) {
                    setShortcutsIcons();
                } else if (MineBexAdsManager.AdsType.mPromotionProShortCuts == event.adsType) {
                    mShortCutPromotionModule.showModule();
                } else if (MineBexAdsManager.AdsType.ShortCutActivity == event.adsType) {
                    setShortcutActivity();
                } else if (MineBexAdsManager.AdsType.mPromotionLoopShortCuts == event.adsType) {
                    setSlideAds();
                } else if(MineBexAdsManager.AdsType.TopPromotionBanners == event.adsType){
                    setTopPromotionAds();
                }else if(MineBexAdsManager.AdsType.MartShowNewMemberShop == event.adsType){
                    setNewMemberAds();
                }

            }
        }

        public void onEventMainThread(HomeActivityChangeTab event) {
            // Switching to any tab other than id 0 dismisses the fling ad at once.
            if (event.getmTabId() != 0) {
                mFlingAdsModule.dismissNow();
            }
        }

        public void onEventMainThread(PositionHolder holder) {
            if (holder.getPosition() != 0) {
                mFlingAdsModule.dismissNow();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && mIsOnCreateViewInvoke) {
            mFlingAdsModule.dismissNow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mShortCutPromotionModule != null) {
            mShortCutPromotionModule.pauseCountdown();
        }
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mShortCutPromotionModule != null) {
            mShortCutPromotionModule.resumeCountdown();
        }
        isPause = false;

    }

    @Override
    public void onDestroyView() {
        if (mShortCutPromotionModule != null) {
            mShortCutPromotionModule.stopCountdown();
        }

        super.onDestroyView();
        mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
        if (mEventBusBean != null) {
            EventBus.getDefault().unregister(mEventBusBean);
            mEventBusBean = null;
        }
    }
}

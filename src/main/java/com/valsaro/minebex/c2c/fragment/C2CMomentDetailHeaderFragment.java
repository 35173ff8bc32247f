/*
 * Builds the top of a moment detail page from a ProductDetail that arrives as JSON in the fragment
 * arguments. onCreateView parses it, looks up the views, and showLayoutByType picks exactly one of
 * three presentations. A video moment shows a cover with a play button that adds a player child
 * fragment. A long moment fills LongMomentShowView and opens web, image or product screens from
 * its click callbacks while reporting analytics. Any other type gets an image pager sized from
 * dimensions embedded in the first image URL, with a page counter and, for sale items, a countdown
 * that onDestroy stops.
 */
package com.valsaro.minebex.c2c.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.valsaro.android.hbvideoplayer.fragment.PlayerFragment;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CMomentDetailActivity;
import com.valsaro.minebex.c2c.adapter.PictureAdapter;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.ProductDetail;
import com.valsaro.minebex.c2c.moment.LongMomentShowView;
import com.valsaro.minebex.c2c.moment.MomentElements;
import com.valsaro.minebex.c2c.moment.MomentCacheUtils;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.c2c.widget.LockableScrollView;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CountingTimerView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * 动态详情页的头部Fragment
 */
public class C2CMomentDetailHeaderFragment extends BaseFragment {
    /**
     * Parsed once per view creation in onCreateView, then read by every show method and by the
     * countdown.
     */
    private ProductDetail mProductDetail;

    private View mProductImgsLayout;
    private ViewPager mImageViewPager;
    private CirclePageIndicator mPageIndicator;
    private TextView mIndicatorNum;
    private PictureAdapter mAdapter;
    /**
     * Looked up in the host activity's view hierarchy rather than in this header layout, so it is
     * null if the activity has no view with that id.
     */
    LockableScrollView mScrollView;
    private LinearLayout mClockBlock;
    private TextView mTimeLeft;
    private CountingTimerView mTimer;

    private View mVideoLayout;
    private ImageView mPlayButton, mCoverImage;

    // 显示长篇的长动态
    private LongMomentShowView mLongMomentView;

    private int momentType;
    private String momentId;

    /**
     * The detail is stored as a JSON string under "moment_detail", the same key onCreateView reads
     * back.
     */
    public static C2CMomentDetailHeaderFragment newInstance(ProductDetail productDetail){
        C2CMomentDetailHeaderFragment headerFragment = new C2CMomentDetailHeaderFragment();

        Bundle args = new Bundle();
        args.putString("moment_detail", JsonUtils.toJsonString(productDetail));
        headerFragment.setArguments(args);
        return headerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View headerLayout = inflater.inflate(R.layout.c2c_fragment_moment_detail_header, container, false);
        mProductDetail = JsonUtils.fromJsonClass(this.getArguments().getString("moment_detail"), ProductDetail.class);
        // mType arrives as a string and is converted with DisplayUtils.parseInt before the
        // C2cUtils status checks use it.
        momentType = DisplayUtils.parseInt(mProductDetail.mType);
        momentId = mProductDetail.mMomentId;

        mProductImgsLayout = headerLayout.findViewById(R.id.fr_product_imgs);
        mImageViewPager = (ViewPager)headerLayout.findViewById(R.id.product_detail_viewpager);
        mPageIndicator = (CirclePageIndicator)headerLayout.findViewById(R.id.indicator);
        mIndicatorNum = (TextView)headerLayout.findViewById(R.id.indicator_num);
        mClockBlock = (LinearLayout) headerLayout.findViewById(R.id.ll_clock_block);
        mTimeLeft = (TextView) headerLayout.findViewById(R.id.tv_time_left);
        mTimer = (CountingTimerView) headerLayout.findViewById(R.id.tv_time_block);
        mVideoLayout = headerLayout.findViewById(R.id.video_layout);
        mPlayButton = (ImageView) headerLayout.findViewById(R.id.iv_play);
        mCoverImage = (ImageView) headerLayout.findViewById(R.id.iv_cover);
        mLongMomentView = (LongMomentShowView) headerLayout.findViewById(R.id.longmoment_show_view);
        mScrollView = (LockableScrollView) getActivity().findViewById(R.id.scroll_view);
        showLayoutByType();
        return headerLayout;
    }

    /**
     * 根据不同的type来显示不同的视图
     */
    private void showLayoutByType(){
        // status3 selects video, status5 selects a long article, and anything else falls through
        // to images. Each show method hides the other two containers.
        if (C2cUtils.isStatus3(momentType)) {
            showVideoMoment();
        }else if (C2cUtils.isStatus5(momentType)) {
            showLongMoment();
        } else { // 默认显示图片
            showImageMoment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before its view was created. The timer only
        // runs if updateSaleCountdown started it.
        if (mTimer != null) {
            mTimer.stop();
        }

    }

    /**
     * auto_play makes playback start as soon as the player fragment is attached, because it is
     * only created after the user taps play.
     */
    protected Fragment createVideoPlayerFragment() {
        Bundle args = new Bundle();
        args.putString("path", mProductDetail.mVideoUrl);

        args.putInt("type", 1);
        args.putBoolean("auto_play", true);
        args.putFloat("ratio", 1f);

        Fragment playerFragment = PlayerFragment.newInstance(args);

        return playerFragment;
    }

    /**
     * 视频类动态
     */
    private void showVideoMoment(){
        mProductImgsLayout.setVisibility(View.GONE);
        mLongMomentView.setVisibility(View.GONE);
        mVideoLayout.setVisibility(View.VISIBLE);

        // The first image is used as the cover, so a video moment needs at least one entry in
        // mImgs, or get(0) throws.
        ImageLoader.with(getActivity()).load(mProductDetail.mImgs.get(0).mUrl)
                .centerCrop().noCache().into(mCoverImage);

        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                FragmentManager fm = getChildFragmentManager();
                // An existing player in the container is reused, so repeated taps never stack
                // players. INVISIBLE keeps the cover's space in the layout while the player shows.
                Fragment player = fm.findFragmentById(R.id.video_player);
                if (player == null) {
                    player = createVideoPlayerFragment();
                    fm.beginTransaction().replace(R.id.video_player, player).commit();
                }
                mPlayButton.setVisibility(View.GONE);
                mCoverImage.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 长篇动态
     */
    private void showLongMoment(){
        mProductImgsLayout.setVisibility(View.GONE);
        mVideoLayout.setVisibility(View.GONE);
        mLongMomentView.setVisibility(View.VISIBLE);

        List<ImgItem> imgs = mProductDetail.mImgs;
        // With no images the header image URL is an empty string instead of null.
        String headerImage = imgs.size() > 0 ?  imgs.get(0).mUrl : "";
        mLongMomentView.setDataFromString(headerImage, mProductDetail.mLongArticleTitle,
                mProductDetail.mGmtCreate, mProductDetail.mLocation,
                mProductDetail.mLongArticleContents);
        mLongMomentView.setLinkClickListener(new LongMomentShowView.LinkClickListener() {
            @Override
            public void onLinkClick(View linkView, MomentElements.LinkElement linkElement,int link_index) {
                Intent intent = IntentHelper.getWebViewIntent(getActivity());
                if (!TextUtils.isEmpty(linkElement.label)) {
                    intent.putExtra("title", linkElement.label);
                }
                intent.putExtra("url", linkElement.text);
                IntentUtils.startActivity(getActivity(), intent);
                Map<String,Object> params = new HashMap<>();
                params.put("name",linkElement.text);
                params.put("position",link_index);
                analyse("链接_点击",params);
            }
        });
        mLongMomentView.setImageClickListener(new LongMomentShowView.ImageClickListener() {
            @Override
            public void onImageClick(View imageView, String imagePath) {
                Intent intent = IntentHelper.getDisplayImageIntent((Context) getActivity());
                ArrayList<String> imagePathList = mLongMomentView.getImagePaths();
                int imagePos = 0;
                // Finds the tapped image in the view's path list. If a path occurs more than once
                // the last index wins, and if it is absent the viewer opens at index 0.
                for (int i = 0; i < imagePathList.size(); i++) {
                    if (imagePath.equals(imagePathList.get(i))) {
                        imagePos = i;
                    }
                }
                intent.putStringArrayListExtra("images", imagePathList);
                intent.putExtra("index", imagePos);
                IntentUtils.startActivity(getActivity(), intent);
            }
        });
        mLongMomentView.setOnProductClickListener(new LongMomentShowView.ProductClickListener() {
            @Override
            public void onProductClick(MomentElements.ProductElement element,int product_index) {
                // Opens the linked target first, then reports the click.
                MomentCacheUtils.openMomentLink(getActivity(), element.productId);
                Map<String,Object> eventParams = new HashMap<>();
                eventParams.put("position",product_index);
                // Type 2 (an item link) reports the product iid (brand) as moment_id, and every other type the mid (productId).
                int type=MomentCacheUtils.getLinkType(element.productId);
                String id=element.brand;
                if(type!=2)
                    id=element.productId;
                eventParams.put("uid", AccountManager.getUserInfo().mUId);
                eventParams.put("moment_id",id);
                eventParams.put("type",type);
                analyse("关联商品_点击",eventParams);
            }
        });

    }

    /**
     * 图片类动态
     */
    private void showImageMoment(){
        mVideoLayout.setVisibility(View.GONE);
        mLongMomentView.setVisibility(View.GONE);

        List<ImgItem> imgs = null;
        // 商品或店铺动态时,用商品的图片
        if (!C2cUtils.isStatus1(momentType) && !C2cUtils.isStatus4(momentType)) {
            // Status1 and status4 moments take their pictures from the attached product, so
            // mProduct must be non-null for those types.
            imgs = mProductDetail.mImgs;
        } else {
            imgs = mProductDetail.mProduct.mImgs;
        }

        // With no images the whole picture area is hidden and the sale countdown is never
        // evaluated.
        if (imgs == null || imgs.isEmpty()) {
            mProductImgsLayout.setVisibility(View.GONE);
        } else {
            // The pager's height comes from the dimensions in the first image URL. FrameLayout
            // params are used, so the pager's parent is assumed to be a FrameLayout.
            int imageHeight = calculateImageHeight(imgs.get(0).mUrl);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageHeight);
            mImageViewPager.setLayoutParams(params);
            mAdapter = new PictureAdapter(getActivity(), imgs, momentType);
            mImageViewPager.setAdapter(mAdapter);
            mPageIndicator.setViewPager(mImageViewPager);

            mImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The counter is 1-based: page 0 of 4 shows "1/4". The analytics call casts
                    // the host to C2CMomentDetailActivity, so only that activity can host this
                    // listener.
                    mIndicatorNum.setText(String.format("%d/%d", position + 1, mAdapter.getCount()));
                    Map<String, Object> params = ((C2CMomentDetailActivity)getActivity()).buildAnalyseParams();
                    params.put("position", position);
                    AnalyseManager.getInstance().trackEvent("C2CDetailPicture", params);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The initial page comes from the intent extra, defaulting to 0. An index beyond the
            // last image leaves the pager on its first page and hides the counter.
            int curIndex = getActivity().getIntent().getIntExtra("k_jump_image_position", 0);
            if (curIndex < imgs.size()) {
                mImageViewPager.setCurrentItem(curIndex, false);
                mIndicatorNum.setVisibility(View.VISIBLE);
                mIndicatorNum.setText(String.format("%d/%d", curIndex + 1, imgs.size()));
            } else {
                mIndicatorNum.setVisibility(View.GONE);
            }

            updateSaleCountdown();
        }
    }

    /**
     * Shows the countdown only for status1 products that do not hide the time and have sale data.
     * A non-negative start value and a negative end value mean the sale is running. Values are in
     * seconds, as the 86400 divisor implies. When more than a day remains, whole days go into the
     * text and the timer targets the end minus those days. For example, 90000 left gives 1 day and
     * a timer on the remaining 3600.
     */
    private void updateSaleCountdown(){
        if (C2cUtils.isStatus1(momentType) && !mProductDetail.mProduct.hidden_time && mProductDetail.mProduct.onsale_activity_data != null) {
            long end_left = TimeUtils.elapsedSince(mProductDetail.mProduct.onsale_activity_data.gmt_end);
            long start_left = TimeUtils.elapsedSince(mProductDetail.mProduct.onsale_activity_data.gmt_begin);
            if (start_left >= 0 && end_left < 0) {
                // 在特卖中
                mClockBlock.setVisibility(View.VISIBLE);
                if (-end_left > 86400L) {
                    mTimeLeft.setVisibility(View.VISIBLE);
                    long days = -end_left / 86400L;
                    mTimeLeft.setText("剩" + days + "天");
                    mTimer.start(mProductDetail.mProduct.onsale_activity_data.gmt_end - days * 86400L);
                } else {
                    mTimeLeft.setVisibility(View.GONE);
                    mTimer.start(mProductDetail.mProduct.onsale_activity_data.gmt_end);
                }
            } else {
                mClockBlock.setVisibility(View.GONE);
            }
        } else {
            mClockBlock.setVisibility(View.GONE);
        }
    }

    /**
     * 根据图片地址中的宽高计算图片显示高度
     */
    private int calculateImageHeight(String imageUrl) {
        // matches() needs the whole URL to fit, with a "_WIDTHxHEIGHT." part of up to five digits
        // each, as in "pic_800x600.jpg". Any other URL yields height 0.
        Pattern p = Pattern.compile(".+?_(\\d{1,5})x(\\d{1,5})\\..+?");
        Matcher m = p.matcher(imageUrl);
        if (!m.matches()){
            return 0;
        }

        int original_image_width = Integer.parseInt(m.group(1));
        int original_image_height = Integer.parseInt(m.group(2));
        int screen_width=DisplayUtils.getScreenWidth(getActivity());
        // The available height is the screen minus the status bar, the navigation bar and 50dp,
        // then scaled to 80%.
        int screen_height = (int)((DisplayUtils.getScreenHeight(getActivity())
                -DisplayUtils.getStatusBarHeight(getActivity())
                -DisplayUtils.getNavigationBarHeight(getActivity())
                - DisplayUtils.dp2px(50.0F))*0.8);

        // An image narrower in aspect than the available area gets the full available height.
        // Otherwise it is scaled to the screen width. Example: with a 1080 by 1600 area, an
        // 800x600 image gives 1080*600/800 = 810, and a 600x1200 image gives 1600.
        if(((float) original_image_width/original_image_height)<((float) screen_width/screen_height)){
            return screen_height;
        }else{
            return (int) ((float) (screen_width*original_image_height)/original_image_width);
        }
    }

}

/*
 * Builds the square product gallery at the top of the detail page, and switches between that
 * inline pager and a full-screen image layer, moving the single video player between the two
 * containers. createView must run first because it sets up the pager and the video wrapper, and
 * initVideo must then run before any show, click or lifecycle method, since those use videoModule
 * and imageLayerModule without a null check. An observer on the model's item detail refills the
 * pager and picks the page indicator style. It also refreshes the video overlay, jumps once to the
 * thumbnail matching model.vid, and fills the layer's share parameters when a SKU is selected.
 * onDestroy releases the player, reports playback flags to analytics and detaches the listeners
 * added in initVideo.
 */
package com.valsaro.minebex.pdtdetail.helper;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.JsonObject;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.pdtdetail.AdsAdapter;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailCarouselArea;
import com.valsaro.minebex.pdtdetail.model.PdtDetailHeaderImg;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.pdtdetail.utils.CallbackRegistry;
import com.valsaro.minebex.pdtdetail.utils.PdtDetailConfig;
import com.valsaro.minebex.pdtdetail.utils.SaleNoticeToast;
import com.valsaro.minebex.pdtdetail.utils.SimpleOnPageChangeLinstener;
import com.valsaro.minebex.pdtdetail.utils.ViewToggler;
import com.valsaro.minebex.pdtdetail.video.DisplayImageLayerModule;
import com.valsaro.minebex.pdtdetail.video.VideoModule;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.ParallaxViewPager;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class PdtGalleryHolder extends DetailScrollListener implements AdsAdapter.OnAdClickListener, DisplayImageLayerModule.Callback {
    /**
     * Passed to videoModule.resume on resume, and read in onScrolled to choose between resuming
     * and pausing.
     */
    public boolean autoPlayEnabled = false;
    private ViewToggler dataHelper;
    private CallbackRegistry layerManager;
    private ViewPager viewPager;
    private View.OnClickListener clickListener;
    private PageListener pageListener;

    /**
     * 视频相关
     */
    public VideoModule videoModule;
    private FrameLayout videoWrapper;
    public DisplayImageLayerModule imageLayerModule;

    public PdtGalleryHolder(PdtDetailActivity activity, PdtDetailModel model, ViewToggler dataHelper, CallbackRegistry layerManager) {
        super(activity, model);
        // Toggles the full-screen layer: it opens it when hidden and closes it otherwise.
        // initVideo hands this listener to VideoModule, and imageLayerModule is assigned there, so
        // it must not fire before initVideo.
        this.clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                if (!imageLayerModule.isShowing()) {
                    showImages();
                } else {
                    showContent();
                }
            }
        };
        this.dataHelper = dataHelper;
        this.layerManager = layerManager;
    }

    /**
     * The flag goes straight to ViewPager's smooth-scroll argument, so the callers here, which
     * pass false, jump to the page without animation.
     */
    private void setPage(int index, boolean instantly) {
        viewPager.setCurrentItem(index, instantly);
    }

    /**
     * The reverse of showImages: it restores the sale notice, hides the layer and moves the video
     * view back into the inline wrapper.
     */
    public final void showContent() {
        SaleNoticeToast.getInstance().showView();
        imageLayerModule.hide();
        videoModule.attachToContainer(videoWrapper);
    }

    @Override
    public final void onAdClick(int position) {
        // When a video exists, page 0 is the video slot, because the observer sets
        // showFirstPlaceholder to hasVideo(). Tapping it loads the video instead of opening the
        // image layer.
        if (position == 0 && hasVideo()) {
            videoModule.setVideoPath(model.itemDetail.value.mCarouselArea.videoUrl);
        } else {
            showImages();
        }
    }

    @Override
    public final void onImageClick(int position) {
        // Called from the full-screen layer. A tap on image 0 with video starts the video; any
        // other tap closes the layer. In both cases the inline pager then moves to the same
        // position so the two stay in step.
        if (position == 0 && hasVideo()) {
            videoModule.setVideoPath(model.itemDetail.value.mCarouselArea.videoUrl);
        } else {
            showContent();
        }
        setPage(position, false);
    }

    @Override
    public final void onBackClick(int position) {
        showContent();
        setPage(position, false);
    }


    @Override
    public final void onPause() {
        videoModule.pause();
    }

    @Override
    public final void onResume() {
        videoModule.resume(this.autoPlayEnabled);
    }


    /**
     * Only changes playback when the user has not paused it and it has not finished, so scrolling
     * never restarts a video the user stopped or one that already ended.
     */
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy, int offset, int duration) {
        VideoModule videoModule = this.videoModule;
        boolean pdtDetailScrollStop = this.autoPlayEnabled;
        if (!videoModule.userPaused && !videoModule.completed) {
            if (pdtDetailScrollStop) {
                videoModule.resume(pdtDetailScrollStop);
            } else {
                videoModule.pause();
            }
        }
    }

    /**
     * 初始化视频
     */
    public final void initVideo(int containerId, AutumnManager autumnManager) {
        // Uses videoWrapper and viewPager, so createView must already have run. Registering
        // videoModule as a page listener on both pagers lets it track the current page, and
        // showImages reads that page index.
        this.videoModule = new VideoModule(this.activity, this.clickListener, containerId);
        this.videoModule.attachToContainer(this.videoWrapper);
        this.viewPager.addOnPageChangeListener(this.videoModule);

        this.imageLayerModule = new DisplayImageLayerModule(this.activity, this, autumnManager, containerId);
        this.imageLayerModule.addPageChangeListener(this.videoModule);
        // The layer module and the video downloader get callbacks through layerManager. onDestroy
        // removes the layer module again but not the downloader.
        this.layerManager.addListener(this.imageLayerModule);
        this.layerManager.addListener(this.videoModule.vhDownloader);
    }


    public interface PageListener {

    }

    /**
     * Moves the video into the layer's own wrapper before showing the layer, so the same player
     * appears in full screen. The layer opens at the video module's tracked page. The cast holds
     * because createView always installs an AdsAdapter.
     */
    final void showImages() {
        SaleNoticeToast.getInstance().hideView();
        videoModule.attachToContainer(imageLayerModule.videoWrapper);
        imageLayerModule.show(((AdsAdapter) viewPager.getAdapter()).getLargeImageUrls(), videoModule.pageIndex, hasVideo());
    }

    /**
     * All three conditions must hold: item detail is loaded, its carousel has a usable video URL,
     * and the remote config does not hide video. Once item detail is non-null, mCarouselArea is
     * dereferenced without a check.
     */
    public final boolean hasVideo() {
        return this.model.itemDetail.value != null
                && this.model.itemDetail.value.mCarouselArea.isVideoUrlAvailable()
                && !ConfigManager.getInstance().getConfig(PdtDetailConfig.class).hideVideo;
    }

    public final void selectPage(int position) {
        // Guarded because this can be called before createView has created the pager; in that case
        // the call is ignored.
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(position, true);
        }
    }

    public final View createView(ViewGroup parent) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.pdtdetail_adimages_gallery, parent, false);
        this.dataHelper.addViews(view.findViewById(R.id.ll_low_stock_info), view.findViewById(R.id.iv_arrows));
        this.dataHelper.firstView = (TextView) view.findViewById(R.id.tv_low_stock);
        this.dataHelper.secondView = (TextView) view.findViewById(R.id.tv_guidance_register);
        // 图片
        final ParallaxViewPager pager = (ParallaxViewPager) view.findViewById(R.id.product_detail_viewpager);
        this.viewPager = pager;
        // The screen width is also used as the height for the pager and the video wrapper, which
        // makes both square. For example, a 1080 px wide screen gives a 1080×1080 gallery.
        int w = AppUtils3.getScreenWidth(this.activity);
        pager.getLayoutParams().height = w;
        pager.setSuggestedHeight(w);
        pager.setMaxHeight(w);

        // 视频
        this.videoWrapper = (FrameLayout) view.findViewById(R.id.pdt_video_wrapper);
        this.videoWrapper.getLayoutParams().height = w;

        // 横滚
        this.pageListener = new PageListener() {
        };

        AdsAdapter adapter = new AdsAdapter(this.activity);
        adapter.onItemClickListener = this;
        pager.setAdapter(adapter);
        final IconPageIndicator indicator = (IconPageIndicator) view.findViewById(R.id.indicator);
        indicator.setOnPageChangeListener(new SimpleOnPageChangeLinstener() {
            @Override
            public final void onPageSelected(int position) {
                // Redraws the indicator icons on each page change so the highlighted one follows
                // the selection.
                indicator.notifyDataSetChanged();
            }
        });

        final TextView view1 = (TextView) view.findViewById(R.id.tuwen_index);
        final SimpleOnPageChangeLinstener pageChangeListener = new SimpleOnPageChangeLinstener() {
            @Override
            public final void onPageSelected(int position) {
                // Shows a one-based page counter; for example, position 2 in an adapter of 8 pages
                // reads "3/8".
                view1.setText(String.format("%d/%d", position + 1, pager.getAdapter().getCount()));
            }
        };
        final TextView view2 = (TextView) AppUtils3.findView(view, R.id.tuwen_jump_btn);
        view2.setVisibility(View.GONE);
        // Layout callbacks can fire several times before the listener is removed, so laidOut
        // ensures the resize runs only once.
        view2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean laidOut = false;

            @Override
            public final void onGlobalLayout() {
                if (this.laidOut) {
                    return;
                }
                this.laidOut = true;

                // 将按钮可点击区域变成正方形
                int side = Math.max(view2.getWidth(), view2.getHeight());
                view2.setWidth(side);
                view2.setHeight(side);
                view2.requestLayout();

                view2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        final IconPromotionView view3 = (IconPromotionView) view.findViewById(R.id.product_detail_icon_promotion_view);
        // Runs on every change of itemDetail and does nothing until the value is non-null, so each
        // step below may repeat on later updates.
        this.model.addObserver(this.model.itemDetail, new Observer() {
            private boolean initialized = false;

            @Override
            public final void update(Observable observable, Object data) {
                final ItemDetail itemDetail = PdtGalleryHolder.this.model.itemDetail.value;
                if (itemDetail == null) {
                    return;
                }

                ArrayList<PdtDetailHeaderImg> imgList = itemDetail.mCarouselArea.galleryImgs;
                boolean withVideo = hasVideo();
                // A fresh list is built on each update, so images are replaced rather than added
                // to the previous set.
                adapter.images = new ArrayList<>();
                adapter.images.addAll(imgList);
                adapter.showFirstPlaceholder = withVideo;
                adapter.notifyDataSetChanged();

                // With 0 or 1 image, neither page marker is shown. With 6 or more, a text counter
                // is used, and it is seeded with page 0 at once because the listener only fires on
                // later changes. With 2 to 5, the icon indicator is used; for example, 4 images
                // give icons and 7 give "1/7".
                int num_images = itemDetail.mCarouselArea.galleryImgs.size();
                if (num_images <= 1) {
                    indicator.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);
                } else if (num_images >= 6) {
                    indicator.setVisibility(View.GONE);
                    view1.setVisibility(View.VISIBLE);
                    pager.setOnPageChangeListener(pageChangeListener);
                    pageChangeListener.onPageSelected(0);
                } else {
                    indicator.setVisibility(View.VISIBLE);
                    view1.setVisibility(View.GONE);
                    indicator.setViewPager(pager);
                }

                view3.setIconPromotionList(itemDetail.mCarouselArea.iconPromotions);

                //更新视频角标信息
                if (PdtGalleryHolder.this.videoModule != null) {
                    VideoModule videoModule = PdtGalleryHolder.this.videoModule;
                    PdtDetailCarouselArea carouselArea = itemDetail.mCarouselArea;
                    if (videoModule.overlayView != null) {
                        // The old overlay is removed first so repeated updates never stack
                        // overlays. A new one is added only when the first image has a legal
                        // prompt and the activity is still alive.
                        videoModule.videoContainer.removeView(videoModule.overlayView);
                    }
                    if (carouselArea != null && carouselArea.galleryImgs != null && !carouselArea.galleryImgs.isEmpty()) {
                        PdtDetailHeaderImg firstImg = carouselArea.galleryImgs.get(0);
                        if (firstImg != null && firstImg.prompt != null && firstImg.prompt.isLegal()
                                && videoModule.activityRef.get() != null) {
                            videoModule.overlayView = AdsAdapter.createOverlayView(videoModule.activityRef.get(), firstImg);
                            videoModule.videoContainer.addView(videoModule.overlayView);
                        }
                    }
                }

                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on the video page are ignored; on other pages they only record the
                        // tracking event.
                        if (PdtGalleryHolder.this.videoModule.pageIndex == 0 && PdtGalleryHolder.this.hasVideo()) {
                            return;
                        }
                        PdtGalleryHolder.this.activity.trackEvent("图片区域_图文详情_点击", "title", "图文详情");
                    }
                });

                // Runs only on the first non-null update. When model.vid is non-zero, the pager
                // jumps to the index of the thumbnail with the same vid; if none matches, the page
                // stays as it is.
                if (!this.initialized) {
                    if (PdtGalleryHolder.this.model.vid != 0) {
                        List<ItemDetail.Thumbnail> thumbnails = itemDetail.getThumbnails();
                        for (int i = 0; i < thumbnails.size(); i++) {
                            ItemDetail.Thumbnail thumbnail = thumbnails.get(i);
                            if (PdtGalleryHolder.this.model.vid == thumbnail.vid) {
                                PdtGalleryHolder.this.selectPage(i);
                                break;
                            }
                        }
                    }
                    initialized = true;
                }

                // The share parameters are filled only after a SKU is selected. Until then, this
                // update stops here.
                SKU sku = PdtGalleryHolder.this.model.selectedSku.value;
                if (sku == null) {
                    return;
                }
                // The item's own share template object gets extra properties written directly into
                // it, then is handed to the image layer.
                JsonObject shareTemplate = itemDetail.mShareTemplateArea;
                if (shareTemplate != null) {
                    shareTemplate.addProperty("price", itemDetail.getMinPrice());
                    shareTemplate.addProperty("origin_price", itemDetail.getMinOriginPrice());
                    if (PdtGalleryHolder.this.model.selectedSku.value.mUserInfo != null) {
                        shareTemplate.addProperty("avatar", sku.mUserInfo.avatar);
                        shareTemplate.addProperty("nickname", sku.mUserInfo.nick);
                    }
                    ItemDetail.ShareInfo shareInfo = PdtGalleryHolder.this.model.getShareInfo();
                    // The SKU's non-empty share link takes priority; otherwise the share info link
                    // is used, or an empty string when no share info exists.
                    String shareSource = shareInfo != null ? shareInfo.mLink : "";
                    if (!TextUtils.isEmpty(sku.mShareLink)) {
                        shareSource = sku.mShareLink;
                    }
                    PdtGalleryHolder.this.imageLayerModule.shareParams = shareTemplate;
                    PdtGalleryHolder.this.imageLayerModule.shareSource = shareSource;
                }
            }
        });
        return view;
    }

    @Override
    public final void onDestroy() {
        // Clears the handler's pending messages of types 1, 2 and 3 before stopping and releasing
        // the player. It then reports whether the item had a video path, whether it prepared, and
        // whether playback failed.
        if (videoModule != null) {
            videoModule.unregisterNetworkReceiver();
            videoModule.handler.removeMessages(1);
            videoModule.handler.removeMessages(2);
            videoModule.handler.removeMessages(3);
            videoModule.videoView.stopPlayback();
            videoModule.videoView.release(true);

            HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put("router", "bb/base/product");
            properties.put("iid", videoModule.itemId);
            properties.put("has_video", !TextUtils.isEmpty(videoModule.videoPath));
            properties.put("is_played", videoModule.prepared);
            properties.put("played_error", videoModule.hasError);

            AnalyseManager.getAnalyser().trackEvent("product_detail_video", properties);
        }

        if (imageLayerModule != null) {
            // Undoes the page listeners added in initVideo so neither pager calls into the
            // released video module.
            imageLayerModule.viewPager.removeOnPageChangeListener(videoModule);
        }

        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(videoModule);
        }

        if (layerManager != null && imageLayerModule != null && layerManager.listeners != null) {
            layerManager.listeners.remove(imageLayerModule);
        }
    }
}

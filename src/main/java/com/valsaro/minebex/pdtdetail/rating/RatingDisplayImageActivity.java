/*
 * Full-screen viewer for the images attached to product ratings, with the matching rating's
 * author, text, counter and agree button shown over the pager. Ratings arrive as intent extras and
 * are flattened by RatingImageIndex into one image list that the ImagesAdapter pages through. On
 * each page change the activity swaps in the rating cached for the neighbouring page, rebinds the
 * overlay, and loads the next rating page once the user is within three images of the end. Loaded
 * pages are indexed into the same RatingImageIndex and pushed to the adapter. Single taps slide
 * the title and rating bars out or in, and the long-press save from the adapter ends in
 * saveListener.
 */
package com.valsaro.minebex.pdtdetail.rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbpoplayer.ScreenUtils.StatusBarHelper;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.event.RatingHolder;
import com.valsaro.minebex.pdtdetail.model.RatingAgree;
import com.valsaro.minebex.pdtdetail.model.RatingInfo;
import com.valsaro.minebex.pdtdetail.model.RatingList;
import com.valsaro.minebex.pdtdetail.request.GetNextPageRatingRequest;
import com.valsaro.minebex.pdtdetail.request.RateAgreeRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.StatusBarUtils2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AdViewPager;

import java.util.ArrayList;

/**
 * Page tracking is enabled for this screen under the given page name.
 */
@PageTrack(enabled = true, pageName = "评价图片观赏页")
public class RatingDisplayImageActivity extends BaseSwipeBackActivity {
    View topTitleLayout;
    View ratingContainer;
    private TextView titleLabel;
    RateAgreeRequest agreeRequest;
    private ImageView agreeIcon;
    private TextView agreeCount;
    private View agreeContainer;
    private ImageView avatar;
    private TextView displayName;
    private TextView rateDesc;
    private TextView commentText;
    private AdViewPager viewPager;
    private ScrollView scrollView;
    /**
     * the position of the current ViewPager page
     */
    int currentPosition = -1;
    /**
     * Cached image count, refreshed after each loaded page; drives the prefetch threshold.
     */
    int totalCount = 0;
    private ImageView vipTag;
    /**
     * prevRating and nextRating are the ratings of the pages beside currentPosition, cached by
     * updatePage so onPageSelected can swap one in.
     */
    RatingInfo currentRating, prevRating, nextRating;
    private RatingImageIndex imageSet;
    public ImagesAdapter adapter;

    private String itemId = "";
    /**
     * Page number for the next request, taken from the intent and incremented on every successful
     * response, even an empty one.
     */
    private int currentPage = 1;
    private GetNextPageRatingRequest nextPageRequest;
    /**
     * Cleared when a response is empty or its count shows nothing remains; stops further
     * prefetching.
     */
    boolean hasMore = true;
    /**
     * Set when a page change moves to a different rating, so bindRatingInfo scrolls the comment
     * back to the top.
     */
    boolean resetScroll;
    /**
     * -1 means no tag filter is sent with page requests.
     */
    private int tagId = -1;
    private AnimatorSet showAnimator, hideAnimator;
    /**
     * Slide duration in milliseconds for both show and hide.
     */
    private int animDuration = 500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.pdt_activity_rating_display_image);
        StatusBarUtils2.setStatusBarColor(this, 0, false);
        View statuBar = findViewById(R.id.status_bar);
        // On API 21+ a black placeholder view is sized to the real status bar height; older
        // versions hide it.
        if (Build.VERSION.SDK_INT >= 21) {
            statuBar.setVisibility(View.VISIBLE);
            statuBar.getLayoutParams().height = StatusBarHelper.getStatusBarHeight(this);
            statuBar.requestLayout();
            statuBar.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            statuBar.setVisibility(View.GONE);
        }
        ArrayList<RatingInfo> allRatings = getIntent().getParcelableArrayListExtra("all_rate");
        itemId = getIntent().getExtras().getString("iid", "");
        tagId = getIntent().getIntExtra("tag_id", -1);
        currentPage = getIntent().getIntExtra("current_page", 1);
        imageSet = new RatingImageIndex();
        // Builds the flat image list that both the adapter and the position lookups below rely on.
        imageSet.indexRatings(allRatings);

        // init current rating
        String currentImage = getIntent().getStringExtra("image");
        // find the position of current image and rating
        currentPosition = imageSet.images.indexOf(currentImage);
        // The rating owning the opened image; updatePage does nothing while this is null.
        currentRating = imageSet.findByImage(currentImage);
        totalCount = imageSet.getImageCount();

        agreeContainer = findViewById(R.id.fl_comment_agree_container);

        viewPager = (AdViewPager) findViewById(R.id.product_detail_viewpager);
        adapter = new ImagesAdapter(this, imageSet);
        adapter.imageClickListener = saveListener;
        adapter.tapListener = toggleListener;
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.setPageMargin(AppUtils3.dpToPx(10.0f));

        topTitleLayout = findViewById(R.id.top_title_layout);
        titleLabel = (TextView) findViewById(R.id.tv_title_label);
        agreeIcon = (ImageView) findViewById(R.id.iv_comment_agree);
        agreeCount = (TextView) findViewById(R.id.tv_comment_agree);
        avatar = (ImageView) findViewById(R.id.avatar);
        displayName = (TextView) findViewById(R.id.display_name);
        rateDesc = (TextView) findViewById(R.id.rate_desc);
        commentText = (TextView) findViewById(R.id.tv_comment);
        vipTag = (ImageView) findViewById(R.id.rate_vip_tag);
        ratingContainer = findViewById(R.id.rating_container);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Direction comes from comparing with the old position: moving to a lower index
                // takes prevRating, anything else takes nextRating. Swiping between two images of
                // the same rating keeps resetScroll false and the comment scroll position.
                if (currentPosition > position) {
                    resetScroll = !currentRating.equals(prevRating);
                    currentRating = prevRating;
                } else {
                    resetScroll = !currentRating.equals(nextRating);
                    currentRating = nextRating;
                }
                // Must run after the swap, since it binds currentRating and recaches the
                // neighbours for the new position.
                updatePage(position);
                //判断是否要接着加载
                if (totalCount - position - 1 <= 2 && hasMore) {
                    fetchNextPage();
                }
                // Updated last because the direction test above needs the previous value.
                currentPosition = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        agreeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already agreed rating only gets a toast, before any login check.
                if (currentRating.mAgree.mAgreed) {
                    ToastUtils.showShortToast("您已经鼓励过啦~");
                    return;
                }
                if (UserSessionManager.hasSession()) {
                    // Captured so the response updates the rating the request was made for, even
                    // if the user has swiped on.
                    final RatingInfo info = currentRating;
                    // An unfinished earlier agree request is finished before being replaced.
                    if (agreeRequest != null && !agreeRequest.isFinish()) {
                        agreeRequest.finish();
                    }
                    boolean agree = info.mAgree == null || !info.mAgree.mAgreed;
                    agreeRequest = new RateAgreeRequest(agree, info.mId);
                    agreeRequest.showDebugLog();
                    agreeRequest.setRequestListener(new RequestListener<RatingAgree>() {
                        @Override
                        public void onSuccess(RatingAgree result) {
                            // On success the local count and flag are updated and the button
                            // redrawn; the server message is shown only when is_first_agree is 0.
                            if (result.success) {
                                if (result.data.is_first_agree == 0) {
                                    ToastUtils.showShortToast(result.message);
                                }
                                info.mAgree.mAgreeNum = result.data.agree_num;
                                info.mAgree.mAgreed = true;
                                updateAgreeView();
                            } else {
                                ToastUtils.showShortToast(result.message);
                            }
                            // Posted whenever a response arrives, successful or not, carrying the
                            // captured rating.
                            de.greenrobot.event.EventBus.getDefault().post(new RatingHolder(info));
                        }

                        @Override
                        public void onError(Exception e) {
                            handleException(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                    addRequestToQueue(agreeRequest);
                } else {
                    // Without a session the login route is opened instead of sending the request.
                    HBRouter.open(RatingDisplayImageActivity.this, "minebex://bb/user/login");
                }
            }
        });
        // Same binding and prefetch check as a page change, applied to the opening position.
        updatePage(currentPosition);
        if (totalCount - currentPosition - 1 <= 2 && hasMore) {
            fetchNextPage();
        }
        // Bars start hidden and slide in after 400 ms.
        showBars(400);
    }

    /**
     * 隐藏/显示标题和评价信息
     */
    View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (topTitleLayout.getVisibility() == View.VISIBLE) {
                if (showAnimator != null && showAnimator.isRunning()) {
                    return;
                }
                if (hideAnimator != null && hideAnimator.isRunning()) {
                    return;
                }
                hideAnimator = new AnimatorSet();
                // The title bar moves up by 44dp plus the status bar height, and the rating panel
                // moves down by 140dp plus the status bar height, matching the offsets showBars
                // starts from.
                ObjectAnimator anim = ObjectAnimator.ofFloat(topTitleLayout, "translationY", 0, -(AppUtils3.dpToPx(44.0f) + StatusBarHelper.getStatusBarHeight(RatingDisplayImageActivity.this)));
                anim.setDuration(animDuration);
                anim.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(ratingContainer, "translationY", 0, AppUtils3.dpToPx(140.0f) + StatusBarHelper.getStatusBarHeight(RatingDisplayImageActivity.this));
                anim2.setDuration(animDuration);
                anim2.setInterpolator(new DecelerateInterpolator());
                hideAnimator.play(anim).with(anim2);
                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Views are hidden only at the end so they stay drawn while sliding out.
                        topTitleLayout.setVisibility(View.GONE);
                        ratingContainer.setVisibility(View.GONE);
                    }
                });
                hideAnimator.start();
            } else {
                showBars(0);
            }
        }
    };

    /**
     * Slides the bars in from their off-screen offsets after delay milliseconds, doing nothing
     * while another bar animation runs.
     */
    private void showBars(int delay) {
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }
        // Hidden until the animation starts, when onAnimationStart makes them visible already at
        // the off-screen offset, so they never flash in place during the delay.
        topTitleLayout.setVisibility(View.GONE);
        ratingContainer.setVisibility(View.GONE);
        showAnimator = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(topTitleLayout, "translationY", -(AppUtils3.dpToPx(44.0f) + StatusBarHelper.getStatusBarHeight(this)), 0);
        anim.setDuration(animDuration);
        anim.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(ratingContainer, "translationY", AppUtils3.dpToPx(140.0f) + StatusBarHelper.getStatusBarHeight(this), 0);
        anim2.setDuration(animDuration);
        anim2.setInterpolator(new DecelerateInterpolator());
        showAnimator.play(anim).with(anim2);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                topTitleLayout.setVisibility(View.VISIBLE);
                ratingContainer.setVisibility(View.VISIBLE);
            }
        });
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAnimator.start();
            }
        }, delay);
    }

    /**
     * update the rating info and the counter for the page at the given position
     *
     * @param position the index of the current {@link #viewPager} item
     */
    final void updatePage(int position) {
        // Covers an opening image that was not found in the index.
        if (currentRating == null) {
            return;
        }

        // Neighbours are recached only when that index exists, so at the first or last page the
        // old value is left in place.
        if (position - 1 >= 0) {
            prevRating = imageSet.findByIndex(position - 1);
        }
        if (position + 1 <= imageSet.images.size() - 1) {
            nextRating = imageSet.findByIndex(position + 1);
        }

        updateAgreeView();

        bindRatingInfo();

        updateCounter(position);
    }

    final void updateAgreeView() {
        // "rate" shows the agree button when agree data exists, "xinde" hides it, and any other
        // type leaves the visibility as it was.
        switch (currentRating.mDataType) {
            case "rate": {
                RatingInfo.Agree agree = currentRating.mAgree;
                if (agree != null) {
                    agreeContainer.setVisibility(View.VISIBLE);
                    // A count of zero shows a text label instead of the number.
                    if (agree.mAgreeNum != 0) {
                        agreeCount.setText(String.valueOf(agree.mAgreeNum));
                    } else {
                        agreeCount.setText("有用");
                    }
                    if (agree.mAgreed) {
                        agreeIcon.setImageResource(R.drawable.pdt_rating_zan_click);
                    } else {
                        agreeIcon.setImageResource(R.drawable.pdt_rating_zan_normal);
                    }
                } else {
                    agreeContainer.setVisibility(View.GONE);
                }
            }
            break;
            case "xinde": {
                agreeContainer.setVisibility(View.GONE);
            }
            break;
            default:
                break;
        }
    }

    private void updateCounter(int position) {
        // Position is zero-based, so position 0 of 12 images shows "1/12".
        titleLabel.setText((position + 1) + "/" + imageSet.getImageCount());
        titleLabel.setShadowLayer(3, 2, -4, Color.parseColor("#33000000"));
    }

    /**
     * bind {@link #currentRating} data
     */
    private void bindRatingInfo() {
        if (resetScroll) {
            scrollView.scrollTo(0, 0);
        }

        displayName.setText(currentRating.mDisplayName);
        commentText.setText(currentRating.mComment);
        rateDesc.setText(currentRating.mRateDesc);
        ImageRequest request = ImageLoader.with(this);
        // Display mode and placeholder are set on the request before load and into are called.
        request.displayMode = 2;
        request.placeholderResId = R.drawable.ic_c2c_avatar_default;
        request.load(currentRating.mAvatar).into(avatar);
    }

    final void fetchNextPage() {
        // Only one page request is in flight at a time, and none is sent without an item id.
        if (nextPageRequest != null && !nextPageRequest.isFinished) {
            return;
        }
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        nextPageRequest = new GetNextPageRatingRequest();
        // The page size of 10 matches the 10 used in the hasMore formula.
        nextPageRequest.setIid(itemId).setPage(currentPage).setPageSize(10);
        if (tagId != -1) {
            nextPageRequest.useTag = true;
            nextPageRequest.setTagId(tagId);
        }
        nextPageRequest.setRequestListener(requestListener);
        addRequestToQueue(nextPageRequest);
    }

    private RequestListener<RatingList> requestListener = new RequestListener<RatingList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }

        @Override
        public void onSuccess(RatingList data) {
            // Advanced before the emptiness check, so an empty page still moves the counter.
            currentPage++;
            if (data == null || null == data.mItems || data.mItems.isEmpty()) {
                hasMore = false;
            } else {
                imageSet.indexRatings(data.mItems);
                totalCount = imageSet.getImageCount();
                // Reassigned from the data source before notifying, so getCount reads the grown
                // list.
                adapter.imageUrls = adapter.dataSource.images;
                adapter.notifyDataSetChanged();
                // More remain while the total exceeds the items up to this page: count 25 on page
                // 2 with size 10 gives 25 > 20, more; on page 3 it gives 25 > 30, none.
                hasMore = data.mCount > (data.mPage - 1) * 10 + data.mPageSize;
                // Rebinds the current position so a neighbour beyond the old end is cached now
                // that it exists.
                updatePage(currentPosition);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to the storage helper, which decides whether saving continues.
        StoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set by ImagesAdapter from the object its save fetch loaded.
            Bitmap bitmap = (Bitmap) v.getTag();
            StoragePermissionHelper.saveImage(RatingDisplayImageActivity.this, bitmap);
        }
    };

    /**
     * Save image to MediaStore.Images
     *
     * @param bitmap image
     */
    final void saveImageToAlbum(Bitmap bitmap) {
        try {
            // Title is the current time in milliseconds; any exception is caught and reported with
            // a failure toast.
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, System.currentTimeMillis() + "", "description");
            ToastUtils.showShortToast("图片保存到相册成功");
            // Asks the media scanner to scan the external storage root so the saved image can show
            // up in galleries.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("图片保存到相册失败");
        }
    }
}

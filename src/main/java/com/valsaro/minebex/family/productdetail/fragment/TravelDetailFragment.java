/*
 * Shows a family travel product's detail page and builds it from one TravelDetail that is parsed
 * from the "data" JSON argument in onCreate. onCreate registers with EventBus, creates the
 * presenter and asks it to load the product, while onCreateView shows a fetching state and
 * onActivityCreated sets up the top bar. Once onStockLoaded delivers stock, the fragment requests
 * page 1 of comments and showContent appends every section to the drawer's container in a fixed
 * order. The comment section installs commentCallback, which onCommentLoaded uses later to fill
 * it. backStack holds the close actions that the top bar back button, the drawer listener and
 * RatingBackEvent all share.
 */
package com.valsaro.minebex.family.productdetail.fragment;

import com.valsaro.minebex.utils.AppUtils3;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.share.model.ShareResultEvent;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.productdetail.FamilyMapActivity;
import com.valsaro.minebex.family.productdetail.PackageBooker;
import com.valsaro.minebex.family.productdetail.PkgListActivity;
import com.valsaro.minebex.family.productdetail.adapter.DetailPagerAdapter;
import com.valsaro.minebex.family.productdetail.adapter.ImagePagerAdapter;
import com.valsaro.minebex.family.productdetail.adapter.PackageListAdapter;
import com.valsaro.minebex.family.productdetail.adapter.TravelCommentAdapter;
import com.valsaro.minebex.family.productdetail.event.RatingBackEvent;
import com.valsaro.minebex.family.productdetail.modle.TravelCommentResult;
import com.valsaro.minebex.family.productdetail.modle.TravelDetail;
import com.valsaro.minebex.family.productdetail.modle.TravelStockResult;
import com.valsaro.minebex.family.productdetail.presenter.TravelDetailPresenter;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.family.util.PageChangeListener;
import com.valsaro.minebex.family.widget.FamilyFillWidthDrawerLayout;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PermissionDialog;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UiUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ParallaxViewPager;
import com.valsaro.minebex.views.PriceTextView;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 亲子游详情页
 */

@AnalysePage
public class TravelDetailFragment extends BaseFragment implements TravelDetailView{

    /**
     * Parsed in onCreate and read by every section builder and click handler. If it is null after
     * parsing, the activity is finished before anything else is set up.
     */
    private TravelDetail travelDetail;

    /**
     * Assigned in initTopBar during onActivityCreated. The drawer listener changes its title, so
     * it must exist before the drawer can open.
     */
    private HBTopbar topBar;
    /**
     * Found in initDrawer and locked closed at first. Only commentClickListener opens it, and its
     * listener relocks it on close.
     */
    private FamilyFillWidthDrawerLayout drawerLayout;
    /**
     * The container view found inside drawerLayout. Each section is appended here, so the order of
     * calls in addSections sets the on-screen order.
     */
    private ViewGroup container;
    /**
     * Created in onCreate only when the argument parses. onDestroy checks it for null because an
     * early finish leaves it unset.
     */
    private TravelDetailPresenter presenter;
    private EmptyView emptyView;
    /**
     * Null until onStockLoaded runs. Every reader treats null as "in stock" and passes null
     * per-package stock.
     */
    private TravelStockResult stockResult;

    /**
     * Created in addTabsSection. pageChangeListener reads page titles from it.
     */
    private DetailPagerAdapter pagerAdapter;
    /**
     * Set by commentCallback even when the result is null or empty. The rating drawer reads
     * mGoodRateIcon from it when it first creates FamilyRatingFragment.
     */
    private TravelCommentResult commentResult;
    /**
     * 记录后退键点击时执行的回调
     */
    private Stack<Runnable> backStack = new Stack<>();

    /**
     * Loading and request-queue callbacks from package booking go to the host activity and this
     * fragment. The host must be a BaseActivity.
     */
    private PackageBooker.PackageListListener packageListener = new PackageBooker.PackageListListener() {
        // Assumes the host activity is a BaseActivity; a different host throws ClassCastException
        // here.
        @Override
        public void hideLoading() {
            ((BaseActivity) (getActivity())).dismissLoadingDialog();
        }

        @Override
        public void showLoading() {
            ((BaseActivity) (getActivity())).showLoadingDialog(" ");
        }

        // Hands the finished request to finishRequest, which is inherited from BaseFragment.
        @Override
        public void onRequestFinish(BaseApiRequest<? extends MineBexBaseModel> request) {
            finishRequest(request);
        }

        // Passes the request to addRequestToQueue, inherited from BaseFragment, so the fragment
        // tracks it.
        @Override
        public void onRequestQueued(BaseApiRequest<? extends MineBexBaseModel> request) {
            addRequestToQueue(request);
        }
    };

    /**
     * Used by both "show all comments" and the first comment row. It opens the right drawer and
     * lazily adds the rating list fragment into it.
     */
    private final View.OnClickListener commentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Clicks that arrive while the host activity is paused are ignored, so no fragment
            // transaction starts then.
            if (((BaseActivity) getActivity()).isPause) {
                return;
            }
            // Turns off swipe-back so a horizontal swipe closes the drawer instead of finishing
            // the activity. onDrawerClosed turns it back on.
            if (getActivity() instanceof BaseSwipeBackActivity) {
                ((BaseSwipeBackActivity) getActivity()).setSwipeBackEnable(false);
            }
            // Two runnables get pushed per open: this one, then closeDrawers from onDrawerOpened.
            // Pressing back pops and runs closeDrawers, and onDrawerClosed then pops this one, so
            // the stack is empty again after one open/close cycle.
            backStack.push(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            });
            drawerLayout.openDrawer(Gravity.RIGHT);

            // The tag is derived from the drawer id and a fixed 0, so a later click finds the same
            // child fragment and does not add a duplicate.
            String childTag = ToastUtils.makeFragmentName(R.id.right_drawer, 0L);
            FamilyRatingFragment ratingFragment = (FamilyRatingFragment) getChildFragmentManager().findFragmentByTag(childTag);
            if (ratingFragment == null) {
                ratingFragment = new FamilyRatingFragment();
                // Needs both travelDetail and commentResult to be non-null. This only happens on
                // first creation, so later comment loads do not change the fragment's arguments.
                ratingFragment.setArguments(FamilyRatingFragment.newArguments(travelDetail.mProductId, commentResult.mGoodRateIcon));
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.right_drawer, ratingFragment, childTag);
                // commitAllowingStateLoss lets the add go through even if the fragment state has
                // already been saved, instead of throwing.
                fragmentTransaction.commitAllowingStateLoss();
            }
            // Reports the comment click with the product id for analytics.
            Map map = new HashMap<>();
            map.put("product_id",travelDetail.mProductId);
            analyse("亲子游_商详页_用户点评点击",map);
        }
    };

    /**
     * 评论加载回调接口
     */
    public interface CommentCallback {
        /**
         * Called once the presenter's comment result is available; the result may be null.
         */
        public void onCommentsLoaded(TravelCommentResult result);
    }

    /**
     * 评论结果回调
     */
    private CommentCallback commentCallback;

    /**
     * Runs before any view exists. It parses the product, finishes the activity on failure, and
     * otherwise starts loading the product.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // Expects arguments to be present and to hold the product JSON under "data". A missing key
        // gives null, which fails parsing below.
        String travelDetailString = data.getString("data", null);
        // Parse errors are only logged, so travelDetail stays null and the check below handles
        // them.
        try {
            travelDetail = JsonUtils.fromJsonClass(travelDetailString, TravelDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns before EventBus registration and presenter creation, so a failed parse leaves
        // presenter null for onDestroy.
        if (travelDetail == null) {
            ToastUtils.showToast("参数错误");
            getActivity().finish();
            return;
        }

        // Registration is what delivers ShareResultEvent and RatingBackEvent to the
        // onEventMainThread methods below.
        EventBus.getDefault().register(this);
        presenter = new TravelDetailPresenter(this);
        presenter.loadProduct(travelDetail.mProductId);
    }

    /**
     * Inflates the layout and sets up the drawer. Sections are only added later by showContent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.family_travel_detail_fragment, container, false);
        // Stored before anything else because setupBottomBar and addTabsSection search from
        // mFragmentView directly.
        mFragmentView = view;

        initDrawer();
        // The section container sits inside the drawer's content area. That is why showContent
        // reveals drawerLayout rather than the container.
        this.container = (ViewGroup) drawerLayout.findViewById(R.id.container);
        emptyView = (EmptyView) view.findViewById(R.id.empty_view);
        // Shows the fetching state until showContent hides this view.
        emptyView.resetAsFetching();
        return view;
    }

    /**
     * While locked closed, the drawer cannot be opened by an edge swipe. It only opens through
     * commentClickListener and unlocks after opening, so the user can swipe it shut.
     */
    private void initDrawer() {
        drawerLayout = (FamilyFillWidthDrawerLayout) findViewById(R.id.content_drawer);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocked while open so a swipe can close it.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                if (getActivity() instanceof BaseSwipeBackActivity) {
                    ((BaseSwipeBackActivity) getActivity()).setSwipeBackEnable(false);
                }
                // The top bar title follows the drawer: "用户点评" while open and "商品详情" after
                // closing.
                topBar.setTitle("用户点评");
                // This runnable is what the top bar back button or a RatingBackEvent runs first
                // while the drawer is open.
                backStack.push(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.closeDrawers();
                    }
                });

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Relocks the drawer and restores swipe-back, undoing what the open path changed.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (getActivity() instanceof BaseSwipeBackActivity) {
                    ((BaseSwipeBackActivity) getActivity()).setSwipeBackEnable(true);
                }
                topBar.setTitle("商品详情");
                // Pops the top entry without running it, because the drawer is already closed. The
                // size check stops an EmptyStackException when back handling has already popped.
                if (backStack.size() > 0) {
                    backStack.pop();
                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Releases the presenter only if onCreate got far enough to create it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.release();
        }
    }

    private ViewGroup getContainer() {
        return container;
    }

    /**
     * The top bar is set up here, after onCreateView has stored the root view it is looked up
     * from.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTopBar();
    }

    /**
     * Builds the page once stock has arrived. Each section is appended to the container when this
     * runs.
     */
    private void showContent() {
        drawerLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        addSections();
    }

    /**
     * The order matters: sections stack top to bottom in this sequence. setupBottomBar runs last
     * and reads stockResult and the package list.
     */
    private void addSections() {
        addGallerySection();
        addPriceSection();
        addTimeLocationSection();
        addPromiseSection();
        addSellerSection();
        addPackagesSection();
        addCommentSection();
        addTabsSection();
        setupBottomBar();
    }

    /**
     * The view is added hidden, and only the click listener and callback are wired now. Comment
     * data arrives later through onCommentLoaded, and only the first rating is shown inline.
     */
    private void addCommentSection() {
        ViewGroup container = getContainer();
        final View commentView = getInflater().inflate(R.layout.family_traveldetail_comment_layout, container, false);
        container.addView(commentView);
        commentView.setVisibility(View.GONE);
        final TextView tvRateCount = (TextView) commentView.findViewById(R.id.tv_rate_count);
        final TextView tvRateScore = (TextView) commentView.findViewById(R.id.tv_manyidu);
        TextView tvShowAllComment = (TextView) commentView.findViewById(R.id.tv_show_all_comment);
        tvShowAllComment.setOnClickListener(commentClickListener);
        commentCallback = new CommentCallback() {
            @Override
            public void onCommentsLoaded(TravelCommentResult result) {
                commentResult = result;
                // The section is shown only for a non-null result with at least one rating. A null
                // or empty result keeps it hidden.
                if (result != null && result.mRateInfos != null && !result.mRateInfos.isEmpty()) {
                    commentView.setVisibility(View.VISIBLE);
                    // Shows the count, for example 12 gives "用户点评 (12)". The score gets a percent
                    // sign, so 98 gives "98%".
                    tvRateCount.setText(String.format("用户点评 (%d)", result.mCount));
                    tvRateScore.setText(new StringBuffer().append(result.mScore).append("%").toString());

                    // The inline row is inflated into the section's own list container. It shares
                    // the drawer click listener, so tapping it also opens all ratings.
                    ViewGroup containerCommemnt = (ViewGroup) commentView.findViewById(R.id.container_commit);
                    View holderView = getInflater().inflate(TravelCommentAdapter.CommentViewHolder.layoutId,
                            (ViewGroup) containerCommemnt, false);
                    holderView.setOnClickListener(commentClickListener);
                    containerCommemnt.addView(holderView);

                    TravelCommentAdapter.CommentViewHolder holder = new TravelCommentAdapter.CommentViewHolder(
                            getActivity(), holderView, result.mGoodRateIcon);
                    // Binds only the first rating; the true flag is passed as the holder's second
                    // bind argument.
                    holder.bind(result.mRateInfos.get(0),true);
                } else {
                    commentView.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Shared by the post runnable, both animators and the click listener. isTimeCollapsed tracks
     * the maxLines state, and animationIdle blocks toggles while the arrow is rotating.
     */
    private boolean isTimeCollapsed = true;
    private boolean animationIdle = true;
    /**
     * Skips the whole section when the time/address info counts as empty. Each of the time and
     * address rows is then shown only when its text is non-empty.
     */
    private void addTimeLocationSection() {
        if(FamilyViewUtils.isEmptyObject(travelDetail.mTimeAndAddressInfo)){
            return;
        }
        ViewGroup container = getContainer();
        final View timeLocationView = getInflater().inflate(
                R.layout.family_detail_time_location_layout, container, false);
        container.addView(timeLocationView);

        RelativeLayout rlTimeLayout = (RelativeLayout) timeLocationView.findViewById(R.id.rv_travel_time_layout);
        ImageView ivTimeIcon = (ImageView) timeLocationView.findViewById(R.id.iv_time_icon);
        final ImageView ivTimeArrow = (ImageView) timeLocationView.findViewById(R.id.iv_time_arrow);
        final TextView tvTime = (TextView) timeLocationView.findViewById(R.id.tv_time);
        View divideTime =(View) timeLocationView.findViewById(R.id.divide_travel_time);

        View divideLocation =(View) timeLocationView.findViewById(R.id.divide_location);
        RelativeLayout rvLocationLayout = (RelativeLayout) timeLocationView.findViewById(R.id.rv_location_layout);
        ImageView ivLocationIcon = (ImageView) timeLocationView.findViewById(R.id.iv_location_icon);
        TextView tvLocation = (TextView) timeLocationView.findViewById(R.id.tv_location);
        View ivLocationArrow = (View) timeLocationView.findViewById(R.id.iv_location_arrow);
        //地址非票型的话不处理，坐标为空的话不处理
        if(TextUtils.equals(travelDetail.mItemType,"ticket")&&travelDetail.mLat>0
                &&travelDetail.mLon>0){
            // The map link is only enabled for "ticket" items with positive latitude and
            // longitude. Any coordinate of 0 or less, or any other item type, leaves the arrow and
            // click unset.
            ivLocationArrow.setVisibility(View.VISIBLE);
            tvLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the coordinates, title and address text to the map screen.
                    Intent intent =new Intent(getActivity(), FamilyMapActivity.class);

                    intent.putExtra("lat",travelDetail.mLat);
                    intent.putExtra("lon",travelDetail.mLon);
                    intent.putExtra("title",travelDetail.mTitle);
                    intent.putExtra("address",travelDetail.mTimeAndAddressInfo.addressText);
                    startActivity(intent);
                }
            });
        }
        // Loads the icon only when a URL is given, but sets the time text regardless of the icon.
        if(!TextUtils.isEmpty(travelDetail.mTimeAndAddressInfo.timeText)){
            rlTimeLayout.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(travelDetail.mTimeAndAddressInfo.timeIcon)){
                ImageLoader.with(getActivity()).load(travelDetail.mTimeAndAddressInfo.timeIcon).into(ivTimeIcon);
            }
            tvTime.setText(travelDetail.mTimeAndAddressInfo.timeText);
            // Posted so getLineCount runs after layout. Before layout the count is 0. Multi-line
            // text starts collapsed to one line with an arrow, and single-line text gets up to 20
            // lines with no arrow.
            tvTime.post(new Runnable() {
                @Override
                public void run() {
                    if(tvTime.getLineCount()>1){
                        tvTime.setMaxLines(1);
                        isTimeCollapsed = true;
                        ivTimeArrow.setVisibility(View.VISIBLE);
                    }else{
                        tvTime.setMaxLines(20);
                        isTimeCollapsed = false;
                        ivTimeArrow.setVisibility(View.GONE);
                    }
                }
            });
            divideTime.setVisibility(View.VISIBLE);
        }else{
            divideTime.setVisibility(View.GONE);
            rlTimeLayout.setVisibility(View.GONE);
        }
        // ofFloat with one value animates from the arrow's current rotation. Collapse returns to 0
        // degrees and expand turns it to 180, each over 200 ms.
        final ObjectAnimator collapseAnimator = ObjectAnimator.ofFloat(ivTimeArrow, "rotation", 0);
        collapseAnimator.setDuration(200);
        // Start and end callbacks flip animationIdle, so clicks during the 200 ms rotation are
        // dropped.
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animationIdle = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationIdle = true;
            }
        });
        final ObjectAnimator expandAnimator = ObjectAnimator.ofFloat(ivTimeArrow, "rotation", 180);
        expandAnimator.setDuration(200);
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animationIdle = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationIdle = true;
            }
        });
        // Toggles between 1 and 20 max lines and starts the matching rotation. It does nothing
        // while an animation is running.
        rlTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animationIdle) {
                    if (isTimeCollapsed) {
                        tvTime.setMaxLines(20);
                        isTimeCollapsed = false;
                        expandAnimator.start();
                    } else {
                        tvTime.setMaxLines(1);
                        isTimeCollapsed = true;
                        collapseAnimator.start();
                    }
                }
            }
        });
        // The address row and its divider are shown only when address text exists.
        if(!TextUtils.isEmpty(travelDetail.mTimeAndAddressInfo.addressText)){
            rvLocationLayout.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(travelDetail.mTimeAndAddressInfo.addressIcon)){
                ImageLoader.with(getActivity()).load(travelDetail.mTimeAndAddressInfo.addressIcon).into(ivLocationIcon);
            }
            tvLocation.setText(travelDetail.mTimeAndAddressInfo.addressText);

            divideLocation.setVisibility(View.VISIBLE);
        }else{
            divideLocation.setVisibility(View.GONE);
            rvLocationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only child photo and child education items get the seller block with name, address, distance
     * and a call button.
     */
    private void addSellerSection() {
        if (isChildItem()) {
            ViewGroup container = getContainer();
            final View locationView = getInflater().inflate(
                    R.layout.family_traveldetail_saller_location_layout, container, false);
            container.addView(locationView);

            TextView tvSellerName = (TextView) locationView.findViewById(R.id.tv_seller_name);
            TextView tvSellerDistance = (TextView) locationView.findViewById(R.id.tv_seller_distance);
            TextView tvSellerAddress = (TextView) locationView.findViewById(R.id.tv_seller_address);
            ImageView ivPhone = (ImageView) locationView.findViewById(R.id.iv_seller_phone);

            tvSellerName.setText(travelDetail.mShopInfo.title);
            tvSellerAddress.setText(travelDetail.mShopInfo.address);
            // Distance text is computed from the product's own coordinates.
            String text = FamilyViewUtils.distanceText(travelDetail.mLat, travelDetail.mLon);
            // The distance line is hidden when FamilyViewUtils.distanceText returns empty text.
            if (!TextUtils.isEmpty(text)) {
                tvSellerDistance.setVisibility(View.VISIBLE);
                tvSellerDistance.setText(text);
            } else {
                tvSellerDistance.setVisibility(View.GONE);
            }
            // Opens the call dialog and logs the item id for analytics.
            ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callSeller();
                    Map map = new HashMap<>();
                    map.put("item_id",travelDetail.mIid);
                    analyse("亲子游_商详页_店铺电话_点击",map);
                }
            });
        }
    }

    /**
     * Shows a confirm dialog only when mTelInfo exists; otherwise the tap does nothing. Confirming
     * routes through the permissions dispatcher's dialSellerWithCheck instead of calling
     * dialSeller directly.
     */
    private void callSeller() {
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        if (travelDetail.mTelInfo != null) {
            builder.setTitle(travelDetail.mTelInfo.title);
            builder.setMessage(travelDetail.mTelInfo.info);
            builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TravelDetailFragmentPermissionsDispatcher.dialSellerWithCheck(TravelDetailFragment.this);
                }
            }).setPositiveButtonColor(getResources().getColor(R.color.family_orange_FF7F00));
            builder.setNegativeButton("取消", null).setNegativeButtonColor(getResources().getColor(R.color.family_orange_FF7F00));
            builder.create().show();
        }
    }

    /**
     * Builds the dial URI, adding the extension after a comma only when zjNum is positive. For
     * example, telNum 12345 with zjNum 678 gives "tel:12345,678", and zjNum 0 gives "tel:12345".
     */
    void dialSeller() {
        StringBuffer sb = new StringBuffer().append("tel:").append(travelDetail.mTelInfo.telNum);
        if (travelDetail.mTelInfo.zjNum > 0) {
            sb.append(",").append(travelDetail.mTelInfo.zjNum);
        }
        // ACTION_CALL places the call directly rather than opening the dialer, which requires the
        // phone call permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(sb.toString()));
        startActivity(intent);
    }

    /**
     * Guarded because the permission result can arrive after the fragment is detached.
     */
    void onPhonePermissionDenied() {
        if (getActivity() != null)
            PermissionDialog.showPermissionDialog(getActivity(), R.string.string_permission_phone);
    }

    /**
     * Same dialog as a plain denial, shown when the user has chosen not to be asked again.
     */
    void onPhoneNeverAskAgain() {
        if (getActivity() != null)
            PermissionDialog.showPermissionDialog(getActivity(), R.string.string_permission_phone);

    }

    /**
     * Forwards only the request code and grant results to the dispatcher; the permission names are
     * not passed on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TravelDetailFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Child items are "child_photo" and "child_edu". This flag switches button labels, title line
     * limits, booking flow, the seller block and the promise layout.
     */
    private boolean isChildItem() {
        return TextUtils.equals(travelDetail.mItemType, "child_photo")
                || TextUtils.equals(travelDetail.mItemType, "child_edu");
    }

    /**
     * Picks the order button state. With time hidden, only stock decides between buy and sold out.
     * Otherwise it waits before mBeginTime, sells between the begin and end times while stock
     * lasts, and shows sold out after mEndTime. Example: time not hidden, begin passed, end not
     * passed, mStock 0, so it shows sold out.
     */
    private void setupBottomBar() {
        final View bottomBarRoot = (View) FamilyViewUtils.findView(mFragmentView, R.id.bottombar);
        View ivKefu = (View) FamilyViewUtils.findView(bottomBarRoot, R.id.kefu);

        // Child items hide the customer-service button; other items open the same call dialog as
        // the seller phone.
        if (isChildItem()) {
            ivKefu.setVisibility(View.GONE);
        } else {
            ivKefu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map map =new HashMap<>();
                    map.put("item_id",travelDetail.mIid);
                    analyse("亲子游_商详页_客服_点击",map);
                    callSeller();
                }
            });
        }
        TextView txtOrderNow = (TextView) FamilyViewUtils.findView(bottomBarRoot, R.id.txt_order_now);
        if (travelDetail.mIsTimeHidden) {
            // A missing stockResult counts as available, so only a loaded stock of 0 or less shows
            // sold out.
            if(stockResult!=null&&stockResult.mStock <=0){
                setSoldOutButton(txtOrderNow);
            }else{
                setBuyButton(txtOrderNow);
            }
        } else if (!TimeUtils.hasPassed(travelDetail.mBeginTime)) {
            setWaitButton(txtOrderNow);
        } else if (TimeUtils.hasPassed(travelDetail.mBeginTime)
                && !TimeUtils.hasPassed(travelDetail.mEndTime)) {
            if(stockResult!=null&&stockResult.mStock <=0){
                setSoldOutButton(txtOrderNow);
            }else{
                setBuyButton(txtOrderNow);
            }
        } else if(TimeUtils.hasPassed(travelDetail.mEndTime)){
            setSoldOutButton(txtOrderNow);
        }

    }

    /**
     * The label depends on the item kind. More than one package opens the package list, exactly
     * one books or opens that package, and zero packages leave no click listener.
     */
    private void setBuyButton(TextView txtOrderNow) {
        String text = isChildItem() ? "立即购买" : "立即预订";
        txtOrderNow.setText(text);
        txtOrderNow.setBackgroundColor(getResources().getColor(R.color.family_bg_product_detail_book_now));

        if (travelDetail.mTPkgs.size() > 1) {
            txtOrderNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map map =new HashMap<>();
                    map.put("item_id",travelDetail.mIid);
                    analyse("亲子游_商详页_底部栏_更多套餐_点击",map);
                    openPackageList(getActivity(), travelDetail);
                }
            });
        } else if (travelDetail.mTPkgs.size() == 1) {
            txtOrderNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TravelDetail.TravelPackage pkg = travelDetail.mTPkgs.get(0);
                    // Child items book the single SKU directly, which needs login; if not logged
                    // in, the login screen opens instead. Other items open the package detail with
                    // its month range.
                    if (isChildItem()) {
                        if (UserManager.isLoggedIn()) {
                            // A new booker is created per tap. Its loading and request callbacks
                            // go to packageListener.
                            PackageBooker packageBooker = new PackageBooker((BaseActivity) getActivity());
                            packageBooker.setListener(packageListener);
                            packageBooker.book(pkg.skuId, String.valueOf(travelDetail.mIid));
                        } else {

                            getActivity().startActivity(IntentHelper.getLoginIntent(getActivity()));

                        }
                    } else {

                        PackageListAdapter.openPackageDetail(getActivity(), String.valueOf(travelDetail.mIid),
                                Integer.toString(pkg.travelPackageId), pkg.monthRange, true);
                    }
                    // Logs the item and package ids after either booking path.
                    Map map =new HashMap<>();
                    map.put("item_id",travelDetail.mIid);
                    map.put("package_id",pkg.travelPackageId);
                    analyse("亲子游_商详页_套餐预订_点击",map);
                }
            });
        }
    }

    /**
     * Before sale starts, tapping only shows a reminder dialog.
     */
    private void setWaitButton(TextView txtOrderNow) {
        txtOrderNow.setText("等待开抢");
        txtOrderNow.setBackgroundColor(getResources().getColor(R.color.family_bg_product_detail_wait));
        txtOrderNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemindDialog();
            }
        });
    }

    /**
     * The confirm button has an empty handler, so it only closes the dialog.
     */
    private void showRemindDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setTitle("提醒");
        builder.setMessage("即将开抢，敬请期待！");
        builder.setPositiveButton(getString(R.string.family_btn_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButtonColor(getResources().getColor(R.color.family_orange_FF7F00));
        builder.show();
    }

    /**
     * Clearing the listener removes any handler left from an earlier state, so a sold-out button
     * does nothing.
     */
    private void setSoldOutButton(TextView txtOrderNow) {
        txtOrderNow.setText("已抢光");
        txtOrderNow.setBackgroundColor(getResources().getColor(R.color.family_bg_product_detail_sold_out));
        txtOrderNow.setOnClickListener(null);
    }

    /**
     * Passes packages, timing flags and per-package stock to the list screen as extras. Packages
     * and stock are serialized to JSON, and null is serialized when stock has not loaded.
     */
    public void openPackageList(Context context, TravelDetail travelDetail) {
        Intent intent = new Intent(context, PkgListActivity.class);
        intent.putExtra("iid", String.valueOf(travelDetail.mIid));
        intent.putExtra("data", JsonUtils.toJsonString(travelDetail.mTPkgs));
        intent.putExtra("item_type", travelDetail.mItemType);
        intent.putExtra("product_time_begin", travelDetail.mBeginTime);
        intent.putExtra("product_time_end", travelDetail.mEndTime);
        intent.putExtra("product_time_hidden", travelDetail.mIsTimeHidden);
        intent.putExtra("product_stock_list", JsonUtils.toJsonString(
                stockResult != null ? stockResult.mPackageStocks : null));
        context.startActivity(intent);
    }

    /**
     * Adds the detail tabs with their pager. On the first layout pass the tab view's height is set
     * to the scroll view's height, so the pager fills one screen.
     */
    private void addTabsSection() {
        ViewGroup container = getContainer();
        final View detailTabsView = getInflater().inflate(R.layout.family_traveldetail_tabs_layout,
                container, false);
        container.addView(detailTabsView);
        final ScrollView scrollView = (ScrollView) FamilyViewUtils.findView(mFragmentView, R.id.scroller);
        // The listener removes itself on its first call, so the height is set only once.
        container.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final ViewTreeObserver vto = getContainer().getViewTreeObserver();
                        final ViewTreeObserver.OnGlobalLayoutListener gl = this;
                        vto.removeGlobalOnLayoutListener(gl);
                        detailTabsView.getLayoutParams().height = scrollView.getHeight();
                    }
                });

        ViewPager viewPager = (ViewPager) detailTabsView.findViewById(R.id.vg_detail);
        // Keeps two pages on each side alive so switching tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(2);
        // The tab strip is looked up from the fragment root, not from detailTabsView.
        final PagerSlidingTabStrip detailIndicator = (PagerSlidingTabStrip) findViewById(R.id.vg_detail_indicator);
        detailIndicator.setTextSize(14);
        detailIndicator.setTabTextSizeSelected(14);
        detailIndicator.setShouldExpand(true);
        detailIndicator.setTypeface(FontUtils.getFontTypeFace(getResources()), 0);
        detailIndicator.setTabTextColorSelected(getResources().getColor(R.color.family_orange_FF7F00));
        detailIndicator.setIndicatorColor(getResources().getColor(R.color.family_orange_FF7F00));
        detailIndicator.setTextColor(getResources().getColor(R.color.text_main_33));
        detailIndicator.setOnPageChangeListener(pageChangeListener);
        // The adapter gets the scroll view and the product so its pages can work with the outer
        // scrolling.
        pagerAdapter = new DetailPagerAdapter(getChildFragmentManager(),
                scrollView, travelDetail, getActivity());
        viewPager.setAdapter(pagerAdapter);
        detailIndicator.setViewPager(viewPager);

    }

    /**
     * Logs the selected tab's title. It relies on pagerAdapter being set before the strip starts
     * reporting page changes.
     */
    protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Map map = new HashMap<>();
            map.put("tab_name",pagerAdapter.getPageTitle(position));
            analyse("亲子游_商详页_tab_点击",map);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Shows at most the first 5 packages. The "more" button appends the rest once and then hides
     * itself. For example, with 8 packages indexes 0–4 appear first and a tap adds 5, 6 and 7.
     */
    private void addPackagesSection() {
        ViewGroup container = getContainer();
        final View packagesView = getInflater().inflate(R.layout.family_traveldetail_taocans_layout, container, false);
        container.addView(packagesView);
        final LinearLayout packageContainer = (LinearLayout) FamilyViewUtils.findView(packagesView, R.id.rl_container);
        TextView titile = (TextView) FamilyViewUtils.findView(packagesView, R.id.travel_pkgs_title);
        LinearLayout llTitle = (LinearLayout) FamilyViewUtils.findView(packagesView, R.id.ll_title);
        TextView tvShowMore = (TextView) FamilyViewUtils.findView(packagesView, R.id.tv_show_more);
        // Ticket items call their options ticket types; all others call them packages.
        if (TextUtils.equals(travelDetail.mItemType, "ticket")) {
            titile.setText("选择票型");
            tvShowMore.setText("查看更多");
        } else {
            tvShowMore.setText("查看更多套餐");
            titile.setText("选择套餐");
        }
        // Each row gets its index, the sale time window and the per-package stock, or null when
        // stock has not loaded.
        for (int i = 0; (i < 5) && (i < travelDetail.mTPkgs.size()); ++i) {
            TravelDetail.TravelPackage pkg = travelDetail.mTPkgs.get(i);
            final PackageListAdapter.PackageItem item = new PackageListAdapter.PackageItem(
                    getActivity(), packageContainer, String.valueOf(travelDetail.mIid), i,
                    travelDetail.mItemType, travelDetail.mBeginTime, travelDetail.mEndTime,
                    travelDetail.mIsTimeHidden, (stockResult == null ? null: stockResult.mPackageStocks));
            item.setListener(packageListener);
            item.bind(pkg);
            packageContainer.addView(item.getView());
        }
        final View viewMore = (View) FamilyViewUtils.findView(packagesView, R.id.ll_show_more);
        viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new HashMap<>();
                map.put("item_id",travelDetail.mIid);
                String eventName = isChildItem()?"亲子游_商详页_查看更多套餐_点击":"亲子游_商详页_更多套餐_点击";
                analyse(eventName,map);
                // Starts at 5 so the appended rows continue after the first five with matching
                // indexes.
                for (int i = 5; i < travelDetail.mTPkgs.size(); ++i) {
                    TravelDetail.TravelPackage pkg = travelDetail.mTPkgs.get(i);
                    final PackageListAdapter.PackageItem item = new PackageListAdapter.PackageItem(
                            getActivity(), packageContainer, String.valueOf(travelDetail.mIid), i,
                            travelDetail.mItemType, travelDetail.mBeginTime, travelDetail.mEndTime,
                            travelDetail.mIsTimeHidden, (stockResult == null ? null: stockResult.mPackageStocks));
                    item.setListener(packageListener);
                    item.bind(pkg);
                    packageContainer.addView(item.getView());
                }
                viewMore.setVisibility(View.GONE);
            }
        });
        // With 5 or fewer packages there is nothing more to show, so the button is hidden from the
        // start.
        if (travelDetail.mTPkgs.size() <= 5) {
            viewMore.setVisibility(View.GONE);
        }
    }

    /**
     * Only the whole-unit digits get the larger size. For example, price 12900 with "￥" gives
     * whole part "129", and the span covers characters 1 to 4. This assumes AppUtils3.formatTrimmedDecimal
     * puts those digits right after firstUnit. A textSize of 0 or less falls back to 30 dp.
     */
    public static CharSequence formatPrice(String firstUnit, String lastUnit, int price, float textSize) {
        String text = firstUnit + AppUtils3.formatTrimmedDecimal(price, 100) + lastUnit;
        final int priceWholeStringLength = String.valueOf(price / 100).length();
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        // dip2px turns the dp size into pixels because the int AbsoluteSizeSpan constructor takes
        // pixels. For textSize 24 this means 24 dp.
        span.setSpan(new AbsoluteSizeSpan(
                (int) FamilyViewUtils.dip2px(MineBexApplication.getInstance(), textSize <= 0 ? 30 : textSize))
                , firstUnit.length(), firstUnit.length() + priceWholeStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    /**
     * Fills the price, original price, sold count, title and subtitle from travelDetail.
     */
    private void addPriceSection() {
        ViewGroup container = getContainer();
        final View priceView = getInflater().inflate(R.layout.family_traveldetail_price_layout, container, false);
        container.addView(priceView);
        TextView txtPrice = (TextView) FamilyViewUtils.findView(priceView, R.id.price);
        PriceTextView txtOrigiPrice = (PriceTextView) FamilyViewUtils.findView(priceView, R.id.price_origin);

        // Makes the price bold with fake bold on the paint, keeping the default typeface.
        setBoldText(txtPrice);

        TextView txtPeoplesCount = (TextView) FamilyViewUtils.findView(priceView, R.id.peoples_count);
        TextView txtPeoplesCountSubfix = (TextView) FamilyViewUtils.findView(priceView, R.id.peoples_count_subfix);
        TextView tvTitle = (TextView) FamilyViewUtils.findView(priceView, R.id.tv_title);
        TextView tvSubTitle = (TextView) FamilyViewUtils.findView(priceView, R.id.tv_sub_title);
        // Child items allow 2 title lines; others allow 5.
        if(isChildItem()){
            tvTitle.setMaxLines(2);
        }else{
            tvTitle.setMaxLines(5);
        }
        // The price is shown as "￥" plus the value plus " 起", with the whole-unit digits at 24 dp.
        txtPrice.setText(formatPrice("￥", " 起", travelDetail.mPrice, 24));
        // The original price is hidden for "package" items or when it is 0 or less.
        if (TextUtils.equals(travelDetail.mItemType, "package")) {
            txtOrigiPrice.setVisibility(View.GONE);
        } else if (travelDetail.mOriginPrice <= 0) {
            txtOrigiPrice.setVisibility(View.GONE);
        } else {
            txtOrigiPrice.setVisibility(View.VISIBLE);
            txtOrigiPrice.setOrigiPrice(travelDetail.mOriginPrice);
        }
        // A "family_sale_num" string argument overrides the sold count. For example, "350" shows
        // 350, while "abc" or "0" falls back to mSoldNum.
        int saleNum = 0;
        Bundle b = getArguments();
        if (b != null && b.containsKey("family_sale_num")) {
            String s = b.getString("family_sale_num", "0");
            try {
                saleNum = Integer.valueOf(s);
            } catch (NumberFormatException e) {
            }
        }
        if (saleNum != 0) {
            txtPeoplesCount.setText(String.valueOf(saleNum));
        } else {
            txtPeoplesCount.setText(String.valueOf(travelDetail.mSoldNum));
        }
        txtPeoplesCountSubfix.setText(TextUtils.isEmpty(travelDetail.mSoldNumTxt) ? "" :
                travelDetail.mSoldNumTxt);
        tvTitle.setText(travelDetail.mTitle);
        if (TextUtils.isEmpty(travelDetail.mSubTitle)) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(travelDetail.mSubTitle);
        }
    }

    /**
     * An empty or missing promise list leaves the inflated view unattached and hides it.
     */
    private void addPromiseSection() {
        ViewGroup container = getContainer();
        final View promiseView =
                getInflater().inflate(R.layout.family_traveldetail_promise_layout, container, false);
        if(travelDetail.promiseTagInfoList==null||travelDetail.promiseTagInfoList.size()<=0){
            promiseView.setVisibility(View.GONE);
            return;
        }
        container.addView(promiseView);
        LinearLayout llPromiseContainer = (LinearLayout) promiseView.findViewById(R.id.ll_product_promise_container);
        LinearLayout llPromise = (LinearLayout) promiseView.findViewById(R.id.ll_product_promise);
        // Non-child items lay promises out horizontally; child items use the other layout.
        addPromiseItems(llPromise,llPromiseContainer,!isChildItem());

    }

    /**
     * Tapping the container opens only the first promise's target URL through the webview route.
     * Horizontal items share the width with weight 1. Otherwise items wrap their content with a 44
     * dp right gap, except after the last item, and the parent gets a 12 dp left margin.
     */
    private void addPromiseItems(ViewGroup parentView,final LinearLayout promiseContainer,boolean bHorizontal) {
        if (parentView != null
                && travelDetail.promiseTagInfoList != null
                && travelDetail.promiseTagInfoList.size() > 0) {
            promiseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = travelDetail.promiseTagInfoList.get(0).target;
                    String scheme = String.format("minebex://bb/base/webview?url=%s", url);
                    HBRouter.open(MineBexApplication.getInstance().getApplicationContext(), scheme);
                }
            });
            int promiseItemCount = travelDetail.promiseTagInfoList.size();
            for(int i=0; i < promiseItemCount; i++) {
                TravelDetail.PromiseTagInfo promise =  travelDetail.promiseTagInfoList.get(i);
                // Null entries are skipped, but the last-item margin check still counts them in
                // promiseItemCount.
                if(promise == null) {
                    continue;
                }
                LinearLayout item = (LinearLayout) getInflater().inflate(
                        R.layout.family_traveldetail_product_promise_item,parentView,false);
                LinearLayout.LayoutParams layoutParams;
                if(bHorizontal) {
                    layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                }else{
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    layoutParams.setMargins(0, 0, (i == promiseItemCount -1) ? 0 : UiUtils.dpToPx(getActivity(),44), 0);//4个int型
                    ((ViewGroup.MarginLayoutParams)parentView.getLayoutParams()).leftMargin = UiUtils.dpToPx(getActivity(),12);
                }
                item.setLayoutParams(layoutParams);

                ImageView ivPromiseItem = (ImageView) FamilyViewUtils.findView(item,R.id.iv_product_promise_item);
                TextView tvPromiseItem = (TextView) FamilyViewUtils.findView(item,R.id.tv_product_promise_item);

                // Images load through the application context.
                ImageLoader.with(getActivity()
                        .getApplicationContext()).
                        load(promise.icon).
                        into(ivPromiseItem);
                tvPromiseItem.setText(promise.text);
                parentView.addView(item);
            }
        }
    }

    /**
     * Needs an attached activity; it would fail once getActivity returns null.
     */
    private LayoutInflater getInflater() {
        return getActivity().getLayoutInflater();

    }

    /**
     * The gallery starts at 225 dp high and may grow to the screen width. The variable minHeight
     * holds that width and is passed as the pager's max height. The indicator style depends on the
     * image count.
     */
    private void addGallerySection() {
        ViewGroup container = getContainer();
        final View galleryView = getInflater().inflate(R.layout.family_traveldetail_adimages_gallery, container, false);
        container.addView(galleryView);

        final ParallaxViewPager pager = (ParallaxViewPager) galleryView.findViewById(R.id.product_detail_viewpager);
        final int minHeight = FamilyViewUtils.getScreenWidth(getActivity());

        final int baseHeight = FamilyViewUtils.dip2px(getActivity(), 225);
        pager.getLayoutParams().height = baseHeight;
        pager.setSuggestedHeight(baseHeight);
        pager.setMaxHeight(minHeight);
        final ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity());
        pager.setAdapter(adapter);

        final CirclePageIndicator indicator = (CirclePageIndicator) galleryView.findViewById(R.id.indicator);
        indicator.setRadius(FamilyViewUtils.dip2px(3.5f));
        indicator.setFillColor(getResources().getColor(R.color.family_orange_FF7F00));
        indicator.setPageColor(getResources().getColor(R.color.family_black_30));
        indicator.setStrokeColor(getResources().getColor(R.color.family_black_30));
        indicator.setStrokeWidth(0);

        final TextView indexText = (TextView) galleryView.findViewById(R.id.tuwen_index);
        // Shows a 1-based page label, for example the third of 8 images gives "3/8".
        final ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                int page = arg0 + 1;
                indexText.setText(String.format("%d/%d", page, pager.getAdapter().getCount()));
            }
        };

        View jumpBtn = galleryView.findViewById(R.id.tuwen_jump_btn);
        jumpBtn.setVisibility(View.GONE);
        // Copies the thumbnail list into a new list that the adapter then holds.
        final List<String> images = new ArrayList<String>();
        for (int i = 0; i< travelDetail.getThumbnails().size(); i++){
            images.add(travelDetail.getThumbnails().get(i));
        }
        adapter.setImages(images);
        adapter.notifyDataSetChanged();

        final int imgSize = images.size();

        // 图片较多时用页码文字代替圆点指示器
        if (imgSize <= 1) {
            // 0 or 1 image shows no indicator, 2 to 5 use dots, and 6 or more use the text label.
            // Calling onPageSelected(0) by hand shows "1/N" before any swipe.
            indicator.setVisibility(View.GONE);
            indexText.setVisibility(View.GONE);
        } else if (imgSize >= 6) {
            indicator.setVisibility(View.GONE);
            indexText.setVisibility(View.VISIBLE);
            pager.setOnPageChangeListener(pageChangeListener);
            pageChangeListener.onPageSelected(0);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.GONE);
            indicator.setViewPager(pager);
        }
    }

    /**
     * Back runs the most recent backStack entry if there is one, such as closing the drawer.
     * Otherwise it calls the activity's back handling, but only when the host is a BaseActivity.
     */
    private void initTopBar() {
        topBar = (HBTopbar) findViewById(R.id.top_bar);
        topBar.setTitle("商品详情");
        topBar.setLeftButton(R.drawable.ic_actbar_back, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View targetView) {
                if (backStack.size() > 0) {
                    backStack.pop().run();
                } else {
                    if (getActivity() instanceof BaseActivity) {
                        getActivity().onBackPressed();
                    }
                }
            }
        });
        // Opens a 120 dp popup with home, messages and share. Each action dismisses the popup
        // first.
        topBar.setRightButton(R.drawable.ic_navibar_more, new HBTopbar.OnTopbarClickListener() {

            @Override
            public void onTopbarClick(View targetView) {
                View view = getInflater().inflate(
                        R.layout.family_travel_detail_more_menu_layout, null, false);
                final PopupWindow popupWindow = new PopupWindow(view,
                        UiUtils.dpToPx(getActivity(), 120), ViewGroup.LayoutParams.WRAP_CONTENT);
                view.findViewById(R.id.go_home).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        HBRouter.open(v.getContext(), "minebex://bb/martshow/home");
                    }
                });
                view.findViewById(R.id.go_msg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        HBRouter.open(v.getContext(), "minebex://bb/c2c/message");
                    }
                });
                view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        showShareDialog(getActivity(), "all");
                    }
                });
                // A transparent background together with outside touchable lets a touch outside
                // the popup dismiss it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.setOutsideTouchable(true);
                // The offset moves the popup 100 dp left and 10 dp below the more button.
                popupWindow.showAsDropDown(targetView, FamilyViewUtils.dip2px(getActivity(), -100),
                        FamilyViewUtils.dip2px(getActivity(), 10));
            }
        });
    }

    /**
     * Clearing the typeface resets to the default, and fake bold then thickens the strokes through
     * the paint.
     */
    public static void setBoldText(TextView textView) {
        textView.setTypeface(null);
        textView.getPaint().setFakeBoldText(true);
    }

    //分享回调
    public void onEventMainThread(ShareResultEvent event) {
        // Only result code 0 shows a success toast; other codes are ignored.
        if (event.code == 0) {
            ToastUtils.showToast("分享成功");
        }
    }

    /**
     * Does the same as the top bar back button while an entry exists, for example closing the
     * rating drawer.
     */
    public void onEventMainThread(RatingBackEvent event) {
        if (backStack.size() > 0) {
            backStack.pop().run();
        }

    }

    /**
     * Shares only when share info exists. The title is passed for both title arguments, with 0 as
     * the last argument.
     */
    @Override
    public void onShareDialogClick(int platform) {
        if (travelDetail.mShareInfo != null) {
            shareToPlatform(platform, travelDetail.mShareInfo.mShareDesc, travelDetail.mShareInfo.mShareLink,
                    travelDetail.mShareInfo.mShareIcon,
                    travelDetail.mShareInfo.mShareTitle,
                    travelDetail.mShareInfo.mShareTitle, 0);
        }
    }

    /**
     * Stock is stored before showContent so the package rows and the bottom bar see it. Comments
     * are requested first, and their callback is created inside showContent.
     */
    @Override
    public void onStockLoaded(TravelStockResult stockResult) {
        this.stockResult = stockResult;
        presenter.loadComments(1,travelDetail.mProductId);
        showContent();
    }

    /**
     * A result is dropped if commentCallback is not yet set, because it is only created in
     * addCommentSection.
     */
    @Override
    public void onCommentLoaded(TravelCommentResult commentResult) {

        if (commentCallback != null) {
            commentCallback.onCommentsLoaded(commentResult);
        }
    }
}

/*
 * Displays one post, found by its moment id, which is either a plain moment or a product with
 * SKUs, and handles the actions on it: liking, commenting, chatting with the owner, sharing,
 * reporting, editing, deleting and adding a chosen SKU to the cart. onCreate checks the id, looks
 * up views in a fixed order (list, header, description, bottom bar, ads, owner, likes, footer) and
 * starts loadDetail. The response reaches productDetailListener, which stores the ProductDetail
 * and runs the bind methods that fill each section. Most later actions read that shared
 * productDetail, so they assume a load has already succeeded. Likes and posted comments trigger a
 * fresh reload, while the chosen SKU, the quantity and the rotating ad banner are kept locally in
 * fields and handlers.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.utils.ItemFavoriteChecker;
import com.valsaro.minebex.utils.DisplayUtils;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.cart.activity.CartActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.adapter.AdsPagerAdapter;
import com.valsaro.minebex.event.UnreadCountEvent;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.CtcSKU;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.net.request.AddProductRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.adapter.CommentListAdapter;
import com.valsaro.minebex.module.c2c.adapter.RelatedMomentAdapter2;
import com.valsaro.minebex.c2c.adapter.UnReadMsgActionProvider;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.module.c2c.bean.CommentItem;
import com.valsaro.minebex.module.c2c.bean.FavUsersInfo;
import com.valsaro.minebex.module.c2c.bean.ImgsItem;
import com.valsaro.minebex.module.c2c.bean.Literal;
import com.valsaro.minebex.module.c2c.bean.ProductDetail;
import com.valsaro.minebex.module.c2c.bean.RelatedMoment;
import com.valsaro.minebex.module.c2c.bean.ShippingTemplate;
import com.valsaro.minebex.c2c.click.UserClickListener;
import com.valsaro.minebex.module.c2c.request.DelMomentCommentRequest;
import com.valsaro.minebex.module.c2c.request.DeleteMomentRequest;
import com.valsaro.minebex.module.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.module.c2c.request.ProductDetailRequest;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.c2c.activity.C2CReportActivity;
import com.valsaro.minebex.c2c.home.C2CTagActivity;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.SkuItemFactory.SkuItemView;
import com.valsaro.minebex.utils.SkuItemFactory;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.C2CAuthView;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MeasuredGridView;
import com.valsaro.minebex.views.ShareData;
import com.valsaro.minebex.views.SharePopup;
import com.valsaro.minebex.views.SkuPropertyViewGroup;
import com.valsaro.minebex.views.TagView;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.minebex.android.bridge.utils.BridgeIntentHelper;

public class C2CProductDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Item id copied from the loaded detail in bindDetail; buyProduct sends it with the chosen SKU
     * id and quantity.
     */
    private int iid;
    private View headerView;
    private CircleImageView toolbarAvatar;
    private TextView toolbarNick;
    private LinearLayout toolbarShopInfo;
    private LinearLayout bottomBar;
    private LinearLayout middleBar;
    private RelativeLayout likeLayout;
    private RelativeLayout msgLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout reportLayout;
    private RelativeLayout shopLayout;
    private RelativeLayout cartLayout;
    private TextView cartCount;
    private TextView publishTime;
    private TextView publishLocation;
    private ImageView locationIcon;
    private TextView productDesc;
    private TextView publishPrice;
    private TextView shippingPrice;
    private Button buyNowButton;
    ImageView likeIcon;
    RelativeLayout goToCartLayout;
    private LinearLayout priceAndBuy;
    RelativeLayout specificationLayout;
    TextView commentCountText;
    CommentListAdapter commentAdapter;
    List<CommentItem> comments;
    ListView commentListView;
    Button postCommentButton;
    EditText commentContent;
    RelativeLayout moreCommentLayout;
    String replyNick;
    int replyCommentId;
    private LinearLayout detailContainer;
    private MeasuredGridView recommendGrid;
    private RecommendGridAdapter recommendAdapter;
    private View recommendContainer;
    private View topLikeView;
    /**
     * Last successfully loaded detail. It stays null until the first response arrives, and the
     * menu, analytics and most click handlers read it directly.
     */
    ProductDetail productDetail;
    private String imageUrl;
    /**
     * Backing list shared with relatedAdapter; bindRelated clears and refills this same instance
     * so that notifyDataSetChanged is enough on reloads.
     */
    private List<RelatedMoment> relatedMoments;
    String momentTypeValue;
    /**
     * Set by loadDetail: true for the first load from onCreate, false for reloads after a like or
     * a comment, so scrollToComment only jumps on the first load.
     */
    private boolean isRefreshing;
    List<FavUsersInfo> favUsers;
    /**
     * Width-to-height factor of the displayed first image, set by computeImageHeight and read by
     * layoutTag when tags are placed over images.
     */
    private float imageRatio;
    private TextView specificationText;
    private RelativeLayout couponLayout;
    private TextView couponText;
    private RelativeLayout activityLayout;
    private TextView activityText;
    private RelatedMomentAdapter2 relatedAdapter;
    private MeasuredGridView relatedGrid;
    private LinearLayout loopContainer;//循环广告位
    private RelativeLayout bottomMsgLayout;
    private RelativeLayout bottomLikeLayout;
    private ImageView bottomLikeIcon;
    private View ownerView;
    private RoundedImageView ownerAvatar;
    private TextView ownerName;
    private TextView salerCount;//发布量
    private TextView salerCountDesc;
    TextView fansCountText;//粉丝
    private TextView salerInfo;
    private LinearLayout followLayout;
    private ImageView followIcon;
    private TextView followText;
    private C2CAuthView authView;
    private LinearLayout likeRoot;
    private TextView favCountText;
    private LinearLayout favUsersLayout;
    private DeleteMomentRequest deleteMomentRequest;
    private DelMomentCommentRequest deleteCommentRequest;
    private UnReadMsgActionProvider unReadActionProvider;
    SharePopup sharePopup;
    PopupWindow menuPopup;
    private View menuView;
    private TextView msgNumText;
    private TextView failedTitle;
    private TextView failedMessage;
    private TextView changePositionText;
    private TextView backCartText;
    private TextView goH5Text;
    private ImageView cancelIcon;
    View skuView;
    private ImageView closeSkuIcon;
    /**
     * Stock of the SKU selected in the dialog; setNum refuses any quantity above it.
     */
    private int maxStock;
    PopupWindow guidePopup;
    /**
     * Sum of all SKU stocks computed in bindDetail; zero or less makes bindActionButtons show the
     * sold-out state.
     */
    private int totalStock;
    Dialog skuDialog;
    private LinearLayout skuContainer;
    private TextView minusText;
    private TextView plusText;
    TextView numText;
    int skuPrice;
    private TextView ctcPriceText;
    private TextView stockText;
    private TextView skuText;
    Button buyNowSkuButton;
    private LayoutInflater inflater;
    AdViewPager adPager;
    private CirclePageIndicator pageIndicator;
    TextView pageNumText;
    private AdsPagerAdapter adsAdapter;
    AddProductRequest addProductRequest;
    private ProductDetailRequest productDetailRequest;
    ImageView guideImage;
    private Bitmap shareBitmap;
    protected MineBexApplication app;
    protected ViewPager loopPager;
    protected CirclePageIndicator loopIndicator;
    protected ImagePagerAdapter loopAdapter;
    protected LinearLayout priceInfoContainer;
    protected LinearLayout ownerContainer;
    protected LinearLayout likeContainer;
    protected EmptyView emptyView;
    List<CtcSKU> skus;
    Rect skuPadding;
    String momentId;
    boolean isLiked = false;
    boolean isFollowed = false;
    /**
     * Avatar views for the liked-by row, fetched by index in bindFavUsers.
     */
    private List<CircleImageView> avatarViews = new ArrayList<>();
    Boolean loginPending = false;
    int commentCountValue = 0;
    /**
     * Action codes passed to adjustNum: 0 decreases the quantity and 1 increases it.
     */
    int iminusAction = 0;
    int iplusAction = 1;
    boolean adsLoaded = false;
    private List<Ads> ads = new ArrayList<>();
    Handler adHandler = new Handler();

    /**
     * Auto-advance step for the ad banner. It moves one page forward with wrap-around, e.g. with 3
     * ads page 2 goes to page 0, and then reposts itself, so a single post starts a repeating
     * 5-second cycle.
     */
    Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            // With one ad or none there is nothing to rotate, but the task still reschedules
            // itself below.
            if (ads.size() > 1) {
                adPager.setCurrentItem((adPager.getCurrentItem() + 1) % ads.size(), true);
            }
            // Callers remove any pending copy before posting again, so only one cycle runs at a
            // time.
            adHandler.postDelayed(this, 5000L);
        }
    };

    /**
     * Receives the add-to-cart result started by buyProduct; the server can answer normally yet
     * report failure through data.success.
     */
    final ApiRequestListener<AddCartResult> addCartListener = new ApiRequestListener<AddCartResult>() {
        @Override
        public void onComplete() {
            // Closes the loading dialog that buyProduct opened, whatever the outcome.
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(AddCartResult data) {
            if (data.success) {
                // Success shows the go-to-cart hint and refreshes the cart count from
                // BadgeManager.
                showGoToCartAnimation();
                refreshCartBadge();
            } else {
                showAddCartFailed(data);
            }
        }

        @Override
        public void onError(Exception e) {
            ToastUtils.showToast(e.getMessage());
        }
    };

    /**
     * Handles every detail load from loadDetail. The bind calls in onSuccess depend on their order
     * because later ones read fields set by earlier ones.
     */
    private ApiRequestListener<ProductDetail> productDetailListener = new ApiRequestListener<ProductDetail>() {

        @Override
        public void onComplete() {
            // Runs after success or error; scrollToComment decides on its own whether to jump.
            scrollToComment();
        }

        @Override
        public void onSuccess(ProductDetail data) {
            // Hides the loading placeholder that loadDetail reset to its fetching state.
            emptyView.setVisibility(View.GONE);
            // Must run first: it sets productDetail, favUsers, iid and totalStock, which the
            // following binders read.
            bindDetail(data);
            // Runs before bindActionButtons because for products it points likeIcon at the
            // bottom-bar icon that bindActionButtons then updates.
            bindBottomBar();
            bindImages(data);
            bindToolbarUser(data);
            bindOwnerInfo(data);
            bindComments(data);
            bindActionButtons(data);
            bindContent(data);
            bindShipping(data);
            bindRelated(data);
            bindRecommends(data);
            // Uses the favUsers list stored by bindDetail, and also reads the banner visibility
            // that bindAds set during onCreate.
            bindFavUsers(favUsers);
            // The guide is started only after all sections are bound, since the second guide reads
            // the position of the specification row.
            showGuide(10010);
        }

        @Override
        public void onError(Exception e) {
            emptyView.setVisibility(View.GONE);
            ToastUtils.showToast(e.getMessage());
        }
    };

    /**
     * On a successful delete the page has nothing left to show, so it closes itself.
     */
    private ApiRequestListener deleteMomentListener = new ApiRequestListener() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(Object data) {
            ToastUtils.showToast("删除成功");
            finish();
        }

        @Override
        public void onError(Exception e) {
            ToastUtils.showToast(e.getMessage());
        }
    };

    /**
     * Paired with the comment long-click, which removes the comment from the list before this
     * request finishes.
     */
    private ApiRequestListener deleteCommentListener = new ApiRequestListener() {
        @Override
        public void onComplete() {
        }

        // Nothing to update on success, because the comment is already gone from the local list.
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onError(Exception e) {
            ToastUtils.showToast(e.getMessage());
        }
    };

    /**
     * Follow tap for a logged-out viewer sends them to login; updateFollowState swaps in a
     * different listener when the owner is already followed.
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!MineBexApplication.getApp().isLogin()) {
                IntentUtils.startActivity(C2CProductDetailActivity.this, new Intent(C2CProductDetailActivity.this, LoginActivity.class));
            }
        }
    };

    /**
     * Groups of SKU option views; bindSkuGrid adds a single group, and onSkuSelected finds the
     * group that holds the tapped view.
     */
    List<ArrayList<SkuItemView>> skuGroups = new ArrayList<>(3);
    boolean skuSelected = false;
    /**
     * Stays -1 until a SKU is picked in the dialog; buyProduct sends whatever value it holds.
     */
    int selectedSkuId = -1;
    private int selectedNum = 1;

    /**
     * After a comment request succeeds, clears the input and reloads with refreshing=false, so
     * scrollToComment does not jump again.
     */
    private ApiRequestListener postCommentListener = new ApiRequestListener() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(Object data) {
            commentContent.setText("");
            loadDetail(false);
        }

        @Override
        public void onError(Exception e) {
            ToastUtils.showToast(e.getMessage());
        }
    };

    /**
     * Main-thread handler; message code 1000 opens the second guide after a 100 ms delay posted on
     * the comment list. onDestroy removes its pending messages.
     */
    final Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                commentListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGuide(10012);
                    }
                }, 100);
            }
        }
    };

    /**
     * Shows the go-to-cart hint with an animation and hides it again when the animation ends.
     */
    final void showGoToCartAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.show_go_to_cart);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goToCartLayout.setVisibility(View.GONE);
            }
        });
        // Only starts when the hint is hidden, so a second success during the animation does not
        // restart it.
        if (goToCartLayout.getVisibility() == View.GONE) {
            goToCartLayout.setVisibility(View.VISIBLE);
            goToCartLayout.setAnimation(anim);
        }
    }

    /**
     * Copies the fields the rest of the page reads from the response and recomputes totalStock
     * from scratch on every load.
     */
    private void bindDetail(ProductDetail detail) {
        this.productDetail = detail;
        this.favUsers = detail.mFavUsers;
        this.momentTypeValue = detail.mType;
        this.iid = detail.mIid;
        // Integer.valueOf throws NumberFormatException if the server sends a non-numeric comment
        // count.
        commentCountValue = Integer.valueOf(productDetail.mCommentCount);
        isFollowed = detail.mUserInfo.mIsFollow == 0;
        // Reset before summing so that reloads do not add onto the previous total; with no product
        // or no SKUs the total stays 0.
        totalStock = 0;
        if (detail.mProduct != null && detail.mProduct.mSkus != null) {
            for (CtcSKU sku : detail.mProduct.mSkus) {
                totalStock += sku.mStock;
            }
        }
    }

    /**
     * Fills the image pager with product images for products and moment images otherwise, then
     * sizes the pager and jumps to the requested page.
     */
    private void bindImages(ProductDetail detail) {
        List<ImgsItem> imgs;
        if (productDetail.isProduct()) {
            imgs = detail.mProduct.mImgs;
        } else {
            imgs = detail.mImgs;
        }
        // Assumes at least one image, because the first URL decides the pager height and is reused
        // later as the share thumbnail.
        imageUrl = imgs.get(0).mUrl;
        // Returns 0 when the URL has no size pattern, which collapses the pager height.
        int imageHeight = computeImageHeight(imageUrl);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageHeight);
        loopPager.setLayoutParams(lp);
        loopAdapter.setData(imgs);
        // The caller may pass the page to open, e.g. 2 for the third image; a value outside the
        // list leaves the pager where it is and hides the counter.
        int pos = getIntent().getIntExtra("key_c2c_imagePosition", 0);
        if (pos < imgs.size()) {
            loopPager.setCurrentItem(pos, false);
            pageNumText.setVisibility(View.VISIBLE);
            // The counter is 1-based: page index 2 of 5 images shows "3/5".
            pageNumText.setText(String.format("%d/%d", pos + 1, imgs.size()));
        } else {
            pageNumText.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the "_WIDTHxHEIGHT." size from the image url and returns the height for the pager.
     */
    private int computeImageHeight(String url) {
        // Expects names such as name_750x1000.jpg; group 1 is the pixel width and group 2 the
        // pixel height, each 1 to 5 digits.
        Matcher matcher = Pattern.compile(".+?_(\\d{1,5})x(\\d{1,5})\\..+?").matcher(url);
        int imageHeight;
        // URLs without the size part get height 0 and leave imageRatio unchanged.
        if (!matcher.matches()) {
            imageHeight = 0;
        } else {
            int imageWidth = Integer.parseInt(matcher.group(1));
            int srcHeight = Integer.parseInt(matcher.group(2));
            int srcWidth = DisplayUtils.getScreenWidth(getApplicationContext());
            // Upper bound of 80% of the space left after the toolbar, status bar and bottom bar;
            // bottomBar has to be laid out for its height to count.
            imageHeight = (int) ((DisplayUtils.getScreenHeight(getApplicationContext()) - mToolBar.getHeight()
                    - DisplayUtils.getStatusBarHeight(this) - bottomBar.getHeight()) * 0.8);
            // Compares the image's aspect ratio with screen width divided by the capped height.
            // The right-hand side uses integer division before the comparison.
            if ((float) imageWidth / srcHeight > srcWidth / imageHeight) {
                imageRatio = 0.8F;
            } else {
                imageRatio = (float) imageWidth / srcHeight;
                // Otherwise the image fills the screen width: a 750x1000 image on a
                // 1080-pixel-wide screen gets 1080*1000/750 = 1440.
                imageHeight = (int) ((float) (srcWidth * srcHeight) / imageWidth);
            }
        }
        return imageHeight;
    }

    /**
     * Wires the action bars for the loaded type. Products use the bottom bar with shop, SKU, buy
     * and cart; moments use the middle bar with share and report. Both then get like and chat.
     */
    final void bindBottomBar() {
        if (productDetail.isProduct()) {
            middleBar.setVisibility(View.GONE);
            // Repoints the shared like and message fields at the bottom-bar views, so the
            // listeners set below and later icon updates target the product layout.
            likeLayout = bottomLikeLayout;
            msgLayout = bottomMsgLayout;
            likeIcon = bottomLikeIcon;
            shopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(C2CProductDetailActivity.this, C2CMyShopActivity.class);
                    intent.putExtra("user_uid", productDetail.mUserInfo.mUid);
                    IntentUtils.startActivity(C2CProductDetailActivity.this, intent);
                }
            });
            // Without SKUs the specification row is hidden, which also makes isSpecificationChosen
            // return false.
            if (hasSkus()) {
                specificationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSkuDialog();
                    }
                });
                specificationText.setText("请选择 规格");
            } else {
                specificationLayout.setVisibility(View.GONE);
            }
            buyNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyNow();
                }
            });
            cartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(C2CProductDetailActivity.this, CartActivity.class);
                    IntentUtils.startActivity(C2CProductDetailActivity.this, intent);
                }
            });
        } else {
            ((FrameLayout.LayoutParams) commentListView.getLayoutParams()).setMargins(0, DisplayUtils.dip2px(this, 48.0F), 0, 0);
            // Moments have no bottom bar or cart; the 48dp top margin set just above moves the
            // comment list down.
            cartLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareMoment();
                }
            });
            reportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReport();
                }
            });
        }
        // likeLayout and msgLayout refer to the middle-bar or bottom-bar views depending on the
        // branch above.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeMoment();
            }
        });
        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatWithOwner();
            }
        });
        // Asks the framework to call onPrepareOptionsMenu again now that productDetail is set, so
        // the toolbar menu matches the type.
        supportInvalidateOptionsMenu();
    }

    /**
     * True only when the specification row is shown and its text is no longer the placeholder that
     * onSkuSelected replaces with the chosen properties.
     */
    final boolean isSpecificationChosen() {
        return specificationLayout.getVisibility() == View.VISIBLE && !"请选择 规格".equals(specificationText.getText().toString());
    }

    /**
     * Dereferences mProduct, so it is called only for product posts.
     */
    private boolean hasSkus() {
        return productDetail.mProduct.mSkus != null && productDetail.mProduct.mSkus.size() > 0;
    }

    private void bindToolbarUser(ProductDetail detail) {
        ImageLoader.with(this).load(detail.mUserInfo.mAvatar)
                .placeholder(R.drawable.avatar_default_mother).into(toolbarAvatar);
        toolbarShopInfo.setTag(R.id.tag_uid, detail.mUserInfo.mUid);
        toolbarShopInfo.setOnClickListener(new UserClickListener());
        toolbarNick.setText(detail.mUserInfo.mNick);
    }

    /**
     * Fills the owner card. Viewing your own post hides the follow button, and the post count is
     * hidden for other owners with fewer than 10 posts.
     */
    private void bindOwnerInfo(ProductDetail detail) {
        ImageLoader.with(this).load(detail.mUserInfo.mAvatar).placeholder(R.drawable.default_base)
                .centerCrop().into(ownerAvatar);
        ownerView.setTag(R.id.tag_uid, detail.mUserInfo.mUid);
        ownerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(C2CProductDetailActivity.this, C2CMyShopActivity.class);
                intent.putExtra("user_uid", productDetail.mUserInfo.mUid);
                IntentUtils.startActivity(C2CProductDetailActivity.this, intent);
            }
        });
        followLayout.setTag(R.id.tag_uid, detail.mUserInfo.mUid);
        ownerName.setText(detail.mUserInfo.mNick);
        // Owner ids are strings while the logged-in id is numeric, so the numeric id is converted
        // before comparing.
        if (TextUtils.equals(detail.mUserInfo.mUid, String.valueOf(MineBexApplication.getApp().getUserInfo().mUId))) {
            followLayout.setVisibility(View.GONE);
        }
        if (detail.mUserInfo.mProductCount < 10 && !isSelf()) {
            salerCountDesc.setVisibility(View.GONE);
            salerCount.setVisibility(View.GONE);
        } else {
            salerCount.setText(AppUtils3.formatWan(detail.mUserInfo.mProductCount, 10000));
        }
        fansCountText.setText(AppUtils3.formatWan(detail.mUserInfo.mFansCount, 10000));
        salerInfo.setText(detail.mUserInfo.mIntroduce);
        updateFollowState(detail.mUserInfo.mIsFollow);
        authView.setAuthInfo(detail.mUserInfo.mVerifyText);
        authView.setAuthIcon(detail.mUserInfo.mVerifyType);
        // Limits the name width so the verification badge fits beside it; before layout the parent
        // width is 0, the difference is negative and no limit is set.
        int width = ((View) ownerName.getParent()).getWidth() - authView.getAuthMaxWidth();
        if (width > 0) {
            ownerName.setMaxWidth(width);
        }
    }

    private boolean isSelf() {
        return TextUtils.equals(productDetail.mUserInfo.mUid, String.valueOf(MineBexApplication.getApp().getUserInfo().mUId));
    }

    private void bindComments(ProductDetail detail) {
        commentCountText.setText(String.format("%s(%s)", getString(R.string.comment), detail.mCommentCount));
        comments = detail.mComments;
        commentAdapter.setData(comments);
    }

    /**
     * Sets the buy button to one of three states (not yet on sale, sold out, or add to cart) and
     * picks like icons by liked state and post type.
     */
    private void bindActionButtons(ProductDetail detail) {
        if (detail.mProduct != null) {
            // Status "-1" takes priority over stock, so a product that is not yet on sale never
            // shows as sold out.
            if (TextUtils.equals(detail.mProduct.mStatus, "-1")) {
                buyNowButton.setText(R.string.product_wait_for_sale);
                buyNowButton.setEnabled(false);
                buyNowButton.setBackgroundResource(R.drawable.btn_radius_closed_rec);
            } else if (totalStock <= 0) {
                buyNowButton.setText(R.string.mart_empty);
                buyNowButton.setEnabled(false);
                buyNowButton.setBackgroundResource(R.drawable.btn_radius_closed_rec);
            } else {
                buyNowButton.setText(R.string.title_add_cart);
                buyNowButton.setEnabled(true);
                buyNowButton.setBackgroundResource(R.drawable.btn_selector_rec);
            }
        }
        // mIsLike 0 means not liked; any other value counts as liked, and isLiked decides which
        // toggle likeMoment sends.
        if (detail.mIsLike == 0) {
            isLiked = false;
            if (!detail.isProduct())
                likeIcon.setImageResource(R.drawable.ic_details_like);
            else
                likeIcon.setImageResource(R.drawable.ic_c2c_like);
        } else {
            isLiked = true;
            if (!detail.isProduct())
                likeIcon.setImageResource(R.drawable.ic_details_like_red);
            else
                likeIcon.setImageResource(R.drawable.ic_c2c_like_red);
        }
    }

    /**
     * Shows the cart count from BadgeManager when it is positive and hides it at 0 or below;
     * nothing changes if the view or the badge is missing.
     */
    final void refreshCartBadge() {
        if (cartCount != null) {
            MessageBadge badge = BadgeManager.getMessageBadge();
            if (badge != null) {
                if (badge.mCartNumber > 0) {
                    cartCount.setText(String.valueOf(badge.mCartNumber));
                    cartCount.setVisibility(View.VISIBLE);
                } else {
                    cartCount.setText(String.valueOf(badge.mCartNumber));
                    cartCount.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Finds the shipping template whose id matches the product's shipping id and shows its name;
     * without a match the shipping line is hidden.
     */
    private void bindShipping(ProductDetail detail) {
        String shippingText = null;
        if (detail.mProduct != null && detail.mProduct.shippingTemplates != null)
            for (ShippingTemplate shippingTemplate : detail.mProduct.shippingTemplates) {
                // Does not stop at the first match, so if several templates share the id the last
                // one wins.
                shippingText = (shippingTemplate.id == detail.mProduct.mShippingId) ? shippingTemplate.name : shippingText;
            }
        if (shippingText == null) {
            shippingPrice.setVisibility(View.GONE);
        } else {
            // Full-width commas become line breaks and one fixed phrase is replaced by another
            // before display.
            shippingText = shippingText.replaceAll("，", "\n").replaceAll("全国包邮", "免运费");
            int breakLinePos = shippingText.indexOf("\n");
            // With a break at position 1 or later, the first line is drawn at 13sp and the rest at
            // 11sp; a break at 0 or no break leaves plain text.
            if (breakLinePos > 0) {
                SpannableString ss = new SpannableString(shippingText);
                ss.setSpan(new AbsoluteSizeSpan(13, true), 0, breakLinePos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(11, true), breakLinePos, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                shippingPrice.setText(ss);
            } else {
                shippingPrice.setText(shippingText);
            }
        }
    }

    /**
     * Fills time, location, description with links, activity banner, coupon line and, for
     * products, the price with enlarged whole-number digits.
     */
    private void bindContent(final ProductDetail detail) {
        int price = 0;
        publishTime.setText(detail.mGmtCreate);
        if (TextUtils.isEmpty(detail.mLocation)) {
            locationIcon.setVisibility(View.GONE);
            publishLocation.setVisibility(View.GONE);
        } else {
            locationIcon.setVisibility(View.VISIBLE);
            publishLocation.setVisibility(View.VISIBLE);
            publishLocation.setText(detail.mLocation);
        }
        if (TextUtils.isEmpty(detail.mContent)) {
            productDesc.setVisibility(View.GONE);
        } else {
            productDesc.setVisibility(View.VISIBLE);
            productDesc.setText(detail.mContent);
            // Re-sets the text as a SpannableString with clickable topic and mention links.
            bindContentLinks(productDesc, detail, detail.mContent);
        }
        // The activity row opens its ad target through C2CNavigator; posts without an activity
        // hide the row.
        if (detail.act != null) {
            activityText.setText(detail.act.title);
            activityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    C2CNavigator.openAd(C2CProductDetailActivity.this, detail.act.target);
                }
            });
        } else {
            activityLayout.setVisibility(View.GONE);
        }
        // Coupon texts are joined with two spaces each, e.g. two entries A and B give "A  B  ".
        if (detail.mCouponActivityData != null && !detail.mCouponActivityData.isEmpty()) {
            StringBuilder textBuilder = new StringBuilder();
            for (String coupon : detail.mCouponActivityData) {
                textBuilder.append(coupon).append("  ");
            }
            // The joined text goes through TextFormatUtils.formatText before it is shown.
            couponText.setText(TextFormatUtils.formatText(textBuilder.toString(), 0, null, null));
            couponLayout.setVisibility(View.VISIBLE);
            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(C2CProductDetailActivity.this, C2CTalentCouponActivity.class);
                    intent.putExtra("uid", productDetail.mUid);
                    startActivity(intent);
                }
            });
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        // Enlarges the whole-number digits of each price in a range. For "¥12.50-¥30.00", bias is
        // 6; the first pass spans 1 to 3 ("12") and the second spans 8 to 10 ("30").
        if (detail.isProduct()) {
            SpannableString ss = new SpannableString(detail.mProduct.mShowPrice);
            String[] prices = detail.mProduct.mShowPrice.split("-");
            // Index of the first "-", or -1 for a single price, in which case the loop runs once.
            int bias = detail.mProduct.mShowPrice.indexOf("-");
            for (String priceString : prices) {
                int p = priceString.indexOf(".");
                // End of the span is the "." in this part, or the part's end when there is no
                // decimal point, shifted by the part's start offset held in price.
                p = p < 0 ? priceString.length() + price : p + price;
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(DisplayUtils.dip2px(MineBexApplication.getApp(), 24.0F));
                price++;
                // Spans start one character after the part's start, so the first character of each
                // part keeps its normal size.
                ss.setSpan(span, price, p, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                price = bias + 1;
            }
            publishPrice.setText(ss);
        } else {
            priceAndBuy.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the related-moments grid when the response has entries and adjusts the description's
     * bottom margin to match.
     */
    private void bindRelated(ProductDetail detail) {
        // Cleared first so that reloads replace the old entries instead of appending to them.
        relatedMoments.clear();
        if (detail.relatedMomentsList != null && !detail.relatedMomentsList.isEmpty()) {
            relatedMoments.addAll(detail.relatedMomentsList);
            relatedGrid.setVisibility(View.VISIBLE);
            if (relatedAdapter == null) {
                relatedAdapter = new RelatedMomentAdapter2(this, relatedMoments);
                relatedGrid.setAdapter(relatedAdapter);
            } else {
                relatedAdapter.notifyDataSetChanged();
            }
            ((RelativeLayout.LayoutParams) productDesc.getLayoutParams()).bottomMargin = DisplayUtils.dip2px(this, 1.0F);
        } else {
            relatedGrid.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) productDesc.getLayoutParams()).bottomMargin = DisplayUtils.dip2px(this, 15.0F);
        }
    }

    /**
     * Hides the more-comments row at 5 comments or fewer and fills the recommendation grid,
     * creating its adapter only once.
     */
    private void bindRecommends(ProductDetail detail) {
        // Integer.valueOf throws on a non-numeric count, as in bindDetail.
        if (Integer.valueOf(detail.mCommentCount) <= 5) {
            moreCommentLayout.setVisibility(View.GONE);
        }
        if (detail.recommendsList != null && !detail.recommendsList.isEmpty()) {
            // Later loads clear and refill the existing adapter, so the grid keeps the same
            // adapter instance.
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendGridAdapter(this, detail.recommendsList);
                recommendGrid.setAdapter(recommendAdapter);
            } else {
                recommendAdapter.clear();
                recommendAdapter.append(detail.recommendsList);
                recommendAdapter.notifyDataSetChanged();
            }
            recommendContainer.setVisibility(View.VISIBLE);
        } else {
            recommendContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Jumps to the first comment only on the initial load, when the caller asked for it and the
     * list adapter is set.
     */
    final void scrollToComment() {
        boolean isComeFromComment = getIntent().getBooleanExtra("isComeFromComment", false);
        if (isComeFromComment && isRefreshing && commentListView.getAdapter() != null) {
            // Position 0 is the header view added in initListView, so 1 is the first comment.
            commentListView.setSelection(1);
        }
    }

    /**
     * Starts a fresh detail request; productDetailListener receives the result.
     */
    private void loadDetail(boolean refreshing) {
        isRefreshing = refreshing;
        // Any request still running is finished first so that its late response cannot replace the
        // newer one.
        if (productDetailRequest != null) {
            productDetailRequest.finish();
            productDetailRequest = null;
        }
        // onCreate already checked that momentId is digits only, but a value past the int range
        // still makes Integer.valueOf throw.
        productDetailRequest = new ProductDetailRequest().setMomentId(Integer.valueOf(momentId));
        productDetailRequest.setRequestListener(productDetailListener);
        addRequestToQueue(productDetailRequest);
        // Shows the fetching state; productDetailListener hides it on success or error.
        emptyView.resetAsFetching();
    }

    /**
     * Builds the page only for a non-empty numeric moment id and closes immediately otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MineBexApplication.getApp();
        useToolBarHelper(false);
        momentId = getIntent().getStringExtra("moment_id");
        // Empty, missing or non-numeric ids skip all setup and finish right away.
        if (!TextUtils.isEmpty(momentId) && TextUtils.isDigitsOnly(momentId)) {
            showBackButton(false);
            setContentView(R.layout.c2c_activity_product_detail);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            EventBus.getDefault().register(this);
            // The init calls depend on their order: initListView inflates the header that the next
            // calls search, initDescription fills a container from that header, and initFooter
            // adds to the list created here.
            initListView();
            initHeaderView(headerView);
            initToolbar();
            initDescription();
            initBottomViews();
            initAds();
            initOwnerView();
            initLikeView();
            initFooter();
            // bindAds runs after this and can change the banner visibility before the response
            // arrives, which bindFavUsers later reads.
            loadDetail(true);
            refreshUnreadBadge();
            bindAds();
        } else {
            finish();
        }
    }

    /**
     * Creates the comment list with the detail header above it. A tap prepares a reply to the
     * tapped comment and a long press deletes the viewer's own comment.
     */
    private void initListView() {
        commentListView = (ListView) findViewById(R.id.comment_listview);
        comments = new ArrayList<>();
        commentAdapter = new CommentListAdapter(this, comments, false);
        headerView = LayoutInflater.from(this).inflate(R.layout.c2c_product_detail_head_view, null);
        // The header is added before setAdapter, as older ListView versions require.
        commentListView.addHeaderView(headerView);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows do not return a CommentItem, so the instanceof check
                // ignores taps on them.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof CommentItem) {
                    CommentItem comment = (CommentItem) item;
                    replyNick = comment.mNick;
                    replyCommentId = comment.mCommentId;
                    commentContent.requestFocus();
                }
            }
        });
        commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only comments whose uid matches the logged-in user can be deleted; other long
                // presses return false and are not consumed.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof CommentItem && TextUtils.equals(String.valueOf(((CommentItem) item).mUid),
                        String.valueOf(MineBexApplication.getApp().getUserInfo().mUId))) {
                    CommentItem comment = (CommentItem) item;
                    deleteComment(comment.mCommentId);
                    // The comment is removed locally without waiting for the server;
                    // deleteCommentListener only reports errors.
                    comments.remove(comment);
                    commentAdapter.setData(comments);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Finishes any earlier delete request before sending one for this comment id.
     */
    private void deleteComment(int commentId) {
        finishRequest(deleteCommentRequest);
        deleteCommentRequest = new DelMomentCommentRequest();
        deleteCommentRequest.setCommentId(commentId);
        deleteCommentRequest.setRequestListener(deleteCommentListener);
        addRequestToQueue(deleteCommentRequest);
    }

    /**
     * Looks up the header sections and sets up the image pager. The pager starts square (screen
     * width tall) until bindImages sets the computed height.
     */
    private void initHeaderView(View view) {
        loopPager = (ViewPager) view.findViewById(R.id.product_detail_viewpager);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        pageNumText = (TextView) view.findViewById(R.id.indicator_num);
        priceInfoContainer = (LinearLayout) view.findViewById(R.id.ll_price_info_container);
        ownerContainer = (LinearLayout) view.findViewById(R.id.ll_owner_container);
        loopContainer = (LinearLayout) view.findViewById(R.id.ll_looper);
        topLikeView = view.findViewById(R.id.top_like_view);
        likeContainer = (LinearLayout) view.findViewById(R.id.ll_like_container);
        commentCountText = (TextView) view.findViewById(R.id.comment_count);
        detailContainer = (LinearLayout) view.findViewById(R.id.ll_detail_container);
        // Placeholder size for the pager before the detail arrives.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.getScreenWidth(getApplicationContext()));
        loopPager.setLayoutParams(lp);
        loopAdapter = new ImagePagerAdapter(this, this);
        loopAdapter.setData(new ArrayList<ImgsItem>());
        loopPager.setAdapter(loopAdapter);
        pageIndicator.setViewPager(loopPager);
        // Keeps the "current/total" counter in step with swipes, e.g. page index 0 of 4 shows
        // "1/4".
        loopPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageNumText.setText(String.format("%d/%d", position + 1, loopAdapter.getCount()));
            }
        });
    }

    private void initToolbar() {
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        toolbarAvatar = (CircleImageView) findViewById(R.id.toolbar_avatar);
        toolbarShopInfo = (LinearLayout) findViewById(R.id.toolbar_shop_info);
        toolbarNick = (TextView) findViewById(R.id.toolbar_nick);
    }

    /**
     * Inflates the description block into the header's price container and stores its views,
     * including the middle-bar like and message views that bindBottomBar may swap out.
     */
    public void initDescription() {
        View descView = LayoutInflater.from(this).inflate(R.layout.c2c_product_dec_item, priceInfoContainer);
        middleBar = (LinearLayout) descView.findViewById(R.id.ll_middle_bar);
        likeLayout = (RelativeLayout) descView.findViewById(R.id.rl_like);
        msgLayout = (RelativeLayout) descView.findViewById(R.id.rl_msg);
        specificationLayout = (RelativeLayout) descView.findViewById(R.id.rl_specification);
        specificationText = (TextView) descView.findViewById(R.id.tv_specification);
        shareLayout = (RelativeLayout) descView.findViewById(R.id.rl_share);
        reportLayout = (RelativeLayout) descView.findViewById(R.id.rl_report);
        publishTime = (TextView) descView.findViewById(R.id.tv_publish_time);
        publishLocation = (TextView) descView.findViewById(R.id.tv_publish_location);
        locationIcon = (ImageView) descView.findViewById(R.id.img_location);
        productDesc = (TextView) descView.findViewById(R.id.tv_product_desc);
        publishPrice = (TextView) descView.findViewById(R.id.tv_publish_price);
        shippingPrice = (TextView) descView.findViewById(R.id.tv_shipping_price);
        priceAndBuy = (LinearLayout) descView.findViewById(R.id.rl_price_and_buy);
        couponLayout = (RelativeLayout) descView.findViewById(R.id.ll_get_coupon);
        couponText = (TextView) findViewById(R.id.tv_coupon);
        activityLayout = (RelativeLayout) descView.findViewById(R.id.rl_act);
        activityText = (TextView) descView.findViewById(R.id.tv_act);
        likeIcon = (ImageView) descView.findViewById(R.id.ibtn_like);
        relatedGrid = (MeasuredGridView) descView.findViewById(R.id.gv_related_products);
        relatedMoments = new ArrayList<>();
    }

    /**
     * Looks up the fixed bottom bar; its like, message and icon views replace the middle-bar ones
     * for products.
     */
    public void initBottomViews() {
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        shopLayout = (RelativeLayout) findViewById(R.id.rl_shop);
        bottomMsgLayout = (RelativeLayout) findViewById(R.id.rl_bottom_msg);
        bottomLikeLayout = (RelativeLayout) findViewById(R.id.rl_bottom_like);
        bottomLikeIcon = (ImageView) findViewById(R.id.ibtn_bottom_like);
        cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
        cartCount = (TextView) findViewById(R.id.cart_count);
        buyNowButton = (Button) findViewById(R.id.btn_buy_now);
        goToCartLayout = (RelativeLayout) findViewById(R.id.rl_go_to_cart);
        goToCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(C2CProductDetailActivity.this, new Intent(C2CProductDetailActivity.this, CartActivity.class));
            }
        });
    }

    /**
     * Builds the ad banner in the header, 75dp tall and starting with swiping disabled and the
     * container hidden; bindAds shows it when ads exist.
     */
    private void initAds() {
        inflater = LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.header_loop_ads, loopContainer);
        adPager = (AdViewPager) header.findViewById(R.id.user_guide_viewpager);
        loopIndicator = (CirclePageIndicator) header.findViewById(R.id.indicator);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(app, 75.0F));
        adPager.setLayoutParams(lp);
        adsAdapter = new AdsPagerAdapter(this, ads);
        adPager.setAdapter(adsAdapter);
        // Swiping is turned on only when bindAds finds more than one ad.
        adPager.setCanScroll(false);
        loopIndicator.setViewPager(adPager);
        loopIndicator.setRadius(DisplayUtils.dip2px(this, 3.5F));
        loopIndicator.setFillColor(getResources().getColor(R.color.bg_red));
        loopIndicator.setPageColor(getResources().getColor(R.color.alpha_white));
        loopIndicator.setStrokeWidth(0.0F);
        // When a swipe settles, the pending step is cancelled and reposted, so the next
        // auto-advance comes a full 5 seconds after the user's swipe.
        loopIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    adHandler.removeCallbacks(adRunnable);
                    adHandler.postDelayed(adRunnable, 5000L);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        loopContainer.setVisibility(View.GONE);
    }

    /**
     * Inflates the owner card; the follow button starts with the login-prompt listener until
     * updateFollowState runs.
     */
    public void initOwnerView() {
        ownerView = LayoutInflater.from(this).inflate(R.layout.c2c_owner_info_item, ownerContainer);
        ownerAvatar = (RoundedImageView) ownerView.findViewById(R.id.owner_avatar);
        ownerAvatar.setBackgroundResource(R.drawable.avatar_corner);
        ownerName = (TextView) ownerView.findViewById(R.id.owner_name);
        salerCountDesc = (TextView) ownerView.findViewById(R.id.saler_count_desc);
        salerCount = (TextView) ownerView.findViewById(R.id.saler_count);
        fansCountText = (TextView) ownerView.findViewById(R.id.saler_follow);
        salerInfo = (TextView) ownerView.findViewById(R.id.tv_saler_info);
        followLayout = (LinearLayout) ownerView.findViewById(R.id.ll_follow);
        followIcon = (ImageView) ownerView.findViewById(R.id.iv_guanzhu);
        followText = (TextView) ownerView.findViewById(R.id.tv_guanzhu);
        authView = (C2CAuthView) ownerView.findViewById(R.id.auth_info);
        followLayout.setOnClickListener(followClickListener);
    }

    /**
     * Adds the footer with the more-comments link, the comment input and the recommendation grid
     * below the comment list.
     */
    public void initFooter() {
        View footView = LayoutInflater.from(this).inflate(R.layout.c2c_product_detail_foot_view, null);
        moreCommentLayout = (RelativeLayout) footView.findViewById(R.id.rl_more_comment);
        moreCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the flag stops scrollToComment from acting on later loads; the tap
                // itself jumps to the first comment.
                getIntent().removeExtra("isComeFromComment");
                commentListView.setSelection(1);
            }
        });
        postCommentButton = (Button) footView.findViewById(R.id.post_comment);
        commentContent = (EditText) footView.findViewById(R.id.et_comment_content);
        postCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login; whitespace-only input is refused before the
                // analytics events.
                if (!MineBexApplication.getApp().isLogin()) {
                    IntentUtils.startActivity(C2CProductDetailActivity.this, new Intent(C2CProductDetailActivity.this, LoginActivity.class));
                } else if (TextUtils.isEmpty(commentContent.getText().toString().trim())) {
                    ToastUtils.showToast("评论内容不能为空");
                } else {
                    MobclickAgent.onEvent(MineBexApplication.getApp(), "kWegoMomentResponses");
                    trackOperation("comment");
                }
            }
        });
        recommendGrid = (MeasuredGridView) footView.findViewById(R.id.grid_c2c_recommend);
        recommendContainer = footView.findViewById(R.id.ll_gird_container);
        commentListView.addFooterView(footView);
    }

    /**
     * Loads the detail banner ads from MineBexAdsManager. One ad shows without indicator or
     * rotation, several enable swiping and start the 5-second cycle, and none hides the banner.
     */
    private void bindAds() {
        List<Ads> adsList = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.C2CFeedDetailBanners);
        if (adsList != null && !adsList.isEmpty()) {
            loopContainer.setVisibility(View.VISIBLE);
            ads.clear();
            ads.addAll(adsList);
            loopIndicator.setCircleCount(adsList.size());
            adsAdapter.notifyDataSetChanged();
            // With a single ad the pager keeps swiping disabled, as set in initAds.
            if (adsList.size() == 1) {
                loopIndicator.setVisibility(View.GONE);
            } else {
                adPager.setCanScroll(true);
                loopIndicator.setVisibility(View.VISIBLE);
                adHandler.removeCallbacks(adRunnable);
                adHandler.postDelayed(adRunnable, 5000L);
            }
        } else {
            loopContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the cart count each time the page comes back, e.g. after returning from the cart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshCartBadge();
    }

    /**
     * Before the detail loads the default menu is used; afterwards the menu is rebuilt on every
     * preparation according to the post type.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (productDetail == null) {
            return super.onPrepareOptionsMenu(menu);
        }
        // Cleared first so that repeated preparation does not add the menu items twice.
        menu.clear();
        if (productDetail.isProduct()) {
            getMenuInflater().inflate(R.menu.menu_product_detail, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_unread_msg, menu);
            unReadActionProvider = (UnReadMsgActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.action_unread_msg));
            unReadActionProvider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MineBexApplication.getApp().isLogin()) {
                        ToastUtils.showToast("请先登录");
                        IntentUtils.startActivity(C2CProductDetailActivity.this, new Intent(C2CProductDetailActivity.this, LoginActivity.class));
                    } else {
                        trackOperation("mail");
                        BridgeIntentHelper.startMessageCenter(C2CProductDetailActivity.this);
                    }
                }
            });
            refreshUnreadBadge();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The more item opens the popup menu and the share item starts sharing; other items go to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            showPopupMenu();
        } else if (item.getItemId() == R.id.action_share) {
            shareMoment();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Bottom-sheet dialog with report, edit, delete and cancel. Owners see edit and delete,
     * everyone else sees report, and logged-out users are sent to login.
     */
    final void showMoreDialog() {
        if (!MineBexApplication.getApp().isLogin()) {
            ToastUtils.showToast("请先登录");
            IntentUtils.startActivity(this, new Intent(this, LoginActivity.class));
        } else {
            MobclickAgent.onEvent(MineBexApplication.getApp(), "kMessagesMenuClicks", "更多");
            trackOperation("more");
            final Dialog dialog = new Dialog(this, R.style.dialog_dim);
            View view = LayoutInflater.from(this).inflate(R.layout.c2c_more_info_item, null);
            dialog.setContentView(view, new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            if (Build.VERSION.SDK_INT >= 11) {
                window.setWindowAnimations(R.style.WindowDialogAnimation);
            }
            TextView reportText = (TextView) view.findViewById(R.id.tv_report);
            TextView editProductText = (TextView) view.findViewById(R.id.tv_edit_product);
            TextView delProductText = (TextView) view.findViewById(R.id.tv_del_product);
            TextView cancelText = (TextView) view.findViewById(R.id.tv_cancel);
            editProductText.setText(getResources().getString(R.string.edit_detail));
            delProductText.setText(getResources().getString(R.string.delete_detail));
            dialog.show();
            // Compares the post's uid with the logged-in numeric id as strings.
            if (TextUtils.equals(productDetail.mUid, String.valueOf(MineBexApplication.getApp().getUserInfo().mUId))) {
                reportText.setVisibility(View.GONE);
            } else {
                editProductText.setVisibility(View.GONE);
                delProductText.setVisibility(View.GONE);
            }
            reportText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openReport();
                }
            });
            editProductText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editMoment();
                }
            });
            delProductText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete();
                }
            });
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Toggles the like on the server, then reloads the detail to refresh the icon and the liked-by
     * row.
     */
    final void likeMoment() {
        if (!MineBexApplication.getApp().isLogin()) {
            ToastUtils.showToast("请先登录");
            IntentUtils.startActivity(this, new Intent(this, LoginActivity.class));
        } else {
            MobclickAgent.onEvent(MineBexApplication.getApp(), "kWegoMomentMenus", "喜欢");
            trackOperation("like");
            // Type 1 is sent when the post is already liked and 0 otherwise, based on the isLiked
            // value from the last bind.
            LikeMomentRequest request = new LikeMomentRequest().setMomentId(productDetail.mMomentId).setType(isLiked ? 1 : 0);
            request.setRequestListener(new ApiRequestListener() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSuccess(Object data) {
                    // Reloads with refreshing=false so the list does not jump to the comments.
                    loadDetail(false);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showToast(e.getMessage());
                }
            });
            addRequestToQueue(request);
        }
    }

    /**
     * Opens the chat with the owner. It refuses to chat with yourself, and for products it adds
     * the product card data to the chat parameters.
     */
    final void chatWithOwner() {
        if (!MineBexApplication.getApp().isLogin()) {
            ToastUtils.showToast("请先登录");
            IntentUtils.startActivity(this, new Intent(this, LoginActivity.class));
        } else if (TextUtils.equals(productDetail.mUserInfo.mUid, String.valueOf(MineBexApplication.getApp().getUserInfo().mUId))) {
            ToastUtils.showToast("不能和自己聊天哟");
        } else {
            MobclickAgent.onEvent(MineBexApplication.getApp(), "kWegoMomentMenus", "私聊");
            trackOperation("chart");
            C2CIMParams params = new C2CIMParams();
            params.setmUid(productDetail.mUserInfo.mUid);
            params.setmAvater(productDetail.mUserInfo.mAvatar);
            params.setmNick(productDetail.mUserInfo.mNick);
            // Product posts add description, ids, first image, shown price and flags to show and
            // send the product; moments pass only the user fields.
            if (productDetail.isProduct()) {
                params.setmProductDesc(productDetail.mContent);
                params.setmProductId(productDetail.mPid);
                if (productDetail.mProduct.mImgs != null && productDetail.mProduct.mImgs.size() > 0) {
                    params.setmProductImg(productDetail.mProduct.mImgs.get(0).mUrl);
                }
                params.setmMomentId(productDetail.mMomentId);
                params.setProductType("c2c");
                params.setmProductShowPrice(productDetail.mProduct.mShowPrice);
                params.setShowProudct(true);
                params.setSendProudct(true);
            }
            IntentHelper.jumpToIM(this, params);
        }
    }

    /**
     * Shows a loading dialog, prepares the share popup and loads the first image, then opens the
     * popup once the image has loaded. Logged-out users go to login.
     */
    final void shareMoment() {
        if (!MineBexApplication.getApp().isLogin()) {
            ToastUtils.showToast(R.string.toast_no_login);
            IntentUtils.startActivity(this, new Intent(this, LoginActivity.class));
        } else {
            showLoadingDialog(R.string.loading);
            MobclickAgent.onEvent(MineBexApplication.getApp(), "kWegoMomentMenus", "分享");
            trackOperation("share");
            // Builds the popup only once; later shares reuse it.
            prepareSharePopup();
            String momentImage;
            if (productDetail.isProduct()) {
                // A product without SKUs stops here after closing the loading dialog, so no popup
                // appears.
                if (productDetail.mProduct.mSkus.isEmpty()) {
                    dismissLoadingDialog();
                    return;
                }
                // Requests the image at the size given by ImageSizeConfig.URL_SUFFIX.
                momentImage = productDetail.mProduct.mImgs.get(0).mUrl + ImageSizeConfig.URL_SUFFIX;
            } else {
                momentImage = productDetail.mImgs.get(0).mUrl + ImageSizeConfig.URL_SUFFIX;
            }
            // fetch loads the image without a target view; the popup is shown from the success
            // callback, and failure only closes the loading dialog.
            ImageLoader.with(this).load(momentImage).listener(new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadSuccessed(View view, String url, Object result) {
                    dismissLoadingDialog();
                    sharePopup.showAtLocation(mToolBar, Gravity.BOTTOM, 0, 0);
                }

                @Override
                public void onLoadFailed(View view, String url, String reason) {
                    dismissLoadingDialog();
                }
            }).fetch();
        }
    }

    /**
     * Asks for confirmation before deleting; the title depends on the post type and the message is
     * the same for both.
     */
    final void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (productDetail.isProduct()) {
            builder.setTitle(getResources().getString(R.string.delete_product_confirm_title));
            builder.setMessage(getResources().getString(R.string.delete_product_confirm_message_new));
        } else {
            builder.setTitle(getResources().getString(R.string.delete_moment_confirm_title));
            builder.setMessage(getResources().getString(R.string.delete_product_confirm_message_new));
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteMoment();
            }
        });
        builder.setNegativeButton("取消", null).show();
    }

    /**
     * Finishes any earlier delete request and sends one for momentId; deleteMomentListener closes
     * the page on success.
     */
    final void deleteMoment() {
        finishRequest(deleteMomentRequest);
        deleteMomentRequest = new DeleteMomentRequest();
        deleteMomentRequest.setMomentId(momentId);
        deleteMomentRequest.setRequestListener(deleteMomentListener);
        addRequestToQueue(deleteMomentRequest);
    }

    final void openReport() {
        Intent intent = new Intent(this, C2CReportActivity.class);
        intent.putExtra("uid", productDetail.mUserInfo.mUid);
        IntentUtils.startActivity(this, intent);
    }

    /**
     * Opens the editor with the current content, type, shipping choice and images. Moments also
     * pass related moments and products also pass SKUs.
     */
    final void editMoment() {
        Intent intent = new Intent(this, com.valsaro.minebex.c2c.activity.C2CMomentEditActivity.class);
        intent.putExtra("is_new_moment", false);
        // Passes the current text with a trailing space appended.
        intent.putExtra("content", productDetail.mContent + " ");
        intent.putExtra("moment_id", momentId);
        intent.putExtra("type", Integer.valueOf(momentTypeValue));
        intent.putExtra("first", true);
        // Shipping extras are added only when a template matches the product's shipping id, and
        // the loop stops at the first match.
        if (productDetail.mProduct != null && productDetail.mProduct.shippingTemplates != null)
            for (ShippingTemplate shippingTemplate : productDetail.mProduct.shippingTemplates) {
                if (productDetail.mProduct.mShippingId == shippingTemplate.id) {
                    intent.putExtra("shipping_id", productDetail.mProduct.mShippingId);
                    intent.putExtra("shipping_name", shippingTemplate.name);
                    break;
                }
            }
        // Type "0" takes the moment branch; any other type uses the product's images and SKUs, so
        // mProduct must be present.
        if (TextUtils.equals(momentTypeValue, "0")) {
            intent.putParcelableArrayListExtra("img_url", (ArrayList<? extends Parcelable>) productDetail.mImgs);
            intent.putExtra("related_moments", (Serializable) relatedMoments);
        } else {
            intent.putParcelableArrayListExtra("img_url", (ArrayList<? extends Parcelable>) productDetail.mProduct.mImgs);
            intent.putParcelableArrayListExtra("skus", (ArrayList<? extends Parcelable>) productDetail.mProduct.mSkus);
        }
        IntentUtils.startActivity(this, intent);
    }

    /**
     * Shows the toolbar popup menu. It is inflated only once, but listeners, visibility and the
     * unread count are set again on every show.
     */
    private void showPopupMenu() {
        // The first call creates the popup 120dp wide and keeps it in menuPopup for later calls.
        if (menuPopup == null) {
            menuView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.c2c_product_details_menu, null, false);
            menuPopup = new PopupWindow(menuView, DisplayUtils.dip2px(this, 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Items are looked up again each time from the stored menuView.
        RelativeLayout messageMenuLayout = (RelativeLayout) menuView.findViewById(R.id.rl_menu_message);
        RelativeLayout editMenuLayout = (RelativeLayout) menuView.findViewById(R.id.rl_menu_edit);
        RelativeLayout delMenuLayout = (RelativeLayout) menuView.findViewById(R.id.rl_menu_delete);
        RelativeLayout reportMenuLayout = (RelativeLayout) menuView.findViewById(R.id.rl_menu_report);
        RelativeLayout personalPageMenuLayout = (RelativeLayout) menuView.findViewById(R.id.rl_menu_home);
        msgNumText = (TextView) menuView.findViewById(R.id.tv_msg_num);
        refreshUnreadBadge();
        messageMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MineBexApplication.getApp().isLogin()) {
                    ToastUtils.showToast("请先登录");
                    IntentUtils.startActivity(C2CProductDetailActivity.this, new Intent(C2CProductDetailActivity.this, LoginActivity.class));
                } else {
                    trackOperation("mail");
                    BridgeIntentHelper.startMessageCenter(C2CProductDetailActivity.this);
                }
                menuPopup.dismiss();
            }
        });
        // Owners lose the report item and other viewers lose edit and delete.
        if (TextUtils.equals(productDetail.mUid, String.valueOf(MineBexApplication.getApp().getUserInfo().mUId)))
            reportMenuLayout.setVisibility(View.GONE);
        else {
            editMenuLayout.setVisibility(View.GONE);
            delMenuLayout.setVisibility(View.GONE);
        }
        editMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMoment();
                menuPopup.dismiss();
            }
        });
        delMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
                menuPopup.dismiss();
            }
        });
        reportMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReport();
                menuPopup.dismiss();
            }
        });
        personalPageMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(C2CProductDetailActivity.this, C2CMyShopActivity.class);
                intent.putExtra("user_uid", productDetail.mUserInfo.mUid);
                IntentUtils.startActivity(C2CProductDetailActivity.this, intent);
                menuPopup.dismiss();
            }
        });
        menuPopup.setFocusable(true);
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // Anchored to the top right, 12dp from the edge and just below the status bar and toolbar.
        menuPopup.showAtLocation(mToolBar, Gravity.RIGHT | Gravity.TOP, DisplayUtils.dip2px(this, 12.0F),
                DisplayUtils.getStatusBarHeight(this) + mToolBar.getHeight());
        menuPopup.update();
    }

    /**
     * Updates the unread count in the popup menu and in the toolbar action provider, whichever of
     * them exists.
     */
    private void refreshUnreadBadge() {
        if (msgNumText != null) {
            if (app.isLogin()) {
                // Total of notice, IM and system counts from BadgeManager plus unread
                // conversations from ConversationDao.
                int count = BadgeManager.getMessageBadge().mNoticeCount + BadgeManager.getMessageBadge().mImMessageCount
                        + BadgeManager.getMessageBadge().mSystemMessageCount
                        + ConversationDao.getInstant(app).countAllUnreadCount();
                // More than 99 shows "99+", 1 to 99 shows the number, and 0 or less hides the
                // badge.
                if (count > 99) {
                    msgNumText.setVisibility(View.VISIBLE);
                    msgNumText.setText("99+");
                } else if (count > 0 && count < 100) {
                    msgNumText.setVisibility(View.VISIBLE);
                    msgNumText.setText("" + count);
                } else {
                    msgNumText.setVisibility(View.GONE);
                }
            } else {
                msgNumText.setVisibility(View.GONE);
            }
        }
        if (unReadActionProvider != null) {
            unReadActionProvider.updateUnReadMsgCount();
        }
    }

    /**
     * Maps the server follow value to a display state and picks the follow button listener, then
     * lets KeyboardUtils draw the button.
     */
    public void updateFollowState(int isFollow) {
        // A value of 3 is drawn as it is without changing the listener.
        if (isFollow != 3) {
            // Positive values become 5 for products and 4 for moments, with UserClickListener
            // taking over the tap; zero or negative keeps the login prompt.
            if (isFollow > 0) {
                if (productDetail.isProduct()) {
                    isFollow = 5;
                    followLayout.setOnClickListener(new UserClickListener("1"));
                } else {
                    isFollow = 4;
                    followLayout.setOnClickListener(new UserClickListener());
                }
            } else {
                followLayout.setOnClickListener(followClickListener);
            }
        }
        KeyboardUtils.updateFollowView(isFollow, followIcon, followLayout, followText);
    }

    /**
     * Inflates the liked-by block; tapping its header opens the full like list for this moment.
     */
    public void initLikeView() {
        View view = LayoutInflater.from(this).inflate(R.layout.c2c_product_like_item, likeContainer);
        likeRoot = (LinearLayout) view.findViewById(R.id.ll_like_root);
        ((RelativeLayout) view.findViewById(R.id.rl_like)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(C2CProductDetailActivity.this, C2CLikeListActivity.class);
                intent.putExtra("moment_id", momentId);
                IntentUtils.startActivity(C2CProductDetailActivity.this, intent);
            }
        });
        favCountText = (TextView) view.findViewById(R.id.tv_num_fav);
        favUsersLayout = (LinearLayout) view.findViewById(R.id.first_line_like_user);
    }

    /**
     * Removes the first entry whose uid matches the logged-in user and stops there.
     */
    public void removeSelfFromFavs() {
        for (Iterator<FavUsersInfo> itr = favUsers.iterator(); itr.hasNext(); ) {
            if (TextUtils.equals(itr.next().mUid, String.valueOf(MineBexApplication.getApp().getUserInfo().mUId))) {
                itr.remove();
                break;
            }
        }
    }

    /**
     * Shows the liked-by row with up to six avatars, or only the count when no one has liked the
     * post. It also sets the detail section's top margin.
     */
    public void bindFavUsers(List<FavUsersInfo> favUsersList) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailContainer.getLayoutParams();
        // Default 9dp gap; the empty branch sets it to 0 when the ad banner is visible.
        params.topMargin = DisplayUtils.dip2px(app, 9.0F);
        // Expects a non-null list; favUsers comes straight from the response in bindDetail.
        if (favUsersList.size() != 0) {
            if (loopContainer.getVisibility() == View.GONE) {
                topLikeView.setVisibility(View.VISIBLE);
            }
            likeRoot.setVisibility(View.VISIBLE);
            likeContainer.setVisibility(View.VISIBLE);
            DisplayUtils.getScreenWidth(this);
            int marginHorizon = DisplayUtils.dip2px(this, 8.0F);
            int marginVertical = DisplayUtils.dip2px(this, 11.0F);
            favCountText.setText(String.format("%d%s", Integer.valueOf(productDetail.mFavUsersCount), getString(R.string.num_of_like)));
            favUsersLayout.removeAllViews();
            int len = DisplayUtils.dip2px(app, 25.0F);
            favUsersLayout.setVisibility(View.VISIBLE);
            // At most 6 avatars, each 25dp square with an 8dp right margin and 11dp above and
            // below, and each opens that user's page.
            for (int index = 0; index < Math.min(6, favUsersList.size()); index++) {
                avatarViews.add(new CircleImageView(this));
                LinearLayout.LayoutParams userIcons = new LinearLayout.LayoutParams(len, len);
                userIcons.setMargins(0, marginVertical, marginHorizon, marginVertical);
                avatarViews.get(index).setLayoutParams(userIcons);
                ImageLoader.with(this).load(favUsersList.get(index).mAvatar).centerCrop()
                        .placeholder(R.drawable.default_base).into(avatarViews.get(index));
                avatarViews.get(index).setTag(R.id.tag_uid, favUsersList.get(index).mUid);
                avatarViews.get(index).setOnClickListener(new UserClickListener());
                favUsersLayout.addView(avatarViews.get(index));
            }
        } else {
            // With no likes and a visible banner, the margin on the same LayoutParams object is
            // set to 0, so the setLayoutParams call at the end applies 0 rather than 9dp.
            if (loopContainer.getVisibility() == View.VISIBLE) {
                ((LinearLayout.LayoutParams) detailContainer.getLayoutParams()).topMargin = 0;
            }
            likeContainer.setVisibility(View.VISIBLE);
            topLikeView.setVisibility(View.GONE);
            likeRoot.setVisibility(View.GONE);
            favCountText.setText(String.format("%d%s", Integer.valueOf(productDetail.mFavUsersCount), getString(R.string.num_of_like)));
            favUsersLayout.removeAllViews();
            favUsersLayout.setVisibility(View.GONE);
        }
        detailContainer.setLayoutParams(params);
    }

    /**
     * Adds a clickable TagView for each tag of one image, placed by layoutTag with the current
     * imageRatio; an empty tag list adds nothing.
     */
    public void addImageTags(ViewGroup group, List<ImgsItem.InerTag> tags, int position, String url) {
        if (tags.size() != 0) {
            for (final ImgsItem.InerTag tag : tags) {
                TagView tagView = new TagView(this);
                tagView.setTagInfo(tag.mTagName, tag.type);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                layoutTag(params, url, imageRatio, tag, tagView);
                tagView.setLayoutParams(params);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(C2CProductDetailActivity.this, C2CTagActivity.class);
                        intent.putExtra("tagName", tag.mTagName);
                        IntentUtils.startActivity(C2CProductDetailActivity.this, intent);
                    }
                });
                group.addView(tagView);
            }
        }
    }

    /**
     * Maps the tag position from image pixels to the displayed, cropped image and keeps the tag inside it.
     */
    private void layoutTag(RelativeLayout.LayoutParams params, String url, float ratio, ImgsItem.InerTag tag, TagView tagView) {
        Matcher matcher = Pattern.compile(".+?_(\\d{1,5})x(\\d{1,5})\\..+?").matcher(url);
        if (matcher.matches()) {
            int imageWidth = Integer.parseInt(matcher.group(1));
            int imageHeight = Integer.parseInt(matcher.group(2));
            int screenWidth = DisplayUtils.getScreenWidth(this);
            // Height of the image area derived from the screen width and the display ratio, e.g.
            // 1080 / 0.8 = 1350.
            int containerHeight = Math.round(screenWidth / ratio);
            // Image aspect ratio relative to the area; above 1 the image is wider than the area
            // and is cropped at the sides, below 1 it is cropped at top and bottom.
            float ratioScale = (float) imageWidth / imageHeight / ratio;
            // Center-crop scale: the larger of the two fits, so the image covers the whole area. A
            // 1000x1000 image in 1080x1350 uses 1.35.
            float scale = Math.max((float) screenWidth / imageWidth, (float) containerHeight / imageHeight);
            float x = Float.valueOf(tag.mPicX) * scale;
            float y = scale * Float.valueOf(tag.mPicY);
            // Removes the cropped half on one axis. In the example ratioScale is 1.25, so x loses
            // 0.125*1080 = 135 and a tag at (500,500) lands at (540,675), the center of the area.
            if (ratioScale > 1.0F) {
                x -= (ratioScale - 1.0F) / 2.0F * screenWidth;
            } else {
                y -= (1.0F / ratioScale - 1.0F) / 2.0F * containerHeight;
            }
            tagView.measure(-2, -2);
            // Measures the tag first so it can be clamped fully inside the area, between 0 and the
            // area size minus the tag size.
            float left = Math.min(Math.max(x, 0.0F), screenWidth - tagView.getMeasuredWidth());
            float top = Math.min(Math.max(y, 0.0F), containerHeight - tagView.getMeasuredHeight());
            params.setMargins(Math.round(left), Math.round(top), 0, 0);
        }
    }

    /**
     * Builds a new dialog on each call with the server message; one link opens the cart and the
     * other buttons only close the dialog.
     */
    private void showAddCartFailed(CommonData data) {
        final Dialog dialog = new Dialog(this, R.style.dialog_dim);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_addfailed_view, null);
        cancelIcon = (ImageView) contentView.findViewById(R.id.iv_cancel);
        failedTitle = (TextView) contentView.findViewById(R.id.tv_failed_title);
        failedMessage = (TextView) contentView.findViewById(R.id.tv_failed_message);
        changePositionText = (TextView) contentView.findViewById(R.id.tv_change_position);
        backCartText = (TextView) contentView.findViewById(R.id.tv_back_cart);
        goH5Text = (TextView) contentView.findViewById(R.id.tv_goh5);
        failedTitle.setText("添加购物车失败");
        failedMessage.setText(data.message);
        goH5Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(C2CProductDetailActivity.this, new Intent(C2CProductDetailActivity.this, CartActivity.class));
            }
        });
        backCartText.setText("继续添加");
        backCartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        changePositionText.setText("再看看");
        changePositionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Only the action bar's more view is handled here; it opens the same popup menu as the toolbar
     * item.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actbar_more:
                showPopupMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the SKU sheet only once and only for products, then fills its option grid; later
     * calls reuse skuView.
     */
    private void ensureSkuView() {
        if (skuView == null && productDetail.isProduct()) {
            skuView = LayoutInflater.from(this).inflate(R.layout.sku_dialog_v, null);
            skuContainer = (LinearLayout) skuView.findViewById(R.id.ll_container);
            minusText = (TextView) skuView.findViewById(R.id.tv_num_minus);
            plusText = (TextView) skuView.findViewById(R.id.tv_num_plus);
            numText = (TextView) skuView.findViewById(R.id.tv_num);
            ctcPriceText = (TextView) skuView.findViewById(R.id.tv_ctc_price);
            stockText = (TextView) skuView.findViewById(R.id.tv_stock);
            skuText = (TextView) skuView.findViewById(R.id.tv_sku);
            buyNowSkuButton = (Button) skuView.findViewById(R.id.buy_now);
            closeSkuIcon = (ImageView) skuView.findViewById(R.id.iv_close_pop);
            CustomImageView imageView = (CustomImageView) skuView.findViewById(R.id.iv_seller_img);
            ImageLoader.with(this).load(productDetail.mProduct.mImgs.get(0).mUrl).centerCrop().into(imageView);
            bindSkuGrid();
        }
    }

    /**
     * Opens the SKU sheet unless it is already showing. A new Dialog is built each time around the
     * shared skuView, and listeners are attached again.
     */
    final void showSkuDialog() {
        if (skuDialog == null || !skuDialog.isShowing()) {
            ensureSkuView();
            skuDialog = new Dialog(this, R.style.dialog_dim);
            // Cancelling with back or an outside tap clears the displayed selection through
            // resetSkuSelection.
            skuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    resetSkuSelection();
                }
            });
            skuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Sheet height is the screen height minus 173dp, anchored at the bottom.
            skuDialog.setContentView(skuView, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(this),
                    DisplayUtils.getScreenHeight(this) - DisplayUtils.dip2px(this, 173.0F)));
            skuDialog.getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
            skuDialog.getWindow().setGravity(Gravity.BOTTOM);
            if (!skuDialog.isShowing()) {
                skuDialog.show();
            }
            closeSkuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (skuDialog != null && skuDialog.isShowing()) {
                        skuDialog.dismiss();
                    }
                }
            });
            minusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adjustNum(iminusAction);
                }
            });
            plusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adjustNum(iplusAction);
                }
            });
            buyNowSkuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buying is allowed only after skuText no longer shows the placeholder that
                    // resetSkuSelection puts there.
                    if (!"请选择规格".equals(skuText.getText().toString()))
                        buyNow();
                    else {
                        ToastUtils.showToast("请先选择规格！");
                    }
                }
            });
        }
    }

    /**
     * Records the buy event, then runs the add-to-cart flow in buyProduct.
     */
    final void buyNow() {
        MobclickAgent.onEvent(MineBexApplication.getApp(), "kWegoMomentBuys");
        buyProduct();
    }

    /**
     * Changes the quantity only once a SKU is chosen; minus stops at 1 and plus is limited by
     * setNum.
     */
    private void adjustNum(int action) {
        if (TextUtils.equals(skuText.getText(), "请选择规格")) {
            ToastUtils.showToast("请先选择规格!");
        } else {
            int count = Integer.valueOf(numText.getText().toString());
            if (action == iminusAction) {
                // Quantity never goes below 1: from 1 the minus tap does nothing.
                if (count > 1) {
                    setNum(--count);
                }
            } else if (action == iplusAction) {
                setNum(++count);
            }
        }
    }

    /**
     * Refuses any count above the chosen SKU's stock with a toast, e.g. with maxStock 3 a plus tap
     * at 3 leaves the count at 3.
     */
    private void setNum(int count) {
        if (count > maxStock)
            ToastUtils.showToast("已经达到库存上限了哦");
        else {
            numText.setText("" + count);
            selectedNum = count;
        }
    }

    /**
     * Builds the single option group from the product's SKUs, disables sold-out ones and then
     * auto-selects the first option.
     */
    private void bindSkuGrid() {
        skuPadding = new Rect(DisplayUtils.dip2px(this, 8.0F), DisplayUtils.dip2px(this, 6.0F),
                DisplayUtils.dip2px(this, 8.0F), DisplayUtils.dip2px(this, 6.0F));
        skus = productDetail.mProduct.mSkus;
        if (skus != null) {
            View groupView = LayoutInflater.from(this).inflate(R.layout.sku_dialog_layout, null);
            TextView propertyTips = (TextView) groupView.findViewById(R.id.sku_property_tips);
            propertyTips.setText("规格");
            propertyTips.setTextColor(getResources().getColor(R.color.text_main_33));
            propertyTips.setTextSize(16.0F);
            SkuPropertyViewGroup propertyViewGroup = (SkuPropertyViewGroup) groupView.findViewById(R.id.sku_property);
            // SkuItemFactory is prepared only once, using the row width inside the group's
            // padding, an 8dp spacing, the shared padding and 14sp text.
            if (!SkuItemFactory.isPrepared()) {
                SkuItemFactory.prepare2(this, DisplayUtils.getScreenWidth(this) - propertyViewGroup.getPaddingLeft()
                        - propertyViewGroup.getPaddingRight(), DisplayUtils.dip2px(this, 8.0F), skuPadding, 14.0F);
            }
            ArrayList<SkuItemView> group = new ArrayList<>();
            // Picks the factory for this SKU list; each created view's tag holds its CtcSKU, which
            // disableEmptySkus and onSkuSelected read.
            SkuItemFactory skuViewFactory = SkuItemFactory.selectForCtcs(skus, "c2c");
            for (CtcSKU item : skus) {
                SkuItemView skuItemView = createSkuView(skuViewFactory, item);
                skuItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSkuSelected(v);
                    }
                });
                group.add(skuItemView);
                propertyViewGroup.addView(skuItemView);
            }
            skuGroups.add(group);
            skuContainer.addView(groupView);
            // Runs after the group is registered in skuGroups, since it walks those groups.
            disableEmptySkus();
            final SkuItemView firstItem = group.get(0);
            // The click is posted so it runs after the group is attached. If the first SKU is sold
            // out, onSkuSelected shows the sold-out toast and nothing is selected.
            propertyViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    firstItem.performClick();
                }
            });
        }
    }

    /**
     * Sums stock over the dialog's SKU list; with no list the result is 0.
     */
    private int sumStock() {
        int sum = 0;
        if (skus != null) {
            for (int index = 0; index < skus.size(); index++) {
                sum += skus.get(index).mStock;
            }
        }
        return sum;
    }

    /**
     * Disables every option whose SKU stock is exactly 0, so onSkuSelected rejects it.
     */
    private void disableEmptySkus() {
        if (skus != null) {
            for (ArrayList<SkuItemView> group : skuGroups) {
                for (SkuItemView itemView : group) {
                    if (((CtcSKU) itemView.getTag()).mStock == 0) {
                        itemView.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Overridable hook that creates one SKU option view with the page's text color and background.
     */
    protected SkuItemView createSkuView(SkuItemFactory factory, CtcSKU sku) {
        return factory.createView(this, sku, R.color.text_color_sku_button, R.drawable.bg_sku_button_new);
    }

    /**
     * Handles a tap on an option. Disabled options only show a toast; otherwise the tapped option
     * toggles and the others in its group are deselected.
     */
    protected void onSkuSelected(View v) {
        if (!v.isEnabled()) {
            ToastUtils.showToast("该类别已售完");
            return;
        }
        // Finds the group that holds the tapped view; it assumes the view belongs to one of
        // skuGroups.
        ArrayList<SkuItemView> group = null;
        for (ArrayList<SkuItemView> g : skuGroups) {
            if (g.contains(v)) {
                group = g;
                break;
            }
        }
        // Padding is reset on every item, disabled ones included, before the selection is updated.
        for (SkuItemView itemView : group) {
            itemView.setPadding(skuPadding.left, skuPadding.top, skuPadding.right, skuPadding.bottom);
            if (!itemView.isEnabled()) {
                continue;
            }
            // Selecting one option deselects its siblings, so each group has at most one selected
            // option.
            if (v != itemView) {
                itemView.setSelected(false);
            } else {
                itemView.setSelected(!itemView.isSelected());
                // A new selection stores the SKU's id, price and stock, resets the quantity to 1
                // and shows the chosen properties both in the sheet and in the specification row.
                if (itemView.isSelected()) {
                    CtcSKU sku = (CtcSKU) v.getTag();
                    selectedSkuId = sku.mSkuId;
                    skuPrice = sku.mPrice;
                    skuSelected = true;
                    maxStock = sku.mStock;
                    ctcPriceText.setText(String.format("￥%s", DisplayUtils.formatPrice(skuPrice, 100)));
                    skuText.setText(String.format("已选 \"%s\"", sku.mProps));
                    stockText.setText(String.format("库存%d件", Integer.valueOf(sku.mStock)));
                    numText.setText("1");
                    selectedNum = 1;
                    specificationText.setText(String.format("已选 \"%s\"", sku.mProps));
                } else {
                    skuSelected = false;
                    resetSkuSelection();
                    selectedNum = 1;
                    specificationText.setText("请选择 规格");
                }
            }
        }
    }

    /**
     * Puts the sheet back to its unselected look: shown price, placeholder text, total stock from
     * sumStock and quantity 1.
     */
    final void resetSkuSelection() {
        ctcPriceText.setText(productDetail.mProduct.mShowPrice);
        skuText.setText("请选择规格");
        stockText.setText(String.format("库存%d件", Integer.valueOf(sumStock())));
        numText.setText("1");
    }

    /**
     * Adds the chosen SKU and quantity to the cart once login is confirmed, refuses buying your
     * own product and allows only one request at a time.
     */
    final void buyProduct() {
        if (!IntentHelper.needJumpToLogin(this)) {
            if (TextUtils.equals(productDetail.mUid, String.valueOf(MineBexApplication.getApp().getUserInfo().mUId))) {
                ToastUtils.showToast("抱歉，不能购买自己的商品");
            } else if (addProductRequest == null || addProductRequest.isFinished) {
                trackOperation("buy");
                addProductRequest = new AddProductRequest();
                // Sends selectedSkuId, the item id from bindDetail and selectedNum, which stays 1
                // until the quantity is changed in the sheet.
                addProductRequest.setSkuId(selectedSkuId);
                addProductRequest.setId(iid);
                addProductRequest.setNum(selectedNum);
                addProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
                addProductRequest.setCheckShipping(false);
                addProductRequest.setRequestListener(addCartListener);
                MineBexApplication.getApp().getRequestQueue().add(addProductRequest);
                showLoadingDialog(R.string.loading_message_process);
            }
        }
    }

    /**
     * Sends a C2CDetailOperation event with the page name, the post id and the given operation
     * type.
     */
    private void trackOperation(String operationType) {
        Map<String, Object> pamMap = analyticsParams();
        pamMap.put("operation_type", operationType);
        AnalyseManager.getInstance().trackEvent("C2CDetailOperation", pamMap);
    }

    /**
     * Uses product_id for products and moment_id otherwise, so productDetail must already be
     * loaded.
     */
    public Map<String, Object> analyticsParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", getClass().getSimpleName());
        if (productDetail.isProduct())
            params.put("product_id", productDetail.mPid);
        else
            params.put("moment_id", momentId);
        return params;
    }

    /**
     * Page views are reported with moment_id only, which is available from the intent before any
     * load.
     */
    @Override
    protected void trackPageView() {
        Map<String, Object> params = new HashMap<>();
        params.put("moment_id", momentId);
        AnalyseManager.getInstance().pageStartWithData(getClass().getSimpleName(), params);
    }

    /**
     * Captures the share view as a bitmap, then shares the text, link, thumbnail and bitmap;
     * onDestroy recycles the bitmap kept in shareBitmap.
     */
    @Override
    public void share(int platform) {
        shareBitmap = AppUtils3.captureViewBitmap(this, sharePopup.getShareView());
        shareToPlatform(platform, productDetail.mContent, "http://m.shop.example/wego/moment-detail.html?mid=" + momentId,
                imageUrl + ImageSizeConfig.THUMB, getResources().getString(R.string.app_wego_share_title), "", 0, shareBitmap);
        super.share(platform);
    }

    /**
     * Makes topic names and mentioned nicks in the description clickable; topics open the topic
     * page and mentions open that user's shop.
     */
    private void bindContentLinks(TextView textView, ProductDetail detail, String content) {
        String productContent = detail.mContent;
        SpannableString spannableString = new SpannableString(productContent);
        // Without any mention or topic literals the text is set unchanged, with link movement
        // still enabled.
        if (detail == null || ((detail.mLiteralAts == null || detail.mLiteralAts.size() <= 0) && (detail.mLiteralCircles == null || detail.mLiteralCircles.size() <= 0))) {
            textView.setText(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            return;
        }

        // Every occurrence of each topic name is linked, e.g. a name found twice gets two spans to
        // the same topic id.
        if (detail.mLiteralCircles != null && detail.mLiteralCircles.size() > 0) {
            for (int circleIndex = 0; circleIndex < detail.mLiteralCircles.size(); circleIndex++) {
                Literal literal = detail.mLiteralCircles.get(circleIndex);
                String circleTitle = literal.mName;
                final String objId = literal.mObjId;
                if (!TextUtils.isEmpty(circleTitle) && !TextUtils.isEmpty(detail.mContent)) {
                    // Each match is a map with "start" and "end" offsets into the content.
                    List<Map<String, Integer>> list = C2cUtils.findAllOccurrences(detail.mContent, circleTitle);
                    for (int searchIndex = 0; searchIndex < list.size(); searchIndex++) {
                        Map<String, Integer> item = list.get(searchIndex);
                        int searchStart = item.get("start");
                        int searchEnd = item.get("end");
                        ClickableSpan span = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(C2CProductDetailActivity.this, com.valsaro.minebex.c2c.activity.C2CTopicCircleActivity.class);
                                intent.putExtra("topicId", objId);
                                startActivity(intent);
                            }
                        };
                        // Offsets past the end of the text are skipped instead of being passed to
                        // setSpan.
                        if (searchEnd <= productContent.length()) {
                            spannableString.setSpan(span, searchStart, searchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }

        if (detail.mLiteralAts != null && detail.mLiteralAts.size() > 0) {
            // Sorts the mentions in place before matching; the sort order decides which mention
            // wins a shared start offset.
            ToastUtils.sortLiterals(detail.mLiteralAts);
            List<Integer> atStartList = new ArrayList<>();
            for (int searchIndex = 0; searchIndex < detail.mLiteralAts.size(); searchIndex++) {
                Literal literal = detail.mLiteralAts.get(searchIndex);
                String atNick = literal.mName;
                final String objId = literal.mObjId;
                if (!TextUtils.isEmpty(atNick) && !TextUtils.isEmpty(detail.mContent)) {
                    List<Map<String, Integer>> charList = C2cUtils.findAllOccurrences(detail.mContent, atNick);
                    for (int searchNickIndex = 0; searchNickIndex < charList.size(); searchNickIndex++) {
                        Map<String, Integer> item = charList.get(searchNickIndex);
                        int searchStart = item.get("start");
                        int searchEnd = item.get("end");
                        // Only one mention span per start offset: if two nicks match at the same
                        // index, only the first in the sorted order becomes a link.
                        if (!C2cUtils.containsInt(atStartList, searchStart)) {
                            atStartList.add(Integer.valueOf(searchStart));
                            ClickableSpan span = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(C2CProductDetailActivity.this, C2CMyShopActivity.class);
                                    intent.putExtra("user_uid", objId);
                                    startActivity(intent);
                                }
                            };
                            if (searchEnd <= productContent.length()) {
                                spannableString.setSpan(span, searchStart, searchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }
        }
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the two one-time guide overlays. Code 10010 shows the first and falls through to the
     * second if the first was already seen; code 10012 points at the specification row.
     */
    private void showGuide(int requestCode) {
        if (requestCode == 10010) {
            // Each guide has a preference flag that is set before showing, so it appears at most
            // once even if closed with back.
            if (!PrefUtils.getBoolean(this, "c2c_order_detail_guide_one")) {
                prepareGuide(requestCode);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideImage.getLayoutParams();
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
                guideImage.setImageResource(R.drawable.img_c2c_product_detail_guide_one);
                PrefUtils.putBoolean(this, "c2c_order_detail_guide_one", true);
                guidePopup.showAtLocation(mToolBar, Gravity.BOTTOM, 0, 0);
            } else {
                showGuide(10012);
            }
        } else if (requestCode == 10012 && hasSkus() && !PrefUtils.getBoolean(this, "c2c_order_detail_guide_two")) {
            prepareGuide(requestCode);
            // Scrolls by the pager height so the specification row is on screen; 100 ms later its
            // screen position places the guide image.
            commentListView.smoothScrollBy(loopPager.getHeight(), 100);
            commentListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideImage.getLayoutParams();
                    int[] pos = new int[2];
                    specificationLayout.getLocationOnScreen(pos);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    params.setMargins(0, pos[1], 0, 0);
                    guideImage.setImageResource(R.drawable.img_c2c_product_detail_guide_two);
                    PrefUtils.putBoolean(C2CProductDetailActivity.this, "c2c_order_detail_guide_two", true);
                    guidePopup.showAtLocation(mToolBar, Gravity.BOTTOM, 0, 0);
                }
            }, 100L);
        }
    }

    /**
     * Creates the dimmed full-screen popup once and sets the dismiss handler again on each call,
     * so it captures this requestCode; closing the first guide chains to the second.
     */
    private void prepareGuide(final int requestCode) {
        if (guidePopup == null) {
            guideImage = new ImageView(this);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            FrameLayout background = new FrameLayout(this);
            background.setBackgroundColor(Color.parseColor("#99000000"));
            background.addView(guideImage, imageParams);
            guidePopup = new PopupWindow(background, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            guidePopup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
        ((View) guideImage.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePopup.dismiss();
                if (requestCode == 10010)
                    showGuide(10012);
            }
        });
    }

    /**
     * Back first closes a visible guide and drops the popup, so prepareGuide builds a new one next
     * time; otherwise the normal back behavior runs.
     */
    @Override
    public void onBackPressed() {
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
            guidePopup = null;
        } else
            super.onBackPressed();
    }

    /**
     * Creates the share popup only once, with the loaded detail and the share link.
     */
    public void prepareSharePopup() {
        if (sharePopup == null) {
            sharePopup =
                    new SharePopup(this, new ShareData(productDetail, "http://m.shop.example/wego/moment-detail.html?mid=" + momentId));
        }
    }

    /**
     * EventBus calls this on the main thread for unread-count events, because of the registration
     * in onCreate.
     */
    public void onEventMainThread(UnreadCountEvent event) {
        if (event != null)
            refreshUnreadBadge();
    }

    /**
     * Clears focus when the page is no longer visible, e.g. from the comment input.
     */
    @Override
    protected void onStop() {
        super.onStop();
        View focusView = getCurrentFocus();
        if (focusView != null)
            focusView.clearFocus();
    }

    /**
     * Releases what the page holds: the share bitmap, the EventBus registration, the cached text
     * lines and pending handler messages.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles only a bitmap that was created and is not already recycled.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        EventBus.getDefault().unregister(this);
        AppUtils3.clearCachedTextLines();
        eventHandler.removeMessages(1000);
        eventHandler.removeMessages(1001);
        eventHandler.removeMessages(1003);
    }
}

/*
 * Floating block holding a back-to-top button and a cart shortcut over a pull-to-refresh list.
 * Scroll callbacks such as CollectBackTopBlock$3 and $4 compare getFirstVisiblePosition with
 * backTopOffset and call showBackTop or hideBackTop, and isBackTopShown keeps those calls from
 * replaying a transition. When the cart icon is visible the two controls trade places by sliding
 * slideDistance vertically; otherwise the button fades. pullToRefresh must be set before any
 * scroll check or back-to-top click.
 */
package com.valsaro.minebex.martshow.collectex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.recyclerview.util.LayoutUtils;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.BadgeTextView;

import java.util.HashMap;

/**
 * 返回顶部view，带购物车入口
 */
public class CollectBackTopBlock extends FrameLayout {
    private BackTopListener listener;
    // 首个可见位置不小于该值时显示返回顶部
    public int backTopOffset;
    /**
     * Read by getFirstVisiblePosition and setSelection with no null check, so it must be assigned
     * before the list scrolls.
     */
    public PullToRefreshBase pullToRefresh;
    private AlphaAnimation showAnim = new AlphaAnimation(0.0f, 1.0f);
    private AlphaAnimation hideAnim = new AlphaAnimation(1.0f, 0.0f);
    private int animDuration = 300;
    /**
     * Holds the state asked for by the last show or hide call rather than the view's visibility,
     * so it flips as soon as an animation starts.
     */
    private boolean isBackTopShown = false;
    /**
     * 52 dp in pixels, the distance the cart block and the button move when they trade places.
     */
    private int slideDistance = DisplayUtils.dpToPx(getContext(), 52.0f);

    View backTopView;

    private View cartBlock;
    private ImageView cartIcon;
    private BadgeTextView cartBadge;

    public CollectBackTopBlock(Context context) {
        this(context, null);
    }

    public CollectBackTopBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectBackTopBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.collect_back_top, this);
        backTopView = findViewById(R.id.fl_backtop_block);
        backTopView.setVisibility(INVISIBLE);
        backTopView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Jumps to the top and hides the button at once rather than waiting for a scroll
                // callback to notice the new position.
                CollectBackTopBlock.this.setSelection(0);
                if (CollectBackTopBlock.this.listener != null) {
                    BackTopListener lsn = CollectBackTopBlock.this.listener;
                }
                CollectBackTopBlock.this.hideBackTop();
            }
        });

        cartBlock = findViewById(R.id.rl_cart_block);
        cartIcon = findViewById(R.id.iv_addOnItem);
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap pm = new HashMap<>();
                // Sends a click event with an empty parameter map, then opens the cart route
                // through HBRouter.
                EventTracker.getInstance().sendClick(null, "收藏夹_商品tab_加购车入口点击", pm);
                HBRouter.open(getContext(), "minebex://bb/trade/cart");
            }
        });
        cartBadge = findViewById(R.id.btv_cat);
    }

    final void showBackTop() {
        // Repeat calls return early, so a slide or fade already under way is not restarted.
        if (isBackTopShown) {
            return;
        }
        isBackTopShown = true;
        // With the cart visible, the cart slides up by slideDistance while the button rises from
        // slideDistance below into place, both over 300 ms.
        if (cartIcon.getVisibility() == VISIBLE) {
            backTopView.setVisibility(VISIBLE);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(cartBlock, "translationY", 0, -slideDistance);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(backTopView, "translationY", slideDistance, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Pins the end positions so the final layout holds even when the set ends
                    // early.
                    cartBlock.setTranslationY(-slideDistance);
                    backTopView.setTranslationY(0);
                }
            });
            animatorSet.playTogether(animator1, animator2);
            animatorSet.setDuration(300);
            animatorSet.start();
        } else {
            // Without a visible cart, the cart block moves up at once and the button only fades in
            // over animDuration.
            cartBlock.setTranslationY(-slideDistance);
            backTopView.setVisibility(VISIBLE);
            showAnim.setDuration(animDuration);
            backTopView.startAnimation(showAnim);
        }
    }

    final void hideBackTop() {
        if (!isBackTopShown) {
            return;
        }
        isBackTopShown = false;

        // Reverse of showBackTop: the cart slides back to 0 and the button slides down by
        // slideDistance, turning GONE only when the animation ends.
        if (cartIcon.getVisibility() == VISIBLE) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(cartBlock, "translationY", -slideDistance, 0);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(backTopView, "translationY", 0, slideDistance);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cartBlock.setTranslationY(0);
                    backTopView.setTranslationY(slideDistance);
                    backTopView.setVisibility(GONE);
                }
            });
            animatorSet.playTogether(animator1, animator2);
            animatorSet.setDuration(300);
            animatorSet.start();
        } else {
            cartBlock.setTranslationY(0);
            backTopView.setVisibility(GONE);
            hideAnim.setDuration(animDuration);
            backTopView.startAnimation(hideAnim);
        }

    }

    /**
     * ListView and linear or grid layout managers report the first visible adapter position
     * directly, a staggered grid goes through LayoutUtils, and any other view or manager gives 0.
     * An empty RecyclerView reports NO_POSITION, -1, which is below any non-negative
     * backTopOffset, so the button stays hidden.
     */
    final int getFirstVisiblePosition() {
        View mRefreshableView = pullToRefresh.getRefreshableView();
        if (mRefreshableView instanceof ListView) {
            return ((ListView) mRefreshableView).getFirstVisiblePosition();
        } else if (mRefreshableView instanceof RecyclerView) {
            RecyclerView.LayoutManager lm = ((RecyclerView) mRefreshableView).getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            } else if (lm instanceof GridLayoutManager) {
                return ((GridLayoutManager) lm).findFirstVisibleItemPosition();
            } else if (lm instanceof StaggeredGridLayoutManager) {
                return LayoutUtils.findFirstVisiblePosition(lm);
            }
        }
        return 0;
    }

    private void setSelection(int pos) {
        // Both ListView.setSelection and RecyclerView.scrollToPosition jump without smooth
        // scrolling; other view types are left as they are.
        View mRefreshableView = pullToRefresh.getRefreshableView();
        if (mRefreshableView instanceof ListView) {
            ((ListView) mRefreshableView).setSelection(pos);
        } else if (mRefreshableView instanceof RecyclerView) {
            ((RecyclerView) mRefreshableView).scrollToPosition(pos);
        }
    }

    public final void updateCartBadge() {
        // The badge shows the cart count only when a user session exists and the cart icon is
        // visible; otherwise it is hidden.
        if (UserSessionManager.hasSession() && cartIcon.getVisibility() == VISIBLE) {
            MessageBadge messageBadge = BadgeManager.getMessageBadge();
            cartBadge.setBadge(messageBadge.mCartNumber);
        } else {
            cartBadge.setVisibility(GONE);
        }
    }

    /**
     * The cart icon's visibility also decides whether showBackTop and hideBackTop slide or fade.
     */
    public ImageView getCartView() {
        return cartIcon;
    }

    public BadgeTextView getBadgeTextView() {
        return cartBadge;
    }

    public void setLsn(BackTopListener lsn) {
        this.listener = lsn;
    }

    public interface BackTopListener {
    }
}

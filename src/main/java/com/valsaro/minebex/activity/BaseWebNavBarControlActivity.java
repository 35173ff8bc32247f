/*
 * Sets up a web page screen whose HBTopbar is configured in onCreate from the route bundle: status
 * bar transparency, whether the bar is hidden, a back or close icon on the left, and a share icon
 * on the right. Each slot (LEFT, MIDDLE, RIGHT) has a text item (type 1) and an image item (type
 * 2), and most setters here show one and hide the other through setTopbarItemVisible. The
 * HybridMenuView and NavBarMenuView methods let page code change titles, logos and menu items
 * later. Subclasses supply onBackClick and onShareClick.
 */
package com.valsaro.minebex.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.HBTopbar.OnTopbarClickListener;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.interfaces.HybridMenuView;
import com.valsaro.minebex.interfaces.NavBarMenuView;
import com.valsaro.minebex.utils.MiddleIconLoader;
import com.valsaro.minebex.utils.StatusBarUtils;

/**
 * 带有导航栏的webview
 */
public abstract class BaseWebNavBarControlActivity extends WebBaseActivity implements HybridMenuView, NavBarMenuView {

    /**
     * Set in onCreate; it stays assigned but GONE when the route asks for a hidden navigation bar.
     */
    protected HBTopbar mTopBar;

    /**
     * Both are read from the route bundle and are true only for "true" or "1". showCloseButton
     * also picks the left icon when showLeftCustomMenuItem restores it.
     */
    protected boolean showCloseButton;
    protected boolean hideRightButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_webview_page);

        Bundle data = getData();
        if (data != null) {
            String statusBarHidden = data.getString("statusBarHidden");
            String statusBarStyle = data.getString("statusBarStyle");
            // The status bar is hidden for "true" or "1". The third argument is true only when
            // statusBarStyle is exactly "0", so a missing style gives false.
            StatusBarUtils.setTransparentStatusBar(this, TextUtils.equals("true", statusBarHidden) || TextUtils.equals("1", statusBarHidden), "0".equals(statusBarStyle));
        }

        mTopBar = (HBTopbar) findViewById(R.id.webview_top_bar);
        String navHidden = data.getString("navigationBarHidden");
        // Returning here leaves the bar gone and skips all item setup, so showCloseButton and
        // hideRightButton keep their false defaults.
        if (TextUtils.equals("true", navHidden) || TextUtils.equals("1", navHidden)) {
            mTopBar.setVisibility(View.GONE);
            return;
        }
        // The "hideRightButton" key takes priority over "hide_share", and the subclass default is
        // used only when both are empty. For example, hide_share="0" gives false, while both
        // missing calls isHideRightButtonByDefault().
        String hide_share = data.getString("hideRightButton");
        if (TextUtils.isEmpty(hide_share)) {
            hide_share = data.getString("hide_share");
        }
        if (TextUtils.isEmpty(hide_share)) {
            hideRightButton = isHideRightButtonByDefault();
        } else {
            hideRightButton = TextUtils.equals(hide_share, "true") || TextUtils.equals(hide_share, "1");
        }
        String isCloseBtn = data.getString("showCloseButton");
        showCloseButton = TextUtils.equals(isCloseBtn, "true") || TextUtils.equals(isCloseBtn, "1");

        // The left slot shows only its image item, and clicks go to the subclass's onBackClick.
        mTopBar.setLeftImage(showCloseButton ? R.drawable.ic_actbar_close : R.drawable.ic_actbar_back, new OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                onBackClick();
            }
        });
        setTopbarItemVisible(Layout.LEFT, 1, false);
        setTopbarItemVisible(Layout.LEFT, 2, true);
        mTopBar.setRightImage(R.drawable.ic_actbar_share, new OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                onShareClick();
            }
        });
        // The right text item is hidden in both branches; the share image is shown unless
        // hideRightButton is set.
        if (hideRightButton) {
            setTopbarItemVisible(Layout.RIGHT, 1, false);
            setTopbarItemVisible(Layout.RIGHT, 2, false);
        } else {
            setTopbarItemVisible(Layout.RIGHT, 1, false);
            setTopbarItemVisible(Layout.RIGHT, 2, true);
        }
    }

    // type: 1 为文字项，2 为图片项
    protected final void setTopbarItemVisible(Layout layout, int type, boolean visible) {
        View view = mTopBar.getItemView(layout, type);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract void onBackClick();

    public abstract void onShareClick();

    @Override
    public void setCenterTitle(String title) {
        if (mTopBar != null) {
            mTopBar.setTitle(title);
            setTopbarItemVisible(Layout.MIDDLE, 1, true);
            setTopbarItemVisible(Layout.MIDDLE, 2, false);
        }
    }

    @Override
    public void addCenterLogoByUrl(CharSequence initCharSequence) {
        if (mTopBar != null) {
            // The loader class is set before setMiddleImage so the middle image is loaded through
            // MiddleIconLoader.
            mTopBar.middleIconLoader = MiddleIconLoader.class;
            mTopBar.setMiddleImage(initCharSequence, 0);
            // Match the middle image's height to the top bar
            View middleView = mTopBar.getItemView(Layout.MIDDLE, 2);
            ViewGroup.LayoutParams params = middleView.getLayoutParams();
            // Uses the bar's current height, which Android reports as 0 if the bar has not been
            // laid out yet.
            params.height = mTopBar.getHeight();
            middleView.setLayoutParams(params);
            setTopbarItemVisible(Layout.MIDDLE, 1, false);
            setTopbarItemVisible(Layout.MIDDLE, 2, true);
        }
    }

    /**
     * Used only when the route bundle has neither "hideRightButton" nor "hide_share"; subclasses
     * override it to hide the right button by default.
     */
    public boolean isHideRightButtonByDefault() {
        return false;
    }

    @Override
    public void showCustomMenuItem(String title, final View.OnClickListener listener) {
        if (mTopBar != null) {
            // An empty or null title brings back the share icon, wired to the caller's listener;
            // any other title shows a text item instead. With a null listener, clicks do nothing.
            if (TextUtils.isEmpty(title)) {
                OnTopbarClickListener shareListener = new OnTopbarClickListener() {
                    @Override
                    public void onTopbarClick(View view) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }
                };
                mTopBar.setRightImage(R.drawable.ic_actbar_share, shareListener);
                setTopbarItemVisible(Layout.RIGHT, 1, false);
                setTopbarItemVisible(Layout.RIGHT, 2, true);
            } else {
                OnTopbarClickListener customListener = new OnTopbarClickListener() {
                    @Override
                    public void onTopbarClick(View view) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }
                };
                mTopBar.setRightText(title, customListener);
                setTopbarItemVisible(Layout.RIGHT, 1, true);
                setTopbarItemVisible(Layout.RIGHT, 2, false);
            }
        }
    }

    @Override
    public void setMenuGroupVisible(boolean visibility) {
        // Both right items are set to the same visibility, so passing true shows the text and the
        // image together.
        setTopbarItemVisible(Layout.RIGHT, 2, visibility);
        setTopbarItemVisible(Layout.RIGHT, 1, visibility);
    }

    @Override
    public void showLeftCustomMenuItem(String title, final View.OnClickListener listener) {
        if (mTopBar != null) {
            if (TextUtils.isEmpty(title)) {
                // An empty title restores the back or close icon chosen in onCreate, but clicks
                // now go to the given listener instead of onBackClick.
                mTopBar.setLeftImage(showCloseButton ? R.drawable.ic_actbar_close : R.drawable.ic_actbar_back, new OnTopbarClickListener() {
                    @Override
                    public void onTopbarClick(View view) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }
                });
                setTopbarItemVisible(Layout.LEFT, 1, false);
                setTopbarItemVisible(Layout.LEFT, 2, true);
            } else {
                mTopBar.setLeftText(title, new OnTopbarClickListener() {
                    @Override
                    public void onTopbarClick(View view) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }
                });
                setTopbarItemVisible(Layout.LEFT, 1, true);
                setTopbarItemVisible(Layout.LEFT, 2, false);
            }
        }
    }

    @Override
    public void setLeftMenuGroupVisible(boolean visibility) {
        setTopbarItemVisible(Layout.LEFT, 2, visibility);
        setTopbarItemVisible(Layout.LEFT, 1, visibility);
    }

    @Override
    public void updateNavBarStatus(boolean hidden) {
        if (mTopBar != null) {
            // Only the whole bar's visibility changes; item visibility inside it stays as it was.
            mTopBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final void showCustomMenuIcon(String newUrl, final View.OnClickListener listener) {
        if (mTopBar != null) {
            // An empty URL hides just the right image item. Otherwise the image is fetched and
            // installed in the right slot by the listener below.
            if (TextUtils.isEmpty(newUrl)) {
                setTopbarItemVisible(Layout.RIGHT, 2, false);
            } else {
                ImageRequest request = ImageLoader.with(mContext).load(newUrl);
                request.loadListener = new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                        // fetch() loads without a target view, so the bar gets a new ImageView
                        ImageView imageView = view instanceof ImageView ? (ImageView) view : new ImageView(mContext);
                        // Only a Bitmap result sets the image; any other result still installs the
                        // ImageView, empty, together with the click listener.
                        if (result instanceof Bitmap) {
                            imageView.setImageBitmap((Bitmap) result);
                        }
                        mTopBar.setRightImageView(imageView, new OnTopbarClickListener() {
                            @Override
                            public void onTopbarClick(View v) {
                                if (listener != null) {
                                    listener.onClick(v);
                                }
                            }
                        });
                        setTopbarItemVisible(Layout.RIGHT, 2, true);
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String reason) {
                        // On failure the right image item is shown anyway, with whatever image the
                        // slot already held.
                        setTopbarItemVisible(Layout.RIGHT, 2, true);
                    }
                };
                request.fetch();
            }
        }
    }
}

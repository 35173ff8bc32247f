/*
 * Static helpers that fill an HBTopbar from Weex navigation-bar models: a text or image title,
 * left and right button rows, title alignment, visibility, and a background whose alpha can follow
 * page scrolling. The setters return early on null arguments and make the topbar visible before
 * changing it. applyBackground defers its work with topbar.post, so topbar height is read after
 * layout, and may attach a scroll listener to the list that NavBarUtils.getListView finds under
 * the Weex instance's root view. Buttons are placed in a horizontal LinearLayout and report clicks
 * by their index in the model list.
 */
package com.valsaro.minebex.navbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.navbar.listener.NavBarClickListener;
import com.valsaro.minebex.navbar.model.NavBarBackgroundModel;
import com.valsaro.minebex.navbar.model.NavBarButtonModel;
import com.valsaro.minebex.navbar.model.NavBarTitleModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.weex.R;
import com.valsaro.minebex.weex.utils.NavBarUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.view.listview.WXRecyclerView;

import java.util.List;

/**
 * 导航栏工具类
 *
 */
public final class NavBarHelper {

    /**
     * 设置标题栏数据
     */
    public static void setTitle(HBTopbar topbar, NavBarTitleModel titleModel) {
        if (topbar == null || titleModel == null) {
            return;
        }

        topbar.setVisibility(View.VISIBLE);

        // Width and height go through getNavBarRealPx before reaching the topbar, the same
        // conversion the image buttons use.
        if (titleModel.isImage()) {
            // 图片标题
            topbar.setTitleImage(titleModel.image, R.drawable.default_80_80,
                    NavBarUtils.getNavBarRealPx(titleModel.width),
                    NavBarUtils.getNavBarRealPx(titleModel.height));
            // Only one of middle items 1 and 2 stays visible: 2 for an image title, 1 for a text
            // title, so switching kinds hides whichever was shown before.
            setItemVisible(topbar, Layout.MIDDLE, 1, false);
            setItemVisible(topbar, Layout.MIDDLE, 2, true);
        } else {
            // 文字标题
            topbar.setTitleText(titleModel.text,
                    NavBarUtils.getTitleTextColor(titleModel.textColor),
                    NavBarUtils.getTitleTextSize(titleModel.fontSize), true);
            setItemVisible(topbar, Layout.MIDDLE, 1, true);
            setItemVisible(topbar, Layout.MIDDLE, 2, false);
        }
    }

    /**
     * 设置导航栏背景动画，包括颜色、图片、背景渐变动画等
     *
     * @param activity 导航栏所在 Activity
     * @param topbar   导航栏的 view
     * @param model    导航栏背景信息
     * @param instance WXSDKInstance
     * @param statusBarView   状态栏背景 view
     * @param contentView     content view
     */
    public static void applyBackground(final Activity activity, final HBTopbar topbar,
                                        final NavBarBackgroundModel model,
                                        final WXSDKInstance instance,
                                        final View statusBarView, final View contentView) {

        // contentView is the only view allowed to be null here; without it no content offset is
        // applied.
        if (topbar == null || model == null || instance == null || statusBarView == null) {
            return;
        }

        topbar.setVisibility(View.VISIBLE);
        // Shadow is turned off whenever a custom background is applied.
        topbar.showShadow(false);

        // 等待布局完成后再设置状态栏和背景，使用 try/catch 进行异常捕获
        topbar.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stays 0 below API 23 (M), so on older devices the status bar view is not
                    // resized and the content offset covers only the topbar. Example: a 72 px
                    // status bar and a 144 px topbar give the content view topMargin -216, pulling
                    // it up under both bars; the cast requires contentView to sit in a
                    // RelativeLayout.
                    int statusBarHeight = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && statusBarView != null) {
                        statusBarHeight = NavBarUtils.getStatusBarHeight();
                        // The view is sized to the real status bar height before being shown, so
                        // its colour exactly covers the transparent status bar.
                        statusBarView.getLayoutParams().height = statusBarHeight;
                        statusBarView.setVisibility(View.VISIBLE);
                        StatusBarUtils.setTransparentStatusBar(activity, true, false);
                    }

                    // 是否将 content 区域偏移出状态栏以及 topbar 的高度
                    // 只有设置了 alphaEnd 时才偏移
                    if (contentView != null && model.alphaEnd != -1) {
                        ((RelativeLayout.LayoutParams) contentView.getLayoutParams()).topMargin = 0 - (statusBarHeight + topbar.getHeight());
                    }

                    // 获取背景色
                    int bgColor;
                    try {
                        bgColor = Color.parseColor(model.color);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bgColor = Color.parseColor("");
                    }
                    // 状态栏颜色和导航栏颜色一致
                    if (topbar.barView != null) {
                        topbar.barView.setBackgroundColor(bgColor);
                    }
                    statusBarView.setBackgroundColor(bgColor);

                    // 初始透明度
                    if (model.alphaStart != -1) {
                        // An alphaStart of -1 leaves both bars at their current alpha.
                        topbar.setBarAlpha(model.alphaStart);
                        statusBarView.setAlpha(model.alphaStart);
                    }
                } catch (Exception e) {
                    // A failure here is printed and swallowed; the scroll listener below sits
                    // outside this try, so it is still attached after an error.
                    e.printStackTrace();
                }

                // 根据滚动位置改变背景透明度
                if (model.alphaStart != -1 && model.alphaEnd != -1 && model.alphaOffset > 0) {
                    // 获取 listview 实例
                    View rootView = instance.getRootView();
                    // Scroll tracking needs the Weex root to be a ViewGroup with a list under it;
                    // otherwise the bars keep their initial alpha.
                    if (rootView instanceof ViewGroup) {
                        WXRecyclerView listView = NavBarUtils.getListView((ViewGroup) rootView);
                        if (listView != null) {
                            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                // Running sum of dy since the listener was attached, used as the
                                // list's scroll offset.
                                private int scrollY;

                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                    scrollY += dy;
                                    // alphaOffset is known to be above zero, so the division is
                                    // safe. Example: alphaStart 0, alphaEnd 1, alphaOffset 200 and
                                    // scrollY 50 give fraction 0.25 and alpha 0.25; scrollY at or
                                    // past 200 clamps to alphaEnd, and a negative sum clamps to
                                    // alphaStart.
                                    float fraction = Math.min(1f, Math.max(0f, scrollY / (float) model.alphaOffset));
                                    float alpha = model.alphaStart + (model.alphaEnd - model.alphaStart) * fraction;
                                    topbar.setBarAlpha(alpha);
                                    statusBarView.setAlpha(alpha);
                                }
                            });
                        }
                    }
                }
            }
        });
    }


    /**
     * 往导航栏里添加左边按钮
     *
     * @param context     当前 Activity
     * @param topbar      当前 Topbar 的 View 实例
     * @param buttonModels 当前导航栏按钮数据集合
     * @param listener    按钮的 onClick 回调
     */
    public static void addLeftButtons(Context context, HBTopbar topbar, List<NavBarButtonModel> buttonModels,
                                      final NavBarClickListener listener) {
        // An empty list returns before anything changes, so the topbar's existing left view is
        // kept.
        if (context == null || topbar == null || buttonModels == null || buttonModels.size() == 0) {
            return;
        }

        topbar.setVisibility(View.VISIBLE);

        // 用一个 LinearLayout 作为导航按钮的容器
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);

        // 遍历按钮列表添加
        for (int i=0; i<buttonModels.size(); i++) {
            NavBarButtonModel model = buttonModels.get(i);
            // Copied into a final local so each click listener reports its own position.
            final int index = i;
            View button;

            if (model.isImage()) {
                // 图片按钮
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(
                        new LinearLayout.LayoutParams(NavBarUtils.getNavBarRealPx(model.width),
                                NavBarUtils.getNavBarRealPx(model.height)));
                imageView.setScaleType(ImageView.ScaleType.CENTER);// 默认设置为 center

                ImageRequest request = ImageLoader.with(context).load(model.image);
                request.placeholder = Integer.MIN_VALUE;
                request.into(imageView);

                button = imageView;
            } else {
                // 文字按钮
                TextView textView = new TextView(context);
                textView.setTextColor(NavBarUtils.getTitleTextColor(model.textColor));
                // getTitleTextSize's result is taken as raw pixels, not sp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NavBarUtils.getTitleTextSize(model.fontSize));
                textView.setText(model.text);

                button = textView;
            }

            container.addView(button); // addView 默认是添加到 child 的最后

            // 添加按钮之间的间距
            if (i != 0) {
                // Every button after the first gets a 12 dp left margin, so buttons read left to
                // right in list order. This runs after addView because a TextView has no layout
                // params until addView gives it default LinearLayout ones; the ImageView already
                // has its own.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
                if (lp != null) {
                    lp.leftMargin = AppUtils3.dpToPx(12.0F);
                }
            }

            // 设置按钮的点击回调
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // index is the position in buttonModels, which for this row also equals
                        // the position in the container.
                        listener.onClick(index);
                    }
                }
            });
        }

        // The whole row is handed to the topbar as its left view in one step.
        topbar.setLeftView(container);
    }


    /**
     * 往导航栏里添加右边按钮
     *
     * @param context     当前 Activity
     * @param topbar      当前 Topbar 的 View 实例
     * @param buttonModels 当前导航栏按钮数据集合
     * @param listener    按钮的 onClick 回调
     */
    public static void addRightButtons(Context context, HBTopbar topbar,
                                       List<NavBarButtonModel> buttonModels,
                                       final NavBarClickListener listener) {
        // An empty list returns before anything changes, so the topbar's existing right view is
        // kept.
        if (context == null || topbar == null || buttonModels == null || buttonModels.size() == 0) {
            return;
        }

        topbar.setVisibility(View.VISIBLE);

        // 用一个 LinearLayout 作为导航按钮的容器
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);

        // 遍历按钮列表添加
        for (int i=0; i<buttonModels.size(); i++) {
            NavBarButtonModel model = buttonModels.get(i);
            final int index = i;
            View button;

            if (model.isImage()) {
                // 图片按钮
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(
                        new LinearLayout.LayoutParams(NavBarUtils.getNavBarRealPx(model.width),
                                NavBarUtils.getNavBarRealPx(model.height)));
                imageView.setScaleType(ImageView.ScaleType.CENTER);// 默认设置为 center

                ImageRequest request = ImageLoader.with(context).load(model.image);
                request.placeholder = Integer.MIN_VALUE;
                request.into(imageView);

                button = imageView;
            } else {
                // 文字按钮
                TextView textView = new TextView(context);
                textView.setTextColor(NavBarUtils.getTitleTextColor(model.textColor));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NavBarUtils.getTitleTextSize(model.fontSize));
                textView.setText(model.text);

                button = textView;
            }

            // 因为是从右边往左边排列，所以始终都 addView 到 0 的位置
            container.addView(button, 0);

            // 添加按钮之间的间距
            if (i != 0) {
                // The gap is a right margin because each newer button is inserted left of the
                // older ones. Example: models A, B, C display as C, B, A, and B and C each carry a
                // 12 dp right margin separating them from their right-hand neighbour.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();

                if (lp != null) {
                    lp.rightMargin = AppUtils3.dpToPx(12.0F);
                }
            }

            // 设置按钮的点击回调
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Still the list position, not the on-screen one: in the A, B, C example
                        // the leftmost button C reports index 2.
                        listener.onClick(index);
                    }
                }
            });
        }

        // The whole row is handed to the topbar as its right view in one step.
        topbar.setRightView(container);
    }

    /**
     * 标题靠左排列
     */
    public static void alignLeft(HBTopbar topbar) {
        if (topbar == null) {
            return;
        }

        // Unlike the setters, alignment leaves the topbar's visibility as it is.
        topbar.applyLayout(Layout.LEFT);
    }

    /**
     * 标题靠右排列
     */
    public static void alignRight(HBTopbar topbar) {
        if (topbar == null) {
            return;
        }

        topbar.applyLayout(Layout.RIGHT);
    }

    /**
     * 显示导航栏
     */
    public static void show(HBTopbar topbar) {
        if (topbar == null) {
            return;
        }

        topbar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏导航栏、状态栏
     */
    public static void hide(HBTopbar topbar, View statusBarView) {
        if (topbar != null) {
            // GONE rather than INVISIBLE, so both views give up their layout space; each is
            // handled on its own, so either may be null.
            topbar.setVisibility(View.GONE);
        }

        if (statusBarView != null) {
            statusBarView.setVisibility(View.GONE);
        }
    }


    /**
     * 设置导航栏指定区域 item view 的显示/隐藏
     *
     * @param topbar    导航栏 View
     * @param area  区域位置
     * @param index 当前区域指定 item 位置
     * @param visible   是否显示
     */
    private static void setItemVisible(HBTopbar topbar, Layout area, int index, boolean visible) {
        if (topbar == null) {
            return;
        }

        // Item lookup is left to HBTopbar; a missing item is ignored.
        View view = topbar.getItemView(area, index);

        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

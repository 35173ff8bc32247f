/*
 * A floating back-to-top control that follows the list inside a pull-to-refresh container and,
 * once scrolling passes a threshold, fades in a button that jumps the list to its start. It has
 * two modes, and each is set up once by an attach method that inflates its own layout and then
 * installs a scroll listener. The simple mode only shows or hides the button. The counting mode
 * shows a scaled item id over a total while scrolling, then swaps to an arrow icon when scrolling
 * stops. Both modes share the fade animations, the shown flag and the ShowListener, which is told
 * only when visibility actually changes.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.basesdk.R;
import com.valsaro.minebex.recyclerview.util.LayoutUtils;

// 功能说明：
// 1、监听ListView滑动，控制返回Top按钮的显示和隐藏;更改按钮文本为相应的参数数字
// 2、监听ListView滑动，控制返回Top按钮的显示和隐藏
// 3、监听点击，点击后跳转到ListView的顶端
public class BackToTopButton extends FrameLayout {

    /**
     * Public field, so callers can also assign it directly. It is called after the list has jumped
     * to the top and before the button is hidden.
     */
    public BackTopListener backTopListener;//点击回到Top后回调
    /**
     * Null until an attach method runs. Every scroll, position and selection helper reads its
     * refreshable view, so none of them may run before attaching.
     */
    private PullToRefreshBase pullView;//需要依附的ListView
    private int threshold;//显示阈值:滑动到这个位置时显示返回Top按钮
    private int totalCount;//显示数字:总共有的商品数目

    private LinearLayout backTopLayout;//点击布局

    /**
     * These views exist only in the counting layout and stay null in simple mode. The simple-mode
     * helpers never touch them.
     */
    private FrameLayout numLayout;
    private ImageView topIcon;
    private LinearLayout numContainer;
    private TextView topNumText;//当前用户所在位置
    private TextView bottomNumText;//总共有的商品数目

    /**
     * Optional observer of visibility changes. While it is null, the shown flag is not updated at
     * all.
     */
    private ShowListener showListener;
    /**
     * Tracks what was last reported to showListener, so onShow and onHide alternate instead of
     * repeating on every scroll callback.
     */
    private boolean shown = false;
    /**
     * One instance of each animation is shared by every show and hide. The duration is set again
     * just before each start.
     */
    private AlphaAnimation fadeInAnim = new AlphaAnimation(0f, 1f);
    private AlphaAnimation fadeOutAnim = new AlphaAnimation(1f, 0f);
    private int animDuration = 300;

    public BackToTopButton(Context context) {
        this(context, null);
    }

    public BackToTopButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No layout is inflated here; the control stays empty until attachToList, attachWithThreshold
     * or attachWithNumber is called.
     */
    public BackToTopButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 默认接口，没有计数
     */
    public final void attachToList(PullToRefreshBase pullToRefeshListView, int threshold) {
        pullView = pullToRefeshListView;
        this.threshold = threshold;
        // Inflating first guarantees that backTopLayout exists before the scroll listener can call
        // back and read it.
        initSimpleView();
        bindScrollListener();
    }

    /**
     * Inflates the simple layout into this FrameLayout. The view with id img_back_top becomes the
     * clickable area, and it starts hidden until the threshold is crossed.
     */
    private void initSimpleView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_back_to_top, this);
        backTopLayout = (LinearLayout) findViewById(R.id.img_back_top);
        backTopLayout.setVisibility(GONE);
        backTopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to position 0 with no smooth scroll, then notifies the listener.
                // The hide that follows sets GONE without a fade.
                setSelection(0);//瞬间滚动
                if (backTopListener != null) {
                    backTopListener.onBackTop();
                }
                hideSimpleView();
            }
        });
    }

    /**
     * Chooses the hook from the container type. Any other PullToRefreshBase subtype gets no
     * listener, so the button then never appears.
     */
    private void bindScrollListener() {
        if (pullView instanceof AutoLoadMoreListView) {
            // Both directions run the same test, so visibility depends only on the first visible
            // position. For example, with threshold 10, the button shows once item 10 is the top
            // row and hides again at item 9.
            MotionTrackListView.ScrollDirectionCallback listener = new MotionTrackListView.ScrollDirectionCallback() {
                @Override
                public void onScrollDown() {
                    if (getFirstVisiblePosition() >= threshold) {
                        // isShown also checks ancestors. The fade therefore starts only on a real
                        // change, not on every scroll event.
                        if (!backTopLayout.isShown()) {
                            showSimpleView();
                            fadeInAnim.setDuration(animDuration);
                            backTopLayout.startAnimation(fadeInAnim);
                        }
                    } else {
                        if (backTopLayout.isShown()) {
                            hideSimpleView();
                            fadeOutAnim.setDuration(animDuration);
                            backTopLayout.startAnimation(fadeOutAnim);
                        }
                    }
                }

                @Override
                public void onScrollUp() {
                    if (getFirstVisiblePosition() >= threshold) {
                        if (!backTopLayout.isShown()) {
                            showSimpleView();
                            fadeInAnim.setDuration(animDuration);
                            backTopLayout.startAnimation(fadeInAnim);
                        }
                    } else {
                        if (backTopLayout.isShown()) {
                            hideSimpleView();
                            fadeOutAnim.setDuration(animDuration);
                            backTopLayout.startAnimation(fadeOutAnim);
                        }
                    }
                }
            };
            // The list's current scroll listener is passed to setWrappedListener before it is
            // replaced by the direction-tracking one.
            MotionTrackListView.DirectionScrollListener scrollListener = new MotionTrackListView.DirectionScrollListener(listener);
            if (((AutoLoadMoreListView) pullView).getOnScrollListener() != null)
                scrollListener.setWrappedListener(((AutoLoadMoreListView) pullView).getOnScrollListener());
            ((AutoLoadMoreListView) pullView).setOnScrollListener(scrollListener);
        } else if (pullView instanceof PullToRefreshRecyclerView) {
            ((PullToRefreshRecyclerView) pullView).getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
                // setOnScrollListener keeps a single listener, so any listener set earlier through
                // that call is replaced. The sign check on dx and dy picks between two branches
                // that apply the same threshold rule.
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dx <= 0 && dy <= 0) {
                        if (getFirstVisiblePosition() >= threshold) {
                            if (!backTopLayout.isShown()) {
                                showSimpleView();
                                fadeInAnim.setDuration(animDuration);
                                backTopLayout.startAnimation(fadeInAnim);
                            }
                        } else {
                            if (backTopLayout.isShown()) {
                                hideSimpleView();
                                fadeOutAnim.setDuration(animDuration);
                                backTopLayout.startAnimation(fadeOutAnim);
                            }
                        }
                    } else {
                        if (getFirstVisiblePosition() >= threshold) {
                            if (!backTopLayout.isShown()) {
                                showSimpleView();
                                fadeInAnim.setDuration(animDuration);
                                backTopLayout.startAnimation(fadeInAnim);
                            }
                        } else {
                            if (backTopLayout.isShown()) {
                                hideSimpleView();
                                fadeOutAnim.setDuration(animDuration);
                                backTopLayout.startAnimation(fadeOutAnim);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 使用按钮显示当前数量模式，比例为1
     */
    public final void attachWithThreshold(final PullToRefreshBase pullToRefeshListView, int threshold, int totalCount) {
        // Counting mode with scale 1, so the number shown is the raw item id of the first visible
        // row.
        attachWithNumber(pullToRefeshListView, threshold, totalCount, 1);
    }

    /**
     * 使用启动按钮显示当前数量模式
     */
    public final void attachWithNumber(final PullToRefreshBase pullToRefreshView, int threshold, int count, int scale) {
        // The threshold here is compared against the scaled item id, not the row position as in
        // simple mode.
        pullView = pullToRefreshView;
        this.threshold = threshold;
        initNumView();
        bindNumScrollListener(count, scale);
    }

    /**
     * Inflates the counting layout. Its root also uses id img_back_top, which lets performBackTop
     * find it in either mode.
     */
    private void initNumView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_back_to_top_show_num, this);
        numLayout = (FrameLayout) findViewById(R.id.img_back_top);
        topIcon = (ImageView) findViewById(R.id.img_back_top_icon);
        numContainer = (LinearLayout) findViewById(R.id.img_back_top_num);
        topNumText = (TextView) findViewById(R.id.top_num);
        bottomNumText = (TextView) findViewById(R.id.botton_num);
        numLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same jump, callback and hide order as the simple mode. Here hideNumView also
                // hides the number.
                setSelection(0);
                if (backTopListener != null) {
                    backTopListener.onBackTop();
                }
                hideNumView();
            }
        });
    }

    /**
     * Stores count in totalCount, which every callback below reads as the denominator. The scale
     * is captured as final by the listeners.
     */
    private void bindNumScrollListener(int count, final int scale) {
        totalCount = count;
        if (pullView instanceof AutoLoadMoreListView) {
            // Touch start refreshes the number and touch end switches to the icon, so the numbers
            // are visible only while the user is scrolling.
            MotionTrackListView.TouchScrollCallback listener = new MotionTrackListView.TouchScrollCallback() {
                @Override
                public void onTouchScrollStart() {
                    // The item id is multiplied by scale. For example, with an id of 12, scale 2
                    // and threshold 20, curIndex is 24, so the text reads 24 above the total.
                    int curIndex = computeScaledItemId(getFirstVisiblePosition(), scale);
                    // Once the scaled index exceeds the total, only the arrow icon is shown, with
                    // no fade, because the count would be out of range.
                    if (curIndex > totalCount) {
                        showNumView();
                        numContainer.setVisibility(View.GONE);
                        topIcon.setVisibility(View.VISIBLE);
                    } else {
                        if (curIndex >= threshold) {
                            if (!numLayout.isShown()) {
                                showNumView();
                                fadeInAnim.setDuration(animDuration);
                                numLayout.startAnimation(fadeInAnim);
                            }
                            numContainer.setVisibility(View.VISIBLE);
                            topIcon.setVisibility(View.GONE);
                            topNumText.setText(String.valueOf(curIndex));
                            // The total is rewritten on every update, even though it only changes
                            // when the control is attached again.
                            bottomNumText.setText(totalCount + "");
                        } else {
                            if (numLayout.isShown()) {
                                hideNumView();
                                fadeOutAnim.setDuration(animDuration);
                                numLayout.startAnimation(fadeOutAnim);
                            }
                        }
                    }
                }

                @Override
                public void onTouchScrollEnd() {
                    // At rest the control shows only the arrow. Below the threshold it is hidden
                    // immediately, without a fade.
                    int curIndex = computeScaledItemId(getFirstVisiblePosition(), scale);
                    if (curIndex >= threshold) {
                        showNumView();
                        numContainer.setVisibility(View.GONE);
                        topIcon.setVisibility(View.VISIBLE);
                    } else {
                        hideNumView();
                    }
                }
            };
            // As in simple mode, the list's existing scroll listener is handed to
            // setWrappedListener before being replaced.
            MotionTrackListView.TouchScrollListener indexScrollListener = new MotionTrackListView.TouchScrollListener(listener);
            if (((AutoLoadMoreListView) pullView).getOnScrollListener() != null)
                indexScrollListener.setWrappedListener(((AutoLoadMoreListView) pullView).getOnScrollListener());
            ((AutoLoadMoreListView) pullView).setOnScrollListener(indexScrollListener);
        } else if (pullView instanceof PullToRefreshRecyclerView) {
            ((PullToRefreshRecyclerView) pullView).getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                // addOnScrollListener adds this listener without removing other RecyclerView
                // listeners. SETTLING refreshes the number while a fling runs, and IDLE switches
                // to the icon.
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            int curIndex = computeScaledItemId(getFirstVisiblePosition(), scale);
                            if (curIndex > totalCount) {
                                showNumView();
                                numContainer.setVisibility(View.GONE);
                                topIcon.setVisibility(View.VISIBLE);
                            } else {
                                if (curIndex >= threshold) {
                                    if (!numLayout.isShown()) {
                                        showNumView();
                                        fadeInAnim.setDuration(animDuration);
                                        numLayout.startAnimation(fadeInAnim);
                                    }
                                    numContainer.setVisibility(View.VISIBLE);
                                    topIcon.setVisibility(View.GONE);
                                    topNumText.setText(String.valueOf(curIndex));
                                    bottomNumText.setText(totalCount + "");
                                } else {
                                    if (numLayout.isShown()) {
                                        hideNumView();
                                        fadeOutAnim.setDuration(animDuration);
                                        numLayout.startAnimation(fadeOutAnim);
                                    }
                                }
                            }
                            break;

                        // curIndex reuses the variable declared in the SETTLING case, since both
                        // cases share one switch scope.
                        case RecyclerView.SCROLL_STATE_IDLE:
                            curIndex = computeScaledItemId(getFirstVisiblePosition(), scale);
                            if (curIndex >= threshold) {
                                showNumView();
                                numContainer.setVisibility(View.GONE);
                                topIcon.setVisibility(View.VISIBLE);
                            } else {
                                hideNumView();
                            }
                            break;
                    }
                }

                // Runs on every scroll step, including drags, so the number follows the list
                // continuously. Because it can run after an IDLE change, it can show the numbers
                // again.
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int curIndex = computeScaledItemId(getFirstVisiblePosition(), scale);
                    if (curIndex > totalCount) {
                        showNumView();
                        numContainer.setVisibility(View.GONE);
                        topIcon.setVisibility(View.VISIBLE);
                    } else {
                        if (curIndex >= threshold) {
                            if (!numLayout.isShown()) {
                                showNumView();
                                fadeInAnim.setDuration(animDuration);
                                numLayout.startAnimation(fadeInAnim);
                            }
                            numContainer.setVisibility(View.VISIBLE);
                            topIcon.setVisibility(View.GONE);
                            topNumText.setText(String.valueOf(curIndex));
                            bottomNumText.setText(totalCount + "");
                        } else {
                            if (numLayout.isShown()) {
                                hideNumView();
                                fadeOutAnim.setDuration(animDuration);
                                numLayout.startAnimation(fadeOutAnim);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Visibility is always set. The listener is told only when shown flips from false to true.
     */
    private void showNumView() {
        numLayout.setVisibility(VISIBLE);
        if (showListener != null && !shown) {
            shown = true;
            showListener.onShow();
        }
    }

    private void hideNumView() {
        numLayout.setVisibility(GONE);
        // Mirrors showNumView. The simple-mode pair below apply the same transition rule to
        // backTopLayout.
        if (showListener != null && shown) {
            shown = false;
            showListener.onHide();
        }
    }

    private void showSimpleView() {
        backTopLayout.setVisibility(VISIBLE);
        if (showListener != null && !shown) {
            shown = true;
            showListener.onShow();
        }
    }

    private void hideSimpleView() {
        backTopLayout.setVisibility(GONE);
        if (showListener != null && shown) {
            shown = false;
            showListener.onHide();
        }
    }

    /**
     * Reads the position from the refreshable view. StaggeredGridLayoutManager goes through
     * LayoutUtils, and any other view or layout manager yields 0.
     */
    private int getFirstVisiblePosition() {
        View view = pullView.getRefreshableView();
        if (view instanceof ListView) {
            return ((ListView) view).getFirstVisiblePosition();
        } else if (view instanceof RecyclerView) {
            RecyclerView.LayoutManager lm = ((RecyclerView) view).getLayoutManager();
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

    /**
     * Uses the adapter's item id at the first visible position, not the position itself. For
     * example, position 5 with item id 40 and scale 3 gives 120. The long product is narrowed to
     * int by the cast.
     */
    private int computeScaledItemId(int firstVisibleItem, int scale) {
        long position = 0;
        View view = pullView.getRefreshableView();
        if (view instanceof ListView) {
            position = ((ListView) view).getAdapter().getItemId(firstVisibleItem);
        } else if (view instanceof RecyclerView) {
            position = ((RecyclerView) view).getAdapter().getItemId(firstVisibleItem);
        }
        return (int) (position * scale);
    }

    /**
     * Both paths jump without animation. ListView.setSelection and RecyclerView.scrollToPosition
     * each move directly to the item.
     */
    private void setSelection(int position) {
        View view = pullView.getRefreshableView();
        if (view instanceof ListView) {
            ((ListView) view).setSelection(position);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(position);
        }
    }

    /**
     * Receives onShow and onHide only on real transitions, as tracked by the shown flag.
     */
    public interface ShowListener {
        void onShow();

        void onHide();
    }

    public void setOnShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    public interface BackTopListener {
        void onBackTop();
    }

    public void setOnBackTopListener(BackTopListener listener) {
        this.backTopListener = listener;
    }

    /**
     * 代码触发回到顶部，与点击按钮相同
     */
    public void performBackTop() {
        // Both layouts use id img_back_top, so this clicks whichever mode was attached. Before any
        // attach, nothing is found and the call does nothing.
        View backTop = findViewById(R.id.img_back_top);
        if (backTop != null) {
            backTop.performClick();
        }
    }
}

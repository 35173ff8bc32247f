/*
 * Shows a two-column grid of selectable filter options in a drop-down below an anchor view, with a
 * separate translucent panel window covering the area under the anchor while the popup is open.
 * showItems either opens the popup or, when it is already showing, goes through reshowItems, which
 * dismisses it and reopens it 100 ms later. During that gap the reshowPending flag tells the
 * overridden dismiss and showAsDropDown to leave the dim window in place. Touches outside the
 * popup, presses on the anchor and later moves seen by update are all reported to the
 * DismissListener instead of closing the popup directly. Tapping an option makes it the only
 * selected one and passes its position to the ItemClickListener.
 */
package com.valsaro.minebex.search.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.search.model.SelectableItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class SearchFilterPopup extends PopupWindow {
    private RecyclerView recyclerView;
    private FilterAdapter adapter;
    private Context context;
    private View anchor;
    /**
     * dimView is the translucent layer; container is the root added to the WindowManager as a
     * window of its own, and it holds dimView while attached.
     */
    private View dimView;
    private FrameLayout container;
    private    DismissListener listener;
    /**
     * True only between reshowItems calling dismiss and the delayed showAsDropDown. While set,
     * dismiss keeps the dim window and showAsDropDown does not add a second one; showAsDropDown
     * clears it.
     */
    private boolean reshowPending = false;
    /**
     * First x and y seen by update since construction or the last dismiss; -1 in both means
     * nothing has been recorded yet.
     */
    private int lastX = -1;
    private int lastY = -1;


    public interface ItemClickListener {
        void onClick(int position);
    }

    public interface DismissListener {
        void onDismiss();
    }

    private ItemClickListener itemClickListener;


    /**
     * The anchor sets the drop-down position, and its window token and location place the dim
     * window each time the popup is shown.
     */
    public SearchFilterPopup(Context context, View anchor) {
        super();
        this.context = context;
        this.anchor = anchor;

        initViews();
        initWindow();
    }

    public void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.search_filter_popup_window, null, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Two columns, so options fill the grid in pairs, row by row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FilterAdapter();
        recyclerView.setAdapter(adapter);

        setContentView(view);

        container = new FrameLayout(context);
        dimView = new View(context);
        dimView.setBackgroundColor(Color.parseColor("#66000000"));
    }

    public void initWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        // Touches outside the popup reach the interceptor set in setDismissListener as
        // ACTION_OUTSIDE events.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.SearchWindowAnimation);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The listener given here is also the one that update() notifies when the popup is moved.
     */
    public void setDismissListener(final DismissListener listener) {
        this.listener = listener;
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Coordinates are relative to the popup, which sits directly below the anchor. A y
                // between minus the anchor height and 0 lies on the anchor strip and is only
                // consumed; anything higher or below the popup reports a dismiss. Example with
                // anchor height 48 and popup height 600: y = -20 is only consumed, while y = -60
                // or y = 650 calls onDismiss.
                if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || (x >= v.getWidth()) || y < 0 || (y >= v.getHeight()))) {
                    if (y < 0 - anchor.getHeight() || y >= v.getHeight()) {
                        listener.onDismiss();
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (y < 0 - anchor.getHeight() || y >= v.getHeight()) {
                        listener.onDismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // setOnTouchListener replaces any touch listener already on the anchor. A press there asks
        // for dismissal, and returning false lets the anchor still handle the touch, for example
        // its click.
        anchor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onDismiss();
                }
                return false;
            }
        });
    }


    /**
     * Items reach the adapter before showing; a null or empty list leaves the previous options in
     * place (see FilterAdapter.setItems).
     */
    public void showItems(List<? extends SelectableItem> items) {
        if (isShowing()) {
            reshowItems(items);
        } else {
            adapter.setItems(items);
            showAsDropDown(anchor);
        }
    }

    public void reshowItems(List<? extends SelectableItem> items) {
        // The flag must be set before dismiss so the dim window survives. The popup reopens 100 ms
        // later through a Handler on the calling thread's Looper, and showAsDropDown then skips
        // adding the dim window.
        reshowPending = true;
        dismiss();
        adapter.setItems(items);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAsDropDown(anchor);
            }
        }, 100);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (!reshowPending) {
            addDimWindow(anchor);
        }
        reshowPending = false;
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        if (!reshowPending) {
            removeDimWindow();
        }
        // Clearing the recorded position makes the first update after reopening record a fresh
        // origin instead of comparing against the old placement.
        lastX = -1;
        lastY = -1;
        super.dismiss();
    }

    public void addDimWindow(View anchor) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // The anchor's window token with TYPE_APPLICATION_PANEL makes the dim layer a panel of the
        // anchor's window, and FLAG_NOT_FOCUSABLE keeps focus off it.
        layoutParams.token = anchor.getWindowToken();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSPARENT;

        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);

        Rect rect = new Rect();
        anchor.getWindowVisibleDisplayFrame(rect);

        // The dim window spans from the anchor's bottom edge to the bottom of the visible frame.
        // Example: anchor at y 200, height 48, frame bottom 1920 gives y = 248 and height 1920 -
        // 200 - 48 = 1672.
        layoutParams.height = rect.bottom - loc[1] - anchor.getHeight();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        layoutParams.x = loc[0];
        layoutParams.y = loc[1] + anchor.getHeight();
        layoutParams.packageName = context.getPackageName();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The container is added only when it is not already in a window, so repeated calls do not
        // add it twice. WindowManager exceptions are printed and leave the area undimmed.
        if (container.getWindowToken() == null && !ViewCompat.isAttachedToWindow(container)) {
            try {
                windowManager.addView(container, layoutParams);
                // dimView goes in after the container is attached, then fades in over 100 ms.
                container.addView(dimView);
                Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                fadeOut.setDuration(100);
                dimView.startAnimation(fadeOut);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The container leaves the window only when the 100 ms fade-out ends, and only if it is still
     * attached at that point.
     */
    public void removeDimWindow() {
        if (container != null) {
            Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
            fadeOut.setDuration(100);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    container.removeAllViews();
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    if (ViewCompat.isAttachedToWindow(container)) {
                        try {
                            windowManager.removeView(container);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            dimView.startAnimation(fadeOut);
        }
    }

    class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        private List<SelectableItem> items = new ArrayList<>();

        public FilterAdapter() {
        }

        /**
         * Null or empty input is ignored and the current items stay. Otherwise the references are
         * copied into the adapter's own list, but the item objects are shared with the caller, so
         * selection changes made on click are visible on them.
         */
        public void setItems(List<? extends SelectableItem> items) {
            if (items == null || items.isEmpty()) {
                return;
            }
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, int position) {
            onBindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public FilterViewHolder onCreateItemView(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new FilterViewHolder(inflater.inflate(R.layout.search_filter_popup_item, parent, false));
        }

        public void onBindItem(final FilterViewHolder holder, int position) {
            holder.titleView.setText(items.get(position).getTitle());
            if (items.get(position).getSelected()) {
                holder.titleView.setTextColor(Color.parseColor("#FF4965"));
            } else {
                holder.titleView.setTextColor(Color.parseColor("#3D3D3D"));
            }
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, not taken from the bound
                    // position, so it matches the current data. Every item is cleared and only the
                    // clicked one is marked selected, the grid is redrawn, and the listener
                    // receives that same position.
                    int pos = holder.getAdapterPosition();
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setSelected(false);
                    }
                    items.get(pos).setSelected(true);
                    notifyDataSetChanged();
                    itemClickListener.onClick(pos);
                }
            });
        }

        class FilterViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public FilterViewHolder(View itemView) {
                super(itemView);
                // The item layout's root view must itself be the TextView.
                titleView = (TextView) itemView;
            }
        }
    }

    @Override
    public void update(int x, int y, int width, int height, boolean force) {

        // The first call records the origin. A later call with a different x, or with a different
        // y while showing, reports a dismiss; the move is still applied. Example: update(0, 248)
        // is recorded, then update(0, 300) while showing calls onDismiss.
        if (lastX == -1 && lastY == -1) {
            lastX = x;
            lastY = y;
        } else if (lastX != x || (lastY != y && isShowing())) {
            listener.onDismiss();
        }

        super.update(x, y, width, height, force);
    }
}

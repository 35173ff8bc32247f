/*
 * Overlay that is visible while no network connection is detected and gone otherwise. Each
 * instance checks connectivity when inflated and again whenever its window's visibility changes.
 * The static setHasNetwork pushes one state to every view in the static registry kept by register
 * and unregister. updateVisibility applies a change only while autoShowAndHide is on, and it
 * notifies NetworkStateListeners only on an actual show or hide.
 */
package com.valsaro.minebex.member.card.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.member.card.utils.CardUtils;

import java.util.ArrayList;

/**
 * display when there's no realtime network detected
 */
public class NoNetworkView extends RelativeLayout implements View.OnClickListener {
    /**
     * Static, so a registered view stays reachable until unregister is called with that view.
     */
    private static ArrayList<NoNetworkView> instances = new ArrayList<NoNetworkView>();
    /**
     * Listeners receive connected = true when the overlay hides and false when it shows.
     */
    private final ArrayList<NetworkStateListener> listeners = new ArrayList<NetworkStateListener>();

    /**
     * When false, updateVisibility ignores every request and the view keeps its current
     * visibility.
     */
    private boolean autoShowAndHide = true;

    public NoNetworkView(Context context) {
        super(context);
        init(context);
    }

    public NoNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoNetworkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.no_network_view, this);

        // Being clickable, the overlay takes taps instead of passing them to the views beneath it.
        setOnClickListener(this);
        setBackgroundColor(0xB3000000);
        // Skipped in edit mode, so the preview keeps the inflated visibility.
        if (!isInEditMode()) {
            boolean hasNetwork = CardUtils.ConnectionUtils.isConnected(context);
            if (hasNetwork) {
                updateVisibility(false);
            } else {
                updateVisibility(true);
            }
        }
    }

    /**
     * Sends one state to every registered view; each view still follows its own autoShowAndHide.
     */
    private static void setHasNetwork(boolean hasNetwork) {
        if (hasNetwork) {
            for (NoNetworkView view : instances) {
                view.updateVisibility(false);
            }
        } else {
            for (NoNetworkView view : instances) {
                view.updateVisibility(true);
            }
        }
    }

    private void updateVisibility(boolean showNoNetwork) {
        if (autoShowAndHide) {
            if (showNoNetwork) {
                // Listeners run only when the visibility really changes, so repeated calls with
                // the same state notify nobody.
                if (getVisibility() != View.VISIBLE) {
                    setVisibility(VISIBLE);
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onNetworkChanged(false);
                    }
                }
            } else {
                if (getVisibility() != View.GONE) {
                    setVisibility(GONE);
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onNetworkChanged(true);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Logger.log("xlog event:" + v);
        // Taps are handled only while the overlay is shown.
        if (v == this && getVisibility() == View.VISIBLE) {
            Toast.makeText(v.getContext(), "NoNetworkView onClick", Toast.LENGTH_LONG).show();
        }
    }

    public interface NetworkStateListener {
        void onNetworkChanged(boolean connected);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public static void register(NoNetworkView view) {
        // Duplicates are ignored, so a view appears in the registry at most once.
        if (view != null && !instances.contains(view)) {
            instances.add(view);
        }
    }

    public static void unregister(NoNetworkView view) {
        if (view != null) {
            instances.remove(view);
        }
    }

    public void setAutoShowAndHide(boolean b) {
        // Turning it back on syncs with the current connectivity at once; turning it off leaves
        // the view as it is.
        if (b != autoShowAndHide) {
            autoShowAndHide = b;
            if (b) {
                boolean hasNetwork = CardUtils.ConnectionUtils.isConnected(getContext());
                if (hasNetwork) {
                    updateVisibility(false);
                } else {
                    updateVisibility(true);
                }
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Rechecks on every window visibility change, such as returning to the screen, whether or
        // not the view is registered.
        boolean hasNetwork = CardUtils.ConnectionUtils.isConnected(getContext());
        if (hasNetwork) {
            updateVisibility(false);
        } else {
            updateVisibility(true);
        }
    }
}

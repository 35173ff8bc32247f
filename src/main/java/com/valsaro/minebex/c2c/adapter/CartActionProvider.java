/*
 * Supplies the cart menu item's action view, whose count badge is updated by setCartCount. Both
 * setters may be called before the menu has created the view. While it is still missing, each
 * setter reposts itself every 200 ms on a new Handler until onCreateActionView has run, so they
 * must be called on a thread with a Looper.
 */
package com.valsaro.minebex.c2c.adapter;

import android.content.Context;
import android.os.Handler;
import androidx.core.view.ActionProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

public class CartActionProvider extends ActionProvider {

    private TextView mCartCount;
    private View view;
    private Context mContext;

    public CartActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onCreateActionView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.c2c_menu_cart_layout, null);
        mCartCount = (TextView) view.findViewById(R.id.cart_count);
        Log.e("mCartCountmCartCount", "mCartCount : " + mCartCount);
        return view;
    }

    /**
     * Retries with no limit until view exists; the listener is set on the whole inflated layout,
     * not only on the badge.
     */
    public void setOnClickListener(final View.OnClickListener listener) {
        if (view == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setOnClickListener(listener);
                }
            }, 200);
        } else {
            view.setOnClickListener(listener);
        }
    }

    public void setCartCount(final int count) {
        if (mCartCount == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCartCount(count);
                }
            }, 200);
        } else {
            // Positive counts show the number; zero or negative counts hide the badge but still
            // set its text. For example, 3 shows "3", and 0 leaves a hidden "0".
            if (count > 0) {
                mCartCount.setText(String.valueOf(count));
                mCartCount.setVisibility(View.VISIBLE);
            } else {
                mCartCount.setText(String.valueOf(count));
                mCartCount.setVisibility(View.GONE);
            }
        }
    }

}

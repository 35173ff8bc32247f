/*
 * Empty-state view for the coupon screen, built on EmptyView. All three constructors end in the
 * three-argument one, which calls initViews after the superclass constructor so the child lookups
 * find views that already exist. showEmpty then hides the loading indicator, shows the content
 * container, and fills the image, message and button from its arguments.
 */
package com.valsaro.minebex.member.cashandcoupon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.loading.LoadingView;

public class CouponEmptyView extends EmptyView {
    private Context context;

    private ImageView imgEmpty;
    private TextView tvEmpty;
    private Button btnEmpty;

    private TextView tvEmptySub;
    private LoadingView loadingView;
    private View oldContentView;

    public CouponEmptyView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CouponEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CouponEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Caches the child views by id. An id that is not found leaves its field null, and showEmpty
     * checks for that before touching any child. The image is cast to CustomImageView, so a plain
     * ImageView under that id would throw a ClassCastException here.
     */
    private void initViews(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        this.context = context;
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        btnEmpty = (Button) findViewById(R.id.btn_empty);
        imgEmpty = (CustomImageView) findViewById(R.id.img_empty);
        loadingView = (LoadingView) findViewById(R.id.empty_loading);
        oldContentView = findViewById(R.id.empty_old_content);

        tvEmptySub = (TextView) findViewById(R.id.tv_empty_sub);
    }

    /**
     * @param text 为空时隐藏文字
     * @param btntext 为空时隐藏按钮
     */
    public void showEmpty(int resId, String text, String btntext, OnClickListener onclick) {
        // The view is made visible first. If a child is missing, the empty view still appears, but
        // its children are left as they were.
        setVisibility(View.VISIBLE);
        if (loadingView == null
                || oldContentView == null
                || imgEmpty == null
                || tvEmpty == null
                || tvEmptySub == null
                || btnEmpty == null) {
            return;
        }

        loadingView.setVisibility(GONE);
        oldContentView.setVisibility(VISIBLE);

        // A resId of zero or less leaves the image's visibility and picture as an earlier call set
        // them.
        if (resId > 0) {
            imgEmpty.setVisibility(VISIBLE);
            imgEmpty.setImageResource(resId);
        }

        if(TextUtils.isEmpty(text)) {
            tvEmpty.setVisibility(GONE);
        } else {
            tvEmpty.setVisibility(VISIBLE);
            tvEmpty.setGravity(Gravity.CENTER_HORIZONTAL);
            tvEmpty.setText(text);
        }
        // The sub-text is hidden on every call because this method has no argument for it.
        tvEmptySub.setVisibility(GONE);
        if (TextUtils.isEmpty(btntext)) {
            btnEmpty.setVisibility(GONE);
        } else {
            btnEmpty.setVisibility(VISIBLE);
            btnEmpty.setText(btntext);
            // A null listener keeps whatever listener the button already had; it does not clear
            // it.
            if (null != onclick) {
                btnEmpty.setOnClickListener(onclick);
            }
        }
    }
}

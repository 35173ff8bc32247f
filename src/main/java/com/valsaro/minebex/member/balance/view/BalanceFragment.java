/*
 * Shows the member's balance screen and routes taps on it to targets supplied by the presenter.
 * Once the activity is created it shows a fetching state and asks the presenter to load. The
 * presenter answers through showBalance, setBackImage, hideLoading or showError, and the error
 * state's retry repeats the fetch. The withdraw row, the VIP cash back row and the upgrade tip
 * each open an Ads built from the matching presenter target through AdRouter, and rapid repeat
 * taps are dropped.
 */
package com.valsaro.minebex.member.balance.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.balance.BalanceContract;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;

public class BalanceFragment extends BaseFragment implements View.OnClickListener, BalanceContract.View2 {

    /**
     * Set through setPresenter, which must run before onActivityCreated because that method calls
     * loadData on it.
     */
    private BalanceContract.Presenter presenter;
    private TextView totalBalanceView;
    private TextView withdrawMoneyView;
    private TextView promptView;
    private LinearLayout balanceLayout;
    private LinearLayout vipBackCashLayout;
    private TextView vipBackCashView;
    private RelativeLayout availableWithdrawLayout;
    private EmptyView emptyView;
    private TextView updateVipTipView;
    // 点击item限制，防止连续快速点击
    private long lastClickTime;
    private long clickInterval = 500;

    @Override
    public final void setPresenter(BalanceContract.Presenter presenter) {
        this.presenter = (BalanceContract.Presenter) presenter;
    }

    public static BalanceFragment newInstance() {
        return new BalanceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_fragment_balance, container, false);
        balanceLayout = view.findViewById(R.id.balance_layout);
        vipBackCashLayout = view.findViewById(R.id.ll_vip_back_cash);
        availableWithdrawLayout = view.findViewById(R.id.rl_available_withdraw_balance);
        emptyView = view.findViewById(R.id.empty_view);

        totalBalanceView = view.findViewById(R.id.total_balance);
        withdrawMoneyView = view.findViewById(R.id.tv_withdraw_money);
        promptView = view.findViewById(R.id.prompt);
        vipBackCashView = view.findViewById(R.id.tv_vip_back_cash);
        updateVipTipView = view.findViewById(R.id.tv_update_vip_tip);

        // Only these three views route to onClick; the other text views only display values.
        availableWithdrawLayout.setOnClickListener(this);
        vipBackCashLayout.setOnClickListener(this);
        updateVipTipView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the fetching state first so that the presenter's later hideLoading or showError
        // can replace it.
        emptyView.resetAsFetching();
        presenter.loadData();
    }

    @Override
    public final void setBackImage(String backImgUrl) {
        ImageRequest builder = ImageLoader.with(this)
                .load(backImgUrl);
        // Only a successful load changes anything: the bitmap becomes the background of the
        // balance layout, while start and failure leave the existing background untouched. The
        // loader's result is cast to Bitmap, so the loader must deliver one.
        builder.loadListener = new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String imageUrl, String error) {

            }

            @Override
            public void onLoadSuccessed(View view, String imageUrl, Object bitmap) {
                balanceLayout.setBackground(new BitmapDrawable(AppGlobals.getApplication()
                        .getResources(), (Bitmap) bitmap));
            }
        };
        builder.fetch();
    }

    @Override
    public final void showBalance(String totalBalance, String withdrawMoney, String vipBackCash,
            String prompt, String updateVipTip) {
        // The total balance and the prompt are always set as given; only the other three texts can
        // hide their views.
        totalBalanceView.setText(totalBalance);

        setTextOrHide(withdrawMoneyView, withdrawMoney, null);
        // An empty VIP cash back text hides the whole row, not just its text view.
        setTextOrHide(vipBackCashView, vipBackCash, vipBackCashLayout);
        promptView.setText(prompt);
        setTextOrHide(updateVipTipView, updateVipTip, null);
    }

    @Override
    public final void hideLoading() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public final void showError() {
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.resetAsFetching();
                presenter.loadData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Debounce: a click within clickInterval of the last accepted click is dropped, and while
        // lastClickTime is 0 the first click always passes. Example: if a click is accepted at
        // 1000 ms, a tap at 1300 is ignored (300 < 500) and a tap at 1600 passes (600).
        long currentTime = System.currentTimeMillis();
        if (lastClickTime != 0) {
            if (currentTime - lastClickTime < clickInterval) {
                return;
            }
        }
        if (id == R.id.rl_available_withdraw_balance) {
            EventTracker.getInstance().recordClick(null, "我的余额_提现", null);
            Ads ads = new Ads();
            ads.target = presenter.getAvailableWithdrawBalanceTarget();
            AdRouter.openAd(ads, getContext());
        } else if (id == R.id.ll_vip_back_cash) {
            // The VIP row opens nothing when its target is empty, but the click still counts for
            // the debounce.
            if (!TextUtils.isEmpty(presenter.getVipBackCashTarget())) {
                EventTracker.getInstance().recordClick(null, "我的余额_VIP返现余额", null);
                Ads ads = new Ads();
                ads.target = presenter.getVipBackCashTarget();
                AdRouter.openAd(ads, getContext());
            }
        } else if (id == R.id.tv_update_vip_tip) {
            EventTracker.getInstance().recordClick(null, "我的余额_顶部悬浮", null);
            Ads ads = new Ads();
            ads.target = presenter.getTipTarget();
            AdRouter.openAd(ads, getContext());
        }
        // Updated for every click that passes the check, even when no branch opened anything.
        lastClickTime = currentTime;
    }

    /**
     * Hides a view when the text is null or empty, and otherwise sets the text. When a container
     * is given, the container is hidden instead of the text view. This method never makes a view
     * visible again, so a view hidden by one call stays hidden when later data has text.
     */
    private static void setTextOrHide(TextView textView, String text, ViewGroup gone) {
        if (TextUtils.isEmpty(text)) {
            if (gone != null) {
                gone.setVisibility(View.GONE);
                return;
            }
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }
}

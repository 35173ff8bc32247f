/*
 * Shows the new-user welfare bar on the product detail page and handles taps on it. createView
 * inflates the layout, finds the icon, text and button views, and registers as an observer of the
 * model's itemDetail value. Each update hides the bar when there is no item or no welfare area.
 * Otherwise it fills the views from the area and installs a click handler. On a tap, a login is
 * required first when the area asks for it. After that, the area's target chooses sharing, the
 * captain upgrade or a generic ad route.
 */
package com.valsaro.minebex.pdtdetail.module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.BecomeCaptainHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.helper.DetailScrollListener;
import com.valsaro.minebex.pdtdetail.helper.ShareDialogPresenter;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.WelfareForNewerArea;
import com.valsaro.minebex.pdtdetail.utils.UiUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 新人福利
 */
public final class WelfareForNewerModule extends DetailScrollListener implements Observer {

    private ShareDialogPresenter callback;
    private BecomeCaptainHelper captainHelper;
    private View rootView;
    private ImageView leftIcon;
    private TextView centerText;
    private TextView rightButton;

    public WelfareForNewerModule(PdtDetailActivity activity, PdtDetailModel model
            , ShareDialogPresenter callback) {
        super(activity, model);
        this.callback = callback;
        this.captainHelper = new BecomeCaptainHelper();
    }

    public final View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(activity)
                .inflate(R.layout.pdt_new_welfare_layout, parent, false);
        leftIcon = (ImageView) rootView.findViewById(R.id.left_icon);
        centerText = (TextView) rootView.findViewById(R.id.center_text);
        rightButton = (TextView) rootView.findViewById(R.id.right_button);

        // Registration comes last, so the views that update writes to are already assigned.
        model.addObserver(model.itemDetail, this);

        return rootView;
    }

    @Override
    public final void update(Observable o, Object arg) {
        // Reads the observed value directly and ignores the update arguments.
        ItemDetail itemDetail = model.itemDetail.value;

        if (itemDetail == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        final WelfareForNewerArea area = itemDetail.mWelfareForNewerArea;
        if (area == null) {
            rootView.setVisibility(View.GONE);
            return;
        } else {
            // The view is shown again here because an earlier update may have hidden it.
            rootView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(area.mIcon)) {
            leftIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(area.mIcon).into(leftIcon);
        } else {
            leftIcon.setVisibility(View.GONE);
        }
        // The promotion text is formatted with a zero value and null extras before display, while
        // the button text is set as given.
        centerText.setText(TextFormatUtils.formatText(area.mPromotionText, 0, null, null));
        rightButton.setText(area.mBtnText);

        // The handler captures this update's area, and each update replaces it, so taps always act
        // on the latest data.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When login is required and no session exists, the handler shows a toast, opens
                // the login page and returns without acting on the target.
                if (area.isNeedLogin() && !UserSessionManager.hasSession()) {
                    ToastUtils.showShortToastRes(R.string.tips_login_first);
                    Intent intent = PageNavigator.createLoginIntent((Context) activity);
                    PageNavigator.startActivityWithAnim2(activity, intent);
                    return;
                }

                // 分享
                if (TextUtils.equals(area.mTarget, "share")) {
                    // Sharing is skipped when no presenter was passed to the constructor; the
                    // string identifies the share source.
                    if (callback != null) {
                        callback.onShareResult(0, "原生商详_非团长视角_邀请粉丝分享浮层_分享点击");
                    }
                    // 升级团长
                } else if (TextUtils.equals(area.mTarget, "become_captain")) {
                    captainHelper.upgradeToCaptain(activity);
                    // 其他链接
                } else {
                    // Any target other than the two keywords, including an empty one, goes to the
                    // generic ad route.
                    UiUtils.openAdTarget(activity, area.mTarget);
                }
            }
        });
        // Tags the root view with a fixed label.
        ViewBindHelper.setViewTag(rootView,"商详_中间横幅");
    }
}

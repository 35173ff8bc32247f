/*
 * Shows a login/register prompt on the captain tab only while the user has no session; tapping it
 * opens the login route. extractBean ignores the home response and returns the current session
 * flag. bindData reads that flag as a boolean and calls hide() or show3().
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;

/**
 * @Comment 登录注册模块
 */
public class LoginRegisterCell extends BaseCell {
    private LinearLayout loginContainer;
    private TextView loginTitle;

    @Keep
    public LoginRegisterCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void initViews(Context context) {
        loginContainer = (LinearLayout) findView(R.id.ll_login_container);
        loginContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(LoginRegisterCell.this.context, "minebex://bb/user/login");
            }
        });
        loginTitle = (TextView) findView(R.id.tv_login_title);
        // Fake bold makes the paint draw the title bold without needing a bold typeface.
        loginTitle.getPaint().setFakeBoldText(true);
        ViewBindHelper.setViewTag(loginContainer, "团长tab-注册/登录");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_home_cell_login_register;
    }

    @Override
    protected void bindData() {
        // the login prompt is only shown while no session exists
        if ((boolean)bean) {
            hide();
        } else {
            show3();
        }
    }

    @Override
    protected Object extractBean(Object data) {
        // Returned as a Boolean, which bindData unboxes with its (boolean) cast. The session state
        // is read each time this runs, not taken from the response.
        return UserSessionManager.hasSession();
    }
}

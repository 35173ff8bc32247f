/*
 * Hands a login token from the current user's session back to another app, whose callback details
 * arrive as URL-encoded router extras. With a session, it shows the user's avatar and phone,
 * fetching them first if either is missing, then requests an auth code two seconds later. Without
 * a session, or after the code request fails with certain API errors, it opens login with request
 * code 10005, and onActivityResult resumes or aborts the flow. Every exit path goes through
 * returnToSource, which delivers the token, possibly empty, and finishes the activity.
 */
package com.valsaro.minebex.member.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.TrackPage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.authlogin.model.AuthLoginCode;
import com.valsaro.minebex.utils.authlogin.request.GetAuthLoginCodeRequest;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.net.ApiError;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;

import java.net.URLDecoder;

@Router(value = "bb/user/oauth_login", bundleName = "Member", login = true)
@TrackPage
public class ThirdAuthActivity extends BaseActivity {
    private HBTopbar topBar;
    private ImageView avatarView;
    private TextView accountView;
    private TextView descView;
    // 源应用参数
    private String source;
    private String sourceTarget;
    private String sourceText;
    private String sourcePackage;
    // 登录验证的token
    private String token = "";
    /**
     * Holds at most one code request; requestLoginCode and onDestroy finish an unfinished one
     * before replacing or dropping it.
     */
    private GetAuthLoginCodeRequest loginCodeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.member_third_auth_activity);
        initViews();
        initData();
    }

    private void initViews() {
        topBar = (HBTopbar) findViewById(R.id.top_bar);
        topBar.setOnClickListener(new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                // Only the topbar element with id 2 reacts, abandoning the flow by returning an
                // empty token.
                if (v.getId() == 2) {
                    returnToSource("");
                }
            }
        });
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        accountView = (TextView) findViewById(R.id.tv_account);
        descView = (TextView) findViewById(R.id.tv_desc);
    }

    private void initData() {
        source = getDecodedParam("source");
        sourceTarget = getDecodedParam("source_target");
        sourceText = getDecodedParam("source_text");
        sourcePackage = getDecodedParam("source_package");

        if (UserSessionManager.hasSession()) {
            MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
            // Both the avatar and the phone are needed for display, so if either is missing a
            // fresh copy is fetched, and the code request then waits for that fetch to succeed.
            if (TextUtils.isEmpty(userInfo.mAvatar) || TextUtils.isEmpty(userInfo.mTelephone)) {
                fetchUserInfo();
            } else {
                showUserInfo(userInfo);
                // The account stays on screen for 2000 ms before the code request starts; the
                // delay runs on the activity's handler.
                mNLHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestLoginCode();
                    }
                }, 2000);
            }
        } else {
            ToastUtils.showToast("请先登录示例应用");
            Intent loginIntent = new Intent(this, LoginNewActivity.class);
            // Request code 10005 is matched in onActivityResult, where success refetches user info
            // and anything else returns an empty token.
            startActivityForResult(loginIntent, 10005);
        }
    }

    private void showUserInfo(MinebexUserInfo userInfo) {
        ImageLoader.with(this).load(userInfo.mAvatar)
                    .asCircle().into(avatarView);
        accountView.setText(userInfo.mTelephone);
        // The description is the base string plus sourceText, or the base string alone when
        // sourceText is null or empty.
        descView.setText(getString(R.string.member_third_login_desc) + (TextUtils.isEmpty(sourceText) ? "" : sourceText));
    }

    private void fetchUserInfo() {
        GetUserInfoRequest infoRequest = new GetUserInfoRequest();
        // Only success moves the flow on, to display and the delayed code request; onComplete and
        // onError trigger nothing further.
        infoRequest.setRequestListener(new RequestListener<MinebexUserInfo>() {
            @Override
            public void onSuccess(MinebexUserInfo minebexUserInfo) {
                showUserInfo(minebexUserInfo);
                mNLHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestLoginCode();
                    }
                }, 2000);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        addRequestToQueue(infoRequest);
    }

    private void requestLoginCode() {
        // An unfinished earlier request is finished first, so at most one request reports to
        // loginCodeListener.
        if (loginCodeRequest != null && !loginCodeRequest.isFinish()) {
            loginCodeRequest.finish();
        }
        loginCodeRequest = new GetAuthLoginCodeRequest();
        loginCodeRequest.setSource(source);
        loginCodeRequest.setRequestListener(loginCodeListener);
        addRequestToQueue(loginCodeRequest);
    }

    private RequestListener<AuthLoginCode> loginCodeListener = new RequestListener<AuthLoginCode>() {
        @Override
        public void onSuccess(AuthLoginCode authCode) {
            // On failure the server message is shown and token keeps its current value, which is
            // "" unless an earlier call succeeded, so the source app still gets a reply.
            if (authCode.success) {
                token = authCode.code;
            } else {
                ToastUtils.showToast(authCode.message);
            }
            // 返回token给源应用
            returnToSource(token);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {
            // Only an ApiError whose err_code is "2" or "100" clears the session and reopens
            // login; any other error leaves the screen as it is.
            if (e instanceof ApiError) {
                if (TextUtils.equals(((ApiError) e).err_code, "2")
                        || TextUtils.equals(((ApiError) e).err_code, "100")) {
                    UserSessionManager.clearSession();
                    ToastUtils.showToast("请先登录示例应用");
                    Intent loginIntent = new Intent(ThirdAuthActivity.this, LoginNewActivity.class);
                    startActivityForResult(loginIntent, 10005);
                }
            }
        }
    };

    /**
     * Values are URL-decoded as UTF-8, so "a%20b" and "a+b" both become "a b"; if decoding throws,
     * for example on a null value, the raw value is returned.
     */
    private String getDecodedParam(String key) {
        String param = HBRouter.getString(getIntent().getExtras(), key);
        try {
            param = URLDecoder.decode(param, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    private void returnToSource(String token) {
        // With no package, sourceTarget is treated as a URL and opened through the router.
        // Otherwise it is used as the intent action, sent to that package with the token in the
        // "token" extra.
        if (TextUtils.isEmpty(sourcePackage)) {
            HBRouter.open(this, buildSourceUrl(token));
        } else {
            Intent i = new Intent();
            i.setPackage(sourcePackage);
            i.setAction(sourceTarget);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.putExtra("token", token);
            startActivity(i);
        }

        // Finishing here ends the activity on every exit path: back, the topbar, a cancelled login
        // and a code response.
        finish();
    }

    /**
     * 拼接返回源应用的url
     */
    private String buildSourceUrl(String token) {
        if (sourceTarget.contains("?")) {
            return sourceTarget + "&token=" + token;
        } else {
            return sourceTarget + "?token=" + token;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; returnToSource finishes the activity after sending an empty
        // token.
        returnToSource("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An in-flight code request is finished so its listener does not act on a destroyed
        // activity.
        if (loginCodeRequest != null && !loginCodeRequest.isFinish()) {
            loginCodeRequest.finish();
            loginCodeRequest = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the login started with 10005 are handled; others are ignored.
        if (requestCode == 10005) {
            if (resultCode == RESULT_OK) {
                fetchUserInfo();
            } else {
                returnToSource("");
            }
        }
    }
}

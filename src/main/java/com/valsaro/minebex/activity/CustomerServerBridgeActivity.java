/*
 * Acts as a pass-through screen that asks the server which support channel serves a seller, then
 * routes there. onCreate reads the seller id and entry id from the router extras, checks the
 * logged-in buyer and queues a GetCustomerServerRequest. Its listener opens either a chat route
 * built by buildImChatUrl or the support page route built by buildCustomerUrl, and closes the
 * activity once the request completes. Both builders reread the launching intent's extras and
 * share the two append helpers, so extras the caller set flow straight into the target URL.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.customerserver.CustomerServerModel;
import com.valsaro.minebex.model.customerserver.GetCustomerServerRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 客服跳转页面：根据接口结果跳转到IM聊天或系统客服
 */
@Router(bundleName = "Base", value = {"bb/base/customerbridge"}, login = true)
public class CustomerServerBridgeActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerserverbridge);
        // Tapping the empty background closes the screen, so the user can leave while the request
        // is still pending.
        findViewById(R.id.bg_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent data = getIntent();
        // With no intent or no extras, onCreate returns without queuing a request.
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }
        // A missing entry_id falls back to 0, and that 0 is still sent with the request.
        final int entryId = HBRouter.getInt(extras, "entry_id", 0);

        String euid = HBRouter.getString(extras, "euid");
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        // Without a seller id or a logged-in buyer uid (0 or below), there is nothing to ask, so
        // the activity closes before any request is queued.
        if (TextUtils.isEmpty(euid) || userInfo.mUId <= 0) {
            finish();
            return;
        }
        GetCustomerServerRequest request = new GetCustomerServerRequest();
        request.setBuyerUid(userInfo.mUId);
        request.setEntryId(entryId);
        request.setSellerUid(euid);
        request.setRequestListener(new RequestListener<CustomerServerModel>() {
            @Override
            public void onComplete() {
                // The screen exists only to redirect, so it closes once the request finishes,
                // whichever route was opened.
                finish();
            }

            @Override
            public void onSuccess(CustomerServerModel response) {
                // success says whether the call itself worked. result then picks the channel: true
                // means a chat with the returned support uid, and false means the generic support
                // page.
                if (response.success) {
                    if (response.result) {
                        String originUrl = buildImChatUrl(response.custUid);
                        // An empty URL means custUid or the extras were missing, so nothing opens
                        // and the user only sees the screen close.
                        if (!TextUtils.isEmpty(originUrl)) {
                            HBRouter.open(getApplicationContext(), originUrl);
                        }
                    } else {
                        String originUrl = buildCustomerUrl();
                        HBRouter.open(getApplicationContext(), originUrl);
                    }
                } else {
                    ToastUtils.showShortToast(response.message);
                }

            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShortToast("连接客服失败，请稍候重试");
            }
        });
        addRequestToQueue(request);
    }

    @Override
    public void finish() {
        super.finish();
        findViewById(R.id.bg_empty).setVisibility(View.GONE);
    }

    // Builds the chat route from the launching extras, with the given uid as the chat target
    // rather than the seller uid sent in the request. Int params are always written and default to
    // 0. String params are dropped when empty. Example: nick Tom, se 2, no product or order flags
    // and uid 88 give the chat route followed by nick=Tom&nv=0&se=2&euid=88. Returns an empty
    // string when the uid or the extras are missing.
    final String buildImChatUrl(String euid) {
        if (TextUtils.isEmpty(euid)) {
            return "";
        }
        Intent data = getIntent();
        if (data == null) {
            return "";
        }
        Bundle extras = data.getExtras();
        if (extras == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("minebex://bb/im/newchat?");
        appendEncodedParam(sb, "nick", HBRouter.getString(extras, "nick"), true);
        appendIntParam(sb, "nv", HBRouter.getInt(extras, "nv", 0), true);
        appendIntParam(sb, "se", HBRouter.getInt(extras, "se", 0), true);
        int hasProduct = HBRouter.getInt(extras, "has_product", 0);
        // Product fields are added only when has_product is exactly 1; any other value leaves all
        // of them out. The order block below follows the same rule.
        if (hasProduct == 1) {
            appendIntParam(sb, "has_product", 1, true);
            appendEncodedParam(sb, "price", HBRouter.getString(extras, "price"), true);
            appendEncodedParam(sb, "ptype", HBRouter.getString(extras, "ptype"), true);
            appendEncodedParam(sb, "pid", HBRouter.getString(extras, "pid"), true);
            appendEncodedParam(sb, "mid", HBRouter.getString(extras, "mid"), true);
            appendEncodedParam(sb, "pimg", HBRouter.getString(extras, "pimg"), true);
            appendEncodedParam(sb, "pdesc", HBRouter.getString(extras, "pdesc"), true);
            appendEncodedParam(sb, "piid", HBRouter.getString(extras, "piid"), true);
        }
        int hasOrder = HBRouter.getInt(extras, "has_order", 0);
        if (hasOrder == 1) {
            appendIntParam(sb, "has_order", 1, true);
            appendEncodedParam(sb, "oid", HBRouter.getString(extras, "oid"), true);
            appendEncodedParam(sb, "osid", HBRouter.getString(extras, "osid"), true);
            appendEncodedParam(sb, "oimg", HBRouter.getString(extras, "oimg"), true);
            appendEncodedParam(sb, "onum", HBRouter.getString(extras, "onum"), true);
            appendEncodedParam(sb, "ogmtcreate", HBRouter.getString(extras, "ogmtcreate"), true);
            appendEncodedParam(sb, "ostatus", HBRouter.getString(extras, "ostatus"), true);
            appendEncodedParam(sb, "ototalfee", HBRouter.getString(extras, "ototalfee"), true);
        }
        // The uid goes last with no trailing separator, and it cannot be empty here because of the
        // check at the top.
        appendEncodedParam(sb, "euid", euid, false);
        return sb.toString();
    }

    // Builds the support page route from the source, origin and type extras. The extra read as
    // piid is written under the name iid. Returns an empty string when the intent or extras are
    // missing.
    final String buildCustomerUrl() {
        Intent intent = getIntent();
        if (intent == null) {
            return "";
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("minebex://bb/base/customer?");
        appendEncodedParam(sb, "sourceid", HBRouter.getString(extras, "sourceid"), true);
        appendEncodedParam(sb, "from_id", HBRouter.getString(extras, "from_id"), true);
        appendEncodedParam(sb, "type", HBRouter.getString(extras, "type"), true);
        appendEncodedParam(sb, "iid", HBRouter.getString(extras, "piid"), false);

        return sb.toString();
    }

    // Writes name=value with no encoding, which is enough for an int, followed by & when hasNext
    // is set.
    private static void appendIntParam(StringBuilder builder, String name, int value, boolean hasNext) {
        builder.append(name);
        builder.append("=");
        builder.append(value);
        if (hasNext) {
            builder.append("&");
        }
    }

    // Writes name=value with the value URL-encoded as UTF-8, so a space becomes + and & becomes
    // %26. An empty or null value writes nothing, not even the separator, so a skipped parameter
    // leaves no bare name= behind.
    private static void appendEncodedParam(StringBuilder builder, String name, String value, boolean hasNext) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            String temp = URLEncoder.encode(value, "utf-8");
            builder.append(name);
            builder.append("=");
            builder.append(temp);
            if (hasNext) {
                builder.append("&");
            }
        } catch (UnsupportedEncodingException e) {
            //ignore
        }
    }

    // Back closes the screen through the overridden finish, which also hides the background view.
    @Override
    public void onBackPressed() {
        finish();
    }
}

/*
 * Shows one message fetched by its id: onCreate reads the "mid" extra, shows a fetching
 * placeholder in place of the content area and sends a detail request. The detail listener fills
 * in the creation time and renders the HTML body in a WebView. An action-bar delete item asks for
 * confirmation and then sends a delete request; on success it posts a delete event on the EventBus
 * and closes the screen. Both requests are kept in fields so that onDestroy can finish them. Link
 * loads in the message are first offered to UrlRouter, and shouldOverrideUrlLoading lets the
 * WebView continue only when the router declines the URL.
 */
package com.valsaro.minebex.member.messagecenter.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.e.UrlHolder;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.messagecenter.model.Message;
import com.valsaro.minebex.member.messagecenter.request.AddMessageDeleteRequest;
import com.valsaro.minebex.member.messagecenter.request.GetMessageDetailRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

/**
 * 消息详情
 */
@Router(bundleName = "Member", isPublic = false, value = {"bb/c2c/message_detail"})
public class MessageDetailActivity extends BaseSwipeBackActivity {

    // Taken from the "mid" intent extra, or 0 when the extra is absent; used as the id for both
    // the detail and the delete request.
    private int messageId;

    TextView timeView;
    WebView contentWebView;
    LinearLayout contentLayout;
    EmptyView emptyView;
    private GetMessageDetailRequest detailRequest;
    private AddMessageDeleteRequest deleteRequest;
    // Receives the detail response; nothing is done in onComplete, so all view switching happens
    // in onSuccess or onError.
    private RequestListener<Message> detailListener = new RequestListener<Message>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(Message result) {
            Message message = result;
            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // The L suffix keeps the multiplication in long arithmetic, so a seconds value such as
            // 1500000000 becomes 1500000000000 ms rather than overflowing int.
            timeView.setText(TimeUtils.formatDateMinute(
                    message.gmtCreate * 1000L));
            // The body is HTML text, not a URL; with a null base URL and a null history URL it is
            // rendered as UTF-8 HTML.
            contentWebView.loadDataWithBaseURL(null, message.content, "text/html", "UTF-8", null);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // On failure the placeholder becomes a retry control; a tap sends a fresh detail
            // request and puts the placeholder back into the fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestDetail();
                    emptyView.resetAsFetching();
                }
            });
        }

    };

    private RequestListener<CommonData> deleteListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData result) {
            CommonData data = result;
            // The server can answer without an error but with success false; in that case its
            // message is shown and the screen stays open.
            if (data.success) {
                ToastUtils.showShortToastRes(R.string.member_msg_delete_success);
                // Posted before finish() so that subscribers to this key, for example a message
                // list, can react to the deletion.
                EventBus.getDefault().post(new UrlHolder("com.valsaro.minebex.message.delete"));
                finish();
            } else {
                ToastUtils.showShortToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_message_detail);
        mActionBar.setTitle(R.string.member_msg_title_detail);

        messageId = getIntent().getIntExtra("mid", 0);

        timeView = (TextView) findViewById(R.id.tv_msg_time);
        contentWebView = (WebView) findViewById(R.id.webview_msg_detail);
        contentWebView.setWebViewClient(new MsgDetailWebViewClient());
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setAllowFileAccess(false);
        contentLayout = (LinearLayout) findViewById(R.id.ll_msg_content);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The content stays hidden until onSuccess swaps it with the placeholder.
        contentLayout.setVisibility(View.GONE);
        emptyView.resetAsFetching();
        requestDetail();
    }

    // Each call creates a new request and overwrites detailRequest, so onDestroy finishes only the
    // most recent one.
    final void requestDetail() {
        detailRequest = new GetMessageDetailRequest();
        detailRequest.setMid(messageId);
        detailRequest.setRequestListener(detailListener);
        RequestSender.send(detailRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // The item is added with id Menu.NONE, which is the value that the case Menu.NONE in
        // onOptionsItemSelected matches.
        MenuItem deleteMenu = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.member_msg_delete);
        deleteMenu.setIcon(R.drawable.ic_navbar_delete).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //删除
            case Menu.NONE: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定要删除这条消息吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteRequest = new AddMessageDeleteRequest();
                                // The API takes ids as a string, so the single int id is
                                // concatenated into text, e.g. 42 becomes "42".
                                deleteRequest.setMids(messageId + "");
                                deleteRequest.setRequestListener(deleteListener);
                                RequestSender.send(deleteRequest);
                            }
                        });
                builder.show();
                break;
            }
            //返回
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, including ids that match neither case.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields can be null: the detail request exists only after requestDetail, and the
        // delete request exists only after the user confirms.
        if (detailRequest != null) {
            detailRequest.finish();
        }
        if (deleteRequest != null) {
            deleteRequest.finish();
        }
    }

    class MsgDetailWebViewClient extends WebViewClient {

        private UrlRouter mHandlers;

        public MsgDetailWebViewClient() {
            mHandlers = UrlRouter.getInstance();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // If the router accepts the URL it handles it with this activity, the WebView and a
            // new Handler; loading is then stopped and true is returned so that the WebView does
            // not navigate.
            if (mHandlers.route(url, MessageDetailActivity.this, contentWebView, new Handler())) {
                contentWebView.stopLoading();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The routing is repeated when a page starts, so a URL that the router accepts here
            // also stops loading; because this callback returns nothing, super is still called
            // afterwards.
            if (mHandlers.route(url, MessageDetailActivity.this, contentWebView, new Handler())) {
                contentWebView.stopLoading();
                Logger.error("ray", "return true");
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}

/*
 * Shows one message's detail. onCreate reads the id, hides the content behind a fetching empty
 * view and starts the detail request, whose listener later fills in the time and HTML body. The
 * toolbar delete action opens a confirm dialog; its positive button calls deleteMessage, whose
 * listener closes the screen on success. The listener objects, the package-private views and these
 * two methods are what the helper classes in this package reach into. onDestroy finishes whichever
 * requests were created.
 */
package com.valsaro.minebex.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Message;
import com.valsaro.minebex.model.net.request.AddMessageDeleteRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetMessageDetailRequest;
import com.valsaro.minebex.views.EmptyView;

/**
 * 消息中心-消息详情页
 *
 */
public class MessageDetailActivity extends BaseActivity {
    private int messageId;
    TextView timeView;
    WebView webView;
    LinearLayout contentLayout;
    EmptyView emptyView;

    private GetMessageDetailRequest detailRequest;
    private AddMessageDeleteRequest deleteRequest;

    /**
     * Built once per activity and reused for every detail request, including retries.
     */
    private ApiRequestListener<Message> detailListener = new DetailListener(this);
    private ApiRequestListener<CommonData> deleteListener = new DeleteListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        mActionBar.setTitle(R.string.msg_title_detail);

        // A missing "mid" extra falls back to 0, and 0 is then requested as is.
        messageId = getIntent().getIntExtra("mid", 0);
        timeView = (TextView) findViewById(R.id.tv_msg_time);
        webView = (WebView) findViewById(R.id.webview_msg_detail);
        webView.setWebViewClient(new MsgDetailWebViewClient(this));
        contentLayout = (LinearLayout) findViewById(R.id.ll_msg_content);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);

        // Content stays hidden until DetailListener.showMessage makes it visible and hides the
        // empty view.
        contentLayout.setVisibility(View.GONE);
        emptyView.resetAsFetching();

        loadDetail();
    }

    /**
     * Each call, including a retry, builds a fresh request and overwrites detailRequest, so
     * onDestroy finishes only the latest one.
     */
    final void loadDetail() {
        detailRequest = new GetMessageDetailRequest();
        detailRequest.setMid(messageId);
        detailRequest.setRequestListener(detailListener);
        MineBexApplication.getApp().getRequestManager().add(detailRequest);
    }

    final void deleteMessage(){
        deleteRequest = new AddMessageDeleteRequest();
        // The id is sent as a string in mids, e.g. 42 becomes "42".
        deleteRequest.setMids(messageId + "");
        deleteRequest.setRequestListener(deleteListener);
        MineBexApplication.getApp().getRequestManager().add(deleteRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // Item id 0 here is what the case 0 in onOptionsItemSelected matches.
        menu.add(0, 0, 0, R.string.msg_delete)
                .setIcon(R.drawable.ic_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                AlertDialog.Builder ab = new AlertDialog.Builder(MessageDetailActivity.this);
                ab.setMessage("确定要删除这条消息吗？")
                        .setNegativeButton("取消", new DeleteCancelListener(this))
                        .setPositiveButton("确定", new DeleteConfirmListener(this));
                ab.show();
                break;

            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailRequest != null)
            detailRequest.finish();
        if (deleteRequest != null)
            deleteRequest.finish();
    }

}

/*
 * A centered vertical panel lets the user enter a server IP and port, then start or stop the
 * WebSocket service. Tapping connect registers the four route handlers with the static
 * MessageRouter, stores the server URL on WSService, starts the service and hides the panel. The
 * URL is built from the IP, port and device udid. Tapping close stops the service and hides the
 * panel, and a third control only hides it. setServerUrl must run before startService, because
 * WSService reads the static URL when the start command arrives.
 */
package com.valsaro.minebex.remotetest;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.remotetest.handler.MessageRouter;
import com.valsaro.minebex.remotetest.handler.basicinfo.BasicInfoHandler;
import com.valsaro.minebex.remotetest.handler.hybrid.HybridHandler;
import com.valsaro.minebex.remotetest.proxy.ProxyCommandHandler;
import com.valsaro.minebex.remotetest.target.TargetCommandHandler;
import com.valsaro.minebex.utils.DeviceInfo2;

/**
 * 调试连接的视图
 */
public class RemoteConnectView extends LinearLayout {

    private TextView connectButton;

    private TextView closeButton;

    private EditText ipEditText;

    private EditText portEditText;

    public RemoteConnectView(Context context) {
        super(context);
        initViews();
    }

    public RemoteConnectView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors call this. The layout is inflated into this view, so findViewById below
     * resolves its children.
     */
    private void initViews() {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.remotest_connect_layout, this);
        connectButton = (TextView)findViewById(R.id.btn_con);
        closeButton = (TextView)findViewById(R.id.btn_close);
        ipEditText = (EditText) findViewById(R.id.et_ip);
        portEditText = (EditText)findViewById(R.id.et_port);
        connectButton.setOnClickListener(v -> {
            String ip = ipEditText.getText().toString();
            String port = portEditText.getText().toString();
            // The udid becomes the last path segment of the connect URL, which identifies this
            // device to the server.
            String udid = DeviceInfo2.getUdid(AppGlobals.getApplication());
            // 初始化消息路由handler
            Context context = getContext();
            // MessageRouter ignores a second registration under the same route name, so repeated
            // taps keep the first instances. The context passed here gives HybridHandler the
            // package name it uses as its class-name prefix.
            MessageRouter.register(new HybridHandler(context));
            MessageRouter.register(new BasicInfoHandler());
            MessageRouter.register(new ProxyCommandHandler());
            MessageRouter.register(new TargetCommandHandler());
            // 启动连接服务
            WSService.setServerUrl(ip, port, udid);
            Intent intent = new Intent(getContext(), WSService.class);
            getContext().startService(intent);
            // The panel hides whether or not the connection later succeeds; progress is shown
            // through the floating button state instead.
            setVisibility(View.GONE);
        });
        closeButton.setOnClickListener(v -> {
            Context context = getContext();
            Intent intent = new Intent(context, WSService.class);
            context.stopService(intent);
            setVisibility(View.GONE);
        });
        // This only hides the panel, and a running service keeps its connection.
        findViewById(R.id.remotetest_close).setOnClickListener(v -> setVisibility(GONE));
    }
}

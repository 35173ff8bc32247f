/*
 * Holds one bound IMService and relays its connection and message events to web pages as JSON.
 * These go through HybridCallback objects stored under the keys "connect", "send" and "receive".
 * Binding with serviceConnection stores the service, registers this object as its listener and
 * starts a login if one is needed; disconnect undoes these steps. Listener callbacks turn
 * connection events into numeric states, and chat messages into send results or received XML.
 */
package com.valsaro.minebex.message.im.websupport;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.message.im.immodel.IMShieldUser;
import com.valsaro.minebex.message.im.service.IMService;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.util.DateUtils;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;

public class IMServiceManager implements IMConnectionListener {
	private static final String TAG = "IM_ServiceManager";
	private static IMServiceManager instance;
	public IMService imService;
	/**
	 * Last state passed to notifyConnectState: 1 connected, 2 failed, 3 disconnected by the
	 * client, and 0 until the first report.
	 */
	public int connectState;
	/**
	 * Without a callback under a key, that event is dropped; for sends the drop is logged.
	 */
	public Map<String, HybridCallback> callbacks = new HashMap<>();
	/**
	 * Told when a page blocks or unblocks a user (HybridActionListenBlockUserStatus).
	 */
	public ShieldListener shieldListener;

	public interface ShieldListener {
		void onShield(IMShieldUser user);

		void onUnshield(IMShieldUser user);
	}


	public static IMServiceManager getInstance() {
		if (instance == null) {
			synchronized (IMServiceManager.class) {
				if (instance == null) {
					instance = new IMServiceManager();
				}
			}
		}
		return instance;
	}

	public IMServiceManager() {
	}

	public ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
			// The cast works only when the bound service hands back its in-process LocalBinder.
			IMService.LocalBinder b = (IMService.LocalBinder) serviceBinder;
			imService = b.getService();
			IMService.registerListener(TAG, IMServiceManager.this);
			imService.appActive = true;
			imService.imConnection.offlineMode = true;
			// If already connected or a login is under way, no login starts and state 1 is
			// reported at once, so a page that attaches late still gets a connect result.
			if (!imService.isConnected() && !imService.isLoginInProgress()) {
				try {
					imService.loginWithStoredToken();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				notifyConnectState(1);
			}

			Logger.info(TAG, "onServiceConnected");
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			Logger.info(TAG, "onServiceDisconnected");
		}
	};

	/**
	 * 断开链接
	 */
	public final void disconnect(Context context) {
		// Callbacks are cleared first so pages get no further results during or after teardown.
		callbacks.clear();
		// Unbinding a connection that was never bound throws; that is printed and teardown
		// continues.
		try {
			context.unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (imService != null) {
			imService.sessionKey = null;
			// Uses the same TAG key under which onServiceConnected registered this object.
			IMService.unregisterListener(TAG);
			imService = null;
		}

		Logger.info(TAG, "start disconnecting ...");
	}

	public final void notifyConnectState(int state) {
		connectState = state;

		// States other than 1, 2 and 3 are reported with an empty message.
		String msg = "";

		switch (state) {
			case 1:
				msg = "连接成功";
				break;
			case 2:
				msg = "连接失败";
				break;
			case 3:
				msg = "客户端自动断开";
				break;
		}

		HybridCallback callback = callbacks.get("connect");
		if (callback != null) {
			JSONObject json = new JSONObject();
			json.put("code", state);
			json.put("msg", msg);
			callback.actionDidFinish(null, json);
			Logger.info(TAG, msg + " " + state);
		}
	}

	private void notifySendResult(boolean success, String msgId, String time) {
		HybridCallback callback = callbacks.get("send");
		if (callback != null) {
			JSONObject json = new JSONObject();
			json.put("success", success);
			json.put("msgId", msgId);
			json.put("time", time);
			callback.actionDidFinish(null, json);
			Logger.info(TAG, "send callback: success: " + success + " id: " + msgId + " time: " + time);
		} else {
			Logger.info(TAG, "send callback null: " + msgId);
		}
	}

	/**
	 * The page receives the shape {"msg":{"xml":...}}.
	 */
	private void notifyReceive(String xml) {
		JSONObject msg = new JSONObject();
		msg.put("xml", xml);

		JSONObject json = new JSONObject();
		json.put("msg", msg);

		HybridCallback callback = callbacks.get("receive");
		if (callback != null) {
			callback.actionDidFinish(null, json);
			Logger.info(TAG, "receive: " + xml);
		}
	}


	@Override
	public void onAuthenticated() {
		notifyConnectState(1);
	}

	@Override
	public void onConnect() { }

	@Override
	public void onDisconnect() {
		notifyConnectState(3);
	}

	@Override
	public void onLogining() { }

	@Override
	public void onExceptionDisconnect() {
		notifyConnectState(2);
	}

	@Override
	public void tokenIsDisable() {
		notifyConnectState(2);
	}

	@Override
	public void onReconnecting() { }

	/**
	 * Checks run in order: a receipt reports a successful send, a FAIL status a failed send, and a
	 * SUCCESS status an incoming message. Any other status is ignored, and receipts never reach
	 * the receive path.
	 */
	@Override
	public final void onChatMessage(ChatMessage message, String xml) {
		// 消息回执
		if (message.isReceipt()) {
			notifySendResult(true, message.getmUniqueId(), DateUtils.chatTimeToTime(message.getMsgTime()));
			Logger.debug(TAG, "消息回执：" + message.getmUniqueId());
			return;
		}

		// 发送失败
		if (message.getStatus() == ChatMessage.Status.FAIL) {
			notifySendResult(false, message.getmUniqueId(), DateUtils.chatTimeToTime(message.getMsgTime()));
			return;
		}

		// 收到消息
		if (message.getStatus() == ChatMessage.Status.SUCCESS) {
			// 记录当前会话
			if (imService != null) {
				// The sender becomes the current session key before the page is told.
				imService.sessionKey = message.getFrom();
			}
			notifyReceive(xml);
		}
	}

	@Override
	public final void onXmppMessage(Message xmppMessage) {
		// Raw packets go out through the same receive callback, serialized with toString.
		notifyReceive(xmppMessage.toString());
	}
}

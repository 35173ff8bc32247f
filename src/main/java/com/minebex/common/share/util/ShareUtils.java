/*
 * Helpers shared by the share handlers: toasts through one reused Toast, JPEG encoding of bitmaps
 * for SDK payloads, a null check, channel-number-to-name lookup, and posting ShareResultEvent
 * objects on the default EventBus.
 */
package com.minebex.common.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.model.ShareResultEvent;

import de.greenrobot.event.EventBus;

public class ShareUtils {
	
	/**
	 * 分享用到的公共参数
	 */
	private static final Map<String, String> commonParams = new HashMap<>();

	public static void setCommonParams(Map<String, String> params) {
		synchronized (commonParams) {
			commonParams.clear();
			if (params != null) {
				commonParams.putAll(params);
			}
		}
	}
	
	private static Toast toast;
	
	public static void showToast(Context context, CharSequence text){
		if(!TextUtils.isEmpty(text)){
			// The first caller's context creates the single Toast and later calls only swap its
			// text, so a new message replaces one still showing.
			if(toast == null){
				toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			}else{
				toast.setText(text);
			}
			toast.show();
		}
	}
	
	public static void showToastResId(Context context, int textId){
		if(textId!=0){
			showToast(context, context.getString(textId));
		}
	}
	
	public static byte[] compressBitmap(Bitmap bitmap, boolean needRecycle){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		// Encoding at JPEG quality 90 finishes before the optional recycle, so the returned bytes
		// do not depend on the bitmap afterwards.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		
		if (needRecycle) {
			bitmap.recycle();
		}
		
		byte[] result = baos.toByteArray();  
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static <T> T checkNotNull(T reference, Object errorMessage) {
	    if (reference == null) {
	      throw new NullPointerException(String.valueOf(errorMessage));
	    }
	    return reference;
	}
	
	/**
	 * 渠道编号对应的渠道名（分享面板 platforms 里用的名称），编号与 ShareHandlerFactory 一致；9 是朋友圈图片分享，
	 * 也叫 timeline。未知编号返回空串。
	 */
	public static String getChannelName(int channel) {
		switch (channel) {
			case 1:
				return "qzone";
			case 2:
				return "weixin";
			case 3:
			case 9:
				return "timeline";
			case 4:
				return "weibo";
			case 5:
				return "qq";
			case 6:
				return "copy";
			case 8:
				return "sms";
			case 11:
				return "saveimage";
			default:
				return "";
		}
	}

	public static void postShareResult(int resultCode, ShareContent content, String channel){
		ShareResultEvent event;
		// A non-empty channel name on the content goes into the event. The channel argument is set
		// either way, and silent is false when content is null.
		if (null != content && !TextUtils.isEmpty(content.channelName)) {
			event = new ShareResultEvent(resultCode,content.channelName).setChannel(channel);
		} else {
			event = new ShareResultEvent(resultCode).setChannel(channel);
		}
		event.silent = null != content && content.silent;
		EventBus.getDefault().post(event);
	}
}

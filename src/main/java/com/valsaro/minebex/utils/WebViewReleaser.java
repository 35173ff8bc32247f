/*
 * Tears down a WebView in two stages. First, release detaches the clients and stops loading at
 * once. It then queues the destruction at the front of the view's own handler, so it runs before
 * messages already pending. On SDK below 19, attachWebView also builds a handler wrapper around an
 * internal handler found by reflection; release marks the wrapper released and removes two message
 * codes from that handler. attachWebView must come first, or release does nothing.
 */
package com.valsaro.minebex.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;

/**
 * 资源释放处理helper
 */
public class WebViewReleaser{

	private WebView webView;
	private PrivateHandlerProxy proxy;

	public void attachWebView(WebView webView) {
		this.webView = webView;
		if(Build.VERSION.SDK_INT<19){
			proxy = new PrivateHandlerProxy(webView);
		}
	}

	public void release() {
		if(webView!=null){
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.stopLoading();
			// If the view has no handler, clearing clients and stopping loading is all release
			// does.
			if (webView.getHandler()!=null)
				webView.getHandler().postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						try{
							// A blank page is loaded before destroy; any exception in this
							// sequence is swallowed, leaving later steps unrun.
							webView.setVisibility(View.GONE);
							webView.loadUrl("about:blank");
	                        webView.destroy();
                            if(proxy!=null){
                                // Once released is set, dispatchMessage drops anything routed
                                // through the wrapper.
                                proxy.released = true;
                                proxy.cancelPendingMessages();
                                proxy = null;
                            }
                            webView = null;
						}catch(Exception e){}
					}
				});
		}
	}
	
	
	private static class PrivateHandlerProxy extends Handler {
		private Handler targetHandler;
        private boolean released = false;

        private PrivateHandlerProxy(WebView webView){
			// Any reflective failure leaves targetHandler null; dispatchMessage then throws inside
			// its try and drops the message.
			try{
				Field providerField = webView.getClass().getDeclaredField("mProvider");
				if(providerField!=null){
					providerField.setAccessible(true);
					Object provider = providerField.get(webView);
					if(provider!=null){
						Field privateHandlerField = provider.getClass().getDeclaredField("mPrivateHandler");
						if(privateHandlerField!=null){
							privateHandlerField.setAccessible(true);
							targetHandler  = (Handler)privateHandlerField.get(provider);
						}
					}
				}
			}catch(Exception e){}
		}		
	
		@Override
		public void dispatchMessage(Message msg) {
            if(!released){
                try{
                    targetHandler.dispatchMessage(msg);
                }catch(Exception e){}
            }

		}

			
        private void cancelPendingMessages(){
            if(targetHandler!=null){
                targetHandler.removeMessages(105);
                targetHandler.removeMessages(107);
            }
        }
		
	}
	
}

/*
 * Runs requests against a radio content API on a shared thread pool and hands each result back on
 * the Android main thread. request() wraps a QTRequest in NetRequestRunnable; on a pool thread,
 * that runnable first makes sure an access token exists, then picks a private fetch method by
 * request type and posts the filled QTResponse to ResponseMainHandler, which calls the request's
 * callback. Each fetch method gets its URL from ConfigManager2 for its request type and
 * integration ID, appends the shared token query, and issues a GET through HttpHelper. On HTTP 200
 * it hands the body to MediaFormatter. init must run before other requests, because it sets the
 * config manager, HTTP helper and client credentials that the fetch methods use.
 */
package fm.qingting.sdk.openapi.v6;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import fm.qingting.util.HttpHelper;
import fm.qingting.common.QTAPIInterface;
import fm.qingting.common.ThreadHelper;
import fm.qingting.configuration.ConfigManager2;
import fm.qingting.exception.QtException;
import fm.qingting.sdk.DefaultCallback;
import fm.qingting.sdk.QTCallback;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.QTRequest.RequestType;
import fm.qingting.sdk.QTResponse;
import fm.qingting.sdk.model.v6.QTAccessToken;
import fm.qingting.sdk.params.v6.QTAllChannelsParam;
import fm.qingting.sdk.params.v6.QTCategoryAttrParam;
import fm.qingting.sdk.params.v6.QTFilteredChannelsParam;
import fm.qingting.sdk.params.v6.QTLiveChannelParam;
import fm.qingting.sdk.params.v6.QTLiveProgramsParam;
import fm.qingting.sdk.params.v6.QTOnDemandChannelParam;
import fm.qingting.sdk.params.v6.QTOnDemandProgramsParam;
import fm.qingting.sdk.params.v6.QTProgramDetailParam;
import fm.qingting.sdk.params.v6.QTSearchParam;

import java.util.HashMap;

import org.json.JSONObject;

public class QTAPI implements QTAPIInterface {
	
	/**
	 * Single shared instance, created on the first call to getInstance.
	 */
	private static QTAPIInterface mInstance;
	private ResponseMainHandler mMainHandler;
	private ConfigManager2 cfManager;
	private ThreadHelper mPoolThread;
	private HttpHelper mHttpConn;
	/**
	 * Cached token. It stays null until getAccess loads one from stored configuration or from the
	 * server; isAuthorized reads it.
	 */
	private QTAccessToken mAccessToken = null;
	/**
	 * Suffix appended to every fetch URL. It is static and empty until getAccess sets it to
	 * "?access_token=<token>", so a fetch made before any token is obtained uses the bare
	 * configured URL.
	 */
	private static String ACCESS_TOKEN_QUERY = "";
	private String mClientId;
	private String mClientSecret;
	private Context mContext;
	/**
	 * Gates logDebug output; init and setEnableDebug set it.
	 */
	private boolean mEnableDebug = false;
	
	/**
	 * Sizes the shared ThreadHelper pool to a core of 3 and a maximum of 6 threads. The handler is
	 * bound to the main looper, so callbacks run on the UI thread whichever pool thread finished
	 * the work.
	 */
	private QTAPI() {
		mPoolThread = ThreadHelper.getInstance();
		mPoolThread.setCorePoolSize(3);
		mPoolThread.setMaximumPoolSize(6);
		mMainHandler = new ResponseMainHandler();
	}
	
	/**
	 * One queued request. It carries the request, builds its response on a pool thread, and posts
	 * that response to the main-thread handler when done.
	 */
	class NetRequestRunnable implements Runnable {
		private QTRequest mRequest;
		private QTResponse mResponse;

		private boolean enableDebug = false;

		public NetRequestRunnable(QTRequest request, boolean enableLog) {
			mRequest = request;
			this.enableDebug = enableLog;
		}

		/**
		 * Fetches a token only when none is valid. getAccess writes into this runnable's
		 * mResponse, and the fetch that runs next overwrites that result and code. A QtException
		 * is only logged, so the fetch still goes ahead with whatever token query is already set,
		 * possibly none.
		 */
		private void checkAuthorization() {
			if (!isAuthorized()) {
				try {
					getAccess(mRequest, mResponse);
				} catch (QtException e) {
					Log.e("QTAPI", e.getMessage());
				}
			}
		}

		/**
		 * Posts nothing when there is no callback to receive it. The message's what field is the
		 * response's detail result code, and obj is the response itself, which handleMessage
		 * unpacks.
		 */
		private void response() {
			if (mRequest == null || mRequest.getCallback() == null || mResponse == null) {
				return;
			}
			Message msg = mMainHandler.obtainMessage(mResponse.getDetailResultCode(), mResponse);
			mMainHandler.sendMessage(msg);
		}

		@Override
		public void run() {
			Log.d("QTAPI", "Will send request: " + mRequest);
			mResponse = new QTResponse(mRequest);
			try {
				checkAuthorization();
			
				switch (mRequest.getRequestType()) {
				// An unauthorized GET_ACCESS request reaches getAccess twice. checkAuthorization
				// fetches the token first, so this second call finds it valid in memory and fills
				// the response from that cached token.
				case GET_ACCESS:
					getAccess(mRequest, mResponse);
					break;
				case GET_MEDIA_CENTER_LIST:
					getMediaCenterList(mRequest, mResponse);
					break;
				case GET_CATEGORIES:
					getCategories(mRequest, mResponse);
					break;
				case GET_LIVE_CATEGORY_ATTRS:
					getLiveCategoryAttrs(mRequest, mResponse);
					break;
				case GET_CATEGORY_ATTR:
					getCategoryAttr(mRequest, mResponse);
					break;
				case GET_ALL_CHANNELS:
					getAllChannels(mRequest, mResponse);
					break;
				case GET_FILTERED_CHANNELS:
					getFilteredChannels(mRequest, mResponse);
					break;
				case GET_LIVE_CHANNEL_DETAIL:
					getLiveChannelDetail(mRequest, mResponse);
					break;
				case GET_ON_DEMAND_CHANNEL_DETAIL:
					getOnDemandChannelDetail(mRequest, mResponse);
					break;
				case GET_ON_DEMAND_PROGRAMS:
					getOnDemandPrograms(mRequest, mResponse);
					break;
				case GET_PROGRAM_DETAIL:
					getProgramDetail(mRequest, mResponse);
					break;
				case GET_LIVE_PROGRAMS:
					getLivePrograms(mRequest, mResponse);
					break;
				case GET_CHANNEL_BILLBOARD:
					getChannelBillboard(mRequest, mResponse);
					break;
				case GET_ON_DEMAND_BILLBOARD:
					getOnDemandBillboard(mRequest, mResponse);
					break;
				// Last case, so no break is needed. A request type not listed here leaves the
				// response as the auth check left it.
				case SEARCH:
					search(mRequest, mResponse);
				}
			}catch (Exception e){
				Log.e("QTAPI", e.getMessage());
			}

			response();
		}
		
	}
	
	/**
	 * Stores credentials and creates the helpers the fetch methods depend on, then queues a
	 * GET_ACCESS request. A DefaultCallback stands in for a null callback, so response() still
	 * posts the token result instead of skipping it.
	 */
	@Override
	public void init(Context context, String id, String client_id, String client_secret, QTCallback callback, boolean enableLog) throws QtException {
		mClientId = client_id;
		mClientSecret = client_secret;
		mEnableDebug = enableLog;
		mContext = context;
		cfManager = ConfigManager2.getInstance();
		mHttpConn = HttpHelper.getInstance(mContext, enableLog);
		QTRequest request = null;
		if (callback == null) {
			request = new QTRequest(RequestType.GET_ACCESS, new DefaultCallback());
		} else {
			request = new QTRequest(RequestType.GET_ACCESS, callback);
		}
		request.setIntegrationID(id);
		this.request(request);
	}
	
	@Override
	public void request(QTRequest request) {
		request(request, false);
	}
	
	/**
	 * Each call queues a fresh runnable, so concurrent requests never share a response object.
	 */
	@Override
	public void request(QTRequest request, boolean enableLog) {
		mPoolThread.execute(new NetRequestRunnable(request, enableLog));
	}

	/**
	 * Sends the keyword and type string as the argument array for getWithArgs. On failure, only
	 * search and getMediaCenterList leave the HTTP status as the result code, with no SDK-specific
	 * code.
	 */
	private void search(QTRequest request, QTResponse response)
			throws QtException {
		String search_keyword, search_type;
		QTSearchParam param = (QTSearchParam) request.getParam();
		search_keyword = param.getKeyWord();
		search_type = param.getTypeString();
		String[] args = { search_keyword, search_type };
		// Get URL
		String url = cfManager.getRequestUrl(RequestType.SEARCH,
				request.getIntegrationID());
		url = url + ACCESS_TOKEN_QUERY;
		request.setApiURL(url);
		// Get Result
		HttpHelper.HttpResult httpResult = mHttpConn.getWithArgs(url, args,
				request.getLastModified(), request.getRequestId());
		response.setResultCode(httpResult.statusCode);
		if (httpResult.statusCode == 200) { // code is http code
			MediaFormatter.formatSearchList(request, response, httpResult.body,
					httpResult.lastModified);
			response.setJsonRaw(httpResult.body);
		} else {
			Log.e("QTAPI", "search returns error, please check logDB for detail RequestID: ["
					+ request.getRequestId() + "]");
			response.setResult(null);
		}
	}

	/**
	 * On success, MediaFormatter fills the response from the body. On failure the result is
	 * cleared and the code is replaced with 65555.
	 */
	private void getOnDemandBillboard(QTRequest request, QTResponse response)
			throws QtException {
		// Get URL
		String url = cfManager.getRequestUrl(
				RequestType.GET_ON_DEMAND_BILLBOARD,
				request.getIntegrationID());
		url = url + ACCESS_TOKEN_QUERY;
		request.setApiURL(url);
		// Get Result
		HttpHelper.HttpResult httpResult = mHttpConn.get(url, request.getLastModified(),
				request.getRequestId());
		response.setResultCode(httpResult.statusCode);
		if (httpResult.statusCode == 200) { // code is http code
			MediaFormatter.formatOnDemandBillboardList(request, response,
					httpResult.body, httpResult.lastModified);
			response.setJsonRaw(httpResult.body);
		} else {
			Log.e("QTAPI", "getMediaCenterList returns error, please check logDB for detail RequestID: ["
					+ request.getRequestId() + "]");
			response.setResult(null);
			response.setResultCode(65555);
		}
	}

	/**
	 * Same flow as the on-demand billboard. A non-200 status also ends with code 65555, so a
	 * callback cannot tell the two billboard failures apart by code alone.
	 */
	private void getChannelBillboard(QTRequest request, QTResponse response)
			throws QtException {
		// Get URL
		String url = cfManager.getRequestUrl(RequestType.GET_CHANNEL_BILLBOARD,
				request.getIntegrationID());
		url = url + ACCESS_TOKEN_QUERY;
		request.setApiURL(url);
		// Get Result
		HttpHelper.HttpResult httpResult = mHttpConn.get(url, request.getLastModified(),
				request.getRequestId());
		response.setResultCode(httpResult.statusCode);
		if (httpResult.statusCode == 200) { // code is http code
			MediaFormatter.formatChannelBillboardList(request, response,
					httpResult.body, httpResult.lastModified);
			response.setJsonRaw(httpResult.body);
		} else {
			Log.e("QTAPI", "getMediaCenterList returns error, please check logDB for detail RequestID: ["
					+ request.getRequestId() + "]");
			response.setResult(null);
			response.setResultCode(65555);
		}
	}

	/**
	 * Takes no parameters beyond the integration ID, so it uses plain get rather than getWithArgs.
	 */
	private void getMediaCenterList(QTRequest request, QTResponse response)
			throws QtException {
		// Get URL
		String url = cfManager.getRequestUrl(RequestType.GET_MEDIA_CENTER_LIST,
				request.getIntegrationID());
		url = url + ACCESS_TOKEN_QUERY;
		request.setApiURL(url);
		// Get Result
		HttpHelper.HttpResult httpResult = mHttpConn.get(url, request.getLastModified(),
				request.getRequestId());
		response.setResultCode(httpResult.statusCode);
		if (httpResult.statusCode == 200) { // code is http code
			MediaFormatter.formatMediaCenterList(request, response,
					httpResult.body, httpResult.lastModified);
			response.setJsonRaw(httpResult.body);
		} else {
			Log.e("QTAPI", "getChannelBillboard returns error, please check logDB for detail RequestID: ["
					+ request.getRequestId() + "]");
			response.setResult(null);
		}
	}

	/**
	 * Sends the channel ID and the day-of-week string. A failure is logged through logDebug, so it
	 * appears only when debug is enabled, and the code becomes 65552.
	 */
	private void getLivePrograms(QTRequest request, QTResponse response)
			throws QtException {
		// Get Args
		String id, dayType;
		QTLiveProgramsParam param = (QTLiveProgramsParam) request.getParam();
		id = param.getChannelId();
		dayType = param.getDayOfWeekString();
		String[] args = { id, dayType };
		// Get URL
		String url = cfManager.getRequestUrl(RequestType.GET_LIVE_PROGRAMS,
				request.getIntegrationID());
		url = url + ACCESS_TOKEN_QUERY;
		request.setApiURL(url);
		// Get Result
		HttpHelper.HttpResult httpResult = mHttpConn.getWithArgs(url, args,
				request.getLastModified(), request.getRequestId());
		response.setResultCode(httpResult.statusCode);
		if (httpResult.statusCode == 200) { // code is http code
			MediaFormatter.formatLivePrograms(request, response,
					httpResult.body, httpResult.lastModified);
			response.setJsonRaw(httpResult.body);
		} else {
			logDebug("getLivePrograms returns error, please check logDB for detail RequestID: ["
					+ request.getRequestId() + "]",false);
			response.setResult(null);
			response.setResultCode(65552);
		}
	}

	/**
	 * Sends just the program ID. On a non-200 status the result is cleared and the code becomes
	 * 65554.
	 */
	private void getProgramDetail(QTRequest request, QTResponse response)
			throws QtException {
		// Get Args
		QTProgramDetailParam param = (QTProgramDetailParam) request.getParam();
		String id = param.getProgramId();
		String[] args = { id };
		// Get URL
		String url = cfManager.getRequestUrl(RequestType.GET_PROGRAM_DETAIL,
				request.getIntegrationID());
		url = url + ACCESS_TOKEN_QUERY;
		request.setApiURL(url);
		// Get Result
		HttpHelper.HttpResult httpResult = mHttpConn.getWithArgs(url, args, "",
				request.getLastModified());
		response.setResultCode(httpResult.statusCode);
		if (httpResult.statusCode == 200) { // code is http code
			MediaFormatter.formatProgramDetail(request, response,
					httpResult.body, httpResult.lastModified);
			response.setJsonRaw(httpResult.body);
		} else {
			logDebug("getProgramDetail returns error, please check logDB for detail RequestID: ["
					+ request.getRequestId() + "]",false);
			response.setResult(null);
			response.setResultCode(65554);
		}
	}

	/**
	 * Page number and size are sent as strings. For example, page 2 with size 30 gives args {id,
	 * "2", "30"}. On failure the code is 65553.
	 */
	private void getOnDemandPrograms(QTRequest request, QTResponse response)
			throws QtException {
		String id;
		int currentPage, pageSize;
		QTOnDemandProgramsParam param = (QTOnDemandProgramsParam) request
				.getParam();
		id = param.getmChannelId();
		currentPage = param.getCurrentPage();
		pageSize = param.getPageSize();
		String[] args = { id, String.valueOf(currentPage),
				String.valueOf(pageSize) };
		// Get URL
		String url = cfManager.getRequestUrl(RequestType.GET_ON_DEMAND_PROGRAMS,
				request.getIntegrationID());
		url = url + ACCESS_TOKEN_QUERY;
		request.setApiURL(url);
		// Get Result
		HttpHelper.HttpResult httpResult = mHttpConn.getWithArgs(url, args,
				request.getLastModified(), request.getRequestId());
		response.setResultCode(httpResult.statusCode);
		if (httpResult.statusCode == 200) { // code is http code
			MediaFormatter.formatOnDemandProgramList(request, response,
					httpResult.body, httpResult.lastModified);
			response.setJsonRaw(httpResult.body);
		} else {
			Log.e("QTAPI", "getOnDemandPrograms returns error, please check logDB for detail RequestID: ["
					+ request.getRequestId() + "]");
			response.setResult(null);
			response.setResultCode(65553);
		}
	}

	/**
	 * Single channel ID argument. On a non-200 status the code becomes 65545.
	 */
	private void getOnDemandChannelDetail(QTRequest request,
			QTResponse response) throws QtException {
		// Get Args
		QTOnDemandChannelParam param = (QTOnDemandChannelParam) request
				.getParam();
		String id = param.getChannelId();
		String[] args = { id };
		// Get URL
		String url = cfManager.getRequestUrl(
				RequestType.GET_ON_DEMAND_CHANNEL_DETAIL,
				request.getIntegrationID());
		url = url + ACCESS_TOKEN_QUERY;
		request.setApiURL(url);

		// Get Result
		HttpHelper.HttpResult httpResult = mHttpConn.getWithArgs(url, args,
				request.getLastModified(), request.getRequestId());
		response.setResultCode(httpResult.statusCode);
		if (httpResult.statusCode == 200) { // code is http code
			MediaFormatter.formatOnDemandChannelDetail(request, response,
					httpResult.body, httpResult.lastModified);
			response.setJsonRaw(httpResult.body);
		} else {
			Log.e("QTAPI", "getOnDemandChannelDetail returns error,please check logDB for detail RequestID: ["
					+ request.getRequestId() + "]");
			response.setResult(null);
			response.setResultCode(65545);

		}
	}

	/**
	 * Same shape as the on-demand channel detail, with formatLiveChannel on success and code 65544
	 * on failure.
	 */
	private void getLiveChannelDetail(QTRequest request, QTResponse response)
			throws QtException {
		// Get Args
		QTLiveChannelParam param = (QTLiveChannelParam) request.getParam();
		String id = param.getChannelId();
		String[] args = { id };
		// Get URL
		String url = cfManager.getRequestUrl(
				RequestType.GET_LIVE_CHANNEL_DETAIL, request.getIntegrationID());
		url = url + ACCESS_TOKEN_QUERY;
		request.setApiURL(url);

		// Get Result
		HttpHelper.HttpResult httpResult = mHttpConn.getWithArgs(url, args,
				request.getLastModified(), request.getRequestId());
		response.setResultCode(httpResult.statusCode);
		if (httpResult.statusCode == 200) { // code is http code
			MediaFormatter.formatLiveChannel(request, response,
					httpResult.body, httpResult.lastModified);
			response.setJsonRaw(httpResult.body);
		} else {
			Log.e("QTAPI", "getLiveChannelDetail returns error, please check logDB for detail RequestID: ["
					+ request.getRequestId() + "]");
			response.setResult(null);
			response.setResultCode(65544);
		}
	}

	/**
	 * Sends category ID, attribute, page and page size, in that order. The failure message goes
	 * through logDebug, so it appears only when debug is enabled, and the code becomes 65543.
	 */
	private void getFilteredChannels(QTRequest request, QTResponse response)
			throws QtException {
		String id, filterId;
		int currentPage, pageSize;
		QTFilteredChannelsParam param = (QTFilteredChannelsParam) request
				.getParam();
		id = param.getCategoryId();
		filterId = param.getAttribute();
		currentPage = param.getCurrentPage();
		pageSize = param.getPageSize();
		String[] args = { id, filterId, String.valueOf(currentPage),
				String.valueOf(pageSize) };
		// Get URL
		String url = cfManager.getRequestUrl(
				RequestType.GET_FILTERED_CHANNELS, request.getIntegrationID());
		url = url + ACCESS_TOKEN_QUERY;
		request.setApiURL(url);
		// Get Result
		HttpHelper.HttpResult httpResult = mHttpConn.getWithArgs(url, args,
				request.getLastModified(), request.getRequestId());

		response.setResultCode(httpResult.statusCode);
		if (httpResult.statusCode == 200) { // code is http code
			// Stored on the request only on success and before formatting, because
			// formatChannelList receives the request and can read the category from it.
			request.setCategoryId(id);
			MediaFormatter.formatChannelList(request, response,
					httpResult.body, httpResult.lastModified);
			response.setJsonRaw(httpResult.body);
		} else {
			logDebug("getAllChannels returns error, please check logDB for detail RequestID: ["
					+ request.getRequestId() + "]",false);
			response.setResult(null);
			response.setResultCode(65543);
		}
	}

	/**
	 * Like getFilteredChannels but without an attribute filter. It also stores the category ID
	 * before formatChannelList, and uses code 65542 on failure.
	 */
	private void getAllChannels(QTRequest request, QTResponse response)
			throws QtException {
		String id;
		int currentPage, pageSize;
		QTAllChannelsParam param = (QTAllChannelsParam) request.getParam();
		id = param.getCategoryId();
		currentPage = param.getCurrentPage();
		pageSize = param.getPageSize();
		String[] args = { id, String.valueOf(currentPage),
				String.valueOf(pageSize) };
		// Get URL
		String url = cfManager.getRequestUrl(RequestType.GET_ALL_CHANNELS,
				request.getIntegrationID());
		url = url + ACCESS_TOKEN_QUERY;
		request.setApiURL(url);
		// Get Result
		HttpHelper.HttpResult httpResult = mHttpConn.getWithArgs(url, args,
				request.getLastModified(), request.getRequestId());
		response.setResultCode(httpResult.statusCode);
		if (httpResult.statusCode == 200) { // code is http code
			request.setCategoryId(id);
			MediaFormatter.formatChannelList(request, response,
					httpResult.body, httpResult.lastModified);
			response.setJsonRaw(httpResult.body);
		} else {
			Log.e("QTAPI", "getAllChannels returns error, please check logDB for detail RequestID: ["
					+ request.getRequestId() + "]");
			response.setResult(null);
			response.setResultCode(65542);
		}

	}

	/**
	 * Uses the category ID as the only argument. On failure the code is 65541.
	 */
	private void getCategoryAttr(QTRequest request, QTResponse response)
			throws QtException {
		QTCategoryAttrParam param = (QTCategoryAttrParam) request.getParam();
		String id = param.getCategoryId();
		String[] args = { id };
		// Get URL
		String url = cfManager.getRequestUrl(RequestType.GET_CATEGORY_ATTR,
				request.getIntegrationID());
		url = url + ACCESS_TOKEN_QUERY;
		request.setApiURL(url);
		// Get Result
		HttpHelper.HttpResult httpResult = mHttpConn.getWithArgs(url, args,
				request.getLastModified(), request.getRequestId());
		response.setResultCode(httpResult.statusCode);
		if (httpResult.statusCode == 200) { // code is http code
			MediaFormatter.formatCategoryAttr(request, response,
					httpResult.body, httpResult.lastModified);
			response.setJsonRaw(httpResult.body);
		} else {
			Log.e("QTAPI", "getCategoryAttr returns error, please check logDB for detail RequestID: ["
					+ request.getRequestId() + "]");
			response.setResult(null);
			response.setResultCode(65541);
		}
	}

	/**
	 * Takes no arguments but shares formatCategoryAttr with getCategoryAttr. On failure the code
	 * is 65540.
	 */
	private void getLiveCategoryAttrs(QTRequest request, QTResponse response)
			throws QtException {
		// Get URL
		String url = cfManager.getRequestUrl(
				RequestType.GET_LIVE_CATEGORY_ATTRS, request.getIntegrationID());
		url = url + ACCESS_TOKEN_QUERY;
		request.setApiURL(url);
		// Get Result
		HttpHelper.HttpResult httpResult = mHttpConn.get(url, request.getLastModified(),
				request.getRequestId());
		response.setResultCode(httpResult.statusCode);
		if (httpResult.statusCode == 200) { // code is http code
			MediaFormatter.formatCategoryAttr(request, response,
					httpResult.body, httpResult.lastModified);
			response.setJsonRaw(httpResult.body);
		} else {
			Log.e("QTAPI", "getLiveCategoryAttrs returns error, please check logDB for detail RequestID: ["
					+ request.getRequestId() + "]");
			response.setResult(null);
			response.setResultCode(65540);
		}
	}

	/**
	 * Plain get with no arguments. On failure the code is 65539.
	 */
	private void getCategories(QTRequest request, QTResponse response)
			throws QtException {
		// Get URL
		String url = cfManager.getRequestUrl(RequestType.GET_CATEGORIES,
				request.getIntegrationID());
		url = url + ACCESS_TOKEN_QUERY;
		request.setApiURL(url);
		// Get Result
		HttpHelper.HttpResult httpResult = mHttpConn.get(url, request.getLastModified(),
				request.getRequestId());
		response.setResultCode(httpResult.statusCode);
		if (httpResult.statusCode == 200) { // code is http code
			MediaFormatter.formatCategories(request, response, httpResult.body,
					httpResult.lastModified);
			response.setJsonRaw(httpResult.body);
		} else {
			Log.e("QTAPI", "getCategories returns error, please check logDB for detail RequestID: ["
					+ request.getRequestId() + "]");
			response.setResult(null);
			response.setResultCode(65539);
		}
	}

	/**
	 * Tries three sources in order: the in-memory token, the token stored in configuration, then a
	 * POST of the client credentials. Each successful path resets the shared query suffix, sets
	 * the result to the token, and sets code 200.
	 */
	private void getAccess(QTRequest request, QTResponse response) throws QtException {
		if (mAccessToken != null && mAccessToken.isValid()) {
			logDebug("Retrive AccessToken from Memory", false);
			// Rebuilt on every hit, because the suffix is static and is shared by all fetch
			// methods.
			ACCESS_TOKEN_QUERY = "?access_token=" + mAccessToken.getToken();
			response.setResult(mAccessToken);
			response.setResultCode(200);
		}else {
			try {
				logDebug("Retrive AccessToken from Database", false);
				String access_token = cfManager
						.getConfig("qtopen_access_token");
				// Long.parseLong throws when the stored expiry is missing or not numeric. The
				// catch below swallows that, and mAccessToken keeps its earlier value.
				long token_expire = Long.parseLong(cfManager
						.getConfig("qtopen_access_expire"));
				mAccessToken = new QTAccessToken(access_token, token_expire);
			} catch (Exception e) {
				// No usable stored token; fall through to the OpenAPI request
			}

			// A stored token is used only if it is still valid. Otherwise control falls through to
			// the network request.
			if (mAccessToken != null && mAccessToken.isValid()) {
				ACCESS_TOKEN_QUERY = "?access_token=" + mAccessToken.getToken();
				response.setResult(mAccessToken);
				response.setResultCode(200);
			} else {
				logDebug("Retrive AccessToken from OpenAPI", false);
				HashMap<String, String> args = new HashMap<String, String>();
				args.put("client_id", mClientId);
				args.put("client_secret", mClientSecret);
				try {
					String url = cfManager.getRequestUrl(RequestType.GET_ACCESS,
							request.getIntegrationID());
					request.setApiURL(url);
					HttpHelper.HttpResult httpResult = mHttpConn.post(url, args,
							request.getRequestId());
					// A 200 reply without an access_token key leaves the response untouched. A
					// non-200 reply clears the result but keeps whatever code was set before.
					if (httpResult.statusCode == 200) {
						JSONObject jobj = NBSJSONObjectInstrumentation.init(httpResult.body);
						if (jobj.has("access_token")) {
							Log.d("QTAPI", "QTAPI.getAccessToken refresh access token");
							String access_token = jobj
									.getString("access_token");
							// Epoch seconds plus the server lifetime, minus 120. For example, now
							// = 1,000,000 s with expires_in = 7200 gives 1,007,080, so the stored
							// expiry is two minutes short of the server's.
							long token_expire = System.currentTimeMillis() / 1000
									+ jobj.getInt("expires_in") - 120;
							mAccessToken = new QTAccessToken(access_token,
									token_expire);
							ACCESS_TOKEN_QUERY = "?access_token="
									+ mAccessToken.getToken();
							response.setResult(mAccessToken);
							response.setJsonRaw(httpResult.body);
							response.setResultCode(200);
							// Saved under the same keys the configuration branch above reads, so a
							// later process can reuse the token without a network call.
							cfManager.saveConfiguration("qtopen_access_token",
									access_token, "ALL");
							cfManager.saveConfiguration(
									"qtopen_access_expire",
									String.valueOf(token_expire), "ALL");
						}
					}else {
						Log.e("QTAPI", "getAccess returns error, please check logDB for detail RequestID: ["
								+ request.getRequestId() + "]");
						response.setResult(null);
					}
				} catch (Exception e) {
					// Any failure here, including URL lookup, network or JSON parsing, sets code
					// 65538 and rethrows as QtException with the request's string form.
					// checkAuthorization logs it, and run's catch handles it on the direct
					// GET_ACCESS path.
					response.setResult(null);
					response.setResultCode(65538);
					String requestInfo = request.toString();
					throw new QtException("getAccess", 65538, e, requestInfo);
				}
			}
		}
	}

	/**
	 * Creates the instance on first use. Later calls return the same object, so all callers share
	 * one token and one handler.
	 */
	public static QTAPIInterface getInstance() {
		if (mInstance == null) {
			mInstance = new QTAPI();
		}
		return mInstance;
	}

	/**
	 * True only when a token is cached and reports itself valid. The stored-config copy is not
	 * consulted until getAccess runs.
	 */
	@Override
	public boolean isAuthorized() {
		return mAccessToken != null && mAccessToken.isValid();
	}

	/**
	 * Applies the flag both to this class's logDebug and to the HttpHelper created in init.
	 */
	@Override
	public void setEnableDebug(boolean enabled) {
		mEnableDebug = enabled;
		mHttpConn.setLogEnabled(enabled);
	}

	@Override
	public boolean isEnableDebug() {
		return mEnableDebug;
	}

	/**
	 * Runs on the main looper, so every callback runs on the UI thread, in the order the messages
	 * were posted.
	 */
	static class ResponseMainHandler extends Handler {
		public ResponseMainHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			QTResponse response = (QTResponse) msg.obj;
			QTRequest request = response.getRequest();
			QTCallback callback = request.getCallback();
			callback.onQTCallback(response);
		}
	}

	/**
	 * Writes to the debug log only while debug is enabled. The raw argument does not change the
	 * output.
	 */
	private void logDebug(String msg, boolean raw) {
		if (mEnableDebug) {
			Log.d("QTAPI", msg);
		}
	}
}

/*
 * Holds everything needed to issue one API call and route its answer: what is asked (type and
 * parameter object), identifying and caching values, the resolved URL and the callback that
 * receives the QTResponse. Callers fill it through setters after construction and the sending code
 * reads it back through getters. Apart from the live-day setter, which clamps its input, no setter
 * checks or converts its value. The type may stay null when the callback-only constructor is used
 * and setRequestType is never called.
 */
package fm.qingting.sdk;

import fm.qingting.common.QTBaseParam;

/**
 * QT请求
 */
public class QTRequest<T> {

	/**
	 * Version labels whose text form is the lowercase string given to each constant, so V7 prints
	 * as "v7" rather than its enum name.
	 */
	public static enum RequestVersion  {
		V7("v7"), V6("v6"), V2("v2"), V4("v4");

		private String requestVersionString;

		private RequestVersion(String version) {
			this.requestVersionString = version;
		}

		/**
		 * Final so every constant reports its stored label instead of the default enum name.
		 */
		@Override
		public final String toString() {
			return requestVersionString;
		}
	}

	/**
	 * Null until set when this request is built with the callback-only constructor.
	 */
	private RequestType mRequestType;
	/**
	 * 该请求的参数
	 */
	private QTBaseParam param;
	/**
	 * 每个请求有唯一标识
	 */
	private String mUniqueId;
	/**
	 * 版本控制，如果数据有更新其值会发生变化。
	 */
	private String mLastModified = "";
	
	/**
	 * 每次请求都附带其开发者id
	 */
	private String integrationID;

	/**
	 * 请求结果的回调
	 */
	private QTCallback mCallback;

	/**
	 * Stays null until setApiURL is called; DefaultCallback prints whatever is here.
	 */
	private String apiURL;
	/**
	 * 此处为直播时使用的，每次请求的天数。
	 */
	private String mProgramDays;
	
	private String categoryId;

	/**
	 * Only the type and callback are set here; the other fields stay null, except the
	 * last-modified tag, which starts as an empty string.
	 */
	public QTRequest(RequestType requestType, QTCallback callback) {
		this.mRequestType = requestType;
		this.mCallback = callback;
	}

	/** A request of the open API agent: its param says what is asked, the type may stay unset. */
	public QTRequest(QTCallback<T> callback) {
		this.mCallback = callback;
	}

	public void setRequestType(RequestType requestType) {
		this.mRequestType = requestType;
	}

	public String getApiURL() {
		return apiURL;
	}

	/**
	 * Returned as a raw QTCallback, so the type argument T is not carried to callers.
	 */
	public QTCallback getCallback() {
		return mCallback;
	}

	public String getCategoryId() {
		return categoryId;
	}
	public String getIntegrationID() {
		return integrationID;
	}

	public String getLastModified() {
		return mLastModified;
	}

	public String getLiveProgramDays() {
		return mProgramDays;
	}

	public QTBaseParam getParam() {
		return param;
	}

	public String getRequestId() {
		return mUniqueId;
	}

	public RequestType getRequestType() {
		return mRequestType;
	}

	public void setApiURL(String apiURL) {
		this.apiURL = apiURL;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setIntegrationID(String integrationID) {
		this.integrationID = integrationID;
	}

	public void setLastModified(String lastModified) {
		this.mLastModified = lastModified;
	}

	/**
	 * Clamps the day to the range 1 to 7 and stores it as a string, read back by
	 * getLiveProgramDays. For example 0 or -3 become "1", 9 becomes "7" and 4 stays "4".
	 */
	public void setLiveDayOfWeek(int day) {
		String date = null;
		if (day <= 0)
			day = 1;
		if (day > 7)
			day = 7;
		date = Integer.toString(day);
		this.mProgramDays = date;
	}

	public void setParam(QTBaseParam params) {
		this.param = params;
	}

	public void setRequestId(String uniqueId) {
		this.mUniqueId = uniqueId;
	}

	/**
	 * 请求类型枚举
	 */
	public static enum RequestType {
		/**
		 * 获取素材中心列表（分组分类）的列表
		 */
		GET_MEDIA_CENTER_LIST("GET_MEDIA_CENTER_LIST"),
		/***
		 * 获取直播电台属性列表
		 */
		GET_LIVE_CATEGORY_ATTRS("GET_LIVE_CATEGORY_ATTRS"),
		/**
		 * 获取活动列表
		 */
		GET_ACTIVITIES("GET_ACTIVITIES"),
		/**
		 * 获取活动详细信息
		 */
		GET_ACTIVITY("GET_ACTIVITY"),
		/**
		 * 获取点播频道列表
		 */
		GET_ONDEMAND_CHANNEL("GET_ONDEMAND_CHANNEL"),
		/**
		 * 获取分类
		 */
		GET_CATEGORIES("GET_CATEGORIES"),
		/**
		 * 获取指定分类的属性
		 */
		GET_CATEGORY_ATTR("GET_CATEGORY_ATTR"),
		/**
		 * 获取所有频道列表
		 */
		GET_ALL_CHANNELS("GET_ALL_CHANNELS"),
		/**
		 * 根据属性筛选特定频道集合
		 */
		GET_FILTERED_CHANNELS("GET_FILTERED_CHANNELS"),
		/**
		 * 获取单个点播频道详情
		 */
		GET_ON_DEMAND_CHANNEL_DETAIL("GET_ON_DEMAND_CHANNEL_DETAIL"),
		/**
		 * 获取单个直播频道详情
		 */
		GET_LIVE_CHANNEL_DETAIL("GET_LIVE_CHANNEL_DETAIL"),
		/**
		 * 获取单个频道的单集列表
		 */
		GET_ON_DEMAND_PROGRAMS("GET_ON_DEMAND_PROGRAMS"),
		/**
		 * 获得单个直播频道的单集列表
		 */
		GET_LIVE_PROGRAMS("GET_LIVE_PROGRAMS"),
		/**
		 * 获得单个单集/节目的详细信息
		 */
		GET_PROGRAM_DETAIL("GET_PROGRAM_DETAIL"),
		/**
		 * 获得推荐的直播频道列表
		 */
		GET_RECOMMEND_LIVE_CHANNELS("GET_RECOMMEND_LIVE_CHANNELS"),
		/**
		 * 获得现在播放的直播电台列表
		 */
		GET_RECOMMEND_NOW_PLAYING("GET_RECOMMEND_NOW_PLAYING"),
		/**
		 * 获得直播频道排行榜
		 */
		GET_CHANNEL_BILLBOARD("GET_CHANNEL_BILLBOARD"),
		/**
		 * 获得点播频道排行榜
		 */
		GET_ON_DEMAND_BILLBOARD("GET_ON_DEMAND_BILLBOARD"),
		/**
		 * 获取接入信息
		 */
		GET_ACCESS("GET_ACCESS"),

		SEARCH("SEARCH");

		/**
		 * Each constant's string equals its own name, so toString gives the same text as name().
		 */
		private String requestTypeString;

		private RequestType(String requestTypeString) {
			this.requestTypeString = requestTypeString;
		}

		@Override
		public final String toString() {
			return requestTypeString;
		}
	}

}

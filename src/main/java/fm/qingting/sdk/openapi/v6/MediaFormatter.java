/*
 * Turns JSON reply bodies from the v6 open API into model objects and stores them on a QTResponse.
 * Each public format method parses the body and copies an optional top-level total into the
 * response. It then converts data into a list or map of model objects, through
 * getListFromJsonArray or a single fromJson call, and sets the result and last-modified stamp. On
 * a JSONException most of them null the result, set result code 1 and throw a QtException. That
 * exception carries the method name, a numeric code, the cause and the response text.
 * formatSearchList, formatChannelList and parse hand off to the other formatters, and nothing is
 * kept between calls.
 */
package fm.qingting.sdk.openapi.v6;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import fm.qingting.common.QTBaseParam;
import fm.qingting.exception.QtException;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.QTResponse;
import fm.qingting.sdk.model.v6.AllCategoriesInfo;
import fm.qingting.sdk.model.v6.BaseInfo;
import fm.qingting.sdk.model.v6.CategoryAttrInfo;
import fm.qingting.sdk.model.v6.ChannelBillboardInfo;
import fm.qingting.sdk.model.v6.ChannelLiveSearchInfo;
import fm.qingting.sdk.model.v6.ChannelOnDemandSearchInfo;
import fm.qingting.sdk.model.v6.LiveChannelInfo;
import fm.qingting.sdk.model.v6.LiveProgramInfo;
import fm.qingting.sdk.model.v6.MediaCenterGroupInfo;
import fm.qingting.sdk.model.v6.MediaCenterInfo;
import fm.qingting.sdk.model.v6.OnDemandBillboardInfo;
import fm.qingting.sdk.model.v6.OnDemandChannelInfo;
import fm.qingting.sdk.model.v6.OnDemandProgramInfo;
import fm.qingting.sdk.model.v6.ProgramLiveSearchInfo;
import fm.qingting.sdk.model.v6.ProgramOnDemandSearchInfo;
import fm.qingting.sdk.model.v6.ProgramTempInfo;
import fm.qingting.sdk.model.v6.SearchInfo;
import fm.qingting.sdk.params.v6.QTLiveProgramsParam;
import fm.qingting.sdk.params.v6.QTOnDemandProgramsParam;
import fm.qingting.sdk.params.v6.QTSearchParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods and constants; every method works solely on the request, response and text
 * it is given.
 */
public class MediaFormatter {

	/**
	 * Keys of the data object in a media-center reply. formatMediaCenterList looks each one up,
	 * and getMediaCenterType maps them case-insensitively to group types 1 to 4, in this order.
	 */
	private static final String media_center_download = "radiostations_download";
	private static final String media_center_hls = "radiostations_hls";
	private static final String media_center_http = "radiostations_http";
	private static final String media_center_ondemand = "storedaudio_m4a";
	
	/**
	 * Handles a search across all types, where data is an array of groups, each with a groupValue
	 * naming the type and doclist.docs holding the hits. The result is a map from groupValue to
	 * its parsed list. Example: a group matching CHANNEL_LIVE with 3 docs and a group matching no
	 * SearchType with 2 docs give two keys, holding 3 and 0 objects.
	 */
	public static void formatAllSearch(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			// total is optional; when present but not convertible to an integer, getInt throws and
			// the whole call fails through the catch below.
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			
			JSONArray dataJsonArray = json.getJSONArray("data");
			int dataJsonArrayLength = dataJsonArray.length();
			
			Map<String, List> resultMap = new HashMap<String, List>();

			for (int i = 0; i < dataJsonArrayLength; i++) {
				JSONObject obj = dataJsonArray.getJSONObject(i); 
				// Every group must have doclist.docs as an array; a group without it throws and
				// fails the whole search, whereas a bad single doc does not.
				JSONArray jsonDataArray = obj.getJSONObject("doclist").getJSONArray("docs");
				int jsonDataArrayLength = jsonDataArray.length();
				List objList = new ArrayList();
				
				if (jsonDataArrayLength > 0) {
					String splitType = obj.getString("groupValue");
					SearchInfo info = null;

					// A fresh info is created for every doc, so list entries never share an
					// object; the class is derived again from the same splitType each time, so all
					// docs of a group get the same class.
					for (int j = 0; j < jsonDataArrayLength; j++) {
						if (QTSearchParam.SearchType.CHANNEL_ONDEMAND.toString().equalsIgnoreCase(splitType)) {
							info = new ChannelOnDemandSearchInfo();
						} else if (QTSearchParam.SearchType.PROGRAM_ONDEMAND.toString().equalsIgnoreCase(splitType)) {
							info = new ProgramOnDemandSearchInfo();
						} else if (QTSearchParam.SearchType.CHANNEL_LIVE.toString().equalsIgnoreCase(splitType)) {
							info = new ChannelLiveSearchInfo();
						} else if (QTSearchParam.SearchType.PROGRAM_LIVE.toString().equalsIgnoreCase(splitType)) {
							info = new ProgramLiveSearchInfo();
						} else if (QTSearchParam.SearchType.PROGRAM_TEMP.toString().equalsIgnoreCase(splitType)) {
							info = new ProgramTempInfo();
						} 
						
						// A doc whose fromJson throws is still added, holding whatever fields were
						// set before the failure; only the stack trace is printed.
						if (info != null) {
							try {
								info.fromJson(jsonDataArray.getJSONObject(j));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							objList.add(info);
						}
					}
				}
				
				// Stored outside the docs branch, so empty groups are recorded as empty lists; a
				// repeated groupValue overwrites the earlier group's list.
				resultMap.put(obj.getString("groupValue"), objList); 
			}

			response.setResult(resultMap);
			response.setLastModified(lastModified);
		} catch (JSONException e) {
			// Failure path shared by the formatters: the partly built result is dropped and code 1
			// marks the response as failed before the exception reaches the caller.
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatAllSearch", 131076, e, 
					response.toString());
		}
	}
	
	/**
	 * Parses data as an array of AllCategoriesInfo. Entries that fail to parse are skipped by
	 * getListFromJsonArray, which is why the debug log compares the array length with the list
	 * size.
	 */
	public static void formatCategories(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			JSONArray jsonArray = json.getJSONArray("data");
			List<AllCategoriesInfo> objList = getListFromJsonArray(jsonArray, AllCategoriesInfo.class);
			
			Log.d("QTAPI", "formatCategories : jsonArray.length is " + jsonArray.length() + ", list.size is " + objList.size());
			
			response.setResult(objList);
			response.setLastModified(lastModified);
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatCategories", 131088, e, 
					response.toString());
		}
	}
	
	/**
	 * Same flow as formatCategories but builds CategoryAttrInfo items; parse sends both live and
	 * general category-attribute requests here.
	 */
	public static void formatCategoryAttr(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			JSONArray jsonArray = json.getJSONArray("data");
			List<CategoryAttrInfo> objList = getListFromJsonArray(jsonArray, CategoryAttrInfo.class);
			
			Log.d("QTAPI", "formatCategoryAttr : jsonArray.length is " + jsonArray.length() + ", list.size is " + objList.size());
			
			response.setResult(objList);
			response.setLastModified(lastModified);
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatCategoryAttr", 131089, e, 
					response.toString());
		}
	}
	
	/**
	 * Builds ChannelBillboardInfo items from the data array; the length is taken before parsing
	 * only for the debug log.
	 */
	public static void formatChannelBillboardList(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			JSONArray jsonArray = json.getJSONArray("data");
			int length = jsonArray.length();
			List<ChannelBillboardInfo> objList = getListFromJsonArray(jsonArray, ChannelBillboardInfo.class);
		
			Log.d("QTAPI", "formatChannelBillboardList : jsonArray.length is " + length + ", list.size is " + objList.size());
		
			response.setResult(objList);
			response.setLastModified(lastModified);
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatChannelBillboardList", 131097, e, 
					response.toString());
		}
	}
	
	/**
	 * Chooses the channel-list formatter from the category of the first channel in data, not from
	 * the category the caller asked for: data[0].category_id is written back to the request before
	 * routing. An empty data array, or a first entry without an integer category_id, throws inside
	 * the try and ends with code 131105 and no routing.
	 */
	public static void formatChannelList(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			JSONArray jsonArray = json.getJSONArray("data");
			if (jsonArray != null) {
				JSONObject obj = jsonArray.getJSONObject(0);
				request.setCategoryId(String.valueOf(obj.getInt("category_id")));
			}
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatChannelList", 131105, e, 
					response.toString());
		}
		
		// Runs outside the try, so a parse failure in the chosen formatter surfaces with that
		// formatter's own code. Example: data[0].category_id of 5 routes to formatLiveChannelList,
		// while 12 routes to formatOnDemandChannelList, which parses the body a second time.
		if (("5").equalsIgnoreCase(request.getCategoryId())){
			formatLiveChannelList(request, response, responseContent, lastModified);
		} else {
			formatOnDemandChannelList(request, response, responseContent, lastModified);
		}
	}
	
	/**
	 * Keeps only the group whose groupValue matches CHANNEL_LIVE and sets its docs as the result.
	 * If several groups match, each one overwrites the result and the last one wins. If none
	 * match, neither the result nor lastModified is set by this call.
	 */
	public static void formatChannelLiveSearch(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			
			JSONArray dataJsonArray = json.getJSONArray("data");
			int dataJsonArrayLength = dataJsonArray.length();

			if (dataJsonArrayLength > 0) {
				for (int i = 0; i < dataJsonArrayLength; i++) {
					JSONObject obj = dataJsonArray.getJSONObject(i); 
					
					// groupValue is required on every group, even ones that do not match; a group
					// lacking it throws and fails the call.
					if (QTSearchParam.SearchType.CHANNEL_LIVE.toString().equalsIgnoreCase(obj.getString("groupValue"))) {
						JSONArray jsonDataArray = obj.getJSONObject("doclist").getJSONArray("docs");
						List objList = getListFromJsonArray(jsonDataArray, ChannelLiveSearchInfo.class);
						response.setResult(objList);
						
						response.setLastModified(lastModified);
					}
				}
			}
		} catch (JSONException e) {
			Log.e("QTAPI", request.toString() + ": " + e.getMessage());
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatChannelLiveSearch", 131078, e, 
					response.toString());
		}
	}

	/**
	 * Same selection as formatChannelLiveSearch, for the CHANNEL_ONDEMAND group and
	 * ChannelOnDemandSearchInfo items.
	 */
	public static void formatChannelOnDemandSearch(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			
			JSONArray dataJsonArray = json.getJSONArray("data");
			int dataJsonArrayLength = dataJsonArray.length();

			if (dataJsonArrayLength > 0) {
				for (int i = 0; i < dataJsonArrayLength; i++) {
					JSONObject obj = dataJsonArray.getJSONObject(i); 
					
					if (QTSearchParam.SearchType.CHANNEL_ONDEMAND.toString().equalsIgnoreCase(obj.getString("groupValue"))) {
						JSONArray jsonDataArray = obj.getJSONObject("doclist").getJSONArray("docs");
						List objList = getListFromJsonArray(jsonDataArray, ChannelOnDemandSearchInfo.class);
						response.setResult(objList);
						
						response.setLastModified(lastModified);
					}
				}
			}
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatChannelOnDemandSearch", 131077, e, 
					response.toString());
		}
	}
	
	/**
	 * Parses a single live channel and wraps it in a one-element list, so callers read it like the
	 * list formatters' results; the channel also carries lastModified itself.
	 */
	public static void formatLiveChannel(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			
			// data is read as text and parsed again, so it may arrive either as a nested object or
			// as a string holding a JSON object; getString turns a nested object into its text.
			JSONObject jsonObj = NBSJSONObjectInstrumentation.init(json.getString("data"));

			List<LiveChannelInfo> objList = new ArrayList<LiveChannelInfo>();
			
			LiveChannelInfo liveChannelInfo = new LiveChannelInfo();
			liveChannelInfo.fromJson(jsonObj);
			liveChannelInfo.setLastModified(lastModified);
			objList.add(liveChannelInfo);

			response.setResult(objList);
			response.setLastModified(lastModified);
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatLiveChannel", 131091, e, 
					response.toString());
		}
	}
	
	/**
	 * Builds LiveChannelInfo items from the data array; formatChannelList sends category 5 lists
	 * here.
	 */
	public static void formatLiveChannelList(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			JSONArray jsonArray = json.getJSONArray("data");
			int length = jsonArray.length();
			List<LiveChannelInfo> objList = getListFromJsonArray(jsonArray, LiveChannelInfo.class);
		
			Log.d("QTAPI", "formatLiveChannelList : jsonArray.length is " + length + ", list.size is " + objList.size());
		
			response.setResult(objList);
			response.setLastModified(lastModified);
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatLiveChannelList", 131091, e, 
					response.toString());
		}
	}
	
	/**
	 * Unlike the other formatters, total is read from inside the data object, which must be a JSON
	 * object keyed by day. The request's param must be a QTLiveProgramsParam whose getDayOfWeek
	 * returns an ArrayList. The result maps each requested day to its programs.
	 */
	public static void formatLivePrograms(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			JSONObject dataJson = json.getJSONObject("data");
			if (dataJson.has("total")) {
				response.setTotalCount(dataJson.getInt("total"));
			}
			
			Map<String, List<LiveProgramInfo>> objMap = new HashMap<String, List<LiveProgramInfo>>();
			QTLiveProgramsParam param = (QTLiveProgramsParam) request.getParam();
			ArrayList<String> dayOfWeekList = (ArrayList<String>) param.getDayOfWeek();

			for (String day : dayOfWeekList) {
				// Every requested day must exist in data, otherwise getJSONArray throws and the
				// whole result is discarded; extra days in data are ignored. Example: requested
				// days 1 and 3 with data holding 1, 2 and 3 give a map with keys 1 and 3.
				JSONArray dayJsonArray = dataJson.getJSONArray(day);
				List<LiveProgramInfo> objList = getListFromJsonArray(dayJsonArray, LiveProgramInfo.class);
				objMap.put(day, objList);
			}

			response.setResult(objMap);
			response.setLastModified(lastModified);
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatLivePrograms", 131093, e, 
					response.toString());
		}
	}
	
	/**
	 * Turns one media-center group object into a MediaCenterGroupInfo: its mediacenters array
	 * becomes the list, and the key it was found under becomes the numeric type.
	 */
	private static MediaCenterGroupInfo formatMediaCenterList(JSONObject jsonObj, String jsonId, QTRequest request) throws JSONException{
		JSONArray jsonMediaCenter = jsonObj.getJSONArray("mediacenters");
		final List<MediaCenterInfo> objList = getListFromJsonArray(jsonMediaCenter, MediaCenterInfo.class);
		return new MediaCenterGroupInfo(getMediaCenterType(jsonId), objList);
	}
	
	/**
	 * Maps a group key to its type by case-insensitive comparison with the four constants. For
	 * example, radiostations_hls gives 2, and any other key gives 0.
	 */
	private static int getMediaCenterType(String jsonId){
		int mediaCenterType = 0;
		if (jsonId.equalsIgnoreCase(media_center_download)){
			mediaCenterType = 1;
		}else if (jsonId.equalsIgnoreCase(media_center_hls)){
			mediaCenterType = 2;
		}else if (jsonId.equalsIgnoreCase(media_center_http)){
			mediaCenterType = 3;
		}else if (jsonId.equalsIgnoreCase(media_center_ondemand)){
			mediaCenterType = 4;
		}
		return mediaCenterType;
	}
	
	/**
	 * Collects the media-center groups present under data, in the fixed order download, hls, http,
	 * ondemand, skipping absent keys. With only the hls and ondemand keys present, the list holds
	 * two groups with types 2 and 4; with none present it is empty rather than null.
	 */
	public static void formatMediaCenterList(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			final List<MediaCenterGroupInfo> mediaList = new ArrayList<MediaCenterGroupInfo>();
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			JSONObject jsonObj = json.getJSONObject("data");
			// has() is checked first because getJSONObject throws on a missing key, which would
			// fail the whole reply over one absent group; a key present with a non-object value
			// still throws.
			if (jsonObj.has(media_center_download)){
				JSONObject jsonDownload = jsonObj.getJSONObject(media_center_download);
				mediaList.add(formatMediaCenterList(jsonDownload,media_center_download,request));
			}
			if (jsonObj.has(media_center_hls)){
				JSONObject jsonHls = jsonObj.getJSONObject(media_center_hls);
				mediaList.add(formatMediaCenterList(jsonHls,media_center_hls,request));
			}
			if (jsonObj.has(media_center_http)){
				JSONObject jsonHttp = jsonObj.getJSONObject(media_center_http);
				mediaList.add(formatMediaCenterList(jsonHttp,media_center_http,request));
			}
			if (jsonObj.has(media_center_ondemand)){
				JSONObject jsonOndemand = jsonObj.getJSONObject(media_center_ondemand);
				mediaList.add(formatMediaCenterList(jsonOndemand,media_center_ondemand,request));
			}

			response.setResult(mediaList);
			response.setLastModified(lastModified);
		} catch (JSONException e) {
			Log.e("QTAPI", request.toString() + ": " + e.getMessage());
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatMediaCenterList", 131096, e, 
					response.toString());
		}
	}
	
	/**
	 * Builds OnDemandBillboardInfo items from the data array, with the same skip-and-log handling
	 * of bad entries.
	 */
	public static void formatOnDemandBillboardList(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			JSONArray jsonArray = json.getJSONArray("data");
			int length = jsonArray.length();
			List<OnDemandBillboardInfo> objList = getListFromJsonArray(jsonArray, OnDemandBillboardInfo.class);
		
			Log.d("QTAPI", "formatOnDemandBillboardList : jsonArray.length is " + length + ", list.size is " + objList.size());
		
			response.setResult(objList);
			response.setLastModified(lastModified);
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatOnDemandBillboardList", 131104, e, 
					response.toString());
		}
	}
	
	/**
	 * Parses data as one on-demand channel and returns it as a one-element list; unlike
	 * formatVirtualChannel, it does not stamp lastModified on the channel itself.
	 */
	public static void formatOnDemandChannelDetail(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			JSONObject jsonObj = json.getJSONObject("data");
			List<OnDemandChannelInfo> objList = new ArrayList<OnDemandChannelInfo>();

			OnDemandChannelInfo channelInfo = new OnDemandChannelInfo();
			channelInfo.fromJson(jsonObj);
			objList.add(channelInfo);

			response.setResult(objList);
			response.setLastModified(lastModified);
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatOnDemandChannelDetail", 131092, e, 
					response.toString());
		}
	}
	
	/**
	 * Builds OnDemandChannelInfo items from the data array; formatChannelList sends every category
	 * other than 5 here.
	 */
	public static void formatOnDemandChannelList(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			JSONArray jsonArray = json.getJSONArray("data");
			List<OnDemandChannelInfo> objList = getListFromJsonArray(jsonArray, OnDemandChannelInfo.class);
			
			Log.d("QTAPI", "formatOnDemandChannelList : jsonArray.length is " + jsonArray.length() + ", list.size is " + objList.size());
			
			response.setResult(objList);
			response.setLastModified(lastModified);
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatOnDemandChannelList", 131090, e, 
					response.toString());
		}
	}
	
	/**
	 * Builds OnDemandProgramInfo items and, when the request param is a QTOnDemandProgramsParam,
	 * sets each item's channel id from it.
	 */
	public static void formatOnDemandProgramList(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			JSONArray jsonArray = json.getJSONArray("data");
			List<OnDemandProgramInfo> objList = getListFromJsonArray(jsonArray, OnDemandProgramInfo.class);
			
			QTBaseParam param = request.getParam();
			// The channel id is set after fromJson, so the param's value replaces any id parsed
			// from the item; with any other param type the parsed values are kept.
			if (param instanceof QTOnDemandProgramsParam) {
				QTOnDemandProgramsParam p = (QTOnDemandProgramsParam) param;
				for (OnDemandProgramInfo programInfo: objList) {
					programInfo.setChannelId(p.getChannelId());
				}
			}
			
			Log.d("QTAPI", "formatOnDemandProgramList : jsonArray.length is " + jsonArray.length() + ", list.size is " + objList.size());
			
			response.setResult(objList);
			response.setLastModified(lastModified);
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatOnDemandProgramList", 131094, e, 
					response.toString());
		}
	}
	
	/**
	 * Parses data as a single OnDemandProgramInfo and wraps it in a one-element list; no channel
	 * id is added here, unlike in formatOnDemandProgramList.
	 */
	public static void formatProgramDetail(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			JSONObject jsonObj = json.getJSONObject("data");
			List<OnDemandProgramInfo> objList = new ArrayList<OnDemandProgramInfo>();

			OnDemandProgramInfo programInfo = new OnDemandProgramInfo();
			programInfo.fromJson(jsonObj);
			objList.add(programInfo);

			response.setResult(objList);
			response.setLastModified(lastModified);
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatProgramDetail", 131095, e, 
					response.toString());
		}
	}
	
	/**
	 * Same selection as formatChannelLiveSearch, for the PROGRAM_LIVE group and
	 * ProgramLiveSearchInfo items.
	 */
	public static void formatProgramLiveSearch(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			JSONArray dataJsonArray = json.getJSONArray("data");
			int dataJsonArrayLength = dataJsonArray.length();

			if (dataJsonArrayLength > 0) {
				for (int i = 0; i < dataJsonArrayLength; i++) {
					JSONObject obj = dataJsonArray.getJSONObject(i); 
					
					if (QTSearchParam.SearchType.PROGRAM_LIVE.toString().equalsIgnoreCase(obj.getString("groupValue"))) {
						JSONArray jsonDataArray = obj.getJSONObject("doclist").getJSONArray("docs");
						List objList = getListFromJsonArray(jsonDataArray, ProgramLiveSearchInfo.class);
						response.setResult(objList);
						
						response.setLastModified(lastModified);
					}
				}
			}
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatProgramLiveSearch", 131079, e, 
					response.toString());
		}
	}
	
	/**
	 * Same selection as formatChannelLiveSearch, for the PROGRAM_ONDEMAND group and
	 * ProgramOnDemandSearchInfo items.
	 */
	public static void formatProgramOnDemandSearch(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			JSONArray dataJsonArray = json.getJSONArray("data");
			int dataJsonArrayLength = dataJsonArray.length();

			if (dataJsonArrayLength > 0) {
				for (int i = 0; i < dataJsonArrayLength; i++) {
					JSONObject obj = dataJsonArray.getJSONObject(i); 
					
					if (QTSearchParam.SearchType.PROGRAM_ONDEMAND.toString().equalsIgnoreCase(obj.getString("groupValue"))) {
						JSONArray jsonDataArray = obj.getJSONObject("doclist").getJSONArray("docs");
						List objList = getListFromJsonArray(jsonDataArray, ProgramOnDemandSearchInfo.class);
						response.setResult(objList);
						
						response.setLastModified(lastModified);
					}
				}
			}
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatProgramOnDemandSearch", 131080, e, 
					response.toString());
		}
	}
	
	/**
	 * Same selection as formatChannelLiveSearch, for the PROGRAM_TEMP group and ProgramTempInfo
	 * items.
	 */
	public static void formatProgramTempSearch(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			
			JSONArray dataJsonArray = json.getJSONArray("data");
			int dataJsonArrayLength = dataJsonArray.length();

			if (dataJsonArrayLength > 0) {
				for (int i = 0; i < dataJsonArrayLength; i++) {		
					JSONObject obj = dataJsonArray.getJSONObject(i); 
					if (QTSearchParam.SearchType.PROGRAM_TEMP.toString().equalsIgnoreCase(obj.getString("groupValue"))) {
						JSONArray jsonDataArray = obj.getJSONObject("doclist").getJSONArray("docs");
						List objList = getListFromJsonArray(jsonDataArray, ProgramTempInfo.class);
						
						response.setResult(objList);
						response.setLastModified(lastModified);
					}
				}
			}
		} catch (JSONException e) {
			response.setResult(null);
			response.setResultCode(1);
			
			throw new QtException("formatProgramTempSearch", 131081, e, 
					response.toString());
		}
	}
	
	/**
	 * Builds LiveChannelInfo items like formatLiveChannelList but declares no exception. Any
	 * failure, not just a JSONException, is only logged and leaves a null result with code 1, so
	 * callers must check the result code.
	 */
	public static void formatRecommendNowPlayingChannelList(QTRequest request, QTResponse response, String responseContent, String lastModified) {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			JSONArray jsonArray = json.getJSONArray("data");
			int length = jsonArray.length();
			List<LiveChannelInfo> objList = getListFromJsonArray(jsonArray, LiveChannelInfo.class);
			
			Log.d("QTAPI", "formatRecommendNowPlayingChannelList : jsonArray.length is " + length + ", list.size is " + objList.size());
			
			response.setResult(objList);
			response.setLastModified(lastModified);
		} catch (Exception e) {
			Log.d("QTAPI", "MediaFormatter.formatRecommendNowPlayingChannelList exception: " + e.getMessage());
			response.setResult(null);
			response.setResultCode(1);
		} 
	}
	
	/**
	 * Routes by the type in the request's QTSearchParam, so the param must be of that class. A
	 * type with no case here falls to default and leaves the response untouched.
	 */
	public static void formatSearchList(QTRequest request, QTResponse response, String responseContent, String lastModified) throws QtException {
		QTSearchParam param = (QTSearchParam) request.getParam();
		switch (param.getType()) {
			case ALL: 
				formatAllSearch(request, response, responseContent, lastModified);
				break;
			case CHANNEL_ONDEMAND:
				formatChannelOnDemandSearch(request, response, responseContent, lastModified);
				break;
			case PROGRAM_ONDEMAND:
				formatProgramOnDemandSearch(request, response, responseContent, lastModified);
				break;
			case CHANNEL_LIVE:
				formatChannelLiveSearch(request, response, responseContent, lastModified);
				break;
			case PROGRAM_LIVE:
				formatProgramLiveSearch(request, response, responseContent, lastModified);
				break;
			case PROGRAM_TEMP:
				formatProgramTempSearch(request, response, responseContent, lastModified);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Parses data as one on-demand channel, stamps lastModified on it and returns it in a
	 * one-element list. It does not throw: a JSONException is logged with the request and leaves a
	 * null result with code 1.
	 */
	public static void formatVirtualChannel(QTRequest request, QTResponse response, String responseContent, String lastModified) {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
			if (json.has("total")) {
				response.setTotalCount(json.getInt("total"));
			}
			JSONObject jsonObj = json.getJSONObject("data");

			List<OnDemandChannelInfo> objList = new ArrayList<OnDemandChannelInfo>();
			
			OnDemandChannelInfo channelInfo = new OnDemandChannelInfo();
			channelInfo.fromJson(jsonObj);
			channelInfo.setLastModified(lastModified);
			objList.add(channelInfo);

			response.setResult(objList);
			response.setLastModified(lastModified);
		} catch (JSONException e) {
			Log.e("QTAPI", request.toString() + ": " + e.getMessage());
			response.setResult(null);
			response.setResultCode(1);
		}
	}
	
	/**
	 * 把JSONArray伪装成List
	 */
	@SuppressWarnings("unchecked")
	private static List getListFromJsonArray(JSONArray jsonArray, Class clz) {
		// Each element is created through clz's no-argument constructor and filled by fromJson,
		// treating clz as a BaseInfo subtype when it is one and as a SearchInfo otherwise. Any
		// failure for one element drops only that element: a non-object entry, a failed
		// instantiation or cast, or a fromJson error. The list can therefore be shorter than the
		// array; five entries with a bad one at index 2 yield four objects in their original
		// order.
		int length = jsonArray.length();
		List objList = new ArrayList(length);
		// Decided once per call, since clz is the same for every element.
		boolean isBaseInfo = BaseInfo.class.isAssignableFrom(clz);
		for (int i = 0; i < length; i++) {
			try {
				JSONObject obj = jsonArray.getJSONObject(i);
				if (isBaseInfo) {
					BaseInfo info = (BaseInfo) clz.newInstance();
					info.fromJson(obj);
					objList.add(info);
				} else {
					SearchInfo info = (SearchInfo) clz.newInstance();
					info.fromJson(obj);
					objList.add(info);
				}
			} catch (Exception e) { // 避免某一条脏数据导致整个列表无法解析
				Log.e("MediaFormatter", "Corrupt data at index " + i + " when parsing " + clz.getName());
			}
		}
		return objList;
	}
	
	/**
	 * Formats a reply as QTAPI does for the request type, for a param that parses its own reply
	 * (QTBaseParam.parseJson): the result the formatter stores.
	 */
	public static Object parse(QTRequest.RequestType type, QTBaseParam param, String categoryId, JSONObject json) throws JSONException {
		// The temporary request carries the param and categoryId, so the formatters that read the
		// param (live programs, on-demand programs, search) see what a real request would.
		// lastModified is null in every call below, so results carry no stamp.
		QTRequest request = new QTRequest(type, null);
		request.setParam(param);
		// For GET_ALL_CHANNELS and GET_FILTERED_CHANNELS this value is replaced by the first
		// channel's category_id before routing, so it does not decide between live and on-demand;
		// no other formatter here reads it.
		request.setCategoryId(categoryId);
		QTResponse response = new QTResponse(request);
		// The object is turned back into text because every formatter takes the reply body as a
		// string and parses it itself.
		String body = json.toString();
		try {
			switch (type) {
			case GET_CATEGORIES:
				formatCategories(request, response, body, null);
				break;
			case GET_MEDIA_CENTER_LIST:
				formatMediaCenterList(request, response, body, null);
				break;
			case GET_CHANNEL_BILLBOARD:
				formatChannelBillboardList(request, response, body, null);
				break;
			case GET_ON_DEMAND_BILLBOARD:
				formatOnDemandBillboardList(request, response, body, null);
				break;
			case GET_LIVE_CATEGORY_ATTRS:
			case GET_CATEGORY_ATTR:
				formatCategoryAttr(request, response, body, null);
				break;
			case GET_ALL_CHANNELS:
			case GET_FILTERED_CHANNELS:
				formatChannelList(request, response, body, null);
				break;
			case GET_LIVE_CHANNEL_DETAIL:
				formatLiveChannel(request, response, body, null);
				break;
			case GET_ON_DEMAND_CHANNEL_DETAIL:
				formatOnDemandChannelDetail(request, response, body, null);
				break;
			case GET_ON_DEMAND_PROGRAMS:
				formatOnDemandProgramList(request, response, body, null);
				break;
			case GET_PROGRAM_DETAIL:
				formatProgramDetail(request, response, body, null);
				break;
			case GET_LIVE_PROGRAMS:
				formatLivePrograms(request, response, body, null);
				break;
			case SEARCH:
				formatSearchList(request, response, body, null);
				break;
			default:
				// Any other request type throws UnsupportedOperationException naming the type, and
				// no formatter runs.
				throw new UnsupportedOperationException(type.toString());
			}
		} catch (QtException e) {
			// The QtException is rewrapped so callers only handle JSONException; only its message
			// is carried over, not its code or cause.
			throw new JSONException(e.getMessage());
		}
		// For a search whose type or group no formatter handles, nothing sets the result, so this
		// returns what the new QTResponse holds from construction.
		return response.getResult();
	}

	/**
	 * Reads the top-level region string from the reply. A null body, unparseable text or a missing
	 * region leaves the initial empty region as the result, and a stack trace is printed for parse
	 * failures.
	 */
	public static String getLocation(QTRequest request, QTResponse response, String responseContent) {
		String region = "";
		
		try {
			if (responseContent != null) {
				JSONObject json = NBSJSONObjectInstrumentation.init(responseContent);
				region = json.getString("region");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return region;
	}
}

/*
 * Builds telemetry payload strings by joining quoted, comma-separated fields in a fixed order. One
 * lazily created instance holds the Android Context given to setContext. buildBaseJson reads that
 * context for the device ID, carrier, versions, metadata, network type and package name, so
 * setContext must be called first. buildExtendedJson does not read the context and returns a
 * separate string that starts with an unquoted prefix.
 */
package fm.qingting.telemetry;

import android.content.Context;
import android.os.Build;

import fm.qingting.common.db.DBManager;
import fm.qingting.configuration.ConfigManager2;
import fm.qingting.util.CarrierUtils;
import fm.qingting.util.DeviceId;
import fm.qingting.common.QTPlayerEvent;

import java.util.Date;
import java.util.TimeZone;

/**
 * Payload 构建器，按固定顺序拼接带引号、以逗号分隔的上报字段。
 */
public final class PayloadBuilder {
	
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static PayloadBuilder instance = null;
	private Context context;
	private String cachedPayload = null;
	
	private PayloadBuilder() {
	}
	
	public static PayloadBuilder getInstance() {
		if (null == instance)
			 instance = new PayloadBuilder();
		return instance;
	}
	
	/**
	 * Returns twenty quoted fields, each followed by a comma, including a trailing comma after the
	 * package name, or null if any step throws.
	 */
	public final String buildBaseJson(String t, String dev, String charset) {
		String ret = null;

		try {
			String tmp = "";

			/***** t *****/
			tmp += "\"";

			Date       currentTime    = new Date();
			TimeZone   tz             = TimeZone.getDefault();
			TimeZone   timeZone       = TimeZone.getTimeZone("GMT+8:00");           //get time zone
			// Subtracting the device's raw offset and then adding the GMT+8 raw offset of
			// 28,800,000 ms shifts the time to UTC+8. For example, on a UTC device at
			// 1,000,000,000,000 ms this gives (1e12 + 28,800,000) / 1000 = 1,000,028,800 seconds.
			// Raw offsets ignore daylight saving.
			Long       timeDifference = currentTime.getTime() - tz.getRawOffset();
			Long       timestamp      = (timeDifference + timeZone.getRawOffset())/1000;


			//起始时间为1970.01.01.00:00:00.000
			tmp += timestamp;


			tmp += "\"";
			tmp += ","; //","
			
			
			/***** time zone *****/
			tmp += "\"";
			tmp += "+8";
			tmp += "\"";
			tmp += ","; //","
			
			
			/***** OS *****/
			tmp += "\"";
			tmp += "Android";
			tmp += "\"";
			tmp += ","; //","


			/***** UID *****/
			tmp += "\"";
			tmp += DeviceId.getDeviceUuid(context);
			tmp += "\"";
			tmp += ","; //","

			/***** oper *****/
			tmp += "\"";
			tmp += CarrierUtils.getCarrierName(CarrierUtils.getCarrierType(context));
			tmp += "\"";
			tmp += ","; //","


			/***** AppName *****/

			if(context != null){
				tmp += "\"";
				// The SDK and DB version parts are joined with no separator inside one quoted
				// field.
				tmp += "SDKVersion:" + ConfigManager2.getVersionCode(context);
				tmp += "DBVersion:"+DBManager.getInstance().getCurrentVersion().getCurrentDBVersion();//加入当前最新数据库版本号
				tmp += "\"";
				tmp += ",";
			}else{
				tmp += "\"";
				tmp += "\"";
				tmp += ",";
			}

			/***** IntegrationID *****/
			if(context != null) {
				tmp += "\"";
				tmp += QTPlayerEvent.getMetaDataString(context, "integrationId");
				tmp += "\"";
				tmp += ",";
			}else{
				tmp += "\"";
				tmp += "\"";
				tmp += ",";
			}



			/***** DEV *****/
			tmp += "\"";

			// Commas are stripped so the device string cannot add an extra field to the
			// comma-separated layout.
			String product = android.os.Build.BRAND+"_br_FM__" + Build.MANUFACTURER + "_" + Build.MODEL ;
			product = product.replace(",", "").replace(",", " ");
			tmp += product;
			
			tmp += "\"";
			tmp += ",";
			
			
			/***** Version *****/
			tmp += "\"";
			tmp += android.os.Build.VERSION.RELEASE;
			tmp += "\"";
			tmp += ",";

			
			/***** ISOC *****/
			tmp += "\"";
			String rslt = "";
			tmp += rslt;
			tmp += "\"";
			tmp += ",";
			
			/***** CONN *****/
			// 将网络类型映射为上报编码
			tmp += "\"";
			// Maps network type 2 to "0", 1 to "1", 3 to "2" and 5 to "3". Any other value gives
			// "-1".
			int networkType=ConfigManager2.getNetworkType(context);
			String accessType = "";
			if (networkType == 2)
				accessType = "0";
			else if (networkType == 1)
				accessType = "1";
			else if (networkType == 3)
				accessType = "2";
			else if (networkType == 5)
				accessType = "3";
			else
				accessType = "-1";
			
			tmp += accessType;
			tmp += "\"";
			tmp += ",";
			
			
			/***** COUNT *****/
			tmp += "\"";
			tmp += "\"";
			tmp += ",";


			/***** COUNTRY *****/
			tmp += "\"";
			tmp += "China";
			tmp += "\"";
			tmp += ",";


			/***** PROVINCE *****/
			tmp += "\"";
			tmp += "\"";
			tmp += ",";


			/***** CITY *****/
			tmp += "\"";
			tmp += "\"";
			tmp += ",";


			/***** pid *****/
			tmp += "\"";
			tmp += "\"";
			tmp += ",";


			/***** cid *****/
			tmp += "\"";
			tmp += "\"";
			tmp += ",";


			/***** session *****/
			tmp += "\"";
			tmp += "\"";
			tmp += ",";


			/***** ch *****/
			tmp += "\"";
			tmp += "\"";
			tmp += ",";

			/***** package *****/
			tmp += "\"";
			// If the context is null, this call throws. The catch below then makes the method
			// return null rather than a partial string.
			tmp += context.getPackageName();
			tmp += "\"";
			tmp += ",";
			ret = tmp;
		}//end of try
		catch (Exception ex) {
			// Any failure is only logged, and ret stays null.
			ex.printStackTrace();
		}

		return ret;
	}
	
	
	/**
	 * appName goes directly before devOwnerId's opening quote. Null arguments appear as the text
	 * "null". Exceptions from DBManager are not caught here.
	 */
	public final String buildExtendedJson(String appName, String devOwnerId, String protocolVer,
			final  String accountId, final  String acctype,
			final  String total_num, final  String total_len) {
		
		String tmp = "";
		
		/***** appName (前缀，不加引号) *****/
		tmp += appName;
		
		/***** devOwnerId *****/
		tmp += "\"";
		tmp += devOwnerId;
		tmp += "\"";
		tmp += ",";
		
		/***** accountId *****/
		tmp += "\"";
		tmp += accountId;
		tmp += "\"";
		tmp += ",";
		
		/***** acctype *****/
		tmp += "\"";
		tmp += acctype;
		tmp += "\"";
		tmp += ",";

		/***** total_num *****/
		tmp += "\"";
		tmp += total_num;
		tmp += "\"";
		tmp += ",";
		
		/***** total_len *****/
		tmp += "\"";
		tmp += total_len;
		tmp += "\"";
		tmp += ",";
		
		/***** remote version *****/
		tmp += "\"";
		tmp += DBManager.getInstance().getCurrentVersion().getRemoteVersion();//版本号
		tmp += "\"";
		tmp += ",";
		
		/***** sdk version *****/
		tmp += "\"";
		tmp += ConfigManager2.getSdkVersion();
		tmp += "\"";
		tmp += ",";
		
		/***** protocolVer (末尾字段，无结束引号) *****/
		tmp += "\"";
		// The last field has an opening quote but no closing quote or comma.
		tmp += protocolVer;
		
		return tmp;
	}

	/**
	 * Replaces the context that later calls on the shared instance will read.
	 */
	public final void setContext(Context ctxt) {
		context = ctxt;
	}

}

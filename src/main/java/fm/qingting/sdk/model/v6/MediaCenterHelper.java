/*
 * Keeps a fixed set of media center descriptions and turns their path templates into http URLs. A
 * static block configures the live HLS, live HTTP, live download and on-demand centers when the
 * class loads. enableStaticHost adds or removes an extra CDN HLS center, which getLiveHlsCenter
 * returns in preference to the station center while it exists. The compose methods take a host and
 * a template path and substitute the channel, bitrate, device id, file path and time placeholders.
 */
package fm.qingting.sdk.model.v6;

import android.content.Context;

import fm.qingting.common.QTPlayerEvent;

public class MediaCenterHelper {
	/**
	 * Null unless enableStaticHost(true) has run; while it is set, getLiveHlsCenter returns it.
	 */
	private static MediaCenterInfo cdnHlsCenter;

	private static MediaCenterInfo stationsHlsCenter = new MediaCenterInfo();
	private static MediaCenterInfo liveHttpCenter = new MediaCenterInfo();
	private static MediaCenterInfo liveDownloadCenter = new MediaCenterInfo();
	private static MediaCenterInfo onDemandCenter = new MediaCenterInfo();

	public static void updateCenters() {
	}

	static {
		// Runs once at class load, so the getters never hand out an unconfigured center. Among
		// these four, only stationsHlsCenter carries replay and slide-replay templates.
		stationsHlsCenter.setName("stations-hls");
		stationsHlsCenter.setAccess("/live/${res_id}.m3u8?bitrate=${BITRATE}&deviceid=${DEVICEID}");
		stationsHlsCenter.setBackupIps(null);
		stationsHlsCenter.setCodename("adts-aac");
		stationsHlsCenter.setDomain("hls.radio.example");
		stationsHlsCenter.setProtocol("hls");
		stationsHlsCenter.setReplay("/cache/${res_id}.m3u8?bitrate=${BITRATE}&deviceid=${DEVICEID}&start=${START}&end=${END}");
		stationsHlsCenter.setResourceProvided("radiostations");
		stationsHlsCenter.setResult("Hello Radio!");
		stationsHlsCenter.setSlideReplay("/slide/${res_id}.m3u8?bitrate=${BITRATE}&deviceid=${DEVICEID}&delta=${DELTA}");
		stationsHlsCenter.setTestPath("/f_ck.dns");
		stationsHlsCenter.setType("idc");
		stationsHlsCenter.setWeight(5);
		liveHttpCenter.setName("zhangzhou-stations-http");
		liveHttpCenter.setAccess("/${res_id}.mp3?deviceid=${DEVICEID}");
		liveHttpCenter.setBackupIps("203.0.113.23");
		liveHttpCenter.setCodename("mp3-mp3");
		liveHttpCenter.setDomain("http.hz.radio.example");
		liveHttpCenter.setProtocol("http");
		liveHttpCenter.setReplay(null);
		liveHttpCenter.setResourceProvided("radiostations");
		liveHttpCenter.setResult("Hello Radio!");
		liveHttpCenter.setSlideReplay(null);
		liveHttpCenter.setTestPath("/f_ck.dns");
		liveHttpCenter.setType("idc");
		liveHttpCenter.setWeight(5);
		liveDownloadCenter.setName("stations-download");
		liveDownloadCenter.setAccess("/cache/${res_id}.m3u8?bitrate=${BITRATE}&deviceid=${DEVICEID}&start=${START}&end=${END}");
		liveDownloadCenter.setBackupIps("");
		liveDownloadCenter.setCodename("adts-aac");
		liveDownloadCenter.setDomain("dload.radio.example");
		liveDownloadCenter.setProtocol("http");
		liveDownloadCenter.setReplay(null);
		liveDownloadCenter.setResourceProvided("radiostations-download");
		liveDownloadCenter.setResult("Hello Radio!");
		liveDownloadCenter.setSlideReplay(null);
		liveDownloadCenter.setTestPath("/f_ck.dns");
		liveDownloadCenter.setType("idc");
		liveDownloadCenter.setWeight(5);
		onDemandCenter.setName("od-m4a");
		onDemandCenter.setAccess("/${file_path}?deviceid=${DEVICEID}");
		onDemandCenter.setBackupIps(null);
		onDemandCenter.setCodename("adts-aac");
		onDemandCenter.setDomain("od.radio.example");
		onDemandCenter.setProtocol("http");
		onDemandCenter.setReplay(null);
		onDemandCenter.setResourceProvided("storedaudio");
		onDemandCenter.setResult("Hello Radio!");
		onDemandCenter.setSlideReplay(null);
		onDemandCenter.setTestPath("/f_ck.dns");
		onDemandCenter.setType("idc");
		onDemandCenter.setWeight(5);
		QTPlayerEvent.logDebug("QTAPI",
				"MediaCenterHelper static block");
	}

	/**
	 * Builds the time token used in replay URLs from a zero-based month and an HH:mm string. For
	 * year 2015, month 0, day 5 and time 08:30 it yields 15M01D05h08m30s0: 2015 % 100 = 15, month
	 * 0+1 padded to 01, day padded to 05, then hour and minute from the split. The year is not
	 * padded, and a time without a colon throws ArrayIndexOutOfBoundsException.
	 */
	private static String formatReplayTime(int year, int month, int day,
			String time) {
		String newYear = Integer.toString(year % 100);
		String newMonth = Integer.toString(month + 1);
		// month < 9 means the one-based month is below 10 and needs a leading zero.
		if (month < 9) {
			newMonth = "0" + newMonth;
		}
		String newDay = Integer.toString(day);
		if (day < 10) {
			newDay = "0" + newDay;
		}
		String[] tmpList = time.split(":");

		return newYear + "M" + newMonth + "D" + newDay + "h" + tmpList[0] + "m"
				+ tmpList[1] + "s0";
	}

	/**
	 * Placeholders that are absent from the path are left alone. String.replace still throws
	 * NullPointerException if start or end is null, even when the path has no such placeholder.
	 */
	public static String composeLiveUrl(Context context, String host,
			String path, int channelId, int bitrate, String start, String end) {
		return "http://" + host
				+ path.replace("${res_id}", Integer.toString(channelId))
						.replace("${BITRATE}", Integer.toString(bitrate))
						.replace("${DEVICEID}",
								QTPlayerEvent.getDeviceUuid(context))
						.replace("${START}", start).replace("${END}", end);
	}

	public static String composeOnDemandUrl(Context context, String host,
			String path, String fileId) {
		return "http://" + host
				+ path.replace("${file_path}", fileId).replace("${DEVICEID}",
						QTPlayerEvent.getDeviceUuid(context));
	}

	/**
	 * Works like composeLiveUrl, except that start and end are HH:mm strings formatted by
	 * formatReplayTime, with both ends sharing one year, month and day.
	 */
	public static String composeReplayUrl(Context context, String host,
			String path, int channelId, int bitrate, int year, int month,
			int day, String start, String end) {
		QTPlayerEvent.logDebug("QTAPI",
				"MediaCenterHelper.composeReplayUrl path" + path);
		return "http://" + host
				+ path.replace("${res_id}", Integer.toString(channelId))
						.replace("${BITRATE}", Integer.toString(bitrate))
						.replace("${DEVICEID}",
								QTPlayerEvent.getDeviceUuid(context))
						.replace("${START}",
								formatReplayTime(year, month, day, start))
						.replace("${END}",
								formatReplayTime(year, month, day, end));
	}

	/**
	 * Passing false drops the CDN center, so getLiveHlsCenter falls back to stationsHlsCenter;
	 * passing true builds a fresh instance on each call.
	 */
	public static void enableStaticHost(boolean enable) {
		if (enable) {
			cdnHlsCenter = new MediaCenterInfo();
			cdnHlsCenter.setName("cdn-stations-hls");
			cdnHlsCenter
					.setAccess("/live/${res_id}.m3u8?bitrate=${BITRATE}&deviceid=${DEVICEID}");
			cdnHlsCenter.setBackupIps(null);
			cdnHlsCenter.setCodename("adts-aac");
			cdnHlsCenter.setDomain("hls.cdn.radio.example");
			cdnHlsCenter.setProtocol("hls");
			cdnHlsCenter
					.setReplay("/cache/${res_id}.m3u8?bitrate=${BITRATE}&deviceid=${DEVICEID}&start=${START}&end=${END}");
			cdnHlsCenter.setResourceProvided("radiostations");
			cdnHlsCenter.setResult("Hello Radio!");
			cdnHlsCenter
					.setSlideReplay("/slide/${res_id}.m3u8?bitrate=${BITRATE}&deviceid=${DEVICEID}&delta=${DELTA}");
			cdnHlsCenter.setTestPath("/f_ck.dns");
			cdnHlsCenter.setType("cdn");
			cdnHlsCenter.setWeight(10);
		} else {
			cdnHlsCenter = null;
		}
	}

	public static MediaCenterInfo getLiveDownloadCenter() {
		updateCenters();
		return liveDownloadCenter;
	}

	public static MediaCenterInfo getLiveHlsCenter() {
		updateCenters();
		if (cdnHlsCenter != null) {
			return cdnHlsCenter;
		}
		return stationsHlsCenter;
	}

	public static MediaCenterInfo getLiveHttpCenter() {
		updateCenters();
		return liveHttpCenter;
	}

	public static MediaCenterInfo getOnDemandCenter() {
		updateCenters();
		return onDemandCenter;
	}

}

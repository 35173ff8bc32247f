package fm.qingting.sdk.model.v6;

import android.content.Context;

import fm.qingting.DatabaseUtil;
import fm.qingting.PlayUrlManager;
import fm.qingting.TimeUtil;
import fm.qingting.sdk.Bitrate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to store program information of the live stream.
 * 
 */
public class LiveProgramInfo extends ProgramInfo {
	/**
	 * A program's day relative to today. toString returns the Chinese display word.
	 */
	public enum RelativeTime {

		YESTERDAY, TODAY, TOMORROW;
		@Override
		public String toString() {
			switch (this) {
			case YESTERDAY:
				return "昨天";
			case TODAY:
				return "今天";
			case TOMORROW:
				return "明天";
			default:
				// Unreachable for the three constants. It exists only so every path returns or
				// throws.
				throw new IllegalArgumentException("No such value.");
			}
		}
	}

	/**
	 * Day of the week of the program.
	 */
	private int dayOfWeek;

	/**
	 * Start time of program.
	 */
	private int startTimeInt;

	/**
	 * End time of program.
	 */
	private int endTimeInt;

	/**
	 * Broadcasters.
	 */
	private ArrayList<ProgramHostInfo> programHosts;

	/**
	 * Media id of the live stream.
	 */
	private int mediaId;

	/**
	 * Format time to string format from int format.
	 * 
	 * @param time
	 * @return
	 */
	private String formatTime(int time) {
		// Pairs a time value with dayOfWeek. fromJson never sets dayOfWeek; only setDayOfWeek
		// does.
		return TimeUtil.formatTimestamp(dayOfWeek, time);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		super.fromJson(json);

		// These values are compared with TimeUtil.getSecondsOfDay in getPlayPath and isLive, so
		// they must be in the same unit that parseDuration returns.
		startTimeInt = TimeUtil.parseDuration(json.getString("start_time"));
		endTimeInt = TimeUtil.parseDuration(json.getString("end_time"));
		setDuration(json.getInt("duration"));

		setChannelId(json.getInt("channel_id"));
		setProgramId(json.getInt("program_id"));
		setProgramType(json.getString("type"));

		// Optional here, defaulting to 0. The on-demand program requires it.
		setChatGroupId(json.optLong("chatgroup_id"));
		// Broadcasters information
		JSONObject detailInfo = json.optJSONObject("detail");
		// "detail" and "broadcasters" are both optional. If either is missing, programHosts keeps
		// its previous value, which is null on a new object.
		if (null != detailInfo) {
			JSONArray broadcasters = detailInfo.optJSONArray("broadcasters");
			if (null != broadcasters) {
				programHosts = new ArrayList<ProgramHostInfo>();
				// A bad broadcaster entry is only logged. Hosts parsed before it stay in the list,
				// later ones are dropped, and the program parse continues.
				try {
					int hostAmount = broadcasters.length();
					for (int i = 0; i < hostAmount; i++) {
						ProgramHostInfo hostInfo = new ProgramHostInfo();
						hostInfo.fromJson(broadcasters.getJSONObject(i));
						hostInfo.setBelongRadio(getIdInt());
						programHosts.add(hostInfo);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		// "mediainfo" and its "id" are required, unlike the host list.
		setMediaId(json.getJSONObject("mediainfo").getInt("id"));
	}

	/**
	 * @return the dayOfWeek
	 */
	public int getDayOfWeek() {
		return dayOfWeek;
	}

	/**
	 * Get the end time of the program.
	 * 
	 * @return
	 */
	public String getEndTime() {
		return TimeUtil.formatDuration(endTimeInt);
	}

	/**
	 * Get the end time of the program in int format.
	 * 
	 * @return
	 */
	public int getEndTimeInt() {
		return endTimeInt;
	}

	/**
	 * @return the mediaId
	 */
	public int getMediaId() {
		return mediaId;
	}

	@Override
	public String getPlayPath(Context context, Bitrate bitrate) {
		String playPath = NO_PLAY_URL;
		int daysToday = TimeUtil.getDayOfWeek();
		//同一天
		if (daysToday == dayOfWeek) {
			int secondsToday = TimeUtil.getSecondsOfDay();
			//大于结束时间，直播已经结束，则播放回听地址
			if (secondsToday > endTimeInt) {
				playPath = getReplayPath(context, bitrate);
			//小于开始时间，未到直播时间，则返回NO_PLAY_URL
			} else if (secondsToday < startTimeInt) {
				playPath = NO_PLAY_URL;
			//在开始和结束之间，则返回直播地址
			} else {
				playPath = PlayUrlManager.getInstance().getStreamPath(
						context,
						mediaId, bitrate.getValue(), "", "");
			}
		} else {
			//跨周一
			if (1 == daysToday && 7 == dayOfWeek) {
				playPath = getReplayPath(context, bitrate);
			} else if (7 == daysToday && 1 == dayOfWeek) {
				playPath = NO_PLAY_URL;
			} else if (daysToday > dayOfWeek) {
				playPath = getReplayPath(context, bitrate);
			} else {
				playPath = NO_PLAY_URL;
			}
		}
		return playPath;
	}

	/**
	 * @return the programHosts
	 */
	public List<ProgramHostInfo> getProgramHosts() {
		return programHosts;
	}

	/**
	 * get the position of list days.
	 * 
	 * @return
	 */
	public final RelativeTime getRelative() {
		RelativeTime relative;
		// Any day other than today or the next day is reported as YESTERDAY.
		int TODAY = TimeUtil.getDayOfWeek();
		if (TODAY == dayOfWeek) {
			relative = RelativeTime.TODAY;
		} else if ((TODAY + 1) % 7 == dayOfWeek) {
			relative = RelativeTime.TOMORROW;
		} else {
			relative = RelativeTime.YESTERDAY;
		}
		return relative;
	}

	/**
	 * Uses the same call as the live stream, with the start and end times formatted against
	 * dayOfWeek.
	 */
	public final String getReplayPath(Context context, Bitrate bitrate) {
		return PlayUrlManager.getInstance().getStreamPath(context,
				mediaId, bitrate.getValue(),formatTime(startTimeInt),formatTime(endTimeInt));
	}

	/**
	 * Get start time in string format.
	 * 
	 * @return
	 */
	public String getStartTime() {
		return TimeUtil.formatDuration(startTimeInt);
	}

	/**
	 * Get start time in int format.
	 * 
	 * @return
	 */
	public int getStartTimeInt() {
		return startTimeInt;
	}

	/**
	 * Set day of the week.
	 * 
	 * @param dayOfWeek
	 *            the dayOfWeek to set
	 */
	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	/**
	 * Set end time.
	 * 
	 * @param endTime
	 */
	public void setEndTime(String endTime) {
		setEndTimeInt(TimeUtil.parseDuration(endTime));
	}

	/**
	 * Set end time in int format.
	 * 
	 * @param endTimeInt
	 *            the endTimeInt to set
	 */
	public void setEndTimeInt(int endTimeInt) {
		this.endTimeInt = endTimeInt;
	}

	/**
	 * Set Media id.
	 * 
	 * @param mediaId
	 *            the mediaId to set
	 */
	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	/**
	 * Set broadcasters.
	 * 
	 * @param programHosts
	 *            the programHosts to set
	 */
	public void setProgramHosts(List<ProgramHostInfo> programHosts) {
		this.programHosts = DatabaseUtil.toArrayList(programHosts);
	}

	/**
	 * Set start time in string format.
	 * 
	 * @param startTime
	 */
	public void setStartTime(String startTime) {
		setStartTimeInt(TimeUtil.parseDuration(startTime));
	}

	/**
	 * Set start time in int format.
	 * 
	 * @param startTimeInt
	 *            the startTimeInt to set
	 */
	public void setStartTimeInt(int startTimeInt) {
		this.startTimeInt = startTimeInt;
	}

	/**
	 * 当前时间是否直播时段
	 * @return
	 */
	public boolean isLive(){
		int secondsToday = TimeUtil.getSecondsOfDay();
		// Checks only the time of day, not the day of week. Both ends are inclusive.
		if(secondsToday >= startTimeInt && secondsToday <= endTimeInt){
			return true;
		}
		return false;
	}
}

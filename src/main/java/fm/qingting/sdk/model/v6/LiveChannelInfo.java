package fm.qingting.sdk.model.v6;

import android.content.Context;

import fm.qingting.PlayUrlManager;
import fm.qingting.sdk.Bitrate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to define information of live streaming.
 * 
 */
public class LiveChannelInfo extends ChannelInfo {
	private int frequency;
	private int audienceCount;
	/**
	 * Starts non-null so the path methods work before fromJson. fromJson fills this same instance
	 * rather than replacing it.
	 */
	private MediaInfo mediaInfo = new MediaInfo();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		// The parent parse has already stored description, chat group and category strictly. The
		// reads below store them again, and add the optional "update_time".
		super.fromJson(jsonObject);

		// Description(optional)
		setDescription(jsonObject.optString("description"));

		// Update time(optional)
		setUpdateTime(jsonObject.optString("update_time"));
		
		setCategoryId(jsonObject.optInt("category_id"));

		setChatGroupId(jsonObject.optInt("chatgroup_id"));
		// Round the frequency
		if (5 == getCategoryId()) {
			// Frequency is kept in thousandths and rounded half up: 101.7 gives (int)(101700.0 +
			// 0.5) = 101700. Frequency and audience count are read only for category 5; other
			// categories keep their previous values (0 on a new object).
			frequency = (int) (jsonObject.optDouble("freq") * 1000 + 0.5);
			setAudienceCount(jsonObject.optInt("audience_count"));
		}

		// Media information.
		mediaInfo.fromJson(jsonObject.getJSONObject("mediainfo"));
	}

	/**
	 * @return the audienceCount
	 */
	public int getAudienceCount() {
		return audienceCount;
	}

	/**
	 * Get the transmitting frequency in String format.
	 * 
	 * @return
	 */
	public String getFreq() {
		// Converts back to the display value, so 101700 becomes "101.7".
		return Float.toString(frequency / 1000.0f);
	}

	/**
	 * 获取电台频率（千分之一单位的整数）
	 * @return
     */
	public int getFrequency() {
		return frequency;
	}

	/**
	 * Get the play url for the channel.
	 * 
	 * @param context
	 * @return
	 */
	public final String getLivePlayPath(Context context, Bitrate bitrate) {
		return PlayUrlManager.getInstance().getStreamPath(context,
				mediaInfo.getId(), bitrate.getValue(), "", "");
	}

	/**
	 * @return the mediaInfo
	 */
	public MediaInfo getMediaInfo() {
		return mediaInfo;
	}

	/**
	 * Get the playback url for the channel.
	 * 
	 * @param context
	 * @return
	 */
	/** The older player's forms: the live centre's domain and the path at the bitrate nearest the kbps given. */
	public final String getLivePlayUrl(Context context, int bitrate) {
		return "http://" + MediaCenterHelper.getLiveHlsCenter().getBestDomain()
				+ getLivePlayPath(context, Bitrate.nearest(bitrate));
	}

	public final String getReplayUrl(Context context, int resolutionRatio, int streamType, int bitrate,
			int channelType, String startTime, String endTime) {
		return "http://" + MediaCenterHelper.getLiveHlsCenter().getBestDomain()
				+ getReplayPath(context, Bitrate.nearest(bitrate), 0, 0, 0, startTime, endTime);
	}

	public final String getReplayPath(Context context, Bitrate bitrate,
			int startTime, int endTime, int minutes, String startSecond, String endSecond) {
		return PlayUrlManager.getInstance().getReplayPath(context,
				mediaInfo.getId(), bitrate.getValue(), startTime, endTime,minutes,startSecond,endSecond);
	}

	/**
	 * @param audienceCount
	 *            the audienceCount to set
	 */
	public void setAudienceCount(int audienceCount) {
		this.audienceCount = audienceCount;
	}

	/**
	 * @param freq
	 *            the frequency to set
	 */
	public void setFreq(String freq) {
	    // The + 0.5 absorbs float error: "101.7" parses to slightly under 101.7, and the product
	    // still rounds to 101700. Non-numeric text throws NumberFormatException, and null throws
	    // NullPointerException.
	    frequency = (int) ( Float.valueOf(freq)*1000 + 0.5);
	}
	
	/**
	 * @param frequency
	 *            the frequency to set
	 */
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	/**
	 * @param mediaInfo
	 *            the mediaInfo to set
	 */
	public void setMediaInfo(MediaInfo mediaInfo) {
		this.mediaInfo = mediaInfo;
	}
}

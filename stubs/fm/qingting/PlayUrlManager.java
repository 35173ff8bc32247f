/*
 * Stand-in for the audio SDK's PlayUrlManager (not in the embedded SDK sources): fills the access
 * templates of the media centers in MediaCenterHelper to give the play paths of on-demand files and
 * live or replayed streams. Paths start after the host; the host is the center's best domain.
 */
package fm.qingting;

import android.content.Context;

import fm.qingting.common.QTPlayerEvent;
import fm.qingting.sdk.model.v6.MediaCenterHelper;
import fm.qingting.sdk.model.v6.MediaCenterInfo;

public class PlayUrlManager {

    private static final PlayUrlManager INSTANCE = new PlayUrlManager();

    private PlayUrlManager() {
    }

    public static PlayUrlManager getInstance() {
        return INSTANCE;
    }

    public String getOnDemandDomain() {
        return MediaCenterHelper.getOnDemandCenter().getBestDomain();
    }

    /**
     * Path of an on-demand file on the on-demand center.
     */
    public String getOnDemandPath(Context context, String filePath) {
        MediaCenterInfo center = MediaCenterHelper.getOnDemandCenter();
        return center.getAccess()
                .replace("${file_path}", filePath == null ? "" : filePath)
                .replace("${DEVICEID}", QTPlayerEvent.getDeviceUuid(context));
    }

    /**
     * Path of a live stream on the live HLS center; with a start and end it is the replay of that
     * span.
     */
    public String getStreamPath(Context context, int mediaId, int bitrate, String start, String end) {
        MediaCenterInfo center = MediaCenterHelper.getLiveHlsCenter();
        boolean replay = start != null && !start.isEmpty();
        return fill(context, replay ? center.getReplay() : center.getAccess(), mediaId, bitrate,
                replay ? start : "", replay ? end : "");
    }

    /**
     * Path of the replay of a live channel between startSecond and endSecond.
     */
    public String getReplayPath(Context context, int mediaId, int bitrate, int startTime, int endTime,
                                int minutes, String startSecond, String endSecond) {
        return fill(context, MediaCenterHelper.getLiveHlsCenter().getReplay(), mediaId, bitrate,
                startSecond == null ? "" : startSecond, endSecond == null ? "" : endSecond);
    }

    private String fill(Context context, String template, int mediaId, int bitrate, String start, String end) {
        return template.replace("${res_id}", Integer.toString(mediaId))
                .replace("${BITRATE}", Integer.toString(bitrate))
                .replace("${DEVICEID}", QTPlayerEvent.getDeviceUuid(context))
                .replace("${START}", start)
                .replace("${END}", end);
    }
}

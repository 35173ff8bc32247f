/*
 * Groups the media centres available for one centre type. Both values are fixed at construction,
 * with the list passed through DatabaseUtil.toArrayList, and are only read afterwards.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaCenterGroupInfo extends BaseInfo {

    public MediaCenterGroupInfo(int mediaCenterType,
    List<MediaCenterInfo> availableCenters) {
        this.mediaCenterType = mediaCenterType;
        this.availableCenters = DatabaseUtil.toArrayList(availableCenters);
    }

    public List<MediaCenterInfo> getAvailableCenters() {
        return availableCenters;
    }

    public int getMediaCenterType() {
        return mediaCenterType;
    }

    private ArrayList<MediaCenterInfo> availableCenters;
    private int mediaCenterType;
}

/*
 * Builds "list_show" analytics events that report which list entries were shown, in three forms:
 * hot spot lists, coupon lists, and loose ids grouped by track data. Each form takes an event name
 * and a base parameter map in its constructor, stores the name under "e_name", and sends a "list"
 * value holding maps of "ids" and "track_data". Ids are joined into one string with a trailing
 * comma, as "id|trackData," for hot spots and coupons or "id," for loose ids.
 */
package com.valsaro.minebex.store.analyse;

import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.store.home.model.CouponItemList;
import com.valsaro.minebex.store.home.model.HotSpot;
import com.valsaro.minebex.store.home.model.HotSpotList;
import com.valsaro.minebex.store.home.model.HotSpotListHolder;
import com.valsaro.minebex.store.home.model.StoreCouponModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ListExposureTracker {

    public static final class HotSpotExposure {
        private HashMap<String, Object> params;
        private String eventName;
        /**
         * Must be set before reportExposure, which reads its hotSpots list.
         */
        public HotSpotListHolder hotSpotData;
        public Object trackData;

        public HotSpotExposure(String eventName, HashMap<String, Object> params) {
            this.eventName = eventName;
            this.params = params;
        }

        public void reportExposure() {
            // The name is written to the base map before copying, so every per-list copy carries
            // it.
            params.put("e_name", eventName);
            List<HotSpotList> hotSpots = hotSpotData.hotSpots;
            for (HotSpotList hotSpotList : hotSpots) {
                // One event is sent per valid list; invalid lists are skipped.
                if (hotSpotList.isValidity()) {
                    List<HotSpot> itemList = hotSpotList.hotSpots;
                    // A fresh copy for each list keeps one list's "list" value from leaking into
                    // the next event.
                    HashMap<String, Object> param = new HashMap<>(params);
                    List<HashMap<String, Object>> list = new ArrayList<>();
                    StringBuffer ids = new StringBuffer();
                    for (HotSpot item : itemList) {
                        // Items 11 and 12 with track data a and b yield "11|a,12|b,".
                        ids.append(item.mIId)
                                .append("|")
                                .append(item.mItemTrackData)
                                .append(",");
                    }
                    HashMap<String, Object> tracks = new HashMap<>();
                    tracks.put("ids", ids);
                    tracks.put("track_data", trackData);
                    list.add(tracks);
                    param.put("list", list);
                    AnalyseManager.getAnalyser().trackEvent("list_show", param);
                }
            }
        }
    }

    public static final class CouponExposure {
        private HashMap<String, Object> params;
        private String eventName;
        /**
         * Must be set before reportExposure.
         */
        public CouponItemList couponItems;

        public CouponExposure(String eventName, HashMap<String, Object> params) {
            this.eventName = eventName;
            this.params = params;
        }

        public void reportExposure() {
            params.put("e_name", eventName);
            List<CouponItemList.CouponItem> items = couponItems.mItems;
            List<HashMap<String, Object>> list = new ArrayList<>();
            StringBuffer ids = new StringBuffer();
            for (CouponItemList.CouponItem couponItem : items) {
                // Each coupon item's payload is cast to StoreCouponModel, so a payload of another
                // type throws ClassCastException.
                StoreCouponModel model = (StoreCouponModel)couponItem.getItem();
                ids.append(model.mCouponId)
                        .append("|")
                        .append(model.mItemTrackData)
                        .append(",");
            }
            HashMap<String, Object> track = new HashMap<>();
            track.put("ids", ids);
            track.put("track_data", "default");
            list.add(track);
            // Unlike the hot spot form, this writes into the caller's map itself, and all coupons
            // go into one event with track data "default".
            params.put("list", list);
            AnalyseManager.getAnalyser().trackEvent("list_show", params);
        }
    }

    public static final class IdListExposure {
        private HashMap<String, Object> params;
        private String eventName;
        /**
         * Ids grouped by track text; the keys are always strings even though the map is typed with
         * Object.
         */
        private HashMap<Object, StringBuilder> idsByTrack = new HashMap<>();

        public IdListExposure(String eventName, HashMap<String, Object> params) {
            this.params = params;
            this.eventName = eventName;
        }

        public void addId(Object id, Object trackData) {
            String track;
            // Null or empty track data falls under "default": addId(1, null), addId(2, "x") and
            // addId(3, "") give "default" -> "1,3," and "x" -> "2,".
            if (trackData == null || TextUtils.isEmpty(trackData.toString())) {
                track = "default";
            } else {
                track = trackData.toString();
            }
            StringBuilder builder = idsByTrack.get(track);
            if (builder == null) {
                builder = new StringBuilder().append(id).append(",");
                idsByTrack.put(track, builder);
            } else {
                builder.append(id).append(",");
            }
        }

        public void reportExposure() {
            // Nothing is sent when no id was added.
            if (idsByTrack.size() == 0) {
                return;
            }
            params.put("e_name", eventName);
            List<HashMap<String, Object>> list = new ArrayList<>();
            // There is one list entry per track group, in HashMap order, which is unspecified. The
            // groups are not cleared, so a second call resends them.
            for (Object trackData : idsByTrack.keySet()) {
                HashMap<String, Object> track = new HashMap<>();
                track.put("ids", idsByTrack.get(trackData));
                track.put("track_data", trackData);
                list.add(track);
            }
            params.put("list", list);
            AnalyseManager.getAnalyser().trackEvent("list_show", params);
        }
    }

}

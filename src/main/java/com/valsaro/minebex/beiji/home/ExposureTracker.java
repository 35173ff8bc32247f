/*
 * Turns a list of home card items into list_show analytics events, one for each card kind that has
 * matching beans. The shared parameters start with page info plus the analyse data of the first
 * non-null item in the given range. Each of three ExposureBatch objects gets its own copy of them.
 * Beans are picked out of the items by type string and grouped inside each batch by the value
 * params maps them to. Each non-empty batch is then sent once.
 */
package com.valsaro.minebex.beiji.home;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;
import com.valsaro.minebex.beiji.home.model.TransformListItemModel;
import com.valsaro.minebex.bizview.factory.PageInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExposureTracker {
    public static void trackExposures(List<TransformListItemModel> items, Map<Object, Object> params, int fromIndex, int toIndex) {
        HashMap<String, Object> trackParams = new HashMap<>();

        PageInfoUtil.attachPageInfo(trackParams);

        // Only the first non-null item in [fromIndex, toIndex) adds its analyse data; the break
        // skips the rest.
        for (int i = fromIndex; i < toIndex; i++) {
            TransformListItemModel item = items.get(i);
            if (item != null) {
                trackParams.putAll(item.getAnalyseData());
                break;
            }
        }

        // Each batch gets its own copy because sendExposure writes e_name and list into its map.
        ExposureBatch assistanceProgressExposure = new ExposureBatch("赚红包页面_待提现列表曝光", new HashMap<>(trackParams));
        ExposureBatch withdrawRecordsExposure = new ExposureBatch("赚红包页面_已提现列表曝光", new HashMap<>(trackParams));
        ExposureBatch missionExposure = new ExposureBatch("赚红包_红包任务列表_曝光", new HashMap<>(trackParams));

        {
            int layoutsCount = items.size();
            List<BeiJiHomeModel.AssistanceProgressBean> assistanceProgressList = null;
            List<BeiJiHomeModel.WithdrawRecordsBean> withdrawRecordsList = null;
            List<BeiJiHomeModel.MissionBean> missionList = null;

            // The type scan covers the whole list, not only the range; if a type appears more than
            // once, the last item with it wins.
            for (int i = 0; i < layoutsCount; i++) {
                String type = items.get(i).type;
                if ("assistance_progress".equals(type))
                    assistanceProgressList = items.get(i).mAssistanceProgress;
                else if ("widthdraw_records".equals(type))
                    withdrawRecordsList = items.get(i).mWithdrawRecords;
                else if ("mission".equals(type))
                    missionList = items.get(i).mMissions;
            }

            if (assistanceProgressList != null) {
                int count = assistanceProgressList.size();
                for (int i = 0; i < count; i++) {
                    BeiJiHomeModel.AssistanceProgressBean bean = assistanceProgressList.get(i);
                    // Only beans of the item type are reported. params.get(bean) gives the group
                    // key, which is null if the bean was never mapped.
                    if (bean != null && "assistance_item".equals(bean.type)) {
                        assistanceProgressExposure.addItem(bean.analyseId(), bean.analyseIdTrackData(), params.get(bean));
                    }
                }
            }
            if (withdrawRecordsList != null) {
                int count = withdrawRecordsList.size();
                for (int i = 0; i < count; i++) {
                    BeiJiHomeModel.WithdrawRecordsBean bean = withdrawRecordsList.get(i);
                    if (bean != null && "widthdraw_item".equals(bean.type)) {
                        withdrawRecordsExposure.addItem(bean.analyseId(), bean.analyseIdTrackData(), params.get(bean));
                    }
                }
            }
            if (missionList != null) {
                int count = missionList.size();
                for (int i = 0; i < count; i++) {
                    BeiJiHomeModel.MissionBean bean = missionList.get(i);
                    // Entries of other types, such as the mission_title rows, are skipped.
                    if (bean != null && "mission_item".equals(bean.type)) {
                        missionExposure.addItem(bean.analyseId(), bean.analyseIdTrackData(), params.get(bean));
                    }
                }
            }
            assistanceProgressExposure.sendExposure();
            withdrawRecordsExposure.sendExposure();
            missionExposure.sendExposure();
        }
    }

    /**
     * Collects id and track data pairs for one event, grouped by a string key.
     */
    static final class ExposureBatch {
        private HashMap<String, Object> params;
        private String eventName;
        private HashMap<Object, StringBuilder> entriesByTrack = new HashMap<>();

        public ExposureBatch(String eventName, HashMap<String, Object> params) {
            this.params = params;
            this.eventName = eventName;
        }

        public final void addItem(Object id, Object trackData, Object paramKey) {
            if (entriesByTrack == null) return;

            // A null paramKey goes to the "default" group; otherwise the key's toString names the
            // group, so keys with equal strings merge. For example, ids 7 and 9 with track data a
            // and b under key P give P → "7|a,9|b,", and every entry ends with a comma.
            String trackKey = "default";
            if (paramKey != null)
                trackKey = paramKey.toString();

            StringBuilder ids = entriesByTrack.get(trackKey);
            if (ids == null) {
                ids = new StringBuilder().append(id).append("|").append(trackData).append(",");
                entriesByTrack.put(trackKey, ids);
            } else {
                ids.append(id).append("|").append(trackData).append(",");
            }
        }

        public final void sendExposure() {
            // An empty batch sends nothing.
            if (entriesByTrack == null || entriesByTrack.size() == 0) return;
            params.put("e_name", eventName);
            List<Map<String, Object>> list = new ArrayList<>();
            // One list entry per group: ids holds the StringBuilder itself and track_data holds
            // the group key, in HashMap order.
            for (Object trackKey : entriesByTrack.keySet()) {
                Map<String, Object> item = new HashMap<>();
                item.put("ids", entriesByTrack.get(trackKey));
                item.put("track_data", trackKey);
                list.add(item);
            }
            params.put("list", list);
            AnalyseManager.getAnalyser().trackEvent("list_show", params);
        }
    }
}

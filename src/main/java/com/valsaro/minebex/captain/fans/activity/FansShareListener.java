package com.valsaro.minebex.captain.fans.activity;

import java.util.Map;

/**
 * Implemented by FansTabFragment; MyFansAdapter calls it when a row's button is tapped.
 */
public interface FansShareListener {
    /**
     * 粉丝列表分享
     *
     * @param target      按钮目标
     * @param shareType   分享类型
     * @param eventParams 事件埋点信息
     * @param bizExtras   其他业务参数
     */
    void onShare(String target, String shareType, Map<String, String> eventParams,
                 Map<String, Object> bizExtras);
}

/*
 * Badge counter that adds the message center total to the unread count of all conversations in the
 * local conversation store.
 */
package com.minebex.android.bridge.badge;

import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.im.xmppsdk.db.ConversationDao;

/**
 * 角标显示控制
 *
 */

public class BridgeBadgeManager extends BadgeManager {

    public static int getAllCount() {
        return getMessageCenterTotal() + ConversationDao
                .getInstant(BridgeCommonUtils.getContext()).countAllUnreadCount();
    }

}

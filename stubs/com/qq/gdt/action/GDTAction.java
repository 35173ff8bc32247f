/* Stand-in for the Tencent GDT action SDK (com.qq.gdt.action), an ad-conversion reporter that no registry serves: nothing is reported. */
package com.qq.gdt.action;

import android.content.Context;

public class GDTAction {
    public static void init(Context context, String userActionSetId, String secretKey) {
    }

    public static void logAction(String actionType) {
    }
}

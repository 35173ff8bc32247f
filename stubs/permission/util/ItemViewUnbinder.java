/*
 * Stand-in for permission.util.ItemViewUnbinder of a small runtime-permission module (not served
 * by any registry); the project calls it only to learn whether all given permissions are granted.
 */
package permission.util;

import android.content.Context;

public final class ItemViewUnbinder {

    private ItemViewUnbinder() {
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return PermissionUtils.hasSelfPermissions(context, permissions);
    }
}

/*
 * Stand-in for permission.util.PermissionHelper of a small runtime-permission module (not served
 * by any registry): whether all given permissions are granted.
 */
package permission.util;

import android.content.Context;

public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return PermissionUtils.hasSelfPermissions(context, permissions);
    }
}

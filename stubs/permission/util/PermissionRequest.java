/*
 * Stand-in for permission.util.PermissionRequest of a small runtime-permission module (not served
 * by any registry): a pending permission request that a rationale dialog lets go on.
 */
package permission.util;

public interface PermissionRequest {
    void proceed();
}

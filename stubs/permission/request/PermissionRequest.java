/*
 * Stand-in for permission.request.PermissionRequest of a small runtime-permission module (not
 * served by any registry): a pending permission request that a rationale dialog lets go on.
 */
package permission.request;

public interface PermissionRequest {
    void proceed();
}

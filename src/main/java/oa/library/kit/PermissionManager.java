/*
 * Wraps PermissionsUtil so callers can request storage, camera or both with one call. Each helper
 * formats an explanation string with the app name and passes it to requestPermission.
 * requestPermission either reports success at once or shows a tip dialog before the system
 * request.
 */
package oa.library.kit;

import android.Manifest;
import android.app.Activity;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import oa.library.R;

public class PermissionManager {

    public static void requestStorage(Activity activity, PermissionListener permissionListener) {
        String content = activity.getString(R.string.permission_storage, activity
                .getString(R.string.app_name));
        requestPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                content, permissionListener);
    }

    public static void requestCamera(Activity activity, PermissionListener permissionListener) {
        String content = activity.getString(R.string.permission_camera, activity
                .getString(R.string.app_name));
        requestPermission(activity,
                new String[]{Manifest.permission.CAMERA}, content, permissionListener);
    }

    public static void requestStorageCamera(Activity activity, PermissionListener permissionListener) {
        String content = activity.getString(R.string.permission_camera_storage, activity
                .getString(R.string.app_name));
        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission
                .CAMERA};
        requestPermission(activity, permission, content, permissionListener);
    }

    /**
     * Returns true and calls permissionGranted synchronously when the array is null, empty or
     * already fully granted; a null array reaches the listener as null. Otherwise it returns false
     * and the outcome arrives later through the listener, so callers should act in the listener
     * rather than on the return value.
     */
    public static boolean requestPermission(Activity activity, String[] permissions, String content, PermissionListener permissionListener) {
        if (permissions == null || permissions.length == 0 || PermissionsUtil
                .hasPermission(activity, permissions)) {
            permissionListener.permissionGranted(permissions);
            return true;
        } else {
            // 请求权限
            PermissionsUtil.requestPermission(activity,
                    permissionListener, permissions, true,
                    new PermissionsUtil.TipInfo(
                            activity.getString(R.string.permission_title), content,
                            activity.getString(R.string.permission_cancel),
                            activity.getString(R.string.permission_ensure)));
            return false;
        }
    }
}

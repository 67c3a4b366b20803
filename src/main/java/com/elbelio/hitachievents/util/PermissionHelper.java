/*
 * Groups Android runtime permissions into named sets, each with its own request code, and checks
 * or requests a whole set at once. hasPermission returns true only when every permission in the
 * set is granted. Otherwise it starts the system request and returns false, and the outcome
 * arrives later in the activity's permission-result callback with the set's request code.
 */
package com.elbelio.hitachievents.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

public class PermissionHelper {

    public static final int REQUEST_CODE_PERMISSION_CALL = 100;
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 101;
    public static final int REQUEST_CODE_PERMISSION_STORAGE = 102;

    public enum Permission {

        STORAGE(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_STORAGE),
        CAMERA(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_CAMERA),
        CALL(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_PERMISSION_CALL);

        private final String[] permissions;
        private final int requestCode;

        Permission(String[] permissions, int requestCode) {
            this.permissions = permissions;
            this.requestCode = requestCode;
        }
    }

    /**
     * Marked for API 23 because Activity.requestPermissions exists from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean hasPermission(Activity context, Permission permission) {
        boolean result = false;

        boolean hasAllPermissions = true;
        // Stops at the first denied permission; the request then asks for the whole set again,
        // including any already granted.
        for (String perm : permission.permissions) {
            if (ActivityCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                // don't have all permissions needed
                hasAllPermissions = false;
                break;
            }
        }

        if (hasAllPermissions) {
            result = true;
        } else {
            context.requestPermissions(permission.permissions, permission.requestCode);
        }

        return result;
    }
}

/*
 * Checks and requests runtime permissions. checkPermissions reports whether every given permission
 * is already granted, and requestPermissions asks for them and reports only whether all were
 * granted.
 */
package com.dorreno.lib_base.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

/**
 * 运行时权限的检查与申请（PermissionX）
 */
public class PermissionXHelper {

    /** 所有权限都已授予 */
    public static boolean checkPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first permission that is missing; when no permissions are given,
                // the result is true.
                return false;
            }
        }
        return true;
    }

    /** 申请权限，结果回调是否全部授予；context 须为 FragmentActivity */
    public static void requestPermissions(Context context, PermissionCallback callback, String... permissions) {
        // The cast throws ClassCastException if context is not a FragmentActivity.
        PermissionX.init((FragmentActivity) context)
                .permissions(permissions)
                .request((allGranted, grantedList, deniedList) -> callback.accept(allGranted));
    }
}

package com.pelbelor.enteacher.aphone.utils;

import androidx.annotation.NonNull;

/**
 * permission and grantResult are parallel arrays, so grantResult[i] belongs to permission[i].
 */
public interface PermissionResultCallback {
    /**
     * 权限结果回调.
     * @param requestCode 请求码
     * @param permission 需要获取的权限
     * @param grantResult 权限的获取情况
     */
    void onPermissionResult(int requestCode,@NonNull String[] permission,@NonNull int[] grantResult);

}

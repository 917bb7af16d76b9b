package com.pelbelor.enteacher.aphone.utils;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * Runtime permissions of one screen through RxPermissions: a check, and a request whose consumer
 * gets one Permission result per asked permission (requestEach) or one for all of them.
 */
public class PermissionHelper {
    private final RxPermissions rxPermissions;

    private PermissionHelper(FragmentActivity activity) {
        this.rxPermissions = new RxPermissions(activity);
    }

    public static PermissionHelper from(FragmentActivity activity) {
        return new PermissionHelper(activity);
    }

    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    public void requestEach(Consumer<Permission> consumer, String... permissions) {
        rxPermissions.requestEach(permissions).subscribe(consumer, Throwable::printStackTrace);
    }

    public void requestPermissions(Consumer<Permission> consumer, String... permissions) {
        rxPermissions.requestEachCombined(permissions).subscribe(consumer, Throwable::printStackTrace);
    }

    public void request(Consumer<Permission> consumer, String... permissions) {
        requestPermissions(consumer, permissions);
    }
}

package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): the answer for one permission.
 * {@code shouldShowRequestPermissionRationale} is true when it was refused but may be asked for
 * again (false once the user chose "don't ask again").
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}

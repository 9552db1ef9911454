// Stand-in for XXPermissions (com.hjq.permissions): the result of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** allGranted: every requested permission is granted */
    void onGranted(List<String> permissions, boolean allGranted);

    /** never: at least one of them was denied for good ("don't ask again") */
    default void onDenied(List<String> permissions, boolean never) {
    }
}

/*
 * Collects permission names through a builder and asks for them at runtime. If every listed
 * permission is already granted, request calls onGranted straight away on the caller's thread.
 * Otherwise it adds a view-less PermissionFragment that requests them in onCreate, checks each one
 * again when the result arrives, removes itself and reports. The fragment is given the builder's
 * own list object, so that list must not be changed after request.
 */
package com.hd.gamesdk.common.utils_base.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请：DcPermissions.with(activity).permission(p).request(callback)
 */
public class DcPermissions {
    private final Activity activity;
    /**
     * Kept in the order of permission calls; duplicates are not removed.
     */
    private final List<String> permissions = new ArrayList<>();

    private DcPermissions(Activity activity) {
        this.activity = activity;
    }

    public static DcPermissions with(Activity activity) {
        return new DcPermissions(activity);
    }

    public DcPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(DcOnPermissionCallback callback) {
        // With an empty list the loop never clears this flag, so the callback gets onGranted with
        // an empty list and true.
        boolean all = true;
        for (String permission : permissions) {
            if (activity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }
        }
        if (all) {
            callback.onGranted(permissions, true);
            return;
        }
        // 由一个不可见的 Fragment 向系统申请并接收结果
        PermissionFragment fragment = new PermissionFragment();
        // If any one permission is missing, the whole list is requested, already granted ones
        // included.
        fragment.requested = permissions;
        fragment.callback = callback;
        // Added with no container and no tag, so it has no view; commitAllowingStateLoss lets the
        // add go ahead even after the activity has saved its state.
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    public interface DcOnPermissionCallback {
        void onGranted(List<String> granted, boolean all);

        void onDenied(List<String> denied, boolean never);
    }

    public static class PermissionFragment extends Fragment {
        /**
         * Plain fields set by request before the add; a fragment the system recreates has neither,
         * which the null check in onCreate handles.
         */
        List<String> requested;
        DcOnPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // 界面重建后没有回调可交付
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Fixed request code 1; the result handler ignores the code and the arrays it is given
            // and checks requested again.
            requestPermissions(requested.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            // Any denied permission with no rationale to show sets never: with CAMERA denied with
            // a rationale and LOCATION denied without one, never ends up true.
            for (String permission : requested) {
                if (getActivity().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    // 拒绝后系统不再给出说明：用户选了“不再询问”
                    never |= !shouldShowRequestPermissionRationale(permission);
                }
            }
            // The fragment removes itself before reporting, so it is gone whichever callback
            // fires.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                // Since denied is empty, granted here holds every requested permission.
                callback.onGranted(granted, true);
            } else {
                callback.onDenied(denied, never);
            }
        }
    }
}

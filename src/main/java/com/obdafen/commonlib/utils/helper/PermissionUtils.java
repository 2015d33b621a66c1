/*
 * Requests runtime permissions and reports the outcome through PermissionsResultListener. check
 * drops the ones already granted and answers at once if none remain. Otherwise it hands the rest
 * to a retained, view-less PermissionFragment added under FRAGMENT_TAG, which holds the listener
 * until the system answers and then passes on the granted or denied result. Activities that are
 * not a FragmentActivity, or whose fragment state is already saved, get a plain ActivityCompat
 * request instead. Its answer arrives in the activity's own onRequestPermissionsResult with
 * REQUEST_CODE.
 */
package com.obdafen.commonlib.utils.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: check asks for the permissions not yet granted and reports the outcome to
 * the listener (granted only when all are). On a FragmentActivity the answer comes back through a
 * headless fragment, so the activity needs no onRequestPermissionsResult of its own.
 */
public class PermissionUtils {

    private static final String FRAGMENT_TAG = "commonlib_permission_fragment";
    /**
     * Shared by the fragment request and the fallback ActivityCompat request; the fragment ignores
     * answers carrying any other code.
     */
    private static final int REQUEST_CODE = 0x5A1;

    public interface PermissionsResultListener {
        void onPermissionGranted();

        /**
         * Receives only the permissions that were not granted, in the order they were asked for.
         */
        void onPermissionDenied(List<String> permissions);
    }

    private PermissionUtils() {
    }

    /**
     * listener may be null: the permissions are then only asked for.
     */
    public static void check(Activity activity, @Nullable PermissionsResultListener listener, String... permissions) {
        if (activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Permissions already granted are dropped, so the system dialog lists only the rest;
            // with no permissions passed, nothing is missing and the listener is told granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        String[] request = missing.toArray(new String[0]);
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            // Committing a fragment transaction after state is saved is not allowed, so that case
            // falls through to the activity-level request.
            if (!fm.isStateSaved()) {
                // An existing fragment is reused, so repeated calls share one fragment and the
                // newest call's listener replaces any earlier one.
                PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(FRAGMENT_TAG);
                if (fragment == null) {
                    fragment = new PermissionFragment();
                    // commitNow attaches the fragment synchronously, so it is ready before request
                    // runs below.
                    fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
                }
                fragment.request(request, listener);
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, request, REQUEST_CODE);
    }

    /** Asks for permissions and hands the answer to the waiting listener. */
    public static class PermissionFragment extends Fragment {
        private PermissionsResultListener mListener;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps mListener through a configuration change that happens
            // while the permission dialog is showing.
            setRetainInstance(true);
        }

        void request(String[] permissions, PermissionsResultListener listener) {
            mListener = listener;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            PermissionsResultListener listener = mListener;
            // The listener is cleared before use, so each request reports at most once.
            mListener = null;
            if (listener == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A missing grant result counts as denied; an interrupted request delivers empty
                // arrays and so reaches onPermissionDenied with an empty list.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (permissions.length > 0 && denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
        }
    }
}

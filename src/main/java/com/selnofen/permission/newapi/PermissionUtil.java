package com.selnofen.permission.newapi;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Runtime permission request: the permissions not yet granted are asked for through a headless
 * fragment, and the callback gets the granted ones, the denied ones and those denied for good.
 */
public class PermissionUtil {
    private static final int REQUEST_CODE = 0x7e11;

    public interface PermissionCallback {
        void onPermissionResult(List<String> grantedPermissions, List<String> deniedPermissions, List<String> neverAskPermissions);
    }

    /**
     * permissions maps each permission to the reason shown when it is denied; hints[0] is shown
     * when some are denied, and with showSetting hints[1] when some are denied for good.
     */
    public static void requestPermission(Activity activity, boolean showSetting, String[] hints,
                                         LinkedHashMap<String, String> permissions, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions.keySet()) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionResult(granted, new ArrayList<String>(), new ArrayList<String>());
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.granted = granted;
        fragment.missing = missing;
        fragment.showSetting = showSetting;
        fragment.hints = hints;
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
    }

    /**
     * Asks once when created and removes itself when the answer arrives.
     */
    public static class RequestFragment extends Fragment {
        List<String> granted;
        List<String> missing;
        boolean showSetting;
        String[] hints;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                // re-created by the system without a request: nothing to ask
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            List<String> neverAsk = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else if (shouldShowRequestPermissionRationale(permissions[i])) {
                    denied.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    neverAsk.add(permissions[i]);
                }
            }
            int hint = showSetting && !neverAsk.isEmpty() ? 1 : 0;
            if (!denied.isEmpty() && hints != null && hints.length > hint && !TextUtils.isEmpty(hints[hint])) {
                Toast.makeText(getActivity(), hints[hint], Toast.LENGTH_LONG).show();
            }
            callback.onPermissionResult(granted, denied, neverAsk);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

package com.selnofen.activity.manager;

import android.Manifest;
import android.content.Context;

import com.selnofen.activity.dialog.PermissionDialogFragment;
import com.selnofen.activity.dialog.WebDialogFragment;

import java.util.LinkedHashMap;

/**
 * Asks for the camera and storage permissions of the image actions through a
 * PermissionDialogFragment shown over the web dialog.
 */
public class PermissionManager {
    private static final int REQUEST_CAMERA = 20001;
    private static final int REQUEST_STORAGE = 20002;
    private Context appContext;

    private PermissionManager() {
    }

    private static final class Holder {
        private static final PermissionManager INSTANCE = new PermissionManager();
    }

    public static PermissionManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void requestCameraPermission(WebDialogFragment dialog, PermissionDialogFragment.PermissionResultListener listener) {
        LinkedHashMap<String, String> permissions = new LinkedHashMap<>();
        permissions.put(Manifest.permission.CAMERA, tip("wp_act_tip_open_camera_permission"));
        permissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, tip("wp_act_tip_write_external_storage"));
        request(dialog, REQUEST_CAMERA, new String[]{tip("wp_act_tip_open_camera_and_storage_permission"),
                tip("wp_act_tip_retry_permission"), tip("wp_act_tip_open_camera")}, permissions, listener);
    }

    public void requestStoragePermission(WebDialogFragment dialog, PermissionDialogFragment.PermissionResultListener listener) {
        LinkedHashMap<String, String> permissions = new LinkedHashMap<>();
        permissions.put(Manifest.permission.READ_EXTERNAL_STORAGE, tip("wp_act_tip_read_external_storage"));
        permissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, tip("wp_act_tip_write_external_storage"));
        request(dialog, REQUEST_STORAGE, new String[]{tip("wp_act_tip_read_write_storage"),
                tip("wp_act_tip_retry_permission"), tip("wp_act_tip_read_write_storage")}, permissions, listener);
    }

    private void request(WebDialogFragment dialog, int requestCode, String[] hints, LinkedHashMap<String, String> permissions,
                         PermissionDialogFragment.PermissionResultListener listener) {
        PermissionDialogFragment fragment = PermissionDialogFragment.newInstance(requestCode, hints, permissions);
        fragment.setListener(listener);
        fragment.show(dialog.getFragmentManager());
    }

    private String tip(String name) {
        return LocalizedStrings.getString(appContext, name);
    }
}

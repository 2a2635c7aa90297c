/*
 * Requests a set of runtime permissions from behind a translucent, frameless dialog and reports
 * the outcome to a single listener before dismissing itself. newInstance flattens the permission
 * map into parallel key and value arrays in the arguments. onCreate rebuilds an insertion-ordered
 * map from those arrays. The request starts on the first onResume, and its callback passes the
 * granted, denied and never-ask lists to the listener and then dismisses the fragment. Detaching
 * drops the listener, so a result arriving afterwards is not delivered.
 */
package com.selnofen.activity.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnofen.activity.utils.Logger;
import com.selnofen.permission.newapi.PermissionUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermissionDialogFragment extends DialogFragment {
    private int requestCode;
    private String[] hints;
    private LinkedHashMap<String, String> permissions;
    private PermissionResultListener listener;
    private boolean requested = false;

    /**
     * permissions must be non-null. keySet and values of the same map iterate in the same order,
     * so index i of keys pairs with index i of values.
     */
    public static PermissionDialogFragment newInstance(int requestCode, String[] hints, Map<String, String> permissions) {
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putStringArray("hints", hints);
        args.putStringArray("keys", permissions.keySet().toArray(new String[]{}));
        args.putStringArray("values", permissions.values().toArray(new String[]{}));
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface PermissionResultListener {
        void onResult(List<String> grantedPermissions, List<String> deniedPermissions, List<String> neverAskPermissions);
    }

    /**
     * The listener is called before dismiss. A failing dismiss, for example after the activity
     * saved its state, is only logged, so the result has already reached the listener.
     */
    private void requestPermissions() {
        PermissionUtil.requestPermission(getActivity(), true, hints,
                this.permissions, new PermissionUtil.PermissionCallback() {

                    @Override
                    public void onPermissionResult(List<String> grantedPermissions, List<String> deniedPermissions, List<String> neverAskPermissions) {
                        if (listener != null) {
                            listener.onResult(grantedPermissions, deniedPermissions, neverAskPermissions);
                        }
                        try {
                            PermissionDialogFragment.this.dismiss();
                        } catch (Exception e) {
                            Logger.error(e.toString());
                        }
                    }
                });
    }
    
    public void show(FragmentManager manager) {
    	super.show(manager, "permissionDialog");
    }
    
    public void setListener(PermissionResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // setStyle is applied before super.onCreate so the no-frame translucent theme is in place
        // when the dialog is built.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (null != args) {
            this.requestCode = args.getInt("requestCode");
            this.hints = args.getStringArray("hints");
            Logger.debug("requestCode = " + this.requestCode);
            Logger.debug("hints = " + this.hints.toString());


            String[] keys = args.getStringArray("keys");
            String[] values = args.getStringArray("values");

            // The map is built only when both arrays are present, assuming equal lengths as
            // newInstance produces. Otherwise permissions stays null and is passed as it is to the
            // request.
            if (null != keys && null != values) {
                this.permissions = new LinkedHashMap<String, String>();
                for (int i = 0; i < keys.length; i++) {
                    Logger.debug("key = " + keys[i] + ", value = " + values[i]);
                    this.permissions.put(keys[i], values[i]);
                }
                return;
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != listener) {
            listener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs again when the system permission prompt closes, so the flag keeps the
        // request from being issued a second time.
        if (!requested) {
            requestPermissions();
            requested = true;
        }
    }
}

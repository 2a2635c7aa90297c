package com.selnofen.global.core.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.zxing.Result;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.zxing.camera.CameraManager;

/**
 * Ties a fragment's lifecycle to the camera: the camera opens once the surface exists and the
 * screen is resumed, and closes on pause. Decoded text goes to the result listener; when the
 * listener does not take it, scanning goes on.
 */
public class CaptureManager implements DecodeCallback, SurfaceHolder.Callback {

    private static final String TAG = "---CaptureManager---";

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private SurfaceHolder surfaceHolder;
    private CameraManager cameraManager;
    private CaptureHandler captureHandler;
    private ScanResultListener onResultListener;
    private boolean hasSurface;

    /**
     * torchView is not used: no caller passes one.
     */
    public CaptureManager(Fragment fragment, SurfaceView surfaceView, ViewfinderView viewfinderView, View torchView) {
        this.activity = fragment.getActivity();
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
    }

    public void setOnResultListener(ScanResultListener listener) {
        this.onResultListener = listener;
    }

    public void onCreate() {
        surfaceHolder = surfaceView.getHolder();
        cameraManager = new CameraManager(activity);
    }

    public void onResume() {
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    public void onPause() {
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        cameraManager.closeDriver();
        if (!hasSurface) {
            surfaceHolder.removeCallback(this);
        }
    }

    public void onDestroy() {
        onResultListener = null;
    }

    private void initCamera(SurfaceHolder holder) {
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(activity, viewfinderView, cameraManager, this);
            }
        } catch (Exception e) {
            AppLog.error(TAG + "initCamera : " + e.getMessage());
        }
    }

    @Override
    public void onHandleDecode(Result result, Bitmap barcode, float scaleFactor) {
        if (onResultListener != null && onResultListener.onResultCallback(result.getText())) {
            return;
        }
        // Not taken: scan the next frames.
        if (captureHandler != null) {
            captureHandler.sendEmptyMessage(6);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}

package com.selnofen.global.core.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.selnofen.global.core.zxing.camera.open.CameraFacing;
import com.selnofen.global.core.zxing.camera.open.CameraInfo;

import java.io.IOException;

/**
 * Opens the back camera (the first camera when there is none) on a surface and hands single
 * preview frames to a handler.
 */
public final class CameraManager {

    private final Context context;
    private CameraInfo camera;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = open();
            if (camera == null) {
                throw new IOException("Camera.open() failed to return object from driver");
            }
        }
        Camera theCamera = camera.getCamera();
        theCamera.setPreviewDisplay(holder);
        theCamera.setDisplayOrientation(displayOrientation());
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.getCamera().release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.getCamera().startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.getCamera().setOneShotPreviewCallback(null);
            camera.getCamera().stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame is sent to handler as message what, with obj the NV21 bytes, arg1
     * the width and arg2 the height.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.getCamera().setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    if (handler != null && size != null) {
                        handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                    }
                }
            });
        }
    }

    private static CameraInfo open() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return null;
        }
        int index = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                index = i;
                break;
            }
        }
        Camera.getCameraInfo(index, info);
        Camera opened = Camera.open(index);
        if (opened == null) {
            return null;
        }
        CameraFacing facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? CameraFacing.FRONT : CameraFacing.BACK;
        return new CameraInfo(index, opened, facing, info.orientation);
    }

    /**
     * Turns the preview upright for the current screen rotation.
     */
    private int displayOrientation() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (camera.getFacing() == CameraFacing.FRONT) {
            return (360 - (camera.getOrientation() + degrees) % 360) % 360;
        }
        return (camera.getOrientation() - degrees + 360) % 360;
    }
}

/*
 * Drives the scan loop between the camera preview and a background decode thread. The constructor
 * starts that thread and the preview, then sends the first frame request, which targets the decode
 * thread's handler. Messages handled here either request another frame, deliver a decoded Result
 * to the DecodeCallback with its bitmap and scale factor, or restart the preview. The state field
 * gates restartPreview so a new frame is requested only after a result. quitSynchronously moves to
 * DONE, stops the preview and waits briefly for the thread.
 */
package com.selnofen.global.core.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.selnofen.global.core.zxing.decode.DecodeThread;
import com.selnofen.global.core.zxing.camera.CameraManager;

public final class CaptureHandler extends Handler {
    private static final String TAG = CaptureHandler.class.getSimpleName();
    private final DecodeCallback decodeCallback;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private Activity activity;
    private State state;
    private ViewfinderView viewfinderView;

    public CaptureHandler(Activity activity, ViewfinderView viewfinderView, CameraManager cameraManager, DecodeCallback decodeCallback) {
        this.activity = activity;
        this.viewfinderView = viewfinderView;
        this.decodeCallback = decodeCallback;
        // The decode thread is started here, before restartPreview asks for its handler.
        this.decodeThread = new DecodeThread(activity, cameraManager, this);
        this.decodeThread.start();
        // State starts as SUCCESS so the restartPreview call below passes its guard and issues the
        // first frame request.
        this.state = State.SUCCESS;

        // cameraManager must be assigned before restartPreview, which reads it.
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        this.restartPreview();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Requests another preview frame for the decode thread and marks a frame as pending.
            case 2:
                this.state = State.PREVIEW;
                this.cameraManager.requestPreviewFrame(this.decodeThread.getHandler(), 1);
                break;
            // message.obj is the ZXing Result; the optional bundle carries the compressed barcode
            // image and its scale factor.
            case 3:
                this.state = State.SUCCESS;
                this.state = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = null;
                float scaleFactor = 1.0F;

                if (bundle != null) {
                    byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");

                    if (compressedBitmap != null) {
                        barcode = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
                        // Makes a mutable ARGB_8888 copy of the decoded image before handing it
                        // on.
                        barcode = barcode.copy(Bitmap.Config.ARGB_8888, true);
                    }

                    // Bundle.getFloat returns 0.0 when the key is absent; the 1.0 default applies
                    // only when there is no bundle at all.
                    scaleFactor = bundle.getFloat("barcode_scaled_factor");
                }

                this.decodeCallback.onHandleDecode((Result) message.obj, barcode, scaleFactor);
                break;
            case 6:
                // Has an effect only in SUCCESS state, because of the guard in restartPreview.
                this.restartPreview();
        }

    }

    /**
     * Setting DONE first turns any later restartPreview into a no-op. After stopping the preview
     * and posting message 5 to the decode thread's handler, this waits at most 500 ms for the
     * thread to end. It then drops queued messages 3 and 2, so no result or frame request is
     * handled after shutdown.
     */
    public void quitSynchronously() {
        this.state = State.DONE;
        this.cameraManager.stopPreview();
        Message quit = Message.obtain(this.decodeThread.getHandler(), 5);
        quit.sendToTarget();

        try {
            this.decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        removeMessages(3);
        removeMessages(2);
    }

    /**
     * Acts only in SUCCESS and moves to PREVIEW, so repeated calls before the next result do not
     * queue extra frame requests. It also redraws the viewfinder if one was given.
     */
    public void restartPreview() {
        if (this.state == State.SUCCESS) {
            this.state = State.PREVIEW;
            this.cameraManager.requestPreviewFrame(this.decodeThread.getHandler(), 1);
            if (this.viewfinderView != null) {
                this.viewfinderView.refresh();
            }
        }

    }

    /**
     * PREVIEW while a frame is pending, SUCCESS after a result, DONE after quitSynchronously.
     */
    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }
}

package com.selnofen.global.core.zxing.decode;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selnofen.global.core.zxing.camera.CameraManager;

import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames off the main thread. Its handler takes what 1 (obj the NV21 frame, arg1
 * width, arg2 height) and 5 (quit); it answers the capture handler with what 3 (obj the Result)
 * or 2 (nothing found, ask for the next frame).
 */
public final class DecodeThread extends Thread {

    private final Activity activity;
    private final CameraManager cameraManager;
    private final Handler captureHandler;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(Activity activity, CameraManager cameraManager, Handler captureHandler) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.captureHandler = captureHandler;
    }

    /**
     * Waits until run has made the handler, so it can be called right after start.
     */
    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ignored) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler();
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private final class DecodeHandler extends Handler {
        private final MultiFormatReader reader = new MultiFormatReader();
        private boolean running = true;

        @Override
        public void handleMessage(Message message) {
            if (!running) {
                return;
            }
            if (message.what == 1) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            } else if (message.what == 5) {
                running = false;
                Looper.myLooper().quit();
            }
        }

        private void decode(byte[] data, int width, int height) {
            Result result = null;
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | RuntimeException ignored) {
                // nothing found in this frame
            } finally {
                reader.reset();
            }
            if (result != null) {
                Message message = Message.obtain(captureHandler, 3, result);
                Bundle bundle = new Bundle();
                bundle.putFloat("barcode_scaled_factor", 1.0F);
                message.setData(bundle);
                message.sendToTarget();
            } else {
                Message.obtain(captureHandler, 2).sendToTarget();
            }
        }
    }
}

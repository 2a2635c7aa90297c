package com.selnofen.global.core.zxing.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The QR scan reads codes from camera frames (DecodeThread) and from a picked picture (DecodeTask).
 */
@RunWith(RobolectricTestRunner.class)
public class QrDecodeTest {
    private static final int SIZE = 200;
    private final List<String> got = new ArrayList<>();

    private BitMatrix code() throws Exception {
        return new QRCodeWriter().encode("share-code-42", BarcodeFormat.QR_CODE, SIZE, SIZE);
    }

    @Test
    public void frameWithCodeAnswersThreeWithTextAndEmptyFrameAnswersTwoThenQuits() throws Exception {
        BitMatrix m = code();
        byte[] frame = new byte[SIZE * SIZE * 3 / 2];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                frame[y * SIZE + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        Handler capture = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what + (msg.obj == null ? "" : ":" + ((Result) msg.obj).getText()));
            }
        };
        DecodeThread thread = new DecodeThread(null, null, capture);
        thread.start();
        thread.getHandler().obtainMessage(1, SIZE, SIZE, frame).sendToTarget();
        thread.getHandler().obtainMessage(1, SIZE, SIZE, new byte[SIZE * SIZE * 3 / 2]).sendToTarget();
        Message.obtain(thread.getHandler(), 5).sendToTarget();
        thread.join(5000);
        ShadowLooper.idleMainLooper();

        assertFalse(thread.isAlive());
        assertEquals("[3:share-code-42, 2]", got.toString());
    }

    @Test
    public void pictureWithCodeSucceedsAndMissingPictureFails() throws Exception {
        BitMatrix m = code();
        Bitmap picture = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                picture.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        DecodeCallback callback = new DecodeCallback() {
            @Override
            public void onImageDecodeSuccess(Result result) {
                got.add(result.getText());
            }

            @Override
            public void onImageDecodeFailed() {
                got.add("failed");
            }
        };
        new DecodeTask(picture, callback).run();
        new DecodeTask(null, callback).run();
        ShadowLooper.idleMainLooper();

        assertEquals("[share-code-42, failed]", got.toString());
    }
}

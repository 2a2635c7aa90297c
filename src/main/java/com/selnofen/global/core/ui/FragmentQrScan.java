/*
 * Reads a QR code either from the live camera preview or from an image picked in the gallery, and
 * reports the text through the scan callback held in SdkState. CaptureManager is built in
 * onActivityCreated and follows the fragment's resume, pause and destroy; its results arrive in
 * onResultCallback. The photo path asks for storage read permission, opens an image picker under
 * REQUEST_CODE_PHOTO, and submits a DecodeTask to ExecutorProvider. Both paths end in
 * callbackSuccess, and the back paths end in callbackCancel. Each of these clears the shared
 * callback after calling it, so the caller is told at most once.
 */
package com.selnofen.global.core.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.ExecutorProvider;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.permission.newapi.PermissionUtil;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;
import com.selnofen.global.core.zxing.CaptureManager;
import com.selnofen.global.core.zxing.ScanResultListener;
import com.selnofen.global.core.zxing.ViewfinderView;
import com.selnofen.global.core.zxing.decode.BitmapDecoder;
import com.selnofen.global.core.zxing.decode.DecodeCallback;
import com.selnofen.global.core.zxing.decode.DecodeTask;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 扫码页面
 */
public class FragmentQrScan extends BaseLanguageFragment implements ScanResultListener {

    /**
     * Matched in onActivityResult to pick out results that come from the image picker.
     */
    private static final int REQUEST_CODE_PHOTO = 1001;

    public static final String SHARE_CODE = "share_code";

    @ViewMapping(str_ID = "global_scan_back", type = "id")
    ImageView mBack;
    @ViewMapping(str_ID = "global_scan_surfaceView", type = "id")
    SurfaceView surfaceView;
    @ViewMapping(str_ID = "global_scan_viewfinderView", type = "id")
    ViewfinderView viewfinderView;
    @ViewMapping(str_ID = "global_scan_photo", type = "id")
    TextView mPhoto;



    /**
     * Created in onActivityCreated. onResume, onPause and onDestroy call it without a null check,
     * so they depend on onActivityCreated having run first.
     */
    private CaptureManager mCaptureScan;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the host window to a translucent format. onInitView makes the preview surface
        // holder transparent to go with it.
        mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);

    }


    @Override
    protected String getLayoutId() {
        return "global_fragment_qr";
    }

    @Override
    protected void onInitView() {
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels before leaving so the caller learns that no code was scanned.
                callbackCancel();
                goBack();
            }
        });

        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void refreshViewForLanguageChanged(Context newContext) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built after the views are bound. This fragment is registered as the result listener
        // before the manager's onCreate runs.
        mCaptureScan = new CaptureManager(this, surfaceView, viewfinderView, null);
        mCaptureScan.setOnResultListener(this);
        mCaptureScan.onCreate();
    }


    private void requestPermission() {
        LinkedHashMap<String, String> perms = new LinkedHashMap<>();
        // Only one permission is requested, mapped to its explanation text. LinkedHashMap keeps
        // the order in which entries are added.
        perms.put( Manifest.permission.READ_EXTERNAL_STORAGE, ResourceHelper.getString(mActivity, "global_lib_scan_photo"));

        String[] text = new String[3];
        //0=初始消息
        text[0] = ResourceHelper.getString(mActivity, "global_lib_scan_photo_permission");
        //1=重新出发 Action 消息
        text[1] = ResourceHelper.getString(mActivity, "global_lib_scan_photo_permission_retry");

        //2=被拒绝->去设置 的消息
        text[2] = ResourceHelper.getString(mActivity, "global_lib_scan_photo_permission_denied");
        PermissionUtil.requestPermission(mActivity, true, text, perms,
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionResult(List<String> granted,
                                                   List<String> denied,
                                                   List<String> deniedAndNotAskAgainAdb) {
                        // Opens the picker only when something was granted. Because only storage
                        // read was asked for, this means that permission. A denial does nothing
                        // here.
                        if (granted.size() > 0) {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*");
                            startActivityForResult(intent, REQUEST_CODE_PHOTO);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    parsePhoto(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 解析图片的结果
     */
    private void parsePhoto(Intent data) {
        // decodeUri runs on the calling thread with the 500, 500 arguments. Only the DecodeTask
        // built from its result runs through the executor.
        ExecutorProvider.execute(new DecodeTask(BitmapDecoder.decodeUri(mActivity, data.getData(),
                500, 500), new DecodeCallback() {
            @Override
            public void onImageDecodeSuccess(Result result) {
                String code = result.getText();
                // A gallery result goes through the same success path as a camera scan, including
                // clearing the callback and closing the screen.
                FragmentQrScan.this.callbackSuccess(code);
            }

            @Override
            public void onImageDecodeFailed() {
                // On failure only a toast is shown. The callback stays registered, so the user can
                // pick another image or scan.
                ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_scan_photo_error"));
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the capture manager in step with the fragment lifecycle; the pause and destroy
        // overrides below do the same.
        mCaptureScan.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCaptureScan.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCaptureScan.onDestroy();
    }

    @Override
    public boolean onResultCallback(String result) {
        callbackSuccess(result);
        // Every camera result is passed to callbackSuccess, and true is returned to the manager.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The hardware back key cancels just as the on-screen back button does.
        callbackCancel();
        super.onBackPressed();
    }

    /**
     * 扫码成功的回调
     * @param result
     */
    private void callbackSuccess(String result) {
        // With no callback registered, nothing happens, and finishSelf is not called, so the
        // screen stays open.
        if (SdkState.getInstance().getQrScanCallback() != null) {
            SdkState.getInstance().getQrScanCallback().onSuccess(result);
            // Cleared after use, so a later back press finds no callback and sends no second
            // notification.
            SdkState.getInstance().setQrScanCallback(null);
            finishSelf();
        }
    }

    /**
     * 扫码取消的回调
     */
    private void callbackCancel() {
        if (SdkState.getInstance().getQrScanCallback() != null) {
            // Unlike callbackSuccess, this does not close the fragment. Callers navigate away
            // themselves.
            SdkState.getInstance().getQrScanCallback().cancel();
            SdkState.getInstance().setQrScanCallback(null);
        }
    }
}

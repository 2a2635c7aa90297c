package com.selnofen.global.core.ui;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import android.widget.Button;
import android.widget.EditText;

import com.dralafen.sdklibrary.R;
import com.selnofen.global.core.GlobalSDKGamePlatform;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.cdk.ui.ActivateCodeActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens the game opens through UnityCallAndroid without the SDK's own login view. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest extends ScreenTestBase {

    @Test
    public void openPPTipsShowsTermsAndAgreeReachesServer() throws Exception {
        unity.OpenPPTips();
        ActivityPrivacyPolicy policy = opened(game, ActivityPrivacyPolicy.class);
        FragmentLegalTerms terms = screen(policy, FragmentLegalTerms.class);
        click(terms, "mAgreeAllBtn");
        for (int i = 0; i < 50 && !policy.isFinishing(); i++) idle();
        assertTrue(policy.isFinishing());
        assertTrue(server.paths().contains("notifyPrivacyRead"));
    }

    @Test
    public void openTermsShowsTermsPage() throws Exception {
        unity.OpenTerms();
        ActivityLogin login = opened(game, ActivityLogin.class);
        FragmentTitleWebView page = screen(login, FragmentTitleWebView.class);
        WebView web = view(page, "mWebView");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(stubs.sdk.SdkServer.URL + "terms"));
    }

    @Test
    public void scanQrCodeSendsDecodedText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        unity.ScanQRCode();
        ActivityPhone phone = opened(game, ActivityPhone.class);
        FragmentQrScan scan = screen(phone, FragmentQrScan.class);
        SurfaceView surface = view(scan, "surfaceView");
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        idle();
        Camera camera = cameraOf(scan);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(200, 200);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(qrFrame("login:12345", 200));
        assertEquals("login:12345", waitFor("ScanQRLoginSuccess"));
        assertTrue(phone.isFinishing());
    }

    @Test
    public void scanQrCodeBackIsCancel() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        unity.ScanQRCode();
        ActivityPhone phone = opened(game, ActivityPhone.class);
        click(screen(phone, FragmentQrScan.class), "mBack");
        waitFor("ScanQRLoginCancel");
    }

    @Test
    public void scanQrCodeWithoutCameraPermissionFails501() throws Exception {
        unity.ScanQRCode();
        idle();
        Fragment request = game.getFragmentManager().findFragmentByTag("permission_request");
        request.onRequestPermissionsResult(0x7e11, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("501", waitFor("ScanQRLoginFail"));
    }

    @Test
    public void cdKeyActivationAnswersWrongKeyThenActivates() throws Exception {
        unity.LoginGuest();
        waitFor("LoginSuccessCallBack");
        server.cdKeys.add("GOOD-KEY");
        final List<String> results = new ArrayList<>();
        GlobalSDKGamePlatform.getInstance().loginByCDKey(game, "s1", new IGlobalSdkAPICallback.IActivateCodeCallback() {
            @Override
            public void finish() {
                results.add("finish");
            }

            @Override
            public void cancel() {
                results.add("cancel");
            }
        });
        ActivateCodeActivity activate = opened(game, ActivateCodeActivity.class);
        EditText key = activate.findViewById(R.id.global_cdk_input_edit);
        Button confirm = activate.findViewById(R.id.global_cdk_input_confirm);
        confirm.performClick();
        idle();
        assertEquals(activate.getString(R.string.global_cdk_activate_empty), ShadowToast.getTextOfLatestToast());
        key.setText("WRONG-KEY");
        confirm.performClick();
        for (int i = 0; i < 50 && !ShadowToast.getTextOfLatestToast().contains("(30004)"); i++) idle();
        assertEquals("This key is not valid.(30004)", ShadowToast.getTextOfLatestToast());
        assertEquals("", key.getText().toString());
        key.setText("GOOD-KEY");
        confirm.performClick();
        for (int i = 0; i < 50 && results.isEmpty(); i++) idle();
        assertEquals(Arrays.asList("finish"), results);
        assertTrue(activate.isFinishing());
    }

    private static Camera cameraOf(FragmentQrScan scan) throws Exception {
        Object capture = field(scan, "mCaptureScan");
        Object info = field(field(capture, "cameraManager"), "camera");
        return (Camera) info.getClass().getMethod("getCamera").invoke(info);
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** An NV21 preview frame showing the QR code of the text. */
    private static byte[] qrFrame(String text, int size) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }
}

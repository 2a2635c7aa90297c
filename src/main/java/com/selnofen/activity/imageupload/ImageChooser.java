/*
 * Handles a web page's image requests: it asks for permissions, opens a chooser that offers both a
 * camera capture and a gallery pick, then either returns the compressed image as result JSON or
 * compresses it to a file and uploads it. Two flows share the same path. startService opens the
 * chooser with request code 10000, and its result goes through deliverResult to resultCallback.
 * stopService opens it with 10001, or uses a supplied img value directly, and continues through
 * compressAndUpload and uploadFile to uploadCallback. The request, the callbacks, cameraPhotoUri
 * and the static photoPath are set before the chooser opens and read when onActivityResult
 * arrives, so a new request replaces them. Compression runs on a background thread, and results
 * are posted back to the UI thread.
 */
package com.selnofen.activity.imageupload;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.selnofen.activity.dialog.PermissionDialogFragment;
import com.selnofen.activity.dialog.WebDialogFragment;
import com.selnofen.activity.http.HttpCallback;
import com.selnofen.activity.http.HttpRequest;
import com.selnofen.activity.manager.AppContextManager;
import com.selnofen.activity.manager.LocalizedStrings;
import com.selnofen.activity.manager.PermissionManager;
import com.selnofen.activity.models.DeviceInfo;
import com.selnofen.activity.models.UploadInfo;
import com.selnofen.activity.utils.DomainChecker;
import com.selnofen.activity.utils.ImageFileUtils;
import com.selnofen.activity.utils.JsMessageUtils;
import com.selnofen.activity.utils.Logger;
import com.selnofen.activity.utils.SignUtils;
import com.selnofen.activity.utils.UriUtils;
import com.selnofen.jsbridge.JsCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

final class ImageChooser extends BaseJsImpl {

    /**
     * Either the Uri the camera writes into or, after onActivityResult, the Uri the user picked;
     * both compression paths read the image from here, not from a path string.
     */
    private Uri cameraPhotoUri;

    /**
     * Callback for the startService flow; it is called by deliverResult and stays set until the
     * next startService replaces it.
     */
    private JsCallback resultCallback;

    /**
     * Parameters of the current request, read for the clip limits and the upload target after the
     * activity returns; onUploadFinished clears it.
     */
    private UploadInfo request;

    /**
     * Absolute path of the camera file created before API 24. It is static, so every instance
     * shares it; it serves as a fallback path and is deleted by deleteTempFiles.
     */
    private static String photoPath;

    /**
     * Callback for the upload flow; handleImageRequest sets it and onUploadFinished nulls it.
     */
    private JsCallback uploadCallback;

    private WebDialogFragment activityDialog;

    ImageChooser(WebDialogFragment activityDialog) {
        this.activityDialog = activityDialog;
    }

    /**
     * Inserts an empty JPEG row into MediaStore, named JPEG_ plus the current milliseconds, and
     * returns its content Uri for the camera to write into.
     */
    private Uri insertImageUri(Context context) {
        String status = Environment.getExternalStorageState();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "JPEG_" + System.currentTimeMillis() + ".jpg");
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri extUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri intUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        // External storage is used only when it reports MEDIA_MOUNTED; any other state falls back
        // to the internal image collection.
        Uri uri = status.equals(Environment.MEDIA_MOUNTED) ? extUri : intUri;
        ContentResolver mContentResolver = context.getContentResolver();
        return mContentResolver.insert(uri, contentValues);
    }

    /**
     * Looks up a localized string by resource name; on any exception it logs and returns an empty
     * string instead of throwing.
     */
    private String getResString(String resName) {
        String text = "";
        try {
            text = LocalizedStrings.getString(activityDialog.getActivity().getApplicationContext(), resName);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.toString());
        }
        return text;
    }

    /**
     * Builds {code, message, result:{img}}. A non-empty imgPath gives code 0 with imgPath as img;
     * an empty one gives code -1 with the caller's message as img, e.g. an exception text. A
     * JSONException is logged and the partly filled object is still returned.
     */
    private JSONObject buildResult(String imgPath, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", TextUtils.isEmpty(imgPath) ? -1 : 0);
            result.put("message", TextUtils.isEmpty(imgPath) ? getResString("wp_act_img_js_failed") : getResString("wp_act_img_js_success"));
            JSONObject imgResult = new JSONObject();
            imgResult.put("img", TextUtils.isEmpty(imgPath) ? message : imgPath);
            result.putOpt("result", imgResult);
        } catch (JSONException ex) {
            Logger.error(ex.toString());
        }
        return result;
    }

    /**
     * Opens a system chooser whose main intent picks any image from an openable provider and whose
     * initial intent is a camera capture, so the user sees both; requestCode tells
     * onActivityResult which flow to continue.
     */
    private void launchImageChooser(int requestCode) {
        if (activityDialog == null) {
            Logger.error("activityDialog is null!!!");
            return;
        }

        // 相机
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 on, the camera writes to a MediaStore content Uri with write permission
        // granted, because file Uris cannot be handed to other apps there; older versions write to
        // a file from ImageFileUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraPhotoUri = insertImageUri(activityDialog.getActivity().getApplicationContext());
            Logger.verbose("activitysdk_log_wpsdk", "mCameraPhotoPath uri= " + cameraPhotoUri.toString());
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            File photoFile = ImageFileUtils.createImageFile(activityDialog.getActivity().getApplicationContext());
            takePictureIntent.putExtra("PhotoPath", photoPath);
            if (photoFile != null) {
                ImageChooser.photoPath = photoFile.getAbsolutePath();
                Logger.verbose("activitysdk_log_wpsdk", "mCameraPhotoPath = " + photoPath);
                cameraPhotoUri = Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
            } else {
                // Without a file to write to, the camera option is dropped and only the gallery
                // pick is offered.
                takePictureIntent = null;
            }
        }
        Logger.debug("takePictureIntent " + (takePictureIntent == null ? "= null" : "!= null"));

        // 相册
        Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        albumIntent.addCategory(Intent.CATEGORY_OPENABLE);
        albumIntent.setType("image/*");
        // An empty array keeps EXTRA_INITIAL_INTENTS valid when there is no camera intent.
        Intent[] initialIntents = takePictureIntent != null ? new Intent[]{takePictureIntent} : new Intent[0];
        // 选择的intent
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, albumIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, getResString("wp_act_img_select"));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
        if (activityDialog != null) {
            activityDialog.startActivityForResult(chooserIntent, requestCode);
        }
    }

    /**
     * Stores the request and callback for onActivityResult. It opens the chooser only when both
     * storage write and camera permission were granted; otherwise it answers at once with the -6
     * result JSON.
     */
    private void pickImageWithPermission(UploadInfo info, final JsCallback callback) {
        this.request = info;
        this.resultCallback = callback;
        PermissionManager.getInstance().requestCameraPermission(activityDialog, new PermissionDialogFragment.PermissionResultListener() {
            @Override
            public void onResult(List<String> granted, List<String> forbidden, List<String> forever) {
                if (granted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && granted.contains(Manifest.permission.CAMERA)) {
                    launchImageChooser(10000);
                } else {
                    callback.onCallback(AppContextManager.getInstance().getResultJson(-6));
                }
            }
        });
    }

    /**
     * Posts the callback to the UI thread; if activityDialog is null the runnable is dropped and
     * the callback never fires.
     */
    private void sendResult(final JsCallback callback, final String result) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(result);
            }
        });
    }

    /**
     * Sends the compressed file to the request URL under imgKey, optionally signed and with
     * configured headers, and reports through onUploadFinished. The network check runs first, so
     * an offline device gets the -3 result JSON before the request is validated.
     */
    private void uploadFile(final File file) {
        String path = file != null ? file.getAbsolutePath() : "";
        Logger.info("path = " + path);

        if (!DomainChecker.isNetworkAvailable(activityDialog.getActivity())) {
            if (uploadCallback != null) {
                sendResult(uploadCallback, AppContextManager.getInstance().getResultJson(-3));
            }
            return;
        }
        // A null file falls back to the static camera photoPath.
        path = TextUtils.isEmpty(path) ? photoPath : path;
        Logger.verbose("path = " + path);

        // 入参校验
        if (TextUtils.isEmpty(path) || request == null || !DomainChecker.isValidUrl(request.getUrl()) || TextUtils.isEmpty(request.getImgKey())) {
            if (uploadCallback != null) {
                uploadCallback.onCallback(AppContextManager.getInstance().getResultJson(-2));
            }
            return;
        }
        Logger.info("activitysdk_log_wpsdk", "begin requestImageNet path = " + path);

        // sign映射
        String signKey = "";
        HashMap<String, String> arg = JsMessageUtils.parseStringMap(request.getData());
        if (activityDialog != null && activityDialog.getConfig() != null) {
            // request.getSignature() picks which configured signing key to use; with no key found,
            // signKey stays empty and the parameters go out unsigned.
            signKey = activityDialog.getConfig().mSignatureInfo.get(request.getSignature());
        }
        Logger.verbose("key = " + signKey);
        String sign = "";
        // When signing, appId is added only if the page did not send one, and a fresh millisecond
        // timestamp t is always set, so both are in the map that generateSign covers.
        if (!TextUtils.isEmpty(signKey)) {
            if (!arg.containsKey("appId")) {
                arg.put("appId", request.getAppId());
            }
            arg.put("t", String.valueOf(System.currentTimeMillis()));
            sign = SignUtils.generateSign(arg, signKey);
        }

        final HttpRequest innerRequest = new HttpRequest(request.getUrl(), HttpRequest.HttpMethod.POST);
        // Form parameters, sign included, are sent only when a signature was produced; unsigned
        // requests carry just the file and the headers.
        if (!TextUtils.isEmpty(sign) && arg != null) {
            for (Map.Entry<String, String> entry : arg.entrySet()) {
                innerRequest.addParam(entry.getKey(), entry.getValue());
            }
            innerRequest.addParam("sign", sign);
        }
        innerRequest.addFile(request.getImgKey(), path);
        if (activityDialog != null && activityDialog.getConfig() != null && activityDialog.getConfig().mHeaderInfo != null && activityDialog.getConfig().mHeaderInfo.size() > 0) {
            for (Map.Entry<String, String> entry : activityDialog.getConfig().mHeaderInfo.entrySet()) {
                innerRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // Device info goes into the X-Client-Data header only when addDeviceInfo is exactly the
        // string 1.
        if ("1".equals(request.getAddDeviceInfo())) {
            String mChannelId = null;
            String mMediaId = null;
            if (activityDialog != null && activityDialog.getConfig() != null) {
                mChannelId = activityDialog.getConfig().mChannelId;
                mMediaId = activityDialog.getConfig().mMediaId;
            }
            if (activityDialog != null) {
                String deviceInfo = DeviceInfo.getInstance().getDeviceInfo(activityDialog.getActivity().getApplicationContext(), mChannelId, mMediaId).toString();
                Logger.verbose("activitysdk_log_wpsdk", "Header=" + deviceInfo);
                innerRequest.addHeader("X-Client-Data", deviceInfo);
            }
        }
        // Both outcomes go through onUploadFinished, which delivers the result and deletes the
        // temporary files; a failure reports the -3 result JSON instead of the throwable.
        innerRequest.execute(new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.info("activitysdk_log_wpsdk", "end uploadImg success! path = " + result);
                // 回调结果给H5并删除文件
                onUploadFinished(result, file);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.info("activitysdk_log_wpsdk", "end uploadImg error! throwable = " + throwable.toString());
                onUploadFinished(AppContextManager.getInstance().getResultJson(-3), file);
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        if (activityDialog != null) {
            activityDialog.getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Ends an upload. It sends the result to uploadCallback on the UI thread, deletes the given
     * file and the photoPath file, then clears request and uploadCallback, so a later call sends
     * nothing.
     */
    private void onUploadFinished(String result, File file) {
        Logger.debug("mUploadCallback " + (uploadCallback == null ? "= null" : "!= null"));
        if (uploadCallback != null) {
            sendResult(uploadCallback, result);
        }
        Logger.error(result);
        deleteTempFiles(file);
        request = null;
        uploadCallback = null;
    }

    /**
     * Continues the 10001 flow. A cancelled activity ends with the -5 result JSON; otherwise the
     * image at cameraPhotoUri is compressed to a file off the UI thread and uploaded back on it.
     * imgPath and photoPath only feed the logs here, since compression reads cameraPhotoUri.
     */
    private void compressAndUpload(final String imgPath, boolean success) {
        Logger.info("activitysdk_log_wpsdk", "begin uploadImg path = " + photoPath);
        if (!success) {
            onUploadFinished(AppContextManager.getInstance().getResultJson(-5), (File) null);
            return;
        }
        String targetPath = TextUtils.isEmpty(imgPath) ? photoPath : imgPath;
        Logger.info("path = " + targetPath);
        final String path = targetPath;
        runInBackground(new Runnable() {
            @Override
            public void run() {
                Logger.info("activitysdk_log_wpsdk", "begin compress path = " + path);

                // Missing or unparseable clip values become -1 and are passed to ImageFileUtils
                // unchanged.
                int dstWidth = request == null ? -1 : parseIntSafe(request.getClipWidth());
                int dstHeight = request == null ? -1 : parseIntSafe(request.getClipHeight());
                int dstSize = request == null ? -1 : parseIntSafe(request.getMaxSize());
                if (activityDialog == null) {
                    Logger.error("activity dialog is null, can't create temp picture");
                    return;
                }
                // 压缩并生成图片
                final File file = ImageFileUtils.compressToFile(activityDialog.getActivity(), cameraPhotoUri, dstWidth, dstHeight, dstSize);
                Logger.verbose("compressImgPath: " + (file == null ? "null" : file.getAbsolutePath()));
                Logger.info("activitysdk_log_wpsdk", "end compress path = " + path);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            uploadFile(file);
                        } else {
                            // A failed compression sends the plain string img is null instead of
                            // result JSON, and leaves request and uploadCallback set.
                            if (uploadCallback != null) {
                                sendResult(uploadCallback, "img is null");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns -1 for any parse failure, null and empty text included; for example "640" gives 640
     * and "abc" gives -1.
     */
    private int parseIntSafe(String intString) {
        int result;
        try {
            result = Integer.parseInt(intString);
        } catch (Exception ex) {
            Logger.error(ex.toString());
            result = -1;
        }
        return result;
    }

    /**
     * Entry to the upload flow. It rejects with the -2 result JSON when the URL is invalid, imgKey
     * is empty, or the function is uploadImg without an img value. With no img it requests camera
     * permission and opens the chooser with 10001; with an img it requests storage permission and
     * compresses that image inside the permission callback before uploading it.
     */
    private void handleImageRequest(final UploadInfo info, final JsCallback callback) {
        if (!DomainChecker.isValidUrl(info.getUrl()) || TextUtils.isEmpty(info.getImgKey()) || (TextUtils.isEmpty(info.getImg()) && "uploadImg".equals(info.getFuncname()))) {
            callback.onCallback(AppContextManager.getInstance().getResultJson(-2));
            return;
        }
        // With no dialog to host the chooser, it returns without calling back.
        if (activityDialog == null) {
            Logger.error("activity dialog is null, can't create temp picture");
            return;
        }
        this.uploadCallback = callback;
        this.request = info;
        if (TextUtils.isEmpty(info.getImg())) {
            PermissionManager.getInstance().requestCameraPermission(activityDialog, new PermissionDialogFragment.PermissionResultListener() {
                @Override
                public void onResult(List<String> granted, List<String> forbidden, List<String> forever) {
                    boolean hasPermissions = granted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    hasPermissions &= granted.contains(Manifest.permission.CAMERA);
                    if (hasPermissions) {
                        launchImageChooser(10001);
                    } else {
                        sendResult(callback, AppContextManager.getInstance().getResultJson(-6));
                    }
                }
            });
        } else {
            PermissionManager.getInstance().requestStoragePermission(activityDialog, new PermissionDialogFragment.PermissionResultListener() {
                @Override
                public void onResult(List<String> granted, List<String> forbidden, List<String> forever) {
                    String errorResult;
                    if (granted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        File file = null;
                        int dstWidth = parseIntSafe(info.getClipWidth());
                        int dstHeight = parseIntSafe(info.getClipHeight());
                        int dstSize = parseIntSafe(info.getMaxSize());
                        try {
                            // 压缩并生成图片
                            file = ImageFileUtils.compressPathToFile(activityDialog.getActivity(), info.getImg(), dstWidth, dstHeight, dstSize);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Logger.error(ex.toString());
                            // After an exception, file stays null, so the callback also receives
                            // image is null below and can get two messages.
                            sendResult(callback, ex.toString());
                        }
                        Logger.error("image = " + (file == null ? "null" : file.getAbsolutePath()));
                        if (file != null) {
                            uploadFile(file);
                            return;
                        } else {
                            errorResult = "image is null";
                        }
                    } else {
                        errorResult = AppContextManager.getInstance().getResultJson(-6);
                    }
                    sendResult(callback, errorResult);
                }
            });
        }
    }

    /**
     * Deletes the compressed file when one is given, and the camera file when photoPath is set;
     * photoPath keeps its value afterwards.
     */
    private void deleteTempFiles(File file) {
        if (file != null) {
            boolean delete = file.delete();
            Logger.info("delete = " + delete);
        }
        if (!TextUtils.isEmpty(photoPath)) {
            File photoFile = new File(photoPath);
            boolean delete = photoFile.delete();
            Logger.info("delete = " + delete);
        }
    }

    /**
     * Each call creates a new single-thread executor for one task.
     */
    private void runInBackground(Runnable runnable) {
        Executors.newSingleThreadExecutor().execute(runnable);
    }

    /**
     * Continues the 10000 flow: it builds the result JSON off the UI thread, then hands it to
     * resultCallback on the UI thread.
     */
    private void deliverResult(final String imgPath, final boolean success) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                final String json = buildImageResult(imgPath, success);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCallback != null) {
                            resultCallback.onCallback(json);
                        }
                    }
                });
            }
        });
    }

    /**
     * Compresses the image at cameraPhotoUri to a string using the request's clip limits and wraps
     * it with buildResult. A missing dialog or a cancel returns the -5 result JSON. A compression
     * exception gives code -1 with the exception text as img. The camera file is deleted after the
     * result is built whenever imgPath is non-empty, or photoPath on success.
     */
    private String buildImageResult(String imgPath, boolean success) {
        String errorResult;
        String message = "";
        if (activityDialog == null) {
            Logger.error("activity dialog is null, can't create temp picture");
            return AppContextManager.getInstance().getResultJson(-5);
        }
        if (success) {
            if (TextUtils.isEmpty(imgPath)) {
                imgPath = photoPath;
            }
            String img = "";
            int dstWidth = request == null ? -1 : parseIntSafe(request.getClipWidth());
            int dstHeight = request == null ? -1 : parseIntSafe(request.getClipHeight());
            int dstSize = request == null ? -1 : parseIntSafe(request.getMaxSize());
            try {
                img = ImageFileUtils.compressToString(activityDialog.getActivity(), cameraPhotoUri, dstWidth, dstHeight, dstSize);
                Logger.error("img = " + img);
            } catch (Exception ex) {
                Logger.error(ex.toString());
                message = ex.toString();
            }
            JSONObject obj = buildResult(img, message);
            errorResult = obj.toString();
        } else {
            errorResult = AppContextManager.getInstance().getResultJson(-5);
        }
        if (!TextUtils.isEmpty(imgPath)) {
            deleteTempFiles(null);
        }
        Logger.verbose("result = " + errorResult);
        return errorResult;
    }

    /**
     * Dismisses a dialog that is showing and drops the reference; after this, runOnMainThread
     * skips every callback.
     */
    @Override
    public void onDestroy() {
        if (activityDialog != null) {
            if (activityDialog.isShowing()) {
                activityDialog.dismiss();
            }
            activityDialog = null;
        }
    }

    /**
     * Resolves the chosen image. A returned data Uri, from a gallery pick, replaces cameraPhotoUri
     * and is turned into a path; otherwise cameraPhotoUri keeps the camera output Uri set before
     * launch. requestCode then routes to deliverResult for 10000 or compressAndUpload for 10001;
     * other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("onActivityResult resultCode = " + resultCode + ", requestCode = " + requestCode + ", data = " + (data == null ? "null" : data.getDataString()));
        String imgPath = "";
        if (data != null && !TextUtils.isEmpty(data.getDataString()) && activityDialog != null) {
            imgPath = UriUtils.getPath(activityDialog.getActivity(), Uri.parse(data.getDataString()));
            cameraPhotoUri = Uri.parse(data.getDataString());
        }
        Logger.verbose("onActivityResult imgPath = " + imgPath);
        Logger.verbose("onActivityResult uri = " + cameraPhotoUri);
        // When no path came from data and ImageFileUtils.isAndroidQ() holds, the path is looked up
        // from cameraPhotoUri instead.
        if (TextUtils.isEmpty(imgPath) && ImageFileUtils.isAndroidQ()) {
            if (cameraPhotoUri != null) {
                imgPath = UriUtils.getPath(activityDialog.getActivity(), cameraPhotoUri);
                Logger.verbose("onActivityResult AndroidQ imgPath = " + imgPath);
            }
        }
        if (requestCode == 10000) {
            boolean isSuccess = resultCode == Activity.RESULT_OK ? true : false;
            deliverResult(imgPath, isSuccess);
        } else if (requestCode == 10001) {
            boolean isSuccess = resultCode == Activity.RESULT_OK ? true : false;
            compressAndUpload(imgPath, isSuccess);
        }
    }

    @Override
    public void startService(Context context, UploadInfo info, JsCallback callback) {
        Logger.verbose("mActivityDialog " + (activityDialog == null ? "= null" : "!= null"));
        pickImageWithPermission(info, callback);
    }

    @Override
    public void reset() {
        if (activityDialog != null) {
            activityDialog.close();
        }
    }

    @Override
    public void stopService(Context context, UploadInfo info, JsCallback callback) {
        Logger.verbose("mActivityDialog " + (activityDialog == null ? "= null" : "!= null"));
        handleImageRequest(info, callback);
    }
}

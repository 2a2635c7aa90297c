/*
 * Shares a link as text, or an image, through the WeChat OpenSDK. Each share builds and registers
 * an IWXAPI with the app id from resources, then checks that WeChat is installed. It subscribes on
 * RxBus for BaseResp results, which become success, cancel or error on shareListener. Images are
 * decoded and thumbnailed on an io thread behind a loading dialog, then sent from the main thread.
 * release needs a prior share to have set api.
 */
package com.selnofen.global.share.wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.exception.AppUninstallException;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.BitmapUtil;
import com.selnofen.global.base.log.LoadingDialogUtil;
import com.selnofen.global.base.rxbus.RxBus;
import com.selnofen.global.base.ui.view.LoadingDialog;
import com.selnofen.global.share.factory.ShareHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;

/**
 * @Description : 微信分享
 */
public class WechatSharePlatform extends ShareHandler {

    /**
     * Shown in onSubscribe and dismissed by onComplete or onError.
     */
    private LoadingDialog loadingDialog;

    /**
     * Written on the io thread, read by sendImage on the main thread, and recycled there after
     * sending.
     */
    private Bitmap bitmap;
    /**
     * Thumbnail bytes of at most 32768 bytes, produced by compressToBytes and attached in
     * sendImage.
     */
    private byte[] thumbData;
    private IWXAPI api;



    @Override
    protected void shareImage() {
        api = WXAPIFactory.createWXAPI(context, ResourceHelper.getString(context, "wechat_app_id"));
        api.registerApp(ResourceHelper.getString(context, "wechat_app_id"));
        // A missing WeChat app ends the share with AppUninstallException, before any RxBus
        // subscription or decoding starts.
        if (!api.isWXAppInstalled()) {
            shareListener.onError(new AppUninstallException("WeChat not install"));
            return;
        }
        //WX回调订阅，
        subscribeResponse();
        //加载图片
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {


                // Decoding and thumbnailing run on Schedulers.io; anything thrown here is routed
                // by Observable.create to onError, which dismisses the dialog.
                bitmap = BitmapUtil.decodeBitmap(context, listener.getImgUri(), 1920, 1080);

                //生成缩略图数据
                prepareThumb(context, bitmap, false);
                // The bitmap is emitted only after thumbData is set, so sendImage on the main
                // thread sees both values.
                emitter.onNext(bitmap);
                emitter.onComplete();


            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs on the thread that calls subscribe, before the io work starts.
                        loadingDialog = LoadingDialogUtil.showLoadingDialog(context);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {

                        if (bitmap != null) {
                            sendImage();
                        } else {
                            shareListener.onError(new IllegalArgumentException(
                                    "error : Uri decoded get a null bitmap"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                        // The original Throwable is rewrapped as a plain Exception that carries
                        // only its message.
                        shareListener.onError(new Exception(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                    }
                });

    }


    @Override
    protected void shareLink() {

        api = WXAPIFactory.createWXAPI(context, ResourceHelper.getString(context, "wechat_app_id"));

        //注册微信APPID
        api.registerApp(ResourceHelper.getString(context, "wechat_app_id"));
        if (!api.isWXAppInstalled()) {
            shareListener.onError(new AppUninstallException( "WeChat not install"));
            return;
        }
        //WX回调订阅，
        subscribeResponse();
        WXTextObject textObj = new WXTextObject();
        // The link is sent as plain text and used both as the text body and as the message
        // description.
        textObj.text = listener.getWebLink();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = listener.getWebLink();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("message");
        req.message = msg;
        req.scene = listener.getShareScene();

        //调用api接口，发送数据到微信
        api.sendReq(req);
    }


    /**
     * Left empty because WeChat results arrive through the RxBus subscription, not through
     * activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 生成请求的 transaction 标识
     */
    private String createTransaction(String type) {
        // Example: the type "image" gives "image" followed by the current millisecond clock value,
        // while a null type gives the digits alone.
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return type + System.currentTimeMillis();
        }
    }



    /**
     * Must run after prepareThumb, because it reads thumbData.length and attaches thumbData; it is
     * called only from onNext.
     */
    private void sendImage() {
        AppLog.error("-VXSharePlatform-"+" result = " + thumbData.length +" " +
                "type = " + listener.getShareScene());


        //用bitmap初始化一个WXImageObject对象
        WXImageObject imageObject = new WXImageObject(bitmap);


        //用WXImageObject 对象初始化一个WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();

        msg.mediaObject = imageObject;

        //将缩略图添加到WXMediaMessage中,填充缩略图
        msg.thumbData = thumbData;

        //用于构造发送的Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        //生成transaction
        req.transaction = createTransaction("image");
        //填入上面的msg消息对象
        req.message = msg;

        //设置发送给会话还是朋友圈
        req.scene = listener.getShareScene();



        //调用api接口，发送数据到微信
        api.sendReq(req);


        // The bitmap is recycled only after sendReq has been made with the image object built from
        // it.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


    //订阅微信分享结果
    private void subscribeResponse() {
        // Keyed by this object's toString(), the same key release uses to unregister.
        RxBus.getInstance().doSubscribe(toString(), BaseResp.class, new Consumer<BaseResp>() {
            @Override
            public void accept(BaseResp baseResp) throws Exception {
                AppLog.debug("-VXSharePlatform-" +
                        "errCode : " + baseResp.errCode +
                        " errStr : " + baseResp.errStr);

                //做相应的消息处理，类型2为发送消息到微信的响应
                if (baseResp.getType() == 2) {
                    // Code 0 maps to success, -2 to cancel, and any other code to an Exception
                    // carrying errCode and errStr; responses of other types are ignored.
                    if (baseResp.errCode == 0) {
                        shareListener.onSuccess();
                    } else if (baseResp.errCode == -2) {
                        shareListener.onCancel();
                    } else {
                        shareListener.onError(new Exception(
                                "errCode : " + baseResp.errCode + " errStr : " + baseResp.errStr));
                    }

                }
            }
        });
    }


    //压缩图片生成缩略图数据
    private void prepareThumb(Context context, Bitmap bitmap, boolean scale) {
        // Called with scale false, so compressToBytes leaves the source bitmap unrecycled for
        // sendImage to send.
        thumbData = compressToBytes(bitmap, scale);
    }


    /**
     * Returns the first encoding of at most 32768 bytes. The order is PNG 100, then JPEG 100, then
     * JPEG 50, then JPEG 50 of ever smaller copies. The stream keeps the last encoding written, so
     * the returned bytes come from whichever step ended the cascade.
     */
    private byte[] compressToBytes(Bitmap sourceBitmap, boolean scale) {
        boolean exchange = false;
        // 微信缩略图大小限制为32K，超出时逐层压缩


        //用于对bitmap进行压缩
        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
        sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, bitmapStream);
        AppLog.error("-VXSharePlatform-"+"bitmap size = " + bitmapStream.toByteArray().length);
        byte[] bytes = bitmapStream.toByteArray();
        if (bytes.length > 1024 * 32) {
            //第一层压缩：JPEG 100
            bitmapStream.reset();
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapStream);
            if (bitmapStream.toByteArray().length > 1024 * 32) {
                //第二层压缩：JPEG 50
                bitmapStream.reset();
                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bitmapStream);
                if (bitmapStream.toByteArray().length > 1024 * 32) {
                    //仍超出，需要缩小尺寸
                    exchange = true;
                } else {
                    exchange = false;
                }
            } else {
                exchange = false;
            }
        } else {
            exchange = false;
        }

        // Example: a 1920x1080 source is tried at 960x540, then 640x360, then 480x270, dividing by
        // 2, 3, 4 and so on until the output fits.
        if (exchange) {

            //第三层压缩：逐步缩小尺寸
            float newSize = 2f;

            // On entry the stream still holds the full-size JPEG 50 output, which exceeds the
            // limit, so the body runs at least once.
            while (bitmapStream.toByteArray().length > 1024 * 32) {
                bitmapStream.reset();
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (sourceBitmap.getWidth() / newSize), (int) (sourceBitmap.getHeight() / newSize), true);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bitmapStream);
                newSize++;
                scaledBitmap.recycle();

                AppLog.error("-VXSharePlatform-"+"length = " + bitmapStream.toByteArray().length);
            }

        }


        if (scale) {
            sourceBitmap.recycle();
        }

        byte[] result = bitmapStream.toByteArray();
        try {
            bitmapStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public void release() {
        // api is set only by shareImage or shareLink, so release must follow one of them; it also
        // ends the BaseResp subscription made there.
        api.unregisterApp();
        RxBus.getInstance().unRegister(toString());
    }


}

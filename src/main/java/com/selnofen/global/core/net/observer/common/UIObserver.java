/*
 * Base observer for requests whose failures are shown to the user. Code 0 goes straight to
 * onSuccess. Otherwise the server's messageType picks how the error is shown. "ALERT" shows a
 * modal dialog and reports onError only after OK is tapped. "TOAST" shows a toast and reports at
 * once with the server's code. Anything else reports code -1.
 */
package com.selnofen.global.core.net.observer.common;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.net.bean.StandardBaseResult;
import com.selnofen.global.base.net.observer.DataObserver;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.core.utils.DialogUtil;

/**
 * 带ui 处理
 */
public abstract class UIObserver<T> extends DataObserver<T> {
    public static final String TAG = "---UIObserver---   ";

    protected UIObserver(Context context) {
        super(context);
    }

    @Override
    public void onNext(final StandardBaseResult<T> tBaseResult) {
        if (tBaseResult == null) {
            onError(-1, "data from server is null");
            return ;
        }
        if (tBaseResult.getCode() == 0) {
            onSuccess(tBaseResult.getResult());
        } else {
            // A message and a type are both needed to show anything. If either is empty, no UI
            // appears and the subclass gets -1 with the type string, which may be empty, as its
            // message.
            if (TextUtils.isEmpty(tBaseResult.getMessage()) || TextUtils.isEmpty(tBaseResult.getMessageType())) {
                AppLog.error(TAG + "message or messageType is null");
                onError(-1, tBaseResult.getMessageType());
                return ;
            }
            // Matching is case-sensitive, so a type of "alert" falls to the default branch and
            // reports -1.
            switch (tBaseResult.getMessageType()) {
                case "ALERT":
                    showAlertDialog(tBaseResult);
                    break;
                case "TOAST":
                    ToastUtil.showText(String.valueOf(tBaseResult.getMessage()));
                    onError(tBaseResult.getCode(), tBaseResult.getMessage());
                    break;
                default:
                    AppLog.error(TAG + "messageType not exist");
                    onError(-1, tBaseResult.getMessageType());
                    break;
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so its OK button is the only way out and the only path that
     * delivers onError. With no context, -1 is reported at once instead.
     */
    private void showAlertDialog(final StandardBaseResult<T> tBaseResult) {
        if (mContext == null) {
            onError(-1, "mContext is null, activity is running?");
            return ;
        }
        DialogUtil.show(new AlertDialog.Builder(mContext)
                .setMessage(String.valueOf(tBaseResult.getMessage()))
                .setCancelable(false)
                .setPositiveButton(ResourceHelper.getString(mContext, "global_lib_alert_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onError(tBaseResult.getCode(), tBaseResult.getMessage());
                    }
                })
                .create());
    }
}

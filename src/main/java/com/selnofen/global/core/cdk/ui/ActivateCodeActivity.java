/*
 * Shows an activation screen with three panels: error, key input and loading. showError, showInput
 * and showLoading each leave exactly one of them visible. Arguments come from the intent that
 * createIntent builds. A non-empty error message opens the error panel; otherwise the input panel
 * opens. Retry either queries the kg flag again or resubmits the key, depending on whether a kg
 * query has succeeded on this screen. Outcomes go to the static listener that the launcher sets
 * before starting the screen, and the screen finishes after reporting success or close.
 */
package com.selnofen.global.core.cdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.core.bean.ActivateCodeKg;
import com.selnofen.global.core.bean.ActivateCodeResultBean;
import com.selnofen.global.core.cdk.track.CdkEventTracker;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.GameObserver;
import com.selnofen.global.core.ui.base.BaseLanguageActivity;

public class ActivateCodeActivity extends BaseLanguageActivity {
    /**
     * Static so the launcher can set it before any instance exists. It stays set across instances
     * until it is replaced.
     */
    private static ResultListener listener;
    private String uid;
    private String token;
    private String serverId;
    private String errorMsg;
    private int errorCode;
    /**
     * Set once a kg query from this screen succeeds. After that, retry resubmits the key instead
     * of querying again.
     */
    private boolean activated;
    private RelativeLayout errorLayout;
    private TextView errorText;
    private Button retryButton;
    private RelativeLayout inputLayout;
    private Button confirmButton;
    private EditText inputEdit;
    private RelativeLayout loadingLayout;
    private ImageView closeButton;


    @Override
    protected void onInitData(Intent intent) {
        uid = intent.getStringExtra("uid");
        token = intent.getStringExtra("token");
        serverId = intent.getStringExtra("serverId");
        // A missing errorCode defaults to -1, the same value used for timeouts.
        errorCode = intent.getIntExtra("errorCode", -1);
        errorMsg = intent.getStringExtra("errorMsg");
    }

    @Override
    protected void onInitViews() {
        // The layout and view ids are looked up by name at run time through ResourceHelper.
        setContentView(ResourceHelper.getLayoutRes(mContext, "global_cdk_activate"));
        // bindViews also picks the first panel, so errorMsg and errorCode must already be set by
        // onInitData.
        bindViews();
        bindClickListeners();
    }

    private void requestServerActivation() {
        // The loading panel hides the others and blocks back presses until the request ends.
        showLoading();
        ApiServiceManager.getActivateCodeKg(mContext, uid, token, serverId, false, new GameObserver(mContext) {
            @Override
            protected void onSuccess(Object o) {
                handleKg((ActivateCodeKg) o);
            }

            @Override
            protected String setTag() {
                return mContext.toString();
            }

            @Override
            protected void onError(int code, String errorMessage) {
                // showError switches panels first, and the text is set afterwards. For example,
                // message "Server busy" with code 500 shows "Server busy(500)".
                showError(code, errorMessage);
                if (code == -1) {
                    errorText.setText(ResourceHelper.getString(mContext, "global_cdk_timeout"));
                    ToastUtil.show(ResourceHelper.getString(mContext, "global_cdk_timeout"));
                } else {
                    errorText.setText(String.format("%s(%s)", errorMessage, code));
                }
            }

            protected void handleKg(ActivateCodeKg responseValue) {
                // Any successful query marks the screen activated, whatever its kg value.
                activated = true;
                // A kg of 1 asks for a key. Otherwise success is reported and the screen finishes,
                // but only when a listener is set.
                if (responseValue.getKg() == 1) {
                    showInput();
                } else if (listener != null) {
                    listener.onSuccess();
                    finishSelf();
                }
            }
        });
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CdkEventTracker.getInstance().trackCloseClick(mContext);
                // With no listener, the tap is tracked but the screen stays open.
                if (listener != null) {
                    listener.onClose();
                    finishSelf();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CdkEventTracker.getInstance().trackSubmitClick(mContext);
                submitInputKey();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CdkEventTracker.getInstance().trackRetryClick(mContext);
                if (activated) {
                    submitInputKey();
                } else {
                    requestServerActivation();
                }
            }
        });

    }

    private void submitInputKey() {
        final String cdkey = inputEdit.getText().toString();
        // An empty field shows a prompt toast and sends no request.
        if (TextUtils.isEmpty(cdkey)) {
            ToastUtil.show(ResourceHelper.getString(mContext, "global_cdk_activate_empty"));
            return;
        }
        showLoading();
        ApiServiceManager.verifyActivateCode(mContext, uid, token, cdkey, new GameObserver(mContext) {
            @Override
            protected void onSuccess(Object o) {
                handleResult((ActivateCodeResultBean) o);
            }

            @Override
            protected String setTag() {
                return mContext.toString();
            }

            @Override
            protected void onError(int code, String errorMessage) {
                // A failed verify returns to the input panel with the field cleared. Code -1
                // toasts the timeout text; other codes toast "message(code)".
                showInput();
                CdkEventTracker.getInstance().trackVerifyFail(mContext, uid, cdkey);
                inputEdit.setText("");
                if (code == -1) {
                    ToastUtil.show(ResourceHelper.getString(mContext, "global_cdk_timeout"));
                } else {
                    ToastUtil.show(String.format("%s(%s)", errorMessage, code));
                }
            }

            protected void handleResult(ActivateCodeResultBean responseValue) {
                // Success is acted on only when a listener is set. The listener is notified, the
                // server's success text is toasted, the event is tracked and the screen finishes.
                if (listener != null) {
                    listener.onSuccess();
                    ToastUtil.show(responseValue.getSuccessMessage());
                    CdkEventTracker.getInstance().trackVerifySuccess(mContext, uid, cdkey);
                    finishSelf();
                }
            }
        });
    }

    private void bindViews() {
        errorLayout = findViewById(ResourceHelper.getIdRes(mContext, "global_cdk_error"));
        errorText = findViewById(ResourceHelper.getIdRes(mContext, "global_cdk_error_msg"));
        retryButton = findViewById(ResourceHelper.getIdRes(mContext, "global_cdk_timeout_retry"));

        inputLayout = findViewById(ResourceHelper.getIdRes(mContext, "global_cdk_input"));
        confirmButton = findViewById(ResourceHelper.getIdRes(mContext, "global_cdk_input_confirm"));
        inputEdit = findViewById(ResourceHelper.getIdRes(mContext, "global_cdk_input_edit"));

        loadingLayout = findViewById(ResourceHelper.getIdRes(mContext, "global_cdk_loading"));

        closeButton = findViewById(ResourceHelper.getIdRes(mContext, "global_cdk_header_close"));

        // An empty or null message starts on the input panel. CdkActivator sends an empty message
        // when kg is 1.
        if (TextUtils.isEmpty(errorMsg)) {
            showInput();
        } else {
            // Code -1 shows the localized timeout text instead of the passed message.
            if (errorCode == -1) {
                errorText.setText(ResourceHelper.getString(mContext, "global_cdk_timeout"));
            } else {
                errorText.setText(String.format("%s(%s)", errorMsg, errorCode));
            }
            showError(errorCode, errorMsg);
        }
    }

    /**
     * Packs the session values and the initial error state under the extra keys that onInitData
     * reads back.
     */
    public static Intent createIntent(Activity activity, String uid, String token, String serverId, int errorCode, String errorMsg) {
        Intent intent = new Intent(activity, ActivateCodeActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("token", token);
        intent.putExtra("serverId", serverId);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMsg", errorMsg);
        return intent;
    }

    public static void setListener(ResultListener listener) {
        ActivateCodeActivity.listener = listener;
    }

    private void showLoading() {
        errorLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showInput() {
        // The open-key-view event fires every time the input panel is shown, including after a
        // failed verify.
        CdkEventTracker.getInstance().trackOpenKeyView(mContext);
        errorLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void showError(int code, String msg) {
        // The retry-view event receives the message formatted as "message(code)".
        CdkEventTracker.getInstance().trackOpenRetryView(mContext, String.format("%s(%s)", msg, code));
        errorLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a request is in flight, so the screen cannot close mid-request.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // Unlike the close button, back closes the screen even when no listener is set.
        if (listener != null) {
            listener.onClose();
        }
        super.onBackPressed();
    }

    @Override
    protected void refreshViewForLanguageChanged(Context mContext) {

    }

    /**
     * Callbacks the screen reports to. CdkActivator relays them to its ActivationListener.
     */
    public interface ResultListener {
        void onSuccess();

        void onClose();
    }
}

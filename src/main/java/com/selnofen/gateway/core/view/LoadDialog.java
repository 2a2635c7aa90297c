/*
 * A title-less dialog whose style, layout and spinner view are looked up by name through
 * ConfigReader; the spinner starts when the dialog is shown and stops when it is dismissed.
 */
package com.selnofen.gateway.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.selnofen.gateway.core.util.ConfigReader;

public class LoadDialog extends Dialog {

    private Activity activity;
    private ProgressBar progressBar;

    public LoadDialog(Context context) {
        this(context, ConfigReader.getStyleId(context, "style_gateway_load_dialog"));
    }

    public LoadDialog(Context context, int theme) {
        super(context, theme);

        // The cast requires an Activity; any other Context throws ClassCastException here.
        this.activity = (Activity)context;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // progressBar is set only in onCreate, so a dialog never shown has none to stop.
        if (progressBar != null) {
            progressBar.stopSpin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resource ids are resolved against the Activity that was passed to the constructor.
        setContentView(ConfigReader.getLayoutId(activity, "gateway_load_dialog"));

        progressBar = findViewById(ConfigReader.getViewId(activity, "gateway_progress_bar"));
    }

    @Override
    public void show() {
        super.show();

        // Dialog.show runs onCreate the first time, so progressBar is already set when this line
        // runs.
        progressBar.startSpin();
    }
}

package com.selnofen.global.base.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.selnofen.global.base.log.AppLog;

/**
 * Logs each activity lifecycle callback through AppLog.debugObject, then calls the platform
 * implementation, giving every subclass a trace of its lifecycle.
 */
public abstract class BaseLogActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logged before super, and BaseActivity calls this first, so the entry precedes its own
        // onCreate work.
        AppLog.debugObject(this, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        AppLog.debugObject(this, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        AppLog.debugObject(this, "onSaveInstanceState");
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onStart() {
        AppLog.debugObject(this, "onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        AppLog.debugObject(this, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        AppLog.debugObject(this, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        AppLog.debugObject(this, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        AppLog.debugObject(this, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // For BaseActivity this entry comes before its stack removal and request cancellation,
        // which follow its super call.
        AppLog.debugObject(this, "onDestroy");
        super.onDestroy();
    }
}

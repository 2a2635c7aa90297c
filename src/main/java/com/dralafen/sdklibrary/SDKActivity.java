package com.dralafen.sdklibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.selnofen.global.core.GlobalSDKGamePlatform;

public class SDKActivity extends UnityPlayerActivity {
    public static final int RC_PICK = 101;

    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any activity result can arrive, so onActivityResult never sees it null.
        mContext = this;
        // A deep link that started the game is handed to the SDK (kept until init is done).
        GlobalSDKGamePlatform.getInstance().onCreate(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GlobalSDKGamePlatform.getInstance().onNewIntent(this, intent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded to the SDK after the Unity player has handled it.
        GlobalSDKGamePlatform.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
    }

    /**
     * Back presses are ignored: super is not called, so the back key never finishes this activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GlobalSDKGamePlatform.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalSDKGamePlatform.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told of destruction only after the Unity player has torn down.
        super.onDestroy();
        GlobalSDKGamePlatform.getInstance().onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GlobalSDKGamePlatform.getInstance().onPause(this);
    }
}

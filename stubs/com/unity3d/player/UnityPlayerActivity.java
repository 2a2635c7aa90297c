// Stand-in for Unity's player activity (the Unity engine is not rebuilt here): a plain activity that
// makes itself UnityPlayer.currentActivity, as the game's activity is.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}

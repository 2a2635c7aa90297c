/*
 * Callback contract for passing an activity's result on to a share handler.
 */
package com.selnofen.global.share.factory;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Adds the host's activity-result and teardown callbacks to the bridge handler operations.
 */
package com.selnofen.activity.imageupload;

import android.content.Intent;

public interface JsLifecycle extends JsHandler {

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

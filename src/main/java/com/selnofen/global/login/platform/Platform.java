/*
 * Operations each login provider takes after start: activity-result forwarding and sign-out.
 */
package com.selnofen.global.login.platform;

import android.content.Intent;

public interface Platform {
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void logout();
}

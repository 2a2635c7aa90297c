// Stand-in for the Naver login SDK 4.x's login states (the Naver SDK is not served).
package com.nhn.android.naverlogin.data;

public enum OAuthLoginState {
    NEED_INIT, NEED_LOGIN, OK
}

// Stand-in for Twitter Kit 3.x's OAuth 1.0a token (Twitter Kit is not served).
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}

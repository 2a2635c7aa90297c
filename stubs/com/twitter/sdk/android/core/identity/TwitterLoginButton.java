// Stand-in for Twitter Kit 3.x's login button (Twitter Kit is not served; sign-in is not rebuilt).
// A click opens Twitter's authorize screen for result 140 with the consumer key; that screen
// answers RESULT_OK with the request when the user signs in, and the session is the app's user.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterLoginButton extends Button {

    public static final int REQUEST_CODE = 140;
    public static final String EXTRA_CONSUMER_KEY = "twitter_consumer_key";

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        super(context);
        setOnClickListener(v -> ((Activity) getContext()).startActivityForResult(
                new Intent("com.twitter.sdk.android.AUTHORIZE")
                        .putExtra(EXTRA_CONSUMER_KEY, Twitter.getAuthConfig().getConsumerKey()), REQUEST_CODE));
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
            return;
        }
        String key = data.getStringExtra(EXTRA_CONSUMER_KEY);
        if (key == null) {
            callback.failure(new TwitterException("Failed to get authorization, bundle incomplete"));
            return;
        }
        long userId = UUID.nameUUIDFromBytes(key.getBytes()).getMostSignificantBits() & Long.MAX_VALUE;
        TwitterSession session = new TwitterSession(new TwitterAuthToken(UUID.randomUUID().toString(),
                UUID.randomUUID().toString()), userId, "user" + (userId % 1000000));
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        callback.success(new Result<>(session));
    }
}

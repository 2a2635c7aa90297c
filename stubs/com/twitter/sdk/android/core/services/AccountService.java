// Stand-in for Twitter Kit 3.x's account API (Twitter Kit is not served; the Twitter API is not
// rebuilt): verify_credentials answers the session's user, with an e-mail when asked for.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class AccountService {

    /**
     * A request that is sent when enqueued.
     */
    public interface Call<T> {
        void enqueue(Callback<T> callback);
    }

    private final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return callback -> {
            if (session == null) {
                callback.failure(new TwitterException("401: Could not authenticate you."));
                return;
            }
            String id = String.valueOf(session.getUserId());
            String email = Boolean.TRUE.equals(includeEmail) ? session.getUserName() + "@twitter.example" : null;
            callback.success(new Result<>(new User(id, session.getUserName(), email,
                    "https://pbs.twimg.example/profile_images/" + id + "/photo_normal.png")));
        };
    }
}

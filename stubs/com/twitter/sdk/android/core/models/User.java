// Stand-in for Twitter Kit 3.x's user model (Twitter Kit is not served).
package com.twitter.sdk.android.core.models;

public class User {

    public final String idStr;
    public final String screenName;
    public final String email;
    public final String profileImageUrl;

    public User(String idStr, String screenName, String email, String profileImageUrl) {
        this.idStr = idStr;
        this.screenName = screenName;
        this.email = email;
        this.profileImageUrl = profileImageUrl;
    }
}

package com.selnofen.global.login.facebook;

/**
 * Graph API "me" fields id, name and email, read by Gson.
 */
public class FacebookUserInfoBean {

    private String id;
    private String name;
    private String email;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}

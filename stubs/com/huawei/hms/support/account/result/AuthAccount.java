// Stand-in for HMS account kit's signed-in account (HMS Core is not served).
package com.huawei.hms.support.account.result;

public class AuthAccount {

    private final String unionId;
    private final String displayName;
    private final String email;
    private final String avatarUri;
    private final String authorizationCode;

    public AuthAccount(String unionId, String displayName, String email, String avatarUri, String authorizationCode) {
        this.unionId = unionId;
        this.displayName = displayName;
        this.email = email;
        this.avatarUri = avatarUri;
        this.authorizationCode = authorizationCode;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatarUriString() {
        return avatarUri;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}

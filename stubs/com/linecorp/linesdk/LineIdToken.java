// Stand-in for the LINE SDK's OpenID token (the LINE SDK is not served): only the e-mail claim.
package com.linecorp.linesdk;

public class LineIdToken {

    private final String email;

    public LineIdToken(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}

// Stand-in for the LINE SDK's API client (the LINE SDK is not served): logout forgets the token.
package com.linecorp.linesdk.api;

public class LineApiClient {

    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }

    public boolean logout() {
        return channelId != null;
    }
}

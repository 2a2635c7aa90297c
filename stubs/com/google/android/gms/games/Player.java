// Stand-in for Google Play Games' player (play-services-games is not served): only its id.
package com.google.android.gms.games;

public interface Player {
    String getPlayerId();
}

/*
 * Holds one in-memory session id per process, created lazily and replaced once an hour has passed
 * since it started. The first creation also sets the first-time flag, which stays true afterwards,
 * and EventProperties reads these values for its event properties.
 */
package com.selnofen.dfga.sdk.runtime;

import android.text.TextUtils;

import com.selnofen.dfga.sdk.utils.Logger;

import java.util.UUID;

public class SessionManager {
    private static volatile SessionManager instance;

    private String sessionId;

    private long sessionStartTime;

    /**
     * Starts true, and nothing in this class changes it.
     */
    private boolean resumeFromBackground = true;

    private boolean firstTime;

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    private SessionManager() {}

    // A session expires one hour after it was started.
    private boolean isSessionExpired() {
        return System.currentTimeMillis() - sessionStartTime > 3600000L;
    }

    private void renewSession() {
        sessionId = UUID.randomUUID().toString();
        sessionStartTime = System.currentTimeMillis();
    }

    /**
     * For example, a session started at t is kept at t + 3,600,000 ms and renewed at t + 3,600,001
     * ms; expiry counts from the start, so use does not extend it.
     */
    public synchronized String getSessionId() {
        Logger.debug("getSession() IN session:"+sessionId);
        if (TextUtils.isEmpty(sessionId)) {
            firstTime = true;
            renewSession();
        } else if (isSessionExpired()) {
            renewSession();
        }
        Logger.debug("getSession() OUT session:"+sessionId);

        return sessionId;
    }

    public boolean isResumeFromBackground() {
        return resumeFromBackground;
    }

    public boolean isFirstTime() {
        return firstTime;
    }
}

/*
 * Declares the calls an ad-attribution recorder answers: a setup step, then app open, login,
 * registration, payment and free-form events keyed by an event name with a parameter map.
 * AdEventRecorderImpl in the same package implements it over AdFacade.
 */
package com.selnofen.global.core.moudle.record.recorder;

import java.util.Map;

public interface AdEventRecorder {

    void init();

    void recordRegistration(String uid, String loginMethod);

    void recordFirstPay(String uid, String roleid, String serverid);

    void recordRoleEvent(String uid, String roleid, String serverid, String price, String currency);

    void recordEvent(String eventKey, Map<String, Object> params);

    void recordOpen();

    void recordLogin(String uid);

    void recordNewLogin(String uid);

    void recordRoleEventAlt(String uid, String roleid, String serverid, String price, String currency);

    void recordEventWithUser(String eventKey, Map<String, String> params);

    void recordPurchase(String uid, String roleid, String serverid, String pid, String currency);

    void recordEventWithVersion(String eventKey, Map<String, Object> params);
}

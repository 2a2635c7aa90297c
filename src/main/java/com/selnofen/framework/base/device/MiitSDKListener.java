package com.selnofen.framework.base.device;

/**
 * Told the device uuid once the identity check has finished.
 */
public interface MiitSDKListener {

    void onMiitSDKFinishValidation(String uuid);
}

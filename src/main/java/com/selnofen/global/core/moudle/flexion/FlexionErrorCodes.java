/*
 * Turns an SDK billing error's response type into a fixed integer code from 201 to 208, which is
 * passed to game callbacks and to the record reporter; any response type not listed maps to 209.
 */
package com.selnofen.global.core.moudle.flexion;

import com.solsalor.sdk.billing.BillingError;

class FlexionErrorCodes {
    public static int errorCode(BillingError billingError) {
        switch (billingError.getResponseType()) {
            case ABORT_DURING_PURCHASE_CALL:
                return 201;
            case BILLING_UNAVAILABLE:
                return 202;
            case SIM_ERROR:
                return 203;
            case ITEM_UNAVAILABLE:
                return 204;
            case ITEM_ALREADY_OWNED:
                return 205;
            case ITEM_NOT_OWNED:
                return 206;
            case DEVELOPER_ERROR:
                return 207;
            case REQUEST_FAILED:
                return 208;
            default:
                return 209;
        }
    }
}

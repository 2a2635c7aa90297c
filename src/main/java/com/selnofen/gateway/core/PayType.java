/*
 * Integer constants naming the billing store; @IntDef lets lint flag any other int passed where a
 * PayType is expected.
 */
package com.selnofen.gateway.core;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({PayType.GOOGLE, PayType.ONE_STORE})
@Retention(RetentionPolicy.SOURCE)
public @interface PayType {
    int GOOGLE = 0;
    int ONE_STORE = 1;
}

/*
 * Static switch that forwards one on/off flag to ShareChecker.
 */
package com.selnofen.global.core;

import com.selnofen.global.core.utils.ShareChecker;

public class SDKCheck {

    public static void setPreconditionCheck(boolean check) {
        ShareChecker.setEnabled(check);
    }
}

/*
 * Two static hooks: init runs BindActionProcessor's pending callback, and release clears
 * OpenCenterActionProcessor's pending callbacks.
 */
package com.selnofen.global.core.moudle.action;

import com.selnofen.global.core.moudle.action.processor.BindActionProcessor;
import com.selnofen.global.core.moudle.action.processor.OpenCenterActionProcessor;

public class ActionFacade {
    public static void init() {
        BindActionProcessor.invokePendingCallback();
    }
    public static void release(){
        OpenCenterActionProcessor.clearPendingCallbacks();
    }
}

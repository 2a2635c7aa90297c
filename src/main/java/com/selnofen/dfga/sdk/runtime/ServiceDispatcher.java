/*
 * Schedules upload policies to fire after a delay on the main thread, where each one becomes an
 * UploadRequest queued on UploadScheduler. schedule records the policy and posts a message whose
 * what is the policy's ordinal and whose obj is the policy. handleMessage wraps the policy in a
 * request tagged "tag_request".
 */
package com.selnofen.dfga.sdk.runtime;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnofen.dfga.sdk.runtime.request.UploadRequest;
import com.selnofen.dfga.sdk.service.UploadPolicy;
import com.selnofen.dfga.sdk.utils.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * 在主线程延时投递上传请求
 */
public class ServiceDispatcher {

    private static Set<UploadPolicy> services = new HashSet<>(5);
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.debug("handleMessage() action: " + msg.obj);
            if (msg.obj != null && msg.obj instanceof UploadPolicy) {
                UploadPolicy action = (UploadPolicy) msg.obj;
                UploadRequest request = new UploadRequest<>(action);
                request.setTag("tag_request");
                UploadScheduler.getInstance().enqueueRequest(request);
            }
        }
    };

    public synchronized static void schedule(UploadPolicy action, long delay) {
        services.add(action);
        // Scheduling the same policy twice before it fires posts two messages and so enqueues two
        // requests; the set holds the policy once.
        Message message = handler.obtainMessage(action.ordinal());
        message.obj = action;
        handler.sendMessageDelayed(message, delay);
    }
}

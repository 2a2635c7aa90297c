/*
 * Exposes activation as a singleton. Its activate calls pass through a JDK dynamic proxy to a
 * CdkActivator that each instance creates.
 */
package com.selnofen.global.core.cdk;

import android.app.Activity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class CdkManager implements ActivationLauncher {
    private final ActivationLauncher launcher;

    static class CdkManagerHolder {
        /**
         * The holder class loads on the first getInstance call, so the shared instance is created
         * lazily, and getInstance always returns it.
         */
        private static final CdkManager INSTANCE = new CdkManager();
    }

    public static CdkManager getInstance() {
        return CdkManagerHolder.INSTANCE;
    }

    public CdkManager() {
        final CdkActivator activator = new CdkActivator();
        // Calls go through a dynamic proxy that forwards to the activator
        this.launcher = (ActivationLauncher) Proxy.newProxyInstance(activator.getClass().getClassLoader(),
                activator.getClass().getInterfaces(), new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Exceptions thrown by the activator reach the caller wrapped by
                        // reflection, not as themselves.
                        return method.invoke(activator, args);
                    }
                });
    }

    @Override
    public void activate(Activity activity, String uid, String token, String serverId, ActivationListener listener) {
        launcher.activate(activity, uid, token, serverId, listener);
    }
}

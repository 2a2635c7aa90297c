package com.selnofen.global.core;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The gateway_pay_type resource as another build of the game sets it: a test names the pay type, the
 * other resources stay as they are.
 */
@Implements(Resources.class)
public class ShadowBuildPayType extends ShadowResources {
    /** The build's pay type, or null for this build's own resource. */
    static Integer payType;
    @RealObject
    private Resources resources;

    @Implementation
    protected int getInteger(int id) {
        if (payType != null && id == resources.getIdentifier("gateway_pay_type", "integer",
                RuntimeEnvironment.getApplication().getPackageName())) {
            return payType;
        }
        return reflector(ResourcesReflector.class, resources).getInteger(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        int getInteger(int id);
    }
}

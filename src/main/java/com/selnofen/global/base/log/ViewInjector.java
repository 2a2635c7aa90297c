/*
 * Sets view fields on an object by reflection. Each field with a ViewMapping annotation is looked
 * up by resource name and type, and the matching child of the given view is assigned to it.
 */
package com.selnofen.global.base.log;

import android.content.Context;
import android.view.View;

import com.selnofen.global.base.annotaion.ViewMapping;

import java.lang.reflect.Field;

public class ViewInjector {

    public static void inject(Object obj, View view) {
        // Only fields declared on the runtime class are scanned, not inherited ones.
        injectFields(obj, view, obj.getClass());
    }

    private static void injectFields(Object obj, View view, Class<?> cls) {
        Context context = view.getContext();
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            ViewMapping vf = field.getAnnotation(ViewMapping.class);
            if (vf == null) {
                continue;
            }
            try {
                String name = vf.str_ID();
                String type = vf.type();
                // Makes private fields writable; this has to happen before field.set.
                field.setAccessible(true);
                // The resource is found by name in the app's own package, so renaming a resource
                // breaks the mapping at run time and not at compile time.
                int id = context.getResources().getIdentifier(name, type, context.getPackageName());
                View view2 = view.findViewById(id);
                // When no view is found the field keeps its old value, so a missing view passes
                // silently.
                if (view2 != null) {
                    field.set(obj, view2);
                }
            } catch (Exception e) {
                // Any reflection or type error, for example when the field's type does not match
                // the view's type, stops injection with the resource name in the message.
                throw new RuntimeException(vf.str_ID() + " map error!");
            }
        }
    }
}

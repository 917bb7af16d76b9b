// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: fills the fields marked
// @ViewInject with the views of their ids.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    /**
     * handler is an Activity (views looked up in its window) or a View (looked up under it).
     */
    public static void inject(Object handler) {
        if (handler instanceof Activity) {
            inject(handler, ((Activity) handler).getWindow().getDecorView());
        } else if (handler instanceof View) {
            inject(handler, (View) handler);
        } else {
            throw new IllegalArgumentException("no view to inject into " + handler);
        }
    }

    /**
     * Sets each @ViewInject field of handler (its class and superclasses) to the view of that id
     * under root; a missing id leaves null, a view of another type leaves the field unchanged.
     */
    public static void inject(Object handler, View root) {
        for (Class<?> cls = handler.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            if (cls.getName().startsWith("android.") || cls.getName().startsWith("androidx.")) {
                break;
            }
            for (Field field : cls.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    View view = root.findViewById(inject.value());
                    // A view the field's type cannot hold leaves the field as it is, as xUtils does.
                    if (view == null || field.getType().isInstance(view)) {
                        field.set(handler, view);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
